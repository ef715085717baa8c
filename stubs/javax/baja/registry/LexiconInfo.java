// Stand-in for the host framework's LexiconInfo: one <lexicon> entry of a module jar's
// module.xml (the module it translates, its resource, language and default flag).
package javax.baja.registry;

import com.tridium.sys.module.NModule;

import java.io.IOException;
import java.io.InputStream;

import javax.baja.sys.BAbsTime;
import javax.baja.xml.XElem;

public final class LexiconInfo
{
  public LexiconInfo(NModule container, XElem elem)
  {
    this.container = container;
    this.elem = elem;
  }

  public String getModuleName() { return elem.get("module", ""); }
  public String getContainerModuleName() { return container.getModuleName(); }
  public String getResourcePath() { return elem.get("resource", ""); }
  public String getLanguage() { return elem.get("language", ""); }
  public boolean isDefault() { return elem.getb("default", false); }

  public BAbsTime getLastModified()
  {
    try
    {
      return container.getLastModified(getResourcePath());
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * The lexicon's text, or null where its module lacks the resource.
   */
  public InputStream open()
    throws IOException
  {
    return container.open(getResourcePath());
  }

  private final NModule container;
  private final XElem elem;
}
