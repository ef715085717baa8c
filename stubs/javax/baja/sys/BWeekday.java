// Stand-in for the host framework's BWeekday: the seven weekdays, ordinal 0 for Sunday; their tag
// is their encoded form.
package javax.baja.sys;

/**
 * Seven fixed weekdays, Sunday 0; BAbsTime indexes ALL with Calendar.DAY_OF_WEEK minus one.
 */
public final class BWeekday
{
  public static final BWeekday sunday    = new BWeekday(0, "sunday");
  public static final BWeekday monday    = new BWeekday(1, "monday");
  public static final BWeekday tuesday   = new BWeekday(2, "tuesday");
  public static final BWeekday wednesday = new BWeekday(3, "wednesday");
  public static final BWeekday thursday  = new BWeekday(4, "thursday");
  public static final BWeekday friday    = new BWeekday(5, "friday");
  public static final BWeekday saturday  = new BWeekday(6, "saturday");

  static final BWeekday[] ALL = { sunday, monday, tuesday, wednesday, thursday, friday, saturday };

  private BWeekday(int ordinal, String tag)
  {
    this.ordinal = ordinal;
    this.tag = tag;
  }

  public int getOrdinal() { return ordinal; }
  public String encodeToString() { return tag; }

  private final int ordinal;
  private final String tag;
}
