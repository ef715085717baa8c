// Stand-in for the host framework's ListController: receives the user's presses and releases on
// a list's items; the base press selects the item.
package javax.baja.ui.list;

import javax.baja.ui.event.BMouseEvent;

public class ListController
{
  /**
   * The user presses an item.
   */
  public void mousePressed(BMouseEvent event, int index)
  {
    list.setSelectedIndex(index);
  }

  /**
   * The user releases an item.
   */
  public void mouseReleased(BMouseEvent event, int index)
  {
    itemReleased(event, index);
  }

  protected void itemReleased(BMouseEvent event, int index)
  {
  }

  BList list;
}
