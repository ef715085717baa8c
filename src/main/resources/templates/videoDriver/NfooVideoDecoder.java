/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * ${basePrefix}VideoDecoder turns a camera stream into frames.
 */
public class ${basePrefix}VideoDecoder
  extends VideoDecoder
{
  public byte[] decode(byte[] packet) { return packet; }
}
