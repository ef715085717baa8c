// Stand-in for the host framework's ExtFileFilter: the files with an extension.
package javax.baja.ui.file;

import javax.baja.file.IFileFilter;

public class ExtFileFilter
  implements IFileFilter
{
  public static final ExtFileFilter images = new ExtFileFilter("Images", "png");

  public ExtFileFilter(String description, String extension)
  {
  }
}
