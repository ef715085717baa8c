// Stand-in for the host framework's Clock: the current time.
package javax.baja.sys;

public final class Clock
{
  public static BAbsTime time()
  {
    return BAbsTime.now();
  }
}
