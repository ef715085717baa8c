/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.message;

/**
 * ${basePrefix}Message is a message of the ${moduleName} protocol.
 */
public abstract class ${basePrefix}Message
  extends NMessage
{
  public abstract byte[] toBytes();
}
