// Stand-in for the host framework's desktop shell window: saves a view on the active target.
package com.tridium.workbench.shell;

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
}
