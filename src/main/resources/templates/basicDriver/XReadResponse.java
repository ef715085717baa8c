/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${readResponse.class} is the value a ${device.type} answers a ${readRequest.class} with.
 */
public class ${readResponse.class}
  extends ${response.class}
{
  public void read(${inputStream.class} in)
  {
    value = in.read();
  }

  public int value;
}
