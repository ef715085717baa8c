// Stand-in for the host framework's BMenu: a labelled list of named commands and submenus.
package javax.baja.ui;

import java.util.LinkedHashMap;

public class BMenu
  extends BWidget
{
  public BMenu(String label)
  {
    this.label = label;
  }

  public void add(String name, Object item)
  {
    items.put(name, item);
  }

  final String label;
  final LinkedHashMap items = new LinkedHashMap();
}
