/*
 * Parses a class file in its fixed order (magic, versions, constant pool, flags, this and super
 * indexes, interfaces, fields, methods, attributes) into public fields, and write emits the same
 * fields in the same order. The constant pool is read first and passed to MemberArray and
 * AttributeArray so that names resolve to Constant objects, whose indexes are what gets written
 * back.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.attrib.AttributeArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A whole class file, read and written in the class-file format. What nothing here changes (the
 * version, the constant pool, this, super and the interfaces) is written back as it was read.
 */
public class ClassFile
{
  public static ClassFile read(DataInputStream in)
    throws IOException
  {
    ClassFile cf = new ClassFile();
    // Any other first four bytes stop the read before any field is set.
    if (in.readInt() != 0xCAFEBABE) throw new IOException("Not a class file");
    cf.minorVersion = in.readUnsignedShort();
    cf.majorVersion = in.readUnsignedShort();
    cf.cp = ConstantPool.read(in);
    cf.accessFlags = in.readUnsignedShort();
    cf.thisClass = in.readUnsignedShort();
    cf.superClass = in.readUnsignedShort();
    // The count is unsigned, so 0 to 65535 interfaces; zero leaves an empty array.
    cf.interfaces = new int[in.readUnsignedShort()];
    for (int i = 0; i < cf.interfaces.length; ++i) cf.interfaces[i] = in.readUnsignedShort();
    cf.fields = MemberArray.read(in, cf.cp);
    cf.methods = MemberArray.read(in, cf.cp);
    cf.attribs = AttributeArray.read(in, cf.cp);
    return cf;
  }

  public void write(DataOutputStream out)
    throws IOException
  {
    out.writeInt(0xCAFEBABE);
    out.writeShort(minorVersion);
    out.writeShort(majorVersion);
    cp.write(out);
    out.writeShort(accessFlags);
    out.writeShort(thisClass);
    out.writeShort(superClass);
    out.writeShort(interfaces.length);
    for (int i = 0; i < interfaces.length; ++i) out.writeShort(interfaces[i]);
    fields.write(out);
    methods.write(out);
    attribs.write(out);
    // Flushes so that buffered bytes reach the underlying stream by the time write returns.
    out.flush();
  }

  public int minorVersion;
  public int majorVersion;
  public ConstantPool cp;
  public int accessFlags;
  public int thisClass;
  public int superClass;
  public int[] interfaces;
  public MemberArray fields;
  public MemberArray methods;
  public AttributeArray attribs;
}
