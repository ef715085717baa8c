// Stand-in for the host framework's BValign: a layout or style choice; nothing is drawn here.
package javax.baja.ui.enums;

public final class BValign
{
  public static final BValign top = new BValign();
}
