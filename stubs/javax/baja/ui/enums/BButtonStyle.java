// Stand-in for the host framework's BButtonStyle: a layout or style choice; nothing is drawn here.
package javax.baja.ui.enums;

public final class BButtonStyle
{
  public static final BButtonStyle toolBar = new BButtonStyle();
}
