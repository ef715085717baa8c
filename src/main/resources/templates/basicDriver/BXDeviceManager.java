/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.ui;

import javax.baja.driver.ui.device.BDeviceManager;
#if deviceManagerLearn
import ${package}.${learnDevicesJob.class};
#endif

/**
 * ${deviceManager.class} is the manager view of the ${device.type} devices of a ${network.type}.
 */
public class ${deviceManager.class}
  extends BDeviceManager
{
#if deviceManagerLearn
  /** Discovery runs as a ${learnDevicesJob.class}. */
  public Class getLearnJobType() { return ${learnDevicesJob.class}.class; }
#endif
}
