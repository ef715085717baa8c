/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * ${deviceFolder.class} groups the devices of a ${network.type}.
 */
public class ${deviceFolder.class}
  extends BNDeviceFolder
{
  public Class getNetworkType() { return ${network.class}.class; }
}
