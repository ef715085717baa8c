package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.ConstantPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The InnerClasses attribute of a class: per nested class its inner class, outer class and name
 * indexes and its access flags.
 */
public class InnerClasses
  extends Attribute
{
  void readBody(DataInputStream in, int length, ConstantPool cp)
    throws IOException
  {
    classes = new int[in.readUnsignedShort() * 4];
    for (int i = 0; i < classes.length; ++i) classes[i] = in.readUnsignedShort();
  }

  void writeBody(DataOutputStream out)
    throws IOException
  {
    out.writeShort(classes.length / 4);
    for (int i = 0; i < classes.length; ++i) out.writeShort(classes[i]);
  }

  /**
   * Four entries per nested class.
   */
  int[] classes;
}
