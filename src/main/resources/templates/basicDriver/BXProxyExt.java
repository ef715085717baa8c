/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

import javax.baja.driver.point.BProxyExt;

/**
 * ${proxyExt.class} ties a control point to its value in a ${device.type}.
 */
public class ${proxyExt.class}
  extends BProxyExt
{
  public Class getDeviceExtType() { return ${pointDeviceExt.class}.class; }
}
