// Stand-in for the host framework's BBoolean: a boolean value.
package javax.baja.sys;

public final class BBoolean
  extends BObject
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);

  private BBoolean(boolean b)
  {
    this.b = b;
  }

  public String toString() { return String.valueOf(b); }

  private final boolean b;
}
