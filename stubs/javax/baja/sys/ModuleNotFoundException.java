// Stand-in for the host framework's ModuleNotFoundException: no jar for the module.
package javax.baja.sys;

public class ModuleNotFoundException
  extends ModuleException
{
  public ModuleNotFoundException(String message)
  {
    super(message);
  }
}
