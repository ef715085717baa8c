// Stand-in for the host framework's TableSelection: the selected rows of a table.
package javax.baja.ui.table;

import java.util.Iterator;
import java.util.TreeSet;

public class TableSelection
{
  TableSelection(BTable table)
  {
    this.table = table;
  }

  /**
   * In a single-selection table the row replaces the selection.
   */
  public void select(int row)
  {
    if (!table.getMultipleSelection()) rows.clear();
    rows.add(new Integer(row));
  }

  public void select(int row, boolean extend) { select(row); }
  public void deselect(int row) { rows.remove(new Integer(row)); }
  public void deselectAll() { rows.clear(); }
  public boolean isSelected(int row) { return rows.contains(new Integer(row)); }
  public boolean isEmpty() { return rows.isEmpty(); }

  /**
   * The first selected row, or -1.
   */
  public int getRow() { return rows.isEmpty() ? -1 : ((Integer)rows.first()).intValue(); }

  public int[] getRows()
  {
    int[] r = new int[rows.size()];
    int i = 0;
    for (Iterator it = rows.iterator(); it.hasNext(); ) r[i++] = ((Integer)it.next()).intValue();
    return r;
  }

  private final BTable table;
  private final TreeSet rows = new TreeSet();
}
