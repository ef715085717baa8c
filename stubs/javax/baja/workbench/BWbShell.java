// Stand-in for the host framework's desktop shell: an active target, an active ord and the view
// it shows. hyperlink("view:<module>:<Type>") opens that view on the active target and loads it;
// any other ord becomes the active ord.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.ui.BWidget;
import javax.baja.workbench.view.BWbView;

public class BWbShell
  extends BWidget
{
  public BWbShell(BObject activeTarget)
  {
    this.activeTarget = activeTarget;
  }

  public void hyperlink(BOrd ord)
  {
    String s = ord.toString();
    if (!s.startsWith("view:"))
    {
      activeOrd = ord;
      return;
    }
    BWbView view = (BWbView)Sys.getType(s.substring(5)).getInstance();
    if (activeView != null) activeView.deactivated();
    adopt(view);
    activeView = view;
    try
    {
      view.loadValue(activeTarget, null);
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot load " + s + ": " + e);
    }
  }

  public BOrd getActiveOrd() { return activeOrd; }
  public OrdTarget getActiveOrdTarget() { return new OrdTarget(activeTarget); }
  public BWbView getActiveView() { return activeView; }

  protected final BObject activeTarget;
  private BOrd activeOrd = BOrd.make("local:");
  private BWbView activeView;
}
