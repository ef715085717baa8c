/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.datatypes;

/**
 * B${basePrefix}IpAddress is the address of a camera or DVR.
 */
public class B${basePrefix}IpAddress
  extends BStruct
{
  public String host = "";
  public int port = 80;
}
