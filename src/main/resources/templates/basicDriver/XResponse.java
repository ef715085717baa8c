/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${response.class} is the answer of a ${device.type} to a ${message.class}.
 */
public abstract class ${response.class}
  implements ${messageConst.class}
{
  public abstract void read(${inputStream.class} in);
}
