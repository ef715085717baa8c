// Stand-in for the host framework's BModule: a loaded module and the files in it.
package javax.baja.sys;

import com.tridium.sys.module.NModule;
import com.tridium.sys.module.NModuleEntry;

import java.io.IOException;
import java.io.InputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;

public final class BModule
  extends BObject
{
  BModule(NModule module)
  {
    this.module = module;
  }

  public String getModuleName()
  {
    return module.getModuleName();
  }

  /**
   * The module's file at the path (with or without a leading slash), or null.
   */
  public BIFile findFile(FilePath path)
  {
    String p = path.getBody().startsWith("/") ? path.getBody().substring(1) : path.getBody();
    try
    {
      InputStream in = module.open(p);
      if (in == null) return null;
      in.close();
      return new NModuleEntry(module, p);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  private final NModule module;
}
