// Stand-in for the host framework's BTable: a model, a selection and a controller.
package javax.baja.ui.table;

import javax.baja.ui.BWidget;

/**
 * Keeps a model, a controller and a selection; the renderer, sizing and scrolling calls do
 * nothing, and new BTable() has no model.
 */
public class BTable
  extends BWidget
{
  public BTable() {}

  public BTable(TableModel model)
  {
    setModel(model);
  }

  public void setModel(TableModel model)
  {
    this.model = model;
    model.setTable(this);
  }

  public void setController(TableController controller)
  {
    this.controller = controller;
    controller.table = this;
  }

  public TableController getController() { return controller; }

  public void setMultipleSelection(boolean multiple) { this.multiple = multiple; }
  public boolean getMultipleSelection() { return multiple; }
  public TableSelection getSelection() { return selection; }

  public void setCellRenderer(TableCellRenderer renderer) {}
  public void setHeaderRenderer(TableHeaderRenderer renderer) {}
  public void setOptionsButtonVisible(boolean visible) {}
  public void sizeColumnsToFit() {}
  public void ensureRowIsVisible(int row) {}

  private TableModel model;
  private TableController controller;
  private boolean multiple;
  private final TableSelection selection = new TableSelection(this);
}
