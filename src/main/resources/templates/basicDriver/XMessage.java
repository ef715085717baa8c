/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${message.class} is a request sent to a ${device.type}.
 */
public abstract class ${message.class}
  implements ${messageConst.class}
{
  public abstract void write(${outputStream.class} out);
}
