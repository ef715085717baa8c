package com.tridium.devkit.disassemble.util;

import com.tridium.devkit.disassemble.ClassFile;
import com.tridium.devkit.disassemble.Member;
import com.tridium.devkit.disassemble.MemberArray;
import com.tridium.devkit.disassemble.attrib.Attribute;
import com.tridium.devkit.disassemble.attrib.AttributeArray;
import com.tridium.devkit.disassemble.attrib.Code;
import com.tridium.devkit.disassemble.attrib.CodeBuffer;
import com.tridium.devkit.disassemble.attrib.ConstantValue;
import com.tridium.devkit.disassemble.attrib.Exceptions;
import com.tridium.devkit.disassemble.attrib.InnerClasses;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import javax.baja.nre.util.IFilter;

/**
 * Tool to remove code from a jar file.
 *
 */
public class NewJarStub
{
  /**
   * Strips a parsed class in place down to its public API. Of the class-level attributes only
   * InnerClasses and BootstrapMethods survive; the JVM refuses a class whose constant pool holds
   * dynamic call sites without the latter.
   */
  private static void condense(ClassFile cf)
  {
    cf.attribs =
      new AttributeArray(
        (Attribute[])cf.attribs.filter(
          new IFilter()
          {
            public boolean accept(Object obj)
            {
              return obj instanceof InnerClasses || ((Attribute)obj).name.val.equals("BootstrapMethods");
            }
          }).trim()
        );

    // Fields and methods that are neither public nor protected are dropped entirely.
    cf.fields = condenseFields(cf.fields);

    cf.methods = condenseMethods(cf.methods);
  }

  private static MemberArray condenseFields(MemberArray fields)
  {
    // fields
    MemberArray m = new MemberArray();
    for(int i=0; i < fields.size(); ++i)
    {
      Member f = fields.getMember(i);
      // keep PUBLIC (0x0001) or PROTECTED (0x0004)
      if ((f.accessFlags & 0x0001) == 0x0001 ||
          (f.accessFlags & 0x0004) == 0x0004)
      {
        // Only ConstantValue is kept, so constant fields still carry their initial value.
        f.attribs =
          new AttributeArray(
            (Attribute[])f.attribs.filter(
              new IFilter()
              {
                public boolean accept(Object o)
                {
                  return o instanceof ConstantValue;
                }
              }).trim()
            );
        m.add(f);
      }
    }
    return m;
  }

  /**
   * Keeps public and protected methods, each with only its Exceptions attribute and, for concrete
   * methods, a stubbed Code attribute.
   */
  private static MemberArray condenseMethods(MemberArray methods)
  {
    // methods
    MemberArray m = new MemberArray();
    for(int i=0; i < methods.size(); ++i)
    {
      Member meth = methods.getMember(i);

      if ((meth.accessFlags & 0x0001) == 0x0001 ||
          (meth.accessFlags & 0x0004) == 0x0004)
      {
        // if PUBLIC or PROTECTED, then keep exception info 
        // and code attribute

        // trim and/or filter the method's attributes
        AttributeArray atts = new AttributeArray();
        for(int j=0; j < meth.attribs.size(); ++j)
        {
          Attribute att = meth.attribs.getAttribute(j);
          // Any other attribute is discarded. A Code attribute of a native or abstract method is
          // dropped as well.
          if (att instanceof Exceptions)
            atts.add(att);
          else if (att instanceof Code)
          {
            // not NATIVE (0x0100) and not ABSTRACT (0x0400)
            if ((meth.accessFlags & 0x0100) != 0x0100 &&
                (meth.accessFlags & 0x0400) != 0x0400)
            {
              // it's a concrete method: create a stub code block and add it
              stubCode(meth.descriptor.val, (Code)att);
              // The same Code object is reused after stubCode has rewritten it in place.
              atts.add(att);
            }
          }
        }

        // Replaces the attribute list even when it ends up empty.
        meth.attribs = atts;
        m.add(meth);
      }
    }
    return m;
  }

  /**
   * Stub out an empty code block.
   */
  private static void stubCode(String descr, Code code)
  {
    // Nested attributes are cleared because they describe the old bytecode, which the new buffer
    // replaces.
    code.attribs = new AttributeArray();
    code.buffer = new CodeBuffer();

    code.maxLocals = 1;

    // A method descriptor must begin with '('; anything else throws IllegalStateException.
    int open = descr.indexOf('(');
    int close = descr.indexOf(')');
    if (open != 0)
      throw new IllegalStateException();
    String args = descr.substring(open+1, close);
    String ret = descr.substring(close+1);

    // One local for this (spare in a static method) and one for each argument, two for a long or
    // double; arrays and objects take one.
    for (int i = 0; i < args.length(); ++i)
    {
      if (args.charAt(i) == 'J' || args.charAt(i) == 'D') code.maxLocals++;
      while (args.charAt(i) == '[') ++i;
      if (args.charAt(i) == 'L') i = args.indexOf(';', i);
      code.maxLocals++;
    }

    // boolean, int, short, char and byte all return through ireturn, so each pushes int 0.
    if (ret.equals("Z") || ret.equals("I") || ret.equals("S") || ret.equals("C") || ret.equals("B"))
    {
      code.maxStack = 1;
      code.buffer.write(3);   // iconst_0
      code.buffer.write(172); // ireturn
    }
    else if (ret.equals("J"))
    {
      // long and double take two stack slots, hence maxStack 2.
      code.maxStack = 2;
      code.buffer.write(9);   // lconst_0
      code.buffer.write(173); // lreturn
    }
    else if (ret.equals("F"))
    {
      code.maxStack = 1;
      code.buffer.write(11);  // fconst_0
      code.buffer.write(174); // freturn
    }
    else if (ret.equals("D"))
    {
      code.maxStack = 2;
      code.buffer.write(14);  // dconst_0
      code.buffer.write(175); // dreturn
    }
    else if (ret.equals("V"))
    {
      // A void return pushes nothing, so no stack is needed.
      code.maxStack = 0;
      code.buffer.write(177); // return
    }
    else // reference
    {
      // Object and array types ('L' or '[') return null.
      code.maxStack = 1;
      code.buffer.write(1);   // aconst_null
      code.buffer.write(176); // areturn
    }
  }

  ////////////////////////////////////////////////////////////////
  // Main
  ////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws IOException
  {
    // A wrong argument count prints the usage and exits with status 0.
    if (args.length != 2)
    {
      System.out.println("");
      System.out.println("usage:");
      System.out.println("  NewJarStub <inputFile> <outputFile>");
      System.exit(0);
    }
    String input = args[0];
    String output = args[1];

    // JarInputStream consumes the manifest itself, so it never reaches the output jar.
    JarInputStream in = new JarInputStream(new FileInputStream(input));
    JarOutputStream out = new JarOutputStream(new FileOutputStream(output));
    JarEntry je = in.getNextJarEntry();
    while(je != null)
    {
      // Entries not ending in ".class" are skipped and absent from the output.
      if (je.getName().endsWith(".class"))
      {
        System.out.println(je.getName());
        out.putNextEntry(new JarEntry(je.getName()));
        // Reads only the current entry's bytes, because the jar stream reports end of data at the
        // entry boundary.
        ClassFile cf =
          ClassFile.read(new DataInputStream(new BufferedInputStream(in)));
        condense(cf);
        cf.write(new DataOutputStream(out));
      }
      je = in.getNextJarEntry();
    }
    in.close();
    out.close();
  }

}
