// Stand-in for the host framework's ModuleException: a module jar that can't be read as a module.
package javax.baja.sys;

public class ModuleException
  extends BajaRuntimeException
{
  public ModuleException(String message)
  {
    super(message);
  }
}
