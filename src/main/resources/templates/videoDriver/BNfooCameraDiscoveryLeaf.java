/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * B${basePrefix}CameraDiscoveryLeaf is one camera that discovery listed.
 */
public class B${basePrefix}CameraDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  public Class getDeviceType() { return B${basePrefix}Camera.class; }
}
