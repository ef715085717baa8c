/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.dvr;

/**
 * ${dvr.class} is a ${dvr.type} recorder with cameras.
 */
public class ${dvr.class}
  extends BVideoDevice
{
  public Class getNetworkType() { return ${package}.${network.class}.class; }
  public Class getDeviceIdType() { return B${basePrefix}DvrId.class; }
  public Class getCameraType() { return ${package}.camera.B${basePrefix}Camera.class; }
#if dvr.hasDiscoverySupport
  public Class getDiscoveryPreferencesType() { return ${package}.camera.B${basePrefix}CameraDiscoveryPreferences.class; }
#endif
#if dvr.hasDisplaySupport
  public Class getDisplayType() { return ${package}.display.B${basePrefix}Display.class; }
#endif
}
