/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * ${proxyExt.class} ties a control point to a point of a ${device.type}.
 */
public class ${proxyExt.class}
  extends BNProxyExt
{
  public Class getDeviceExtType() { return ${pointDeviceExt.class}.class; }
}
