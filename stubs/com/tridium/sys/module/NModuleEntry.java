// Stand-in for a file inside a module (a jar entry, or a resource of the program's classpath for
// module devkit); read only.
package com.tridium.sys.module;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;

public class NModuleEntry
  extends BObject
  implements BIFile
{
  public NModuleEntry(NModule module, String path)
  {
    this.module = module;
    this.path = path;
  }

  public InputStream getInputStream() throws IOException { return module.open(path); }
  public OutputStream getOutputStream() throws IOException { throw new IOException("Read only: " + path); }
  public BAbsTime getLastModified() throws IOException { return module.getLastModified(path); }
  public String getFileName() { return path.substring(path.lastIndexOf('/') + 1); }
  public FilePath getFilePath() { return new FilePath("/" + path); }

  private final NModule module;
  private final String path;
}
