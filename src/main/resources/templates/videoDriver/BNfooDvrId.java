/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.dvr;

/**
 * B${basePrefix}DvrId identifies a ${dvr.type} on the network.
 */
public class B${basePrefix}DvrId
  extends BVideoDeviceId
{
  public Class getAddressType() { return ${package}.datatypes.B${basePrefix}IpAddress.class; }
}
