/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.comm;

/**
 * B${driverName}Communicator keeps several requests outstanding and matches responses by tag.
 */
public class B${driverName}Communicator
  extends BDevCommunicator
{
#if notUdp
  public Class getReceiverType() { return B${driverName}Receiver.class; }
#endif
  public int getMaxOutstandingTransactions() { return 8; }
}
