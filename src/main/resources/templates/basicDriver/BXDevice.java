/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

import javax.baja.driver.BDevice;
#if points
import ${package}.point.${pointDeviceExt.class};
#endif

/**
 * ${device.class} is one device of a ${network.type}.
 */
public class ${device.class}
  extends BDevice
{
  public Class getNetworkType() { return ${network.class}.class; }
#if points

  /** The device's points. */
  ${pointDeviceExt.class} points = new ${pointDeviceExt.class}();
#endif
}
