/*
 * Holds a method's Code attribute, reading the sizes, the bytecode into a CodeBuffer, the raw
 * exception table and the nested attributes, and writing them back in that order.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.ConstantPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Code attribute of a method: stack and local sizes, the code with its exception table, and
 * the nested attributes.
 */
public class Code
  extends Attribute
{
  void readBody(DataInputStream in, int length, ConstantPool cp)
    throws IOException
  {
    maxStack = in.readUnsignedShort();
    maxLocals = in.readUnsignedShort();
    buffer = new CodeBuffer();
    byte[] code = new byte[in.readInt()];
    in.readFully(code);
    buffer.code.write(code);
    // Each exception entry is 8 bytes, so 3 entries read 24 bytes.
    buffer.exceptionTable = new byte[in.readUnsignedShort() * 8];
    in.readFully(buffer.exceptionTable);
    attribs = AttributeArray.read(in, cp);
  }

  void writeBody(DataOutputStream out)
    throws IOException
  {
    out.writeShort(maxStack);
    out.writeShort(maxLocals);
    // The length is taken from the buffer at write time, so bytes appended through
    // CodeBuffer.write are counted; the table count is the byte length divided back by 8.
    out.writeInt(buffer.code.size());
    buffer.code.writeTo(out);
    out.writeShort(buffer.exceptionTable.length / 8);
    out.write(buffer.exceptionTable);
    attribs.write(out);
  }

  public int maxStack;
  public int maxLocals;
  public CodeBuffer buffer;
  public AttributeArray attribs;
}
