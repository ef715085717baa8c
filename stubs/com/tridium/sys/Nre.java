// Stand-in for the host framework's Nre: the home folder (system property baja.home, default the
// current folder; a host or test may point it elsewhere) and the module manager.
package com.tridium.sys;

import com.tridium.sys.module.ModuleManager;

import java.io.File;

public class Nre
{
  public static File bajaHome = new File(System.getProperty("baja.home", ".")).getAbsoluteFile();

  public static final ModuleManager moduleManager = new ModuleManager();
}
