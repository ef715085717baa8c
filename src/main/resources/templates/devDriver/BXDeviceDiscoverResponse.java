/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.rsp;

/**
 * B${driverName}DeviceDiscoverResponse is what a ${driverName} device answers a B${driverName}DeviceDiscoverRequest with.
 */
public class B${driverName}DeviceDiscoverResponse
  extends BDevResponse
{
  public Class getDeviceIdType() { return ${package}.identify.B${driverName}DeviceId.class; }
}
