/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.rsp;

/**
 * B${driverName}ReadResponse is what a ${driverName} device answers a B${driverName}ReadRequest with.
 */
public class B${driverName}ReadResponse
  extends BDevResponse
{
  public double value;
}
