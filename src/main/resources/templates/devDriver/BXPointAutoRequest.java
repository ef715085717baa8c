/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm.req;

/**
 * B${driverName}PointAutoRequest returns an overridden point of a ${driverName} device to automatic.
 */
public class B${driverName}PointAutoRequest
  extends BDevRequest
{
  public Class getResponseType() { return ${package}.comm.rsp.B${driverName}WriteResponse.class; }
}
