/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import ${package}.messages.${receivedMessage.class};

/**
 * ${commReceiver.class} reads the bytes of the serial line into ${receivedMessage.class}s.
 */
public class ${commReceiver.class}
  extends CommReceiver
{
  protected Object receive(byte[] frame)
  {
    return new ${receivedMessage.class}(frame);
  }
}
