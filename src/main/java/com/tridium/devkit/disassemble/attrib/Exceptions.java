package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.ConstantPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Exceptions attribute of a method: the pool indexes of the classes it declares it throws.
 */
public class Exceptions
  extends Attribute
{
  void readBody(DataInputStream in, int length, ConstantPool cp)
    throws IOException
  {
    classIndexes = new int[in.readUnsignedShort()];
    for (int i = 0; i < classIndexes.length; ++i) classIndexes[i] = in.readUnsignedShort();
  }

  void writeBody(DataOutputStream out)
    throws IOException
  {
    out.writeShort(classIndexes.length);
    for (int i = 0; i < classIndexes.length; ++i) out.writeShort(classIndexes[i]);
  }

  int[] classIndexes;
}
