/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

import javax.baja.driver.point.BPointDeviceExt;
import ${package}.${device.class};

/**
 * ${pointDeviceExt.class} holds the points of a ${device.type}.
 */
public class ${pointDeviceExt.class}
  extends BPointDeviceExt
{
  public Class getDeviceType() { return ${device.class}.class; }
  public Class getPointFolderType() { return ${pointFolder.class}.class; }
  public Class getProxyExtType() { return ${proxyExt.class}.class; }
}
