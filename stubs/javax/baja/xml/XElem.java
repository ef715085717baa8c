// Stand-in for the host framework's XElem: an XML element, over a DOM element.
package javax.baja.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XElem
{
  XElem(Element e)
  {
    this.e = e;
  }

  public String get(String attr, String def)
  {
    return e.hasAttribute(attr) ? e.getAttribute(attr) : def;
  }

  public boolean getb(String attr, boolean def)
  {
    return e.hasAttribute(attr) ? e.getAttribute(attr).equals("true") : def;
  }

  /**
   * The first child element of that name, or null.
   */
  public XElem elem(String name)
  {
    XElem[] all = elems(name);
    return all.length == 0 ? null : all[0];
  }

  public XElem[] elems(String name)
  {
    ArrayList list = new ArrayList();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && n.getNodeName().equals(name)) list.add(new XElem((Element)n));
    return (XElem[])list.toArray(new XElem[list.size()]);
  }

  private final Element e;
}
