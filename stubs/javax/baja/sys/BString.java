// Stand-in for the host framework's BString: a string value.
package javax.baja.sys;

public final class BString
  extends BObject
{
  public static final BString DEFAULT = make("");

  public static BString make(String s)
  {
    return new BString(s);
  }

  private BString(String s)
  {
    this.s = s;
  }

  public String toString() { return s; }

  private final String s;
}
