/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.req;

/**
 * B${driverName}WriteRequest asks a ${driverName} device; it is answered by a B${driverName}WriteResponse.
 */
public class B${driverName}WriteRequest
  extends BDevRequest
{
  public Class getResponseType() { return ${package}.comm.rsp.B${driverName}WriteResponse.class; }
  public Class getParamsType() { return ${package}.identify.B${driverName}WriteParams.class; }
}
