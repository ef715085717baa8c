/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.learn;

/**
 * ${learnDevicesJob.class} looks for the devices of a ${network.type}.
 */
public class ${learnDevicesJob.class}
  extends BSimpleJob
{
  public Class getEntryType() { return ${learnDeviceEntry.class}.class; }
}
