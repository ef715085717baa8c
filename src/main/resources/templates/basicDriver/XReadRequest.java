/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${readRequest.class} asks a ${device.type} for a value; it answers with a ${readResponse.class}.
 */
public class ${readRequest.class}
  extends ${message.class}
{
  public void write(${outputStream.class} out)
  {
    out.write(READ);
  }
}
