/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.learn;

/**
 * B${basePrefix}DeviceDiscoveryLeaf is one ${device.type} a discovery found.
 */
public class B${basePrefix}DeviceDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  public Class getDeviceType() { return ${package}.${device.class}.class; }
}
