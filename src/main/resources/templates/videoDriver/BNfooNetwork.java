/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * ${network.class} is the network of the ${moduleName} video driver.
 */
public class ${network.class}
  extends BVideoNetwork
{
#if network.hasDvrSupport
  /** Cameras are reached through DVRs. */
  public Class getDeviceType() { return ${package}.dvr.B${basePrefix}Dvr.class; }
#endif
#if network.hasDvrDeviceFolder
  public Class getDeviceFolderType() { return ${package}.dvr.B${basePrefix}DvrFolder.class; }
#endif
#if network.hasCameraSupport
  public Class getDeviceType() { return ${package}.camera.B${basePrefix}Camera.class; }
#endif
#if network.hasCameraDeviceFolder
  public Class getDeviceFolderType() { return ${package}.camera.B${basePrefix}CameraFolder.class; }
#endif
#if network.hasHttpCommConfig
  public String getHttpCommConfig() { return "http"; }
#endif
#if network.hasTcpCommConfig
  public String getTcpCommConfig() { return "tcp"; }
#endif
#if network.hasUdpCommConfig
  public String getUdpCommConfig() { return "udp"; }
#endif
#if network.hasSerialCommConfig
  public String getSerialCommConfig() { return "serial"; }
#endif
}
