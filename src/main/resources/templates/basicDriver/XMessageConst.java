/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

/**
 * ${messageConst.class} holds the codes of the ${network.type} protocol.
 */
public interface ${messageConst.class}
{
  int READ = 0x01;
  int WRITE = 0x02;
}
