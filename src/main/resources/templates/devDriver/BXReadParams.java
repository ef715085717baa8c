/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.identify;

/**
 * B${driverName}ReadParams identifies the parameters of a ${driverName} request.
 */
public class B${driverName}ReadParams
  extends BDevIdentity
{
  public int register;
}
