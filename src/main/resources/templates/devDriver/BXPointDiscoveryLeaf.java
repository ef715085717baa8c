/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.discover;

/**
 * B${driverName}PointDiscoveryLeaf is one point a ${driverName} device listed.
 */
public class B${driverName}PointDiscoveryLeaf
  extends BDevDiscoveryLeaf
{
  public Class getPointIdType() { return ${package}.identify.B${driverName}PointId.class; }
}
