/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}EventCameraExt holds the events of a camera.
 */
public class B${basePrefix}EventCameraExt
  extends BVideoEventExt
{
  public Class getEventFolderType() { return B${basePrefix}EventFolder.class; }
}
