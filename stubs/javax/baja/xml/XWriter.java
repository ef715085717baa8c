// Stand-in for the host framework's XWriter: writes XML text to a stream as UTF-8.
package javax.baja.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class XWriter
{
  public XWriter(OutputStream out)
    throws IOException
  {
    this.out = new OutputStreamWriter(out, "UTF-8");
  }

  public XWriter w(String s)
    throws IOException
  {
    out.write(s);
    return this;
  }

  public XWriter w(char c)
    throws IOException
  {
    out.write(c);
    return this;
  }

  public XWriter nl()
    throws IOException
  {
    return w('\n');
  }

  public XWriter indent(int spaces)
    throws IOException
  {
    for (int i = 0; i < spaces; ++i) out.write(' ');
    return this;
  }

  /**
   * Writes name="value" with the value's markup characters escaped.
   */
  public XWriter attr(String name, String value)
    throws IOException
  {
    w(name).w("=\"");
    for (int i = 0; i < value.length(); ++i)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '<':  w("&lt;"); break;
        case '>':  w("&gt;"); break;
        case '&':  w("&amp;"); break;
        case '"':  w("&quot;"); break;
        case '\'': w("&#x27;"); break;
        default:   w(c);
      }
    }
    return w('"');
  }

  public void flush()
    throws IOException
  {
    out.flush();
  }

  public void close()
    throws IOException
  {
    out.close();
  }

  private final Writer out;
}
