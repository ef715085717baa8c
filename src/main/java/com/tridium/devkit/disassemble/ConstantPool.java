package com.tridium.devkit.disassemble;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The constant pool of a class file. Entries keep their indexes; slot 0 and the slot after each
 * long or double are unused, as the class-file format has it.
 */
public class ConstantPool
{
  static ConstantPool read(DataInputStream in)
    throws IOException
  {
    ConstantPool cp = new ConstantPool();
    cp.entries = new Constant[in.readUnsignedShort()];
    for (int i = 1; i < cp.entries.length; ++i)
    {
      Constant c = new Constant(in.readUnsignedByte(), i);
      if (c.tag == Constant.UTF8)
        c.val = in.readUTF();
      else
      {
        c.body = new byte[bodySize(c.tag)];
        in.readFully(c.body);
      }
      cp.entries[i] = c;
      // longs and doubles take two slots
      if (c.tag == Constant.LONG || c.tag == Constant.DOUBLE) ++i;
    }
    return cp;
  }

  void write(DataOutputStream out)
    throws IOException
  {
    out.writeShort(entries.length);
    for (int i = 1; i < entries.length; ++i)
    {
      Constant c = entries[i];
      if (c == null) continue;
      out.writeByte(c.tag);
      if (c.tag == Constant.UTF8) out.writeUTF(c.val);
      else out.write(c.body);
    }
  }

  public Constant get(int index)
  {
    return entries[index];
  }

  /**
   * The body size of each non-UTF-8 tag of current class files.
   */
  private static int bodySize(int tag)
  {
    switch (tag)
    {
      case 7:  // Class
      case 8:  // String
      case 16: // MethodType
      case 19: // Module
      case 20: // Package
        return 2;
      case 15: // MethodHandle
        return 3;
      case 3:  // Integer
      case 4:  // Float
      case 9:  // Fieldref
      case 10: // Methodref
      case 11: // InterfaceMethodref
      case 12: // NameAndType
      case 17: // Dynamic
      case 18: // InvokeDynamic
        return 4;
      case 5:  // Long
      case 6:  // Double
        return 8;
      default:
        throw new IllegalStateException("Unknown constant pool tag " + tag);
    }
  }

  private Constant[] entries;
}
