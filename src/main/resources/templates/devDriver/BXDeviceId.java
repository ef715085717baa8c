/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.identify;

/**
 * B${driverName}DeviceId identifies a ${driverName} device.
 */
public class B${driverName}DeviceId
  extends BDevIdentity
{
#if serial
  public int address;
#endif
#if !serial
  public String host = "";
  public int port;
#endif
}
