// Stand-in for the host framework's BFileSystem: the local file system, with "!" paths under the
// home folder.
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public class BFileSystem
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  public File pathToLocalFile(FilePath path)
  {
    String body = path.getBody();
    if (body.startsWith("!")) return new File(Sys.getBajaHome(), body.substring(1));
    if (body.startsWith("/")) return new File(body);
    return new File(Sys.getBajaHome(), body);
  }

  public BIFile makeDir(FilePath path, Context cx)
    throws IOException
  {
    File dir = pathToLocalFile(path);
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make " + dir);
    return new BLocalFile(dir);
  }

  /**
   * Makes the file, and the folders it is in.
   */
  public BIFile makeFile(FilePath path, Context cx)
    throws IOException
  {
    File f = pathToLocalFile(path);
    f.getParentFile().mkdirs();
    f.createNewFile();
    return new BLocalFile(f);
  }

  public BIFile makeFile(FilePath path)
    throws IOException
  {
    return makeFile(path, null);
  }

  public BOrd getNavOrd()
  {
    return BOrd.make("local:");
  }
}
