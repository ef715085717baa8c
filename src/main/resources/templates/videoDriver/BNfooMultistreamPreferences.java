/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.dvr;

/**
 * B${basePrefix}MultistreamPreferences set how many streams a ${dvr.type} sends at once.
 */
public class B${basePrefix}MultistreamPreferences
  extends BStruct
{
  public int maxStreams = 4;
}
