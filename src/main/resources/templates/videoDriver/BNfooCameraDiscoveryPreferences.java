/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * B${basePrefix}CameraDiscoveryPreferences are the settings of a camera discovery.
 */
public class B${basePrefix}CameraDiscoveryPreferences
  extends BNDiscoveryPreferences
{
  public Class getLeafType() { return B${basePrefix}CameraDiscoveryLeaf.class; }
}
