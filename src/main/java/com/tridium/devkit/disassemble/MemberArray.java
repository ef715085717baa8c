/*
 * Holds the members of one fields or methods table, reading a count and then that many Member
 * records, and writing the current size followed by each member in order.
 */
package com.tridium.devkit.disassemble;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.baja.nre.util.Array;

/**
 * The fields or the methods of a class file.
 */
public class MemberArray
  extends Array
{
  public MemberArray()
  {
    super(Member.class);
  }

  public Member getMember(int i)
  {
    return (Member)get(i);
  }

  static MemberArray read(DataInputStream in, ConstantPool cp)
    throws IOException
  {
    MemberArray members = new MemberArray();
    // A count of zero gives an empty array.
    for (int n = in.readUnsignedShort(); n > 0; --n) members.add(Member.read(in, cp));
    return members;
  }

  void write(DataOutputStream out)
    throws IOException
  {
    out.writeShort(size());
    for (int i = 0; i < size(); ++i) getMember(i).write(out);
  }
}
