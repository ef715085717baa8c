/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * ${tcpLinkMsg} frames a ${basePrefix}Message on a TCP/IP connection.
 */
public class ${tcpLinkMsg}
  extends NTcpLinkMessage
{
#if tcpListner
  /** Unsolicited frames on the connection go to the listener. */
  public boolean isListened() { return true; }
#endif
}
