// Stand-in for the host framework's BHalign: a layout or style choice; nothing is drawn here.
package javax.baja.ui.enums;

public final class BHalign
{
  public static final BHalign fill = new BHalign();
  public static final BHalign left = new BHalign();
  public static final BHalign center = new BHalign();
}
