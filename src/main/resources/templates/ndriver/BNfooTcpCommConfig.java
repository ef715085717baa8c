/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * B${basePrefix}TcpCommConfig is the TCP/IP connection of a ${network.type}.
 */
public class B${basePrefix}TcpCommConfig
  extends BTcpCommConfig
{
  public Class getLinkMessageType() { return ${tcpLinkMsg}.class; }
}
