/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.message;

/**
 * ${basePrefix}MessageFactory makes the ${basePrefix}Message a received frame holds.
 */
public class ${basePrefix}MessageFactory
  extends NMessageFactory
{
  public Object make(byte[] frame) { return null; }
}
