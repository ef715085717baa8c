// Stand-in for the host framework's BModuleSpace: where module files are addressed from.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BModuleSpace
{
  public static final BModuleSpace INSTANCE = new BModuleSpace();

  public BOrd getNavOrd()
  {
    return BOrd.make("module://");
  }
}
