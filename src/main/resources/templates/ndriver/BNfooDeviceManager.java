/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.ui;

/**
 * ${deviceManager.class} is the manager view of the ${device.type} devices.
 */
public class ${deviceManager.class}
  extends BDeviceManager
{
#if deviceManagerLearn
  public Class getLearnJobType() { return ${package}.learn.${learnDevicesJob.class}.class; }
#endif
}
