/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * ${network.class} is the network of the ${moduleName} driver.
 */
public class ${network.class}
  extends BNDeviceNetwork
{
  public Class getDeviceType() { return ${device.class}.class; }
  public Class getDeviceFolderType() { return ${deviceFolder.class}.class; }
#if network.hasSerialCommConfig
  public Class getSerialCommConfigType() { return ${package}.comm.B${basePrefix}SerialCommConfig.class; }
#endif
#if network.hasTcpCommConfig
  public Class getTcpCommConfigType() { return ${package}.comm.B${basePrefix}TcpCommConfig.class; }
#endif
#if network.hasUdpCommConfig
  public String getUdpCommConfig() { return "udp"; }
#endif
#if network.hasHttpCommConfig
  public String getHttpCommConfig() { return "http"; }
#endif
#if processUnsolicited
  public Class getListenerType() { return ${package}.comm.${basePrefix}Listener.class; }
#endif
}
