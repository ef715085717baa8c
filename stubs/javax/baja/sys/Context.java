// Stand-in for the host framework's Context: the calling context handed through calls; the
// stand-in gives it no content.
package javax.baja.sys;

public interface Context
{
}
