/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * B${driverName}GatewayNetwork is the network of the ${driverName} devices, reached through one gateway.
 */
public class B${driverName}GatewayNetwork
  extends BDevNetwork
{
  public Class getDeviceType() { return B${driverName}Device.class; }
  public Class getDeviceFolderType() { return B${driverName}DeviceFolder.class; }
#if tcp
  public String getTransport() { return "tcp"; }
#endif
#if udp
  public String getTransport() { return "udp"; }
#endif
}
