// Stand-in for the host framework's BOrd: an address as text; "module://<module>/<path>" resolves
// to that module's file.
package javax.baja.naming;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

public final class BOrd
  extends BObject
{
  public static BOrd make(String s)
  {
    return new BOrd(s);
  }

  public static BOrd make(BOrd base, String query)
  {
    return new BOrd(base + "|" + query);
  }

  public static BOrd make(BOrd base, FilePath path)
  {
    return make(base, path.toString());
  }

  private BOrd(String s)
  {
    this.s = s;
  }

  public BObject get()
  {
    if (s.startsWith("module://"))
    {
      int slash = s.indexOf('/', 9);
      BIFile f = Sys.loadModule(s.substring(9, slash)).findFile(new FilePath(s.substring(slash + 1)));
      if (f != null) return (BObject)f;
    }
    throw new BajaRuntimeException("Cannot resolve " + s);
  }

  /**
   * There are no sessions here, so the ord stays as it is.
   */
  public BOrd relativizeToSession()
  {
    return this;
  }

  public String toString() { return s; }

  private final String s;
}
