// Stand-in for the host framework's DynamicTableModel: shows another model's rows and columns as
// they are.
package javax.baja.ui.table;

public class DynamicTableModel
  extends TableModel
{
  public DynamicTableModel(TableModel model)
  {
    this.model = model;
  }

  public DynamicTableModel(TableModel model, int[] columns)
  {
    this(model);
  }

  void setTable(BTable table)
  {
    super.setTable(table);
    model.setTable(table);
  }

  public int getRowCount() { return model.getRowCount(); }
  public int getColumnCount() { return model.getColumnCount(); }
  public String getColumnName(int column) { return model.getColumnName(column); }
  public Object getValueAt(int row, int column) { return model.getValueAt(row, column); }

  private final TableModel model;
}
