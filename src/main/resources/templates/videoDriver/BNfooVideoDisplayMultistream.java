/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.display;

/**
 * B${basePrefix}DisplayMultistream shows several streams at once.
 */
public class B${basePrefix}DisplayMultistream
  extends B${basePrefix}Display
{
  public Class getPreferencesType() { return ${package}.dvr.B${basePrefix}MultistreamPreferences.class; }
}
