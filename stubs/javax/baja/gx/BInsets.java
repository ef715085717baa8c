// Stand-in for the host framework's BInsets: padding around a pane.
package javax.baja.gx;

public final class BInsets
{
  public static BInsets make(int top, int right, int bottom, int left)
  {
    return new BInsets();
  }
}
