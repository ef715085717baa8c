/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.req;

/**
 * B${driverName}PointDiscoverRequest asks a ${driverName} device; it is answered by a B${driverName}PointDiscoverResponse.
 */
public class B${driverName}PointDiscoverRequest
  extends BDevRequest
{
  public Class getResponseType() { return ${package}.comm.rsp.B${driverName}PointDiscoverResponse.class; }
  public Class getParamsType() { return ${package}.identify.B${driverName}PointDiscoverParams.class; }
}
