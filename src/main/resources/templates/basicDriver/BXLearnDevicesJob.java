/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package};

import java.util.ArrayList;
import javax.baja.job.BSimpleJob;

/**
 * ${learnDevicesJob.class} looks for the ${device.type} devices of a ${network.type}.
 */
public class ${learnDevicesJob.class}
  extends BSimpleJob
{
  /** Every device found, as a ${learnDeviceEntry.class}. */
  public ArrayList found = new ArrayList();
}
