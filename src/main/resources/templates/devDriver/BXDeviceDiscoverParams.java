/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.identify;

/**
 * B${driverName}DeviceDiscoverParams identifies the parameters of a ${driverName} request.
 */
public class B${driverName}DeviceDiscoverParams
  extends BDevIdentity
{
#if gateway
  /** Asked of the gateway. */
  public boolean viaGateway = true;
#endif
}
