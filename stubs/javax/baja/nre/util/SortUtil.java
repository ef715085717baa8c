// Stand-in for the host framework's SortUtil: sorts keys and reorders values alongside them.
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public class SortUtil
{
  /**
   * Sorts keys with the comparator and moves values[i] wherever keys[i] goes; keys and values may
   * be the same array.
   */
  public static void sort(final Object[] keys, Object[] values, final Comparator comparator)
  {
    Integer[] order = new Integer[keys.length];
    for (int i = 0; i < order.length; ++i) order[i] = new Integer(i);
    Arrays.sort(order, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return comparator.compare(keys[((Integer)a).intValue()], keys[((Integer)b).intValue()]);
      }
    });
    Object[] k = keys.clone();
    Object[] v = values.clone();
    for (int i = 0; i < order.length; ++i)
    {
      keys[i] = k[order[i].intValue()];
      values[i] = v[order[i].intValue()];
    }
  }
}
