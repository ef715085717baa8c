// Stand-in for the host framework's BEdgePane: children at the top, bottom, left and center.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane
  extends BPane
{
  public void setTop(BWidget w) { adopt(w); }
  public void setBottom(BWidget w) { adopt(w); }
  public void setLeft(BWidget w) { adopt(w); }
  public void setCenter(BWidget w) { adopt(w); }
}
