// Stand-in for the host framework's BBrush: a paint, kept as its text.
package javax.baja.gx;

public final class BBrush
{
  public static BBrush make(String s)
  {
    return new BBrush(s);
  }

  private BBrush(String s)
  {
    this.s = s;
  }

  public String toString() { return s; }

  private final String s;
}
