// Stand-in for the host framework's DstRule: the day and time daylight time starts or ends,
// kept as made.
package javax.baja.timezone;

import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;

public final class DstRule
{
  /**
   * Day modes: -1 a weekday of a week, 0 an exact day, 1 a weekday on or after the day, 2 a
   * weekday on or before it. Time modes: 0 wall, 1 standard, 2 UTC.
   */
  public static DstRule makeWeekday(BTime time, int timeMode, int week, BWeekday weekday, BMonth month)
  {
    return new DstRule(time, timeMode, month, -1, -1, week, weekday);
  }

  public static DstRule makeOnOrAfter(BTime time, int timeMode, BMonth month, int day, BWeekday weekday)
  {
    return new DstRule(time, timeMode, month, 1, day, -1, weekday);
  }

  public static DstRule makeOnOrBefore(BTime time, int timeMode, BMonth month, int day, BWeekday weekday)
  {
    return new DstRule(time, timeMode, month, 2, day, -1, weekday);
  }

  public static DstRule makeExact(BTime time, int timeMode, BMonth month, int day)
  {
    return new DstRule(time, timeMode, month, 0, day, -1, null);
  }

  /**
   * Weeks 0 to 4 are the first to fifth, 5 the last.
   */
  public static String encodeWeek(int week)
  {
    return WEEKS[week];
  }

  private DstRule(BTime time, int timeMode, BMonth month, int dayMode, int day, int week, BWeekday weekday)
  {
    this.time = time;
    this.timeMode = timeMode;
    this.month = month;
    this.dayMode = dayMode;
    this.day = day;
    this.week = week;
    this.weekday = weekday;
  }

  public BTime getTime() { return time; }
  public int getTimeMode() { return timeMode; }
  public BMonth getMonth() { return month; }
  public int getDayMode() { return dayMode; }
  public int getDay() { return day; }
  public int getWeek() { return week; }
  public BWeekday getWeekday() { return weekday; }

  private static final String[] WEEKS = { "first", "second", "third", "fourth", "fifth", "last" };

  private final BTime time;
  private final int timeMode;
  private final BMonth month;
  private final int dayMode;
  private final int day;
  private final int week;
  private final BWeekday weekday;
}
