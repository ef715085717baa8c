// Stand-in for the host framework's BajaRuntimeException: an unchecked error with a message.
package javax.baja.sys;

public class BajaRuntimeException
  extends RuntimeException
{
  public BajaRuntimeException(String message)
  {
    super(message);
  }
}
