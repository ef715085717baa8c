// Stand-in for the host framework's FileUtil: copies a file.
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
  public static void copyFile(File from, File to)
    throws IOException
  {
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static void copy(File from, File to)
    throws IOException
  {
    copyFile(from, to);
  }
}
