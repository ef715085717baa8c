// Stand-in for the host framework's BFacets: named values handed to a chooser.
package javax.baja.sys;

import java.util.LinkedHashMap;

public final class BFacets
  extends BObject
{
  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3)
  {
    BFacets f = new BFacets();
    f.map.put(k1, v1);
    f.map.put(k2, v2);
    f.map.put(k3, v3);
    return f;
  }

  public String toString() { return map.toString(); }

  private final LinkedHashMap map = new LinkedHashMap();
}
