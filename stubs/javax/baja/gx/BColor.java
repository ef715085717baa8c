// Stand-in for the host framework's BColor: a colour as ARGB, made from "#RRGGBB" or "#AARRGGBB".
package javax.baja.gx;

public final class BColor
{
  public static final BColor DEFAULT = new BColor(0xFF000000);

  public static BColor make(String s)
  {
    if (!s.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) throw new IllegalArgumentException("Invalid color: " + s);
    long v = Long.parseLong(s.substring(1), 16);
    return new BColor(s.length() == 7 ? (int)(0xFF000000L | v) : (int)v);
  }

  private BColor(int argb)
  {
    this.argb = argb;
  }

  public int getRGB() { return argb; }
  public int getAlpha() { return argb >>> 24; }

  private final int argb;
}
