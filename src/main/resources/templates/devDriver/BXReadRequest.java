/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.req;

/**
 * B${driverName}ReadRequest asks a ${driverName} device; it is answered by a B${driverName}ReadResponse.
 */
public class B${driverName}ReadRequest
  extends BDevRequest
{
  public Class getResponseType() { return ${package}.comm.rsp.B${driverName}ReadResponse.class; }
  public Class getParamsType() { return ${package}.identify.B${driverName}ReadParams.class; }
}
