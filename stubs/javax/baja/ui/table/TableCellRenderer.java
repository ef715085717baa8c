// Stand-in for the host framework's TableCellRenderer: the colours of a cell; nothing is drawn.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableCellRenderer
{
  public static class Cell {}

  public BBrush getForeground(Cell cell) { return BBrush.make("#000000"); }
  public BBrush getBackground(Cell cell) { return BBrush.make("#FFFFFF"); }
  public BBrush getSelectionForeground(Cell cell) { return BBrush.make("#FFFFFF"); }
  public BBrush getSelectionBackground(Cell cell) { return BBrush.make("#000080"); }
}
