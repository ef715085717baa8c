/*
 * Reads one field or method record through the shared ConstantPool and writes it back the same
 * way; MemberArray calls read and write once per member.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.attrib.AttributeArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A field or method of a class file.
 */
public class Member
{
  static Member read(DataInputStream in, ConstantPool cp)
    throws IOException
  {
    Member m = new Member();
    m.accessFlags = in.readUnsignedShort();
    m.name = cp.get(in.readUnsignedShort());
    m.descriptor = cp.get(in.readUnsignedShort());
    m.attribs = AttributeArray.read(in, cp);
    return m;
  }

  void write(DataOutputStream out)
    throws IOException
  {
    out.writeShort(accessFlags);
    // Only the constant's pool index is written, so name and descriptor must still sit at the
    // indexes they were read from.
    out.writeShort(name.index);
    out.writeShort(descriptor.index);
    attribs.write(out);
  }

  public int accessFlags;
  public Constant name;
  public Constant descriptor;
  public AttributeArray attribs;
}
