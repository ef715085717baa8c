// Stand-in for the host framework's Type: a class known as <module>:<name>.
package javax.baja.sys;

public final class Type
{
  Type(String module, String name, Class cls)
  {
    this.module = module;
    this.name = name;
    this.cls = cls;
  }

  public BObject getInstance()
  {
    try
    {
      return (BObject)cls.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot make " + this + ": " + e);
    }
  }

  public String toString() { return module + ":" + name; }

  private final String module;
  private final String name;
  private final Class cls;
}
