// Stand-in for the host framework's BGridPane: children in a grid of so many columns.
package javax.baja.ui.pane;

import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane
  extends BPane
{
  public BGridPane(int columns) {}

  public void setColumnAlign(BHalign align) {}
  public void setRowAlign(BValign align) {}
  public void setRowGap(int gap) {}
  public void setColumnGap(int gap) {}
}
