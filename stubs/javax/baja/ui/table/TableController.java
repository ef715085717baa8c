// Stand-in for the host framework's TableController: receives the user's presses, releases and
// keys on a table; the base press selects through checkSelection.
package javax.baja.ui.table;

import javax.baja.ui.event.BFocusEvent;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  public BTable getTable() { return table; }

  /**
   * The user presses a cell.
   */
  public void mousePressed(BMouseEvent event, int row, int column)
  {
    checkSelection(event, row);
  }

  /**
   * The user releases a cell.
   */
  public void mouseReleased(BMouseEvent event, int row, int column)
  {
    cellReleased(event, row, column);
  }

  protected void checkSelection(BMouseEvent event, int row)
  {
    table.getSelection().select(row);
  }

  protected void cellReleased(BMouseEvent event, int row, int column) {}
  public void keyReleased(BKeyEvent event) {}
  public void focusGained(BFocusEvent event) {}
  protected void backgroundPopup(BMouseEvent event) {}

  BTable table;
}
