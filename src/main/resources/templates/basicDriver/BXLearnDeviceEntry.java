/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

import javax.baja.sys.BStruct;

/**
 * ${learnDeviceEntry.class} is one ${device.type} found by ${learnDevicesJob.class}.
 */
public class ${learnDeviceEntry.class}
  extends BStruct
{
  public String address = "";
  public String deviceName = "";
}
