// Stand-in for the host framework's XParser: parses an XML stream with javax.xml.parsers.
package javax.baja.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class XParser
{
  public static XParser make(InputStream in)
  {
    return new XParser(in);
  }

  private XParser(InputStream in)
  {
    this.in = in;
  }

  public XElem parse()
    throws IOException
  {
    try
    {
      return new XElem(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException(e.toString());
    }
    finally
    {
      in.close();
    }
  }

  private final InputStream in;
}
