// Stand-in for the host framework's registry: the lexicons that the module jars of the home's
// modules folder declare, read again by syncModules.
package com.tridium.sys.registry;

import com.tridium.sys.module.NModule;

import java.io.File;
import java.util.ArrayList;

import javax.baja.registry.LexiconInfo;
import javax.baja.sys.ModuleException;
import javax.baja.sys.Sys;
import javax.baja.xml.XElem;

public class NRegistry
{
  public void syncModules()
  {
    ArrayList all = new ArrayList();
    String[] jars = new File(Sys.getBajaHome(), "modules").list();
    for (int i = 0; jars != null && i < jars.length; ++i)
    {
      if (!jars[i].endsWith(".jar")) continue;
      try
      {
        NModule m = NModule.load(jars[i].substring(0, jars[i].length() - 4));
        XElem lexicons = m.getLexicons();
        if (lexicons == null) continue;
        XElem[] l = lexicons.elems("lexicon");
        for (int j = 0; j < l.length; ++j) all.add(new LexiconInfo(m, l[j]));
      }
      catch (ModuleException e)
      {
        // not a module: nothing to list
      }
    }
    lexicons = (LexiconInfo[])all.toArray(new LexiconInfo[all.size()]);
  }

  public LexiconInfo[] getLexicons()
  {
    return (LexiconInfo[])lexicons.clone();
  }

  public LexiconInfo[] getLexicons(String module, String language)
  {
    ArrayList match = new ArrayList();
    for (int i = 0; i < lexicons.length; ++i)
      if (lexicons[i].getModuleName().equals(module) && lexicons[i].getLanguage().equals(language))
        match.add(lexicons[i]);
    return (LexiconInfo[])match.toArray(new LexiconInfo[match.size()]);
  }

  private LexiconInfo[] lexicons;
}
