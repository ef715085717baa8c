/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

import java.io.ByteArrayInputStream;

/**
 * ${inputStream.class} reads the fields of a received frame.
 */
public class ${inputStream.class}
  extends ByteArrayInputStream
{
  public ${inputStream.class}(${receivedMessage.class} message)
  {
    super(message.frame);
  }
}
