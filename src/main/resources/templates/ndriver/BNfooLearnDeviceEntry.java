/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.learn;

/**
 * ${learnDeviceEntry.class} is one ${device.type} that ${learnDevicesJob.class} found.
 */
public class ${learnDeviceEntry.class}
  extends BStruct
{
  public String address = "";
}
