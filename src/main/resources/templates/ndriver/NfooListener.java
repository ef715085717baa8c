/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * ${basePrefix}Listener handles the messages a ${device.type} sends unasked.
 */
public class ${basePrefix}Listener
  extends NListener
{
#if serialListner
  public void serialReceived(${serialLinkMsg} msg) {}
#endif
#if tcpListner
  public void tcpReceived(${tcpLinkMsg} msg) {}
#endif
#if udpListner
  public void udpReceived(byte[] datagram) {}
#endif
#if httpListner
  public void httpReceived(String request) {}
#endif
}
