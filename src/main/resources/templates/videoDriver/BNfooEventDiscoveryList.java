/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}EventDiscoveryList lists the events a discovery found.
 */
public class B${basePrefix}EventDiscoveryList
  extends BNDiscoveryList
{
  public Class getLeafType() { return B${basePrefix}EventDiscoveryLeaf.class; }
}
