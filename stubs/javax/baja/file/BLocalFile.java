// Stand-in for a file of the local file system as the host framework shows it.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

public class BLocalFile
  extends BObject
  implements BIFile
{
  public BLocalFile(File file)
  {
    this.file = file.getAbsoluteFile();
  }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }
  public OutputStream getOutputStream() throws IOException { return new FileOutputStream(file); }
  public BAbsTime getLastModified() { return BAbsTime.make(file.lastModified()); }
  public String getFileName() { return file.getName(); }

  /**
   * "!<path>" under the home folder, else the absolute path.
   */
  public FilePath getFilePath()
  {
    String home = Sys.getBajaHome().getPath() + File.separator;
    String path = file.getPath();
    if (path.startsWith(home)) return new FilePath("!" + path.substring(home.length()).replace(File.separatorChar, '/'));
    return new FilePath(path.replace(File.separatorChar, '/'));
  }

  private final File file;
}
