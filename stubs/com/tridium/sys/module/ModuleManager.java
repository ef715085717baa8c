// Stand-in for the host framework's module manager: loads a module by name.
package com.tridium.sys.module;

public class ModuleManager
{
  public NModule loadModule(String name)
  {
    return NModule.load(name);
  }
}
