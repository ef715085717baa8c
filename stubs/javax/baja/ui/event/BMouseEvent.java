// Stand-in for the host framework's BMouseEvent: a press or release, with its click count.
package javax.baja.ui.event;

public class BMouseEvent
  extends BWidgetEvent
{
  public BMouseEvent(int clickCount)
  {
    super(0, null);
    this.clickCount = clickCount;
  }

  public int getClickCount() { return clickCount; }
  public boolean isPopupTrigger() { return false; }

  private final int clickCount;
}
