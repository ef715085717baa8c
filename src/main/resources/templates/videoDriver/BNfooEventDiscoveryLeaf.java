/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}EventDiscoveryLeaf is one event a camera offers.
 */
public class B${basePrefix}EventDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  public Class getEventType() { return ${package}.enums.B${basePrefix}EventTypesEnum.class; }
}
