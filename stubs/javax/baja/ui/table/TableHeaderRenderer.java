// Stand-in for the host framework's TableHeaderRenderer: the colours of a column header.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableHeaderRenderer
{
  public static class Header {}

  public BBrush getBackground(Header header) { return loadBrush("#C0C0C0", null); }

  protected BBrush loadBrush(String key, BBrush def) { return BBrush.make(key); }
}
