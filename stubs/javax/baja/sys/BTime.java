// Stand-in for the host framework's BTime: a time of day.
package javax.baja.sys;

public final class BTime
{
  public static BTime make(int hour, int minute, int second, int millis)
  {
    return new BTime(((hour * 60 + minute) * 60 + second) * 1000 + millis);
  }

  public static BTime make(BAbsTime t)
  {
    return make(t.getHour(), t.getMinute(), t.getSecond(), t.getMillisecond());
  }

  private BTime(int millis)
  {
    this.millis = millis;
  }

  public int getHour() { return millis / 3600000; }
  public int getMinute() { return millis / 60000 % 60; }

  /**
   * Milliseconds since midnight.
   */
  public int getTimeOfDayMillis() { return millis; }

  private final int millis;
}
