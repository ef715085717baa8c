/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * B${basePrefix}PointDiscoveryPreferences are the settings of a point discovery.
 */
public class B${basePrefix}PointDiscoveryPreferences
  extends BNDiscoveryPreferences
{
  public Class getLeafType() { return B${basePrefix}PointDiscoveryLeaf.class; }
}
