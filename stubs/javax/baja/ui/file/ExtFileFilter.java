// Stand-in for the host framework's ExtFileFilter: accepts the files with an extension.
package javax.baja.ui.file;

import javax.baja.file.BIFile;
import javax.baja.file.IFileFilter;

public class ExtFileFilter
  implements IFileFilter
{
  public static final ExtFileFilter images = new ExtFileFilter("Images", "png");

  public ExtFileFilter(String description, String extension)
  {
    this.extension = extension;
  }

  public boolean accept(BIFile file)
  {
    return file.getFileName().endsWith("." + extension);
  }

  private final String extension;
}
