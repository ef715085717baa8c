/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.point;

/**
 * ${pointFolder.class} groups the points of a ${pointDeviceExt.type}.
 */
public class ${pointFolder.class}
  extends BNPointFolder
{
}
