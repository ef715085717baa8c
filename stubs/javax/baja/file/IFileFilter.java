// Stand-in for the host framework's IFileFilter: which files a chooser offers.
package javax.baja.file;

public interface IFileFilter
{
  boolean accept(BIFile file);
}
