// Stand-in for the host framework's Array: a growable list that remembers its component type,
// so that trim() gives a Java array of that type.
package javax.baja.nre.util;

import java.util.ArrayList;

public class Array
{
  public Array(Class of)
  {
    this.of = of;
  }

  public Array(Object[] values)
  {
    this(values.getClass().getComponentType());
    for (int i = 0; i < values.length; ++i) list.add(values[i]);
  }

  public int size() { return list.size(); }
  public Object get(int i) { return list.get(i); }
  public void add(Object obj) { list.add(obj); }
  public void clear() { list.clear(); }

  public void push(Object obj) { list.add(obj); }
  public Object pop() { return list.remove(list.size() - 1); }
  public Object peek() { return list.get(list.size() - 1); }

  public Array filter(IFilter filter)
  {
    Array result = new Array(of);
    for (int i = 0; i < list.size(); ++i)
      if (filter.accept(list.get(i))) result.add(list.get(i));
    return result;
  }

  public Object trim()
  {
    return list.toArray((Object[])java.lang.reflect.Array.newInstance(of, list.size()));
  }

  private final Class of;
  private final ArrayList list = new ArrayList();
}
