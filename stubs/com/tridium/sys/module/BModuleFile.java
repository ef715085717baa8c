// Stand-in for the host framework's BModuleFile: a local file that is a module jar.
package com.tridium.sys.module;

import java.io.File;

import javax.baja.file.BLocalFile;

public class BModuleFile
  extends BLocalFile
{
  public BModuleFile(File file)
  {
    super(file);
  }
}
