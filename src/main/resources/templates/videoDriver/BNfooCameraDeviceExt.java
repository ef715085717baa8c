/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * B${basePrefix}CameraDeviceExt holds the streams of a B${basePrefix}Camera.
 */
public class B${basePrefix}CameraDeviceExt
  extends BVideoDeviceExt
{
  public Class getDecoderType() { return ${basePrefix}VideoDecoder.class; }
}
