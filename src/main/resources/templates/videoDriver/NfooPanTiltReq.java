/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${basePrefix}PanTiltReq asks a camera to pan and tilt.
 */
public class ${basePrefix}PanTiltReq
  extends Object
{
  public double pan;
  public double tilt;
}
