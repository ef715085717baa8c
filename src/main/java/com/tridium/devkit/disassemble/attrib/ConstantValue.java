package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.ConstantPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The ConstantValue attribute of a field: the pool index of its constant.
 */
public class ConstantValue
  extends Attribute
{
  void readBody(DataInputStream in, int length, ConstantPool cp)
    throws IOException
  {
    valueIndex = in.readUnsignedShort();
  }

  void writeBody(DataOutputStream out)
    throws IOException
  {
    out.writeShort(valueIndex);
  }

  int valueIndex;
}
