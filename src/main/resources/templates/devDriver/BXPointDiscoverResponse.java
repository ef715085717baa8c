/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.rsp;

/**
 * B${driverName}PointDiscoverResponse is what a ${driverName} device answers a B${driverName}PointDiscoverRequest with.
 */
public class B${driverName}PointDiscoverResponse
  extends BDevResponse
{
  public Class getLeafType() { return ${package}.discover.B${driverName}PointDiscoveryLeaf.class; }
}
