/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * B${driverName}PointFolder groups the points of a ${driverName} device.
 */
public class B${driverName}PointFolder
  extends BDevPointFolder
{
}
