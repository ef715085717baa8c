// Stand-in for the host framework's BRelTime: only its short readable form of a duration.
package javax.baja.sys;

public class BRelTime
{
  /**
   * 250 gives "250ms", 1500 gives "1.500sec", 125000 gives "2min 5sec".
   */
  public static String toString(long millis)
  {
    if (millis < 1000) return millis + "ms";
    if (millis < 60000) return (millis / 1000) + "." + (1000 + millis % 1000 + "").substring(1) + "sec";
    return (millis / 60000) + "min " + (millis / 1000) % 60 + "sec";
  }
}
