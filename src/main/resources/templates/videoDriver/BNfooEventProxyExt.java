/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.event;

/**
 * B${basePrefix}EventProxyExt ties a point to a camera event.
 */
public class B${basePrefix}EventProxyExt
  extends BNProxyExt
{
  public Class getEventType() { return ${package}.enums.B${basePrefix}EventTypesEnum.class; }
}
