/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * B${driverName}Device is a ${driverName} device on the network.
 */
public class B${driverName}Device
  extends BDevDevice
{
  public Class getNetworkType() { return B${driverName}Network.class; }
  public Class getPointDeviceExtType() { return B${driverName}PointDeviceExt.class; }
  public Class getDeviceIdType() { return ${package}.identify.B${driverName}DeviceId.class; }
#if pingUsed
  /** A device answering a ping is taken as found. */
  public boolean isDiscoveredByPing() { return true; }
#endif
}
