// Stand-in for the host framework's BListDropDown: a list with one selected item; a change of the
// selection fires valueModified.
package javax.baja.ui;

import javax.baja.sys.Topic;
import javax.baja.ui.list.BList;

public class BListDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0, null);

  public BList getList() { return list; }

  public int getSelectedIndex() { return list.getSelectedIndex(); }
  public Object getSelectedItem() { return list.getSelectedItem(); }

  public void setSelectedIndex(int index)
  {
    if (index == list.getSelectedIndex()) return;
    list.setSelectedIndex(index);
    fire(valueModified, null, null);
  }

  public void setSelectedItem(Object item)
  {
    for (int i = 0; i < list.getModel().getItemCount(); ++i)
      if (list.getModel().getItem(i).equals(item)) setSelectedIndex(i);
  }

  public boolean isDropDownOpen() { return false; }

  private final BList list = new BList();
}
