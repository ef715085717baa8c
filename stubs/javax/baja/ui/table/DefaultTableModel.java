// Stand-in for the host framework's DefaultTableModel: rows of values under named columns.
package javax.baja.ui.table;

import java.util.ArrayList;

public class DefaultTableModel
  extends TableModel
{
  public DefaultTableModel(String[] columns)
  {
    this.columns = columns;
  }

  public void addRow(Object[] row) { rows.add(row); }
  /**
   * The rows are replaced, so the table showing them drops its selection.
   */
  public void removeAllRows()
  {
    rows.clear();
    if (table != null) table.getSelection().deselectAll();
  }

  public int getRowCount() { return rows.size(); }
  public int getColumnCount() { return columns.length; }
  public String getColumnName(int column) { return columns[column]; }
  public Object getValueAt(int row, int column) { return ((Object[])rows.get(row))[column]; }

  private final String[] columns;
  private final ArrayList rows = new ArrayList();
}
