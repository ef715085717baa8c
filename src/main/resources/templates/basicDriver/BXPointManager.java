/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.ui;

import javax.baja.driver.ui.point.BPointManager;

/**
 * ${pointManager.class} is the manager view of the points in a ${pointDeviceExt.type}.
 */
public class ${pointManager.class}
  extends BPointManager
{
}
