/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

/**
 * B${driverName}DeviceFolder groups ${driverName} devices.
 */
public class B${driverName}DeviceFolder
  extends BDevDeviceFolder
{
}
