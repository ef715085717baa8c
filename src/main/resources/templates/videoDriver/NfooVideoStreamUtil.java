/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.util;

/**
 * ${basePrefix}VideoStreamUtil opens the video streams of cameras.
 */
public class ${basePrefix}VideoStreamUtil
  extends Object
{
  public static String streamUrl(String host, int channel) { return "rtsp://" + host + "/" + channel; }
}
