/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * B${basePrefix}CameraFolder groups cameras.
 */
public class B${basePrefix}CameraFolder
  extends BVideoDeviceFolder
{
}
