// Stand-in for the host framework's IFilter: the test that Array.filter applies to each element.
package javax.baja.nre.util;

public interface IFilter
{
  boolean accept(Object obj);
}
