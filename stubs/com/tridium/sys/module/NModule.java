// Stand-in for the host framework's NModule: module <name> is <home>/modules/<name>.jar, described
// by its META-INF/module.xml. Without a devkit.jar, module devkit is the program's own classpath
// (its META-INF/module.xml and resources).
package com.tridium.sys.module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.ModuleException;
import javax.baja.sys.ModuleNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.util.Version;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class NModule
{
  public static NModule load(String name)
  {
    File jar = new File(Sys.getBajaHome(), "modules/" + name + ".jar");
    if (!jar.exists())
    {
      if (!name.equals("devkit")) throw new ModuleNotFoundException(name);
    }
    try
    {
      InputStream in = jar.exists() ? open(jar, "META-INF/module.xml")
                                    : NModule.class.getClassLoader().getResourceAsStream("META-INF/module.xml");
      if (in == null) throw new ModuleException(name + " has no META-INF/module.xml");
      return new NModule(name, jar.exists() ? jar : null, XParser.make(in).parse());
    }
    catch (IOException e)
    {
      throw new ModuleException(name + ": " + e);
    }
  }

  private NModule(String name, File jar, XElem xml)
  {
    this.name = name;
    this.jar = jar;
    this.xml = xml;
  }

  public String getModuleName() { return name; }
  public String getDescription() { return xml.get("description", ""); }
  public String getVendor() { return xml.get("vendor", ""); }
  public String getPreferredSymbol() { return xml.get("preferredSymbol", ""); }
  public Version getVendorVersion() { return new Version(xml.get("vendorVersion", "0")); }

  public String[] getTypeList()
  {
    XElem[] t = types();
    String[] names = new String[t.length];
    for (int i = 0; i < t.length; ++i) names[i] = t[i].get("name", "");
    return names;
  }

  /**
   * The class of the type of that name, or null.
   */
  public String getTypeClass(String typeName)
  {
    XElem[] t = types();
    for (int i = 0; i < t.length; ++i)
      if (t[i].get("name", "").equals(typeName)) return t[i].get("class", null);
    return null;
  }

  private XElem[] types()
  {
    XElem types = xml.elem("types");
    return types == null ? new XElem[0] : types.elems("type");
  }

  /**
   * The lexicon entries of module.xml, or null.
   */
  public XElem getLexicons()
  {
    return xml.elem("lexicons");
  }

  /**
   * The file at path in this module, or null.
   */
  public InputStream open(String path)
    throws IOException
  {
    if (jar == null) return NModule.class.getClassLoader().getResourceAsStream(path);
    return open(jar, path);
  }

  public BAbsTime getLastModified(String path)
    throws IOException
  {
    if (jar == null)
      return BAbsTime.make(NModule.class.getClassLoader().getResource(path).openConnection().getLastModified());
    ZipFile z = new ZipFile(jar);
    try
    {
      return BAbsTime.make(z.getEntry(path).getTime());
    }
    finally
    {
      z.close();
    }
  }

  /**
   * Reads a jar entry into memory, so that no jar stays open.
   */
  private static InputStream open(File jar, String path)
    throws IOException
  {
    ZipFile z = new ZipFile(jar);
    try
    {
      ZipEntry e = z.getEntry(path);
      if (e == null || e.isDirectory()) return null;
      InputStream in = z.getInputStream(e);
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] b = new byte[4096];
      for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
      return new ByteArrayInputStream(buf.toByteArray());
    }
    finally
    {
      z.close();
    }
  }

  private final String name;
  private final File jar;
  private final XElem xml;
}
