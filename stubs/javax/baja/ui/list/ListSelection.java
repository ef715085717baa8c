// Stand-in for the host framework's ListSelection: the index of a list's selected item, -1 for
// none.
package javax.baja.ui.list;

public class ListSelection
{
  public int getItem() { return item; }

  int item = -1;
}
