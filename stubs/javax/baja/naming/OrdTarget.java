// Stand-in for the host framework's OrdTarget: what an ord resolved to.
package javax.baja.naming;

import javax.baja.sys.BObject;

public final class OrdTarget
{
  public OrdTarget(BObject target)
  {
    this.target = target;
  }

  public BObject get() { return target; }

  private final BObject target;
}
