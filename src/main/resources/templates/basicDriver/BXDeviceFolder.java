/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

import javax.baja.driver.BDeviceFolder;

/**
 * ${deviceFolder.class} groups the devices of a ${network.type}.
 */
public class ${deviceFolder.class}
  extends BDeviceFolder
{
  public Class getNetworkType() { return ${network.class}.class; }
}
