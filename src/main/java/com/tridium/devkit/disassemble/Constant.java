package com.tridium.devkit.disassemble;

/**
 * One constant-pool entry: its tag, its index in the pool, and its value. A UTF-8 entry holds its
 * string in val; every other entry keeps its body as raw bytes, since nothing here rewrites it.
 */
public class Constant
{
  public static final int UTF8   = 1;
  public static final int LONG   = 5;
  public static final int DOUBLE = 6;

  Constant(int tag, int index)
  {
    this.tag = tag;
    this.index = index;
  }

  public final int tag;
  public final int index;
  public String val;
  public byte[] body;
}
