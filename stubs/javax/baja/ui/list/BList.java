// Stand-in for the host framework's BList: items, a selection and a controller.
package javax.baja.ui.list;

import javax.baja.ui.BWidget;

/**
 * Keeps a model, a controller and a selected index; setMultipleSelection is ignored, and an
 * out-of-range index selects no item.
 */
public class BList
  extends BWidget
{
  public void setModel(DefaultListModel model) { this.model = model; }
  public DefaultListModel getModel() { return model; }

  public void setController(ListController controller)
  {
    this.controller = controller;
    controller.list = this;
  }

  public ListController getController() { return controller; }

  public void setMultipleSelection(boolean multiple) {}

  public void addItem(Object item) { model.addItem(item); }

  public ListSelection getSelection() { return selection; }
  public int getSelectedIndex() { return selection.item; }
  public void setSelectedIndex(int index) { selection.item = index; }

  public Object getSelectedItem()
  {
    int i = selection.item;
    return i >= 0 && i < model.getItemCount() ? model.getItem(i) : null;
  }

  private DefaultListModel model = new DefaultListModel();
  private ListController controller;
  private final ListSelection selection = new ListSelection();
}
