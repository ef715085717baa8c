/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * ${device.class} is one device of a ${network.type}.
 */
public class ${device.class}
  extends BNDevice
{
  public Class getNetworkType() { return ${network.class}.class; }
#if points
  public Class getPointDeviceExtType() { return ${package}.point.${pointDeviceExt.class}.class; }
#endif
}
