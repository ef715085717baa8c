/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}EventFolder groups the event points of a camera.
 */
public class B${basePrefix}EventFolder
  extends BNPointFolder
{
}
