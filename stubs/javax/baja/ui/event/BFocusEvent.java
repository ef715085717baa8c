// Stand-in for the host framework's BFocusEvent: a widget gained or lost focus.
package javax.baja.ui.event;

public class BFocusEvent
  extends BWidgetEvent
{
  public BFocusEvent()
  {
    super(0, null);
  }
}
