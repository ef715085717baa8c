// Stand-in for the host framework's BFlowPane: children in a row.
package javax.baja.ui.pane;

import javax.baja.ui.enums.BHalign;

public class BFlowPane
  extends BPane
{
  public void setVgap(int gap) {}
  public void setAlign(BHalign align) {}
}
