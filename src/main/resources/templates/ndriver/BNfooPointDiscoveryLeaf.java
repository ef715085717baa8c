/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * B${basePrefix}PointDiscoveryLeaf is one point a discovery found.
 */
public class B${basePrefix}PointDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  public Class getProxyExtType() { return ${proxyExt.class}.class; }
}
