// Stand-in for the host framework's BKeyEvent: a key, by its key code.
package javax.baja.ui.event;

public class BKeyEvent
  extends BWidgetEvent
{
  public BKeyEvent(int keyCode)
  {
    super(0, null);
    this.keyCode = keyCode;
  }

  public int getKeyCode() { return keyCode; }

  private final int keyCode;
}
