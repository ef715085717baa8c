// Stand-in for the host framework's Log: trace messages are not shown here.
package javax.baja.log;

public final class Log
{
  public static Log getLog(String name)
  {
    return new Log();
  }

  public void trace(String message)
  {
  }
}
