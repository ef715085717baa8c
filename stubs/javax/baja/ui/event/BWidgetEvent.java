// Stand-in for the host framework's BWidgetEvent: an event of a widget.
package javax.baja.ui.event;

import javax.baja.sys.BObject;
import javax.baja.ui.BWidget;

public class BWidgetEvent
  extends BObject
{
  public BWidgetEvent(int id, BWidget source)
  {
    this.id = id;
    this.source = source;
  }

  final int id;
  final BWidget source;
}
