/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}EventDiscoveryPreferences are the settings of an event discovery.
 */
public class B${basePrefix}EventDiscoveryPreferences
  extends BNDiscoveryPreferences
{
  public Class getListType() { return B${basePrefix}EventDiscoveryList.class; }
}
