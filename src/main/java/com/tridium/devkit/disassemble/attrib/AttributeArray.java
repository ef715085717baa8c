/*
 * Reads an attribute table by looking up each name in the pool, choosing a subclass by that name
 * and letting it read its own body; write emits the count, then each attribute, which works out
 * its own length.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.Constant;
import com.tridium.devkit.disassemble.ConstantPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.baja.nre.util.Array;

/**
 * The attributes of a class, member or Code attribute, in class-file order.
 */
public class AttributeArray
  extends Array
{
  public AttributeArray()
  {
    super(Attribute.class);
  }

  public AttributeArray(Attribute[] attribs)
  {
    super(attribs);
  }

  public Attribute getAttribute(int i)
  {
    return (Attribute)get(i);
  }

  /**
   * Code, ConstantValue, Exceptions and InnerClasses become those classes; any other attribute
   * keeps its raw bytes.
   */
  public static AttributeArray read(DataInputStream in, ConstantPool cp)
    throws IOException
  {
    AttributeArray attribs = new AttributeArray();
    for (int n = in.readUnsignedShort(); n > 0; --n)
    {
      // The name entry must be a UTF-8 constant, since only those carry val for the comparisons
      // below.
      Constant name = cp.get(in.readUnsignedShort());
      // Only the plain Attribute uses this length; the subclasses read their own fixed layout and
      // ignore it.
      int length = in.readInt();
      Attribute a;
      if (name.val.equals("Code")) a = new Code();
      else if (name.val.equals("ConstantValue")) a = new ConstantValue();
      else if (name.val.equals("Exceptions")) a = new Exceptions();
      else if (name.val.equals("InnerClasses")) a = new InnerClasses();
      else a = new Attribute();
      // Set before the body is read, so that write can later emit the name's pool index.
      a.name = name;
      a.readBody(in, length, cp);
      attribs.add(a);
    }
    return attribs;
  }

  public void write(DataOutputStream out)
    throws IOException
  {
    out.writeShort(size());
    for (int i = 0; i < size(); ++i) getAttribute(i).write(out);
  }
}
