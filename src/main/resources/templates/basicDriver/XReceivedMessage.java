/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${receivedMessage.class} is a frame as it came from the serial line.
 */
public class ${receivedMessage.class}
{
  public ${receivedMessage.class}(byte[] frame)
  {
    this.frame = frame;
  }

  public final byte[] frame;
}
