// Stand-in for the host framework's BObject: the base of the framework's objects; its Type is
// worked out from its class.
package javax.baja.sys;

public class BObject
{
  public Type getType()
  {
    return Sys.loadType(getClass());
  }
}
