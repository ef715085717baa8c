/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * ${serialLinkMsg} frames a ${basePrefix}Message on the serial line.
 */
public class ${serialLinkMsg}
  extends NSerialLinkMessage
{
#if serialListner
  /** Unsolicited frames on the serial line go to the listener. */
  public boolean isListened() { return true; }
#endif
}
