// Stand-in for the host framework's Sys: the home folder, modules, types and the registry.
package javax.baja.sys;

import com.tridium.sys.Nre;
import com.tridium.sys.module.NModule;
import com.tridium.sys.registry.NRegistry;

import java.io.File;
import java.util.HashMap;

public class Sys
{
  public static File getBajaHome()
  {
    return Nre.bajaHome;
  }

  public static BModule loadModule(String name)
  {
    return new BModule(NModule.load(name));
  }

  /**
   * Every class here belongs to module devkit; its type name is the class name less a leading B.
   */
  public static synchronized Type loadType(Class cls)
  {
    String name = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
    if (name.startsWith("B")) name = name.substring(1);
    Type t = (Type)types.get("devkit:" + name);
    if (t == null) types.put("devkit:" + name, t = new Type("devkit", name, cls));
    return t;
  }

  /**
   * A type by "<module>:<name>", looked up in the module's type list.
   */
  public static synchronized Type getType(String spec)
  {
    Type t = (Type)types.get(spec);
    if (t != null) return t;
    int colon = spec.indexOf(':');
    String cls = NModule.load(spec.substring(0, colon)).getTypeClass(spec.substring(colon + 1));
    try
    {
      return loadType(Class.forName(cls));
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Unknown type " + spec);
    }
  }

  public static synchronized NRegistry getRegistry()
  {
    if (registry == null)
    {
      registry = new NRegistry();
      registry.syncModules();
    }
    return registry;
  }

  private static final HashMap types = new HashMap();
  private static NRegistry registry;
}
