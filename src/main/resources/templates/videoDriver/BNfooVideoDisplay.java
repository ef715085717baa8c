/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.display;

/**
 * B${basePrefix}Display shows cameras on a display of a DVR.
 */
public class B${basePrefix}Display
  extends BVideoDisplay
{
  public Class getLayoutType() { return ${package}.enums.B${basePrefix}DisplayLayoutTypesEnum.class; }
}
