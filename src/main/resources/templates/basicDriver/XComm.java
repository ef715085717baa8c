/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

import com.tridium.basicdriver.comm.Comm;
import ${package}.${network.class};

/**
 * ${comm.class} is the serial communication of a ${network.type}.
 */
public class ${comm.class}
  extends Comm
{
  public ${comm.class}(${network.class} network)
  {
    super(network, new ${commReceiver.class}());
  }
#if unsolicitedReceive

  /** Messages nobody asked for go to the network's ${unsolicitedReceive.class}. */
  public Class getUnsolicitedReceiveType() { return ${unsolicitedReceive.class}.class; }
#endif
}
