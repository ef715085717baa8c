/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * ${pointDeviceExt.class} holds the points of a ${device.type}.
 */
public class ${pointDeviceExt.class}
  extends BNPointDeviceExt
{
  public Class getPointFolderType() { return ${pointFolder.class}.class; }
  public Class getProxyExtType() { return ${proxyExt.class}.class; }
#if autoPointDiscover
  public Class getDiscoveryPreferencesType() { return B${basePrefix}PointDiscoveryPreferences.class; }
#endif
#if usePntDevExt
  // points are added through the point device ext, without discovery
#endif
#if addNPntMgr
  // the default point manager shows these points
#endif
}
