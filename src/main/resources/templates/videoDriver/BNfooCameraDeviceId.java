/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * B${basePrefix}CameraDeviceId identifies a camera.
 */
public class B${basePrefix}CameraDeviceId
  extends BVideoDeviceId
{
  public int channel;
}
