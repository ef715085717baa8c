// Stand-in for the host framework's BSubMenuItem: a menu inside a menu.
package javax.baja.ui;

public class BSubMenuItem
  extends BWidget
{
  public BSubMenuItem(BMenu menu)
  {
    adopt(menu);
  }
}
