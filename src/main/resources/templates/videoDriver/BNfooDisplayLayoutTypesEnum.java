/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.enums;

/**
 * B${basePrefix}DisplayLayoutTypesEnum names the layouts of a display.
 */
public final class B${basePrefix}DisplayLayoutTypesEnum
  extends BFrozenEnum
{
  public static final int SINGLE = 0;
  public static final int QUAD = 1;
}
