// Stand-in for the host framework's DefaultListModel: the items of a list.
package javax.baja.ui.list;

import java.util.ArrayList;

public class DefaultListModel
{
  public void addItem(Object item) { items.add(item); }
  public Object getItem(int i) { return items.get(i); }
  public int getItemCount() { return items.size(); }
  public void removeAllItems() { items.clear(); }

  private final ArrayList items = new ArrayList();
}
