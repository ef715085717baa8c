// Stand-in for the host framework's IFileFilter: which files a chooser offers (the choosers here
// take the hook's answer as it is).
package javax.baja.file;

public interface IFileFilter
{
}
