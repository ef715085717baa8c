/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.enums;

/**
 * B${basePrefix}EventTypesEnum names the events a camera sends.
 */
public final class B${basePrefix}EventTypesEnum
  extends BFrozenEnum
{
  public static final int MOTION = 0;
  public static final int VIDEO_LOSS = 1;
}
