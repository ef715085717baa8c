// Stand-in for the host framework's Sys: the home folder, named by the system property baja.home
// (the current folder when it is not set).
package javax.baja.sys;

import java.io.File;

public class Sys
{
  public static File getBajaHome()
  {
    return new File(System.getProperty("baja.home", ".")).getAbsoluteFile();
  }
}
