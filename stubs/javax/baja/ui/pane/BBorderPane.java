// Stand-in for the host framework's BBorderPane: one child inside a border.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BPane
{
  public BBorderPane(BWidget child) { adopt(child); }
  public BBorderPane(BWidget child, String title) { adopt(child); }
  public BBorderPane(BWidget child, BBorder border) { adopt(child); }
  public BBorderPane(BWidget child, int top, int right, int bottom, int left) { adopt(child); }

  public void setPadding(BInsets padding) {}
}
