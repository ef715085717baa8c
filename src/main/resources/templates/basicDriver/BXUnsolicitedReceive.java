/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

import com.tridium.basicdriver.comm.BUnsolicitedReceive;

/**
 * ${unsolicitedReceive.class} handles the messages a ${device.type} sends unasked.
 */
public class ${unsolicitedReceive.class}
  extends BUnsolicitedReceive
{
}
