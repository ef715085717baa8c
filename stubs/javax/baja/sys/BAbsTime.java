// Stand-in for the host framework's BAbsTime: an instant and the zone its fields are read in;
// fields are worked out by java.util.Calendar in that zone.
package javax.baja.sys;

import java.util.Calendar;
import java.util.TimeZone;

import javax.baja.timezone.BTimeZone;

/**
 * Keeps an instant in epoch milliseconds plus a Calendar set to it in one zone; each field getter
 * reads that Calendar, so the zone decides the fields, while compareTo compares milliseconds
 * alone.
 */
public final class BAbsTime
{
  public static BAbsTime now()
  {
    return make(System.currentTimeMillis());
  }

  public static BAbsTime make(long millis)
  {
    return new BAbsTime(millis, TimeZone.getDefault());
  }

  public static BAbsTime make(long millis, BTimeZone zone)
  {
    return new BAbsTime(millis, zone.getJavaTimeZone());
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int minute, int second,
                              int millis, BTimeZone zone)
  {
    Calendar c = Calendar.getInstance(zone.getJavaTimeZone());
    c.clear();
    c.set(year, month.getOrdinal(), day, hour, minute, second);
    c.set(Calendar.MILLISECOND, millis);
    return new BAbsTime(c.getTimeInMillis(), zone.getJavaTimeZone());
  }

  private BAbsTime(long millis, TimeZone zone)
  {
    this.millis = millis;
    this.cal = Calendar.getInstance(zone);
    cal.setTimeInMillis(millis);
  }

  public long getMillis() { return millis; }
  public int getYear() { return cal.get(Calendar.YEAR); }
  public BMonth getMonth() { return BMonth.ALL[cal.get(Calendar.MONTH)]; }
  public int getDay() { return cal.get(Calendar.DAY_OF_MONTH); }
  public BWeekday getWeekday() { return BWeekday.ALL[cal.get(Calendar.DAY_OF_WEEK) - 1]; }
  public int getHour() { return cal.get(Calendar.HOUR_OF_DAY); }
  public int getMinute() { return cal.get(Calendar.MINUTE); }
  public int getSecond() { return cal.get(Calendar.SECOND); }
  public int getMillisecond() { return cal.get(Calendar.MILLISECOND); }

  public int compareTo(Object obj)
  {
    long other = ((BAbsTime)obj).millis;
    return millis < other ? -1 : millis == other ? 0 : 1;
  }

  /**
   * For example "2026-12-17 21:33:51".
   */
  public String toString()
  {
    return String.format("%tF %<tT", cal);
  }

  /**
   * For example "17-Dec-2026".
   */
  public String toDateString(Context cx)
  {
    return String.format(java.util.Locale.ENGLISH, "%td-%<tb-%<tY", cal);
  }

  private final long millis;
  private final Calendar cal;
}
