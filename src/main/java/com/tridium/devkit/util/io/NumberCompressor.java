package com.tridium.devkit.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Variable-length encoding with seven bits per byte, lowest group first. A set high bit means
 * another byte follows. For example, 300 becomes 0xAC 0x02: 0x2C plus the continuation bit, then
 * 300 >> 7 = 2.
 */
public abstract class NumberCompressor
{
////////////////////////////////////////////////////////////////
// Reading
////////////////////////////////////////////////////////////////

  public static int readInt(DataInput in)
    throws IOException
  {
    byte v = in.readByte();   // read first byte
    int x = v & 0x7f;         // get 7 bits

    int shift = 7;
    while ( (v & 0x80) != 0 ) // if high bit set
    {
      v = in.readByte();                      // read next byte
      x = x | ((v & 0x7f) << shift);          // left shift and or
      shift += 7;
    }

    return x;
  }

  public static long readLong(DataInput in)
    throws IOException
  {
    byte v = in.readByte();   // read first byte
    long x = v & 0x7f;        // get 7 bits

    int shift = 7;
    while ( (v & 0x80) != 0 ) // if high bit set
    {
      v = in.readByte();                      // read next byte
      x = x | (((long)(v & 0x7f)) << shift);  // left shift and or
      shift += 7;
    }

    return x;
  }

////////////////////////////////////////////////////////////////
// Writing
////////////////////////////////////////////////////////////////

  public static void writeInt(DataOutput out, int x)
    throws IOException
  {
    // Only non-negative values can be encoded. An int takes at most 5 bytes, and a long at most 9.
    if (x<0) throw new IllegalArgumentException(x + " is less than zero.");

    while ( x > 0x7f )        // high bit in use on int higher than fits in 7 bits
    {
      out.writeByte(((x & 0x7f) | 0x80));   // low 7 bits plus hi bit
      x = x >> 7;                           // right shift 7
    }

    out.writeByte( x );
  }

  public static void writeLong(DataOutput out, long x)
    throws IOException
  {
    if (x<0) throw new IllegalArgumentException(x + " is less than zero.");

    while ( x > 0x7f )        // high bit in use on int higher than fits in 7 bits
    {
      int i = (int)((x & 0x7f) | 0x80);   // low 7 bits plus hi bit
      out.writeByte(i);
      x = x >> 7;                                   // right shift 7
    }

    out.writeByte( (int)x );
  }

}
