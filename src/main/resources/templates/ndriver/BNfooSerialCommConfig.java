/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * B${basePrefix}SerialCommConfig is the serial port of a ${network.type}.
 */
public class B${basePrefix}SerialCommConfig
  extends BSerialCommConfig
{
  public Class getLinkMessageType() { return ${serialLinkMsg}.class; }
}
