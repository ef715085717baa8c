/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}VideoEventRecall plays back the video around an event.
 */
public class B${basePrefix}VideoEventRecall
  extends BVideoEventRecall
{
  public int secondsBefore = 10;
}
