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

  public static String capitalize(String s)
  {
    return s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /**
   * Makes a name of friendly text: "Acme video, 2" gives "acmeVideo2".
   */
  public static String fromFriendly(String s)
  {
    StringBuffer name = new StringBuffer();
    String[] words = s.split("[^A-Za-z0-9_]+");
    for (int i = 0; i < words.length; ++i)
    {
      if (words[i].length() == 0) continue;
      name.append(name.length() == 0 ? Character.toLowerCase(words[i].charAt(0)) + words[i].substring(1)
                                     : capitalize(words[i]));
    }
    return name.toString();
  }

  public static String padRight(String s, int width)
  {
    StringBuffer buf = new StringBuffer(s);
    while (buf.length() < width) buf.append(' ');
    return buf.toString();
  }
}
