// Stand-in for the host framework's TextUtil: the string helpers the devkit calls.
package javax.baja.nre.util;

import java.util.ArrayList;

public class TextUtil
{
  /**
   * Splits on every occurrence of the separator, keeping empty tokens ("a  b" gives "a", "", "b").
   */
  public static String[] split(String s, char sep)
  {
    ArrayList parts = new ArrayList();
    int start = 0;
    for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start))
    {
      parts.add(s.substring(start, i));
      start = i + 1;
    }
    parts.add(s.substring(start));
    return (String[])parts.toArray(new String[parts.size()]);
  }

  public static String replace(String s, String from, String to)
  {
    return s.replace(from, to);
  }

  public static String padRight(String s, int width)
  {
    StringBuffer buf = new StringBuffer(s);
    while (buf.length() < width) buf.append(' ');
    return buf.toString();
  }
}
