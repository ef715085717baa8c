/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * B${driverName}ProxyExt ties a control point to a point of a ${driverName} device.
 */
public class B${driverName}ProxyExt
  extends BDevProxyExt
{
  public Class getPointIdType() { return ${package}.identify.B${driverName}PointId.class; }
#if hasOverride
  /** An override is returned to automatic with a B${driverName}PointAutoRequest. */
  public Class getAutoRequestType() { return ${package}.comm.req.B${driverName}PointAutoRequest.class; }
#endif
#if noHasOverride
  // the protocol has no override, so there is nothing to return to automatic
#endif
}
