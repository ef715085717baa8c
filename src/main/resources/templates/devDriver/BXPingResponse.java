/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.rsp;

/**
 * B${driverName}PingResponse is what a ${driverName} device answers a B${driverName}PingRequest with.
 */
public class B${driverName}PingResponse
  extends BDevResponse
{
  public boolean isAlive() { return true; }
}
