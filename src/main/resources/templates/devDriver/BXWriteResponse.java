/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.rsp;

/**
 * B${driverName}WriteResponse is what a ${driverName} device answers a B${driverName}WriteRequest with.
 */
public class B${driverName}WriteResponse
  extends BDevResponse
{
  public boolean accepted;
}
