// Stand-in for the host framework's TimeZoneException: the error of a zone whose rules can't be
// used.
package javax.baja.timezone;

import javax.baja.sys.BajaRuntimeException;

public class TimeZoneException
  extends BajaRuntimeException
{
  public TimeZoneException(String message)
  {
    super(message);
  }
}
