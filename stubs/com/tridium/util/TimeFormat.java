// Stand-in for the host framework's TimeFormat: formats a time by a pattern of YYYY, MM, DD, HH
// and mm fields.
package com.tridium.util;

import javax.baja.sys.BAbsTime;

public class TimeFormat
{
  public static String format(BAbsTime t, String pattern)
  {
    return pattern.replace("YYYY", String.valueOf(t.getYear()))
                  .replace("MM", two(t.getMonth().getOrdinal() + 1))
                  .replace("DD", two(t.getDay()))
                  .replace("HH", two(t.getHour()))
                  .replace("mm", two(t.getMinute()));
  }

  private static String two(int n)
  {
    return n < 10 ? "0" + n : String.valueOf(n);
  }
}
