/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.ui;

/**
 * ${pointManager.class} is the manager view of the points of a ${pointDeviceExt.type}.
 */
public class ${pointManager.class}
  extends BPointManager
{
#if pointManager.custom
  public Class getPointDeviceExtType() { return ${package}.point.${pointDeviceExt.class}.class; }
#endif
}
