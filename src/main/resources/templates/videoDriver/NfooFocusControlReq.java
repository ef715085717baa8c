/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${basePrefix}FocusControlReq asks a camera to focus.
 */
public class ${basePrefix}FocusControlReq
  extends Object
{
  public double distance;
}
