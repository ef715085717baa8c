// Stand-in for the host framework's panes: a widget that holds other widgets.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BPane
  extends BWidget
{
  public void add(String name, BWidget child) { adopt(child); }

  public void setHalign(BHalign align) {}
  public void setValign(BValign align) {}
}
