// Stand-in for the host framework's BWbView: a view the shell loads with a value and saves;
// loadValue calls doLoadValue, saveValue calls doSaveValue.
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbShell;

public class BWbView
  extends BWidget
{
  public void loadValue(BObject value, Context cx)
    throws Exception
  {
    doLoadValue(value, cx);
  }

  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
  }

  public BObject saveValue(BObject value, Context cx)
    throws Exception
  {
    BObject saved = doSaveValue(value, cx);
    clearModified();
    return saved;
  }

  public BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    return value;
  }

  public void setContent(BWidget content) { adopt(content); }

  public boolean isModified() { return modified; }
  public void setModified() { modified = true; }
  public void clearModified() { modified = false; }

  /**
   * The shell showing this view, or null.
   */
  public BWbShell getWbShell()
  {
    for (BWidget w = getParent(); w != null; w = w.getParent())
      if (w instanceof BWbShell) return (BWbShell)w;
    return null;
  }

  public BWbShell getShell() { return getWbShell(); }

  public BMenu[] getViewMenus() { return null; }

  public void deactivated() {}

  private boolean modified;
}
