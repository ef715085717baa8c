// Stand-in for the host framework's desktop shell window: saves a view on the active target and
// opens the console.
package com.tridium.workbench.shell;

import com.tridium.workbench.console.BConsole;

import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

public class BNiagaraWbShell
  extends BWbShell
{
  public BNiagaraWbShell(BObject activeTarget)
  {
    super(activeTarget);
  }

  public void save(BWbView view)
  {
    try
    {
      view.saveValue(activeTarget, null);
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot save: " + e);
    }
  }

  public BConsole openConsole()
  {
    return new BConsole();
  }
}
