/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.dvr;

/**
 * B${basePrefix}DvrFolder groups the DVRs of a ${network.type}.
 */
public class B${basePrefix}DvrFolder
  extends BVideoDeviceFolder
{
}
