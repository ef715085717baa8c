/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.discover;

/**
 * B${driverName}PointDiscoveryPreferences are the settings of a point discovery.
 */
public class B${driverName}PointDiscoveryPreferences
  extends BDevDiscoveryPreferences
{
#if hasDeviceMessage
  public Class getRequestType() { return ${package}.comm.req.B${driverName}PointDiscoverRequest.class; }
#endif
}
