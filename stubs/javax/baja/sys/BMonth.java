// Stand-in for the host framework's BMonth: the twelve months, ordinal 0 for January; their tag
// is their encoded form.
package javax.baja.sys;

/**
 * Twelve fixed months whose ordinals run 0 to 11, the numbering of Calendar.MONTH, which
 * BAbsTime.getMonth uses to index ALL.
 */
public final class BMonth
{
  public static final BMonth january   = new BMonth(0, "january");
  public static final BMonth february  = new BMonth(1, "february");
  public static final BMonth march     = new BMonth(2, "march");
  public static final BMonth april     = new BMonth(3, "april");
  public static final BMonth may       = new BMonth(4, "may");
  public static final BMonth june      = new BMonth(5, "june");
  public static final BMonth july      = new BMonth(6, "july");
  public static final BMonth august    = new BMonth(7, "august");
  public static final BMonth september = new BMonth(8, "september");
  public static final BMonth october   = new BMonth(9, "october");
  public static final BMonth november  = new BMonth(10, "november");
  public static final BMonth december  = new BMonth(11, "december");

  static final BMonth[] ALL = { january, february, march, april, may, june, july, august,
                                september, october, november, december };

  private BMonth(int ordinal, String tag)
  {
    this.ordinal = ordinal;
    this.tag = tag;
  }

  public int getOrdinal() { return ordinal; }
  public String encodeToString() { return tag; }

  private final int ordinal;
  private final String tag;
}
