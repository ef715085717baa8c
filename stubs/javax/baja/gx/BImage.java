// Stand-in for the host framework's BImage: an image by its ord; nothing is loaded or drawn.
package javax.baja.gx;

public final class BImage
{
  public static BImage make(String ord)
  {
    return new BImage();
  }
}
