/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * B${driverName}PointDeviceExt holds the points of a B${driverName}Device.
 */
public class B${driverName}PointDeviceExt
  extends BDevPointDeviceExt
{
  public Class getPointFolderType() { return ${package}.point.B${driverName}PointFolder.class; }
  public Class getProxyExtType() { return ${package}.point.B${driverName}ProxyExt.class; }
#if hasDeviceMessage
  /** The device lists its points. */
  public Class getDiscoveryPreferencesType() { return ${package}.discover.B${driverName}PointDiscoveryPreferences.class; }
#endif
#if noDeviceMessage
  // points are added by hand: the protocol cannot list them
#endif
}
