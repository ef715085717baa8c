/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.req;

/**
 * B${driverName}DeviceDiscoverRequest asks a ${driverName} device; it is answered by a B${driverName}DeviceDiscoverResponse.
 */
public class B${driverName}DeviceDiscoverRequest
  extends BDevRequest
{
  public Class getResponseType() { return ${package}.comm.rsp.B${driverName}DeviceDiscoverResponse.class; }
  public Class getParamsType() { return ${package}.identify.B${driverName}DeviceDiscoverParams.class; }
}
