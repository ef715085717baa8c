/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.learn;

/**
 * B${basePrefix}DeviceDiscoveryPreferences are the settings of a device discovery.
 */
public class B${basePrefix}DeviceDiscoveryPreferences
  extends BNDiscoveryPreferences
{
  public Class getLeafType() { return B${basePrefix}DeviceDiscoveryLeaf.class; }
}
