package com.tridium.devkit.codegen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * CodeGen fills a text template with the keys and flags a wizard puts.
 *
 * The template language:
 * <ul>
 * <li>{@code ${key}} anywhere in a line is replaced by the key's value.</li>
 * <li>A line {@code #if flag} starts a section and a line {@code #endif} ends it. The lines of a
 *     section are kept only while its flag, and the flag of every section around it, is true;
 *     {@code #if !flag} keeps them while the flag is false. The {@code #if} and {@code #endif}
 *     lines themselves are not written.</li>
 * </ul>
 * A key or flag that was never put is an error. Templates and output are UTF-8.
 */
public class CodeGen
{
  public void put(String key, String value)
  {
    values.put(key, value);
  }

  public void putif(String flag, boolean value)
  {
    flags.put(flag, Boolean.valueOf(value));
  }

  /**
   * Fills the template read from in and writes the result to out; closes both.
   */
  public void process(InputStream in, OutputStream out)
    throws IOException
  {
    BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
    Writer w = new OutputStreamWriter(out, "UTF-8");
    try
    {
      ArrayList open = new ArrayList();
      int skipping = 0;
      for (String line = r.readLine(); line != null; line = r.readLine())
      {
        String t = line.trim();
        if (t.startsWith("#if "))
        {
          String name = t.substring(4).trim();
          boolean on = name.startsWith("!") ? !flag(name.substring(1)) : flag(name);
          open.add(Boolean.valueOf(on));
          if (!on) skipping++;
        }
        else if (t.equals("#endif"))
        {
          if (open.isEmpty()) throw new IOException("#endif without #if");
          if (!((Boolean)open.remove(open.size() - 1)).booleanValue()) skipping--;
        }
        else if (skipping == 0)
          w.write(fill(line) + "\n");
      }
      if (!open.isEmpty()) throw new IOException("#if without #endif");
    }
    finally
    {
      w.close();
      r.close();
    }
  }

  private boolean flag(String name)
    throws IOException
  {
    Boolean b = (Boolean)flags.get(name);
    if (b == null) throw new IOException("Unknown flag " + name);
    return b.booleanValue();
  }

  private String fill(String line)
    throws IOException
  {
    StringBuffer s = new StringBuffer();
    int from = 0;
    for (int i = line.indexOf("${"); i >= 0; i = line.indexOf("${", from))
    {
      int end = line.indexOf('}', i);
      if (end < 0) break;
      String key = line.substring(i + 2, end);
      String value = (String)values.get(key);
      if (value == null) throw new IOException("Unknown key " + key);
      s.append(line, from, i).append(value);
      from = end + 1;
    }
    return s.append(line.substring(from)).toString();
  }

  private final HashMap values = new HashMap();
  private final HashMap flags = new HashMap();
}
