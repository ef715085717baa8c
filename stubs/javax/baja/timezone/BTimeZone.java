// Stand-in for the host framework's BTimeZone: a zone's id, names, offset and daylight rules,
// kept as made; times in it are worked out by a java.util.SimpleTimeZone built from them.
package javax.baja.timezone;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.baja.sys.Context;

/**
 * Keeps a zone's id, names, offset and daylight rules as given, and the name getters ignore their
 * Context. getJavaTimeZone builds a SimpleTimeZone with no daylight time unless both rules exist
 * and the adjustment is nonzero, and maps each rule's day mode to SimpleTimeZone's signed day and
 * weekday arguments.
 */
public final class BTimeZone
{
  public static final BTimeZone UTC = make("UTC", 0);

  public static BTimeZone make(String id, int utcOffset)
  {
    return makeIgnoringCache(id, id, id, id, id, utcOffset, 0, null, null);
  }

  public static BTimeZone makeIgnoringCache(String id, String displayName, String shortName,
    String dstDisplayName, String dstShortName, int utcOffset, int daylightAdjustment,
    DstRule start, DstRule end)
  {
    BTimeZone z = new BTimeZone();
    z.id = id;
    z.names = new String[] { displayName, shortName, dstDisplayName, dstShortName };
    z.utcOffset = utcOffset;
    z.daylightAdjustment = daylightAdjustment;
    z.start = start;
    z.end = end;
    return z;
  }

  public String getId() { return id; }
  public int getUtcOffset() { return utcOffset; }
  public int getDaylightAdjustment() { return daylightAdjustment; }
  public DstRule getDaylightStartRule() { return start; }
  public DstRule getDaylightEndRule() { return end; }
  public String getDisplayName(boolean daylight, Context cx) { return names[daylight ? 2 : 0]; }
  public String getShortDisplayName(boolean daylight, Context cx) { return names[daylight ? 3 : 1]; }

  public String toString() { return id; }

  /**
   * The same zone as a java.util.SimpleTimeZone, daylight rules included.
   */
  public TimeZone getJavaTimeZone()
  {
    if (start == null || end == null || daylightAdjustment == 0)
      return new SimpleTimeZone(utcOffset, id);
    int[] s = toJava(start);
    int[] e = toJava(end);
    return new SimpleTimeZone(utcOffset, id,
      start.getMonth().getOrdinal(), s[0], s[1], start.getTime().getTimeOfDayMillis(), start.getTimeMode(),
      end.getMonth().getOrdinal(), e[0], e[1], end.getTime().getTimeOfDayMillis(), end.getTimeMode(),
      daylightAdjustment);
  }

  /**
   * The day and day-of-week arguments SimpleTimeZone takes for a rule.
   */
  private static int[] toJava(DstRule r)
  {
    int dow = r.getWeekday() == null ? 0 : r.getWeekday().getOrdinal() + 1;
    switch (r.getDayMode())
    {
      case -1: return new int[] { r.getWeek() == 5 ? -1 : r.getWeek() + 1, dow };
      case 1:  return new int[] { r.getDay(), -dow };
      case 2:  return new int[] { -r.getDay(), -dow };
      default: return new int[] { r.getDay(), 0 };
    }
  }

  private String id;
  private String[] names;
  private int utcOffset;
  private int daylightAdjustment;
  private DstRule start;
  private DstRule end;
}
