/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.identify;

/**
 * B${driverName}PointId identifies a point of a ${driverName} device.
 */
public class B${driverName}PointId
  extends BDevIdentity
{
  public int register;
}
