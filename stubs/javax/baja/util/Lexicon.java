// Stand-in for the host framework's Lexicon: a module's <module>.lexicon (a properties file),
// and the ways the devkit reads other lexicons.
package javax.baja.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.registry.LexiconInfo;
import javax.baja.sys.BModule;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.ModuleException;
import javax.baja.sys.Sys;
import javax.baja.ui.BMenu;

public class Lexicon
{
  /**
   * Any language is ignored here, because this stub reads only the module's own <module>.lexicon;
   * the framework's Lexicon.make instead gives the module's lexicon for the default language.
   */
  public static synchronized Lexicon make(String module)
  {
    Lexicon lex = (Lexicon)cache.get(module);
    if (lex == null) cache.put(module, lex = new Lexicon(module));
    return lex;
  }

  public static synchronized void invalidateCache()
  {
    cache.clear();
  }

  /**
   * A module that can't be loaded gives an empty lexicon.
   */
  protected Lexicon(String moduleName)
  {
    BModule m = null;
    try
    {
      m = Sys.loadModule(moduleName);
      BIFile f = m.findFile(new FilePath(moduleName + ".lexicon"));
      if (f != null)
      {
        InputStream in = f.getInputStream();
        props.load(in);
        in.close();
      }
    }
    catch (ModuleException e) {}
    catch (IOException e) {}
    module = m;
  }

  public final BModule module;

  public String getText(String key)
  {
    return props.getProperty(key, key);
  }

  /**
   * Fills {0}, {1}... with the arguments.
   */
  public String getText(String key, Object[] args)
  {
    String s = getText(key);
    for (int i = 0; i < args.length; ++i) s = s.replace("{" + i + "}", String.valueOf(args[i]));
    return s;
  }

  public BMenu buildMenu(String key)
  {
    return new BMenu(getText(key));
  }

  /**
   * The registry's lexicon of the module for the language whose default flag matches.
   */
  public static InputStream getInputStreamFromModule(BModule module, String language, boolean isDefault)
    throws IOException
  {
    LexiconInfo[] l = Sys.getRegistry().getLexicons(module.getModuleName(), language);
    for (int i = 0; i < l.length; ++i)
      if (l[i].isDefault() == isDefault) return getInputStreamFromModule(l[i]);
    throw new BajaRuntimeException("No lexicon " + module.getModuleName() + " " + language);
  }

  /**
   * The registry's non-default lexicons of the module for the language.
   */
  public static InputStream[] getInputStreamsFromModule(BModule module, String language)
    throws IOException
  {
    LexiconInfo[] l = Sys.getRegistry().getLexicons(module.getModuleName(), language);
    ArrayList streams = new ArrayList();
    for (int i = 0; i < l.length; ++i)
      if (!l[i].isDefault()) streams.add(getInputStreamFromModule(l[i]));
    if (streams.isEmpty()) throw new BajaRuntimeException("No lexicons " + module.getModuleName() + " " + language);
    return (InputStream[])streams.toArray(new InputStream[streams.size()]);
  }

  public static InputStream getInputStreamFromModule(LexiconInfo info)
    throws IOException
  {
    InputStream in = info.open();
    if (in == null) throw new IOException("Missing " + info.getResourcePath());
    return in;
  }

  /**
   * The file lexicon/<language>/<module>.lexicon under the home folder.
   */
  public static InputStream getInputStream(BModule module, String language)
    throws IOException
  {
    File f = new File(Sys.getBajaHome(), "lexicon/" + language + "/" + module.getModuleName() + ".lexicon");
    return new FileInputStream(f);
  }

  private static final HashMap cache = new HashMap();
  private final Properties props = new Properties();
}
