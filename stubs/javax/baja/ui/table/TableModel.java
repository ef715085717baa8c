// Stand-in for the host framework's TableModel: the rows and columns a table shows.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int column);
  public abstract Object getValueAt(int row, int column);

  /**
   * Tells the table to show the rows again; nothing is drawn here.
   */
  public void updateTable(boolean structureChanged)
  {
  }

  /** The table showing this model, directly or through a DynamicTableModel. */
  void setTable(BTable table) { this.table = table; }

  BTable table;
}
