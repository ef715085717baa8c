// Stand-in for the host framework's Version: a dotted number such as 1.0.2; anything else throws.
package javax.baja.util;

public final class Version
{
  public Version(String s)
  {
    if (!s.matches("\\d+(\\.\\d+)*")) throw new IllegalArgumentException("Invalid version: " + s);
    this.s = s;
  }

  public String toString() { return s; }

  private final String s;
}
