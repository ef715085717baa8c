/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * B${driverName}Network is the network of the ${driverName} devices, each reached directly.
 */
public class B${driverName}Network
  extends BDevNetwork
{
  public Class getDeviceType() { return B${driverName}Device.class; }
  public Class getDeviceFolderType() { return B${driverName}DeviceFolder.class; }
#if serial
  /** Devices share one serial line. */
  public String getTransport() { return "serial"; }
#endif
#if tcp
  public String getTransport() { return "tcp"; }
#endif
#if udp
  public String getTransport() { return "udp"; }
#endif
}
