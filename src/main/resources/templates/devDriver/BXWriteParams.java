/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.identify;

/**
 * B${driverName}WriteParams identifies the parameters of a ${driverName} request.
 */
public class B${driverName}WriteParams
  extends BDevIdentity
{
  public int register;
  public double value;
}
