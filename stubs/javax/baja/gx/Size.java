// Stand-in for the host framework's Size: a width and height.
package javax.baja.gx;

public final class Size
{
  public Size(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public final double width;
  public final double height;
}
