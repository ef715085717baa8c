/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.identify;

/**
 * B${driverName}PointDiscoverParams identifies the parameters of a ${driverName} request.
 */
public class B${driverName}PointDiscoverParams
  extends BDevIdentity
{
  public int first;
  public int count;
}
