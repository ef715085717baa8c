/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.discover;

/**
 * B${driverName}DeviceDiscoveryPreferences are the settings of a device discovery.
 */
public class B${driverName}DeviceDiscoveryPreferences
  extends BDevDiscoveryPreferences
{
#if pingUsed
  /** Devices are found by pinging each address. */
  public Class getRequestType() { return ${package}.comm.req.B${driverName}PingRequest.class; }
#endif
#if pingNotUsed
  public Class getRequestType() { return ${package}.comm.req.B${driverName}DeviceDiscoverRequest.class; }
#endif
}
