/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.req;

/**
 * B${driverName}PingRequest asks a ${driverName} device; it is answered by a B${driverName}PingResponse.
 */
public class B${driverName}PingRequest
  extends BDevRequest
{
  public Class getResponseType() { return ${package}.comm.rsp.B${driverName}PingResponse.class; }
}
