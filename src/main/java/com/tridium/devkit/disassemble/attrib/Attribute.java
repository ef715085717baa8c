package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.Constant;
import com.tridium.devkit.disassemble.ConstantPool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An attribute of a class, member or Code attribute. Attributes this package does not model keep
 * their body as raw bytes; the subclasses read and write their own body. The length is worked out
 * again on every write.
 */
public class Attribute
{
  /**
   * The attribute's name in the constant pool.
   */
  public Constant name;

  /**
   * The raw body of an attribute that no subclass models.
   */
  byte[] info;

  void readBody(DataInputStream in, int length, ConstantPool cp)
    throws IOException
  {
    info = new byte[length];
    in.readFully(info);
  }

  void writeBody(DataOutputStream out)
    throws IOException
  {
    out.write(info);
  }

  void write(DataOutputStream out)
    throws IOException
  {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    writeBody(new DataOutputStream(body));
    out.writeShort(name.index);
    out.writeInt(body.size());
    body.writeTo(out);
  }
}
