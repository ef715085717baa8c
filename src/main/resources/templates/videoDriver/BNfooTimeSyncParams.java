/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.datatypes;

/**
 * B${basePrefix}TimeSyncParams set how a device's clock is kept in time.
 */
public class B${basePrefix}TimeSyncParams
  extends BStruct
{
  public boolean enabled;
}
