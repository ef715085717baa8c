// Stand-in for the host framework's BConstrainedPane: one child with a size limit.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BConstrainedPane
  extends BPane
{
  public BConstrainedPane(BWidget child, double maxWidth, double maxHeight) { adopt(child); }
}
