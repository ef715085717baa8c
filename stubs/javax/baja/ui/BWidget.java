// Stand-in for the host framework's BWidget: holds its parent, children and flags; nothing is
// drawn.
package javax.baja.ui;

import java.util.ArrayList;

import javax.baja.sys.BComponent;
import javax.baja.sys.Topic;
import javax.baja.ui.event.BWidgetEvent;

/**
 * Records only the parent, the children and the flags: the layout and paint methods do nothing,
 * and adopt ignores a null child.
 */
public class BWidget
  extends BComponent
{
  public static final Topic actionPerformed = newTopic(0, null);

  public BWidget getParent() { return parent; }

  public BWidget[] getChildren()
  {
    return (BWidget[])kids.toArray(new BWidget[kids.size()]);
  }

  protected void adopt(BWidget child)
  {
    if (child == null) return;
    child.parent = this;
    kids.add(child);
  }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isVisible() { return visible; }
  public void requestFocus() { focused = true; }

  public void enterBusy() { busy++; }
  public void exitBusy() { busy--; }

  public void relayout() {}
  public void relayoutSync() {}
  public void repaint() {}

  public void fireActionPerformed(BWidgetEvent event)
  {
    fire(actionPerformed, event, null);
  }

  private BWidget parent;
  private final ArrayList kids = new ArrayList();
  private boolean enabled = true;
  private boolean visible = true;
  boolean focused;
  int busy;
}
