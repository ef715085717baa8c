/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * B${driverName}Receiver reads the frames of the ${driverName} protocol.
 */
public class B${driverName}Receiver
  extends BDevReceiver
{
#if serial
  /** Frames on the serial line end with a checksum. */
  public boolean hasChecksum() { return true; }
#endif
#if tcp
  /** Frames on the TCP stream start with their length. */
  public boolean isLengthPrefixed() { return true; }
#endif
}
