/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

import javax.baja.driver.BDeviceNetwork;
#if serialDriver
import ${package}.comm.${comm.class};
#endif

/**
 * ${network.class} is the network of ${device.type} devices, kept in ${deviceFolder.type} folders.
 */
public class ${network.class}
  extends BDeviceNetwork
{
  public Class getDeviceType() { return ${device.class}.class; }
  public Class getDeviceFolderType() { return ${deviceFolder.class}.class; }
#if serialDriver

  /** The serial communication of the network. */
  ${comm.class} comm = new ${comm.class}(this);
#endif
#if notSerialDriver

  // the network's own communication goes here
#endif
}
