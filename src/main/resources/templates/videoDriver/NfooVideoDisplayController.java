/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.display;

/**
 * ${basePrefix}DisplayController switches what a B${basePrefix}Display shows.
 */
public class ${basePrefix}DisplayController
  extends VideoDisplayController
{
  public void show(int camera) {}
}
