package com.tridium.devkit.disassemble.attrib;

import java.io.ByteArrayOutputStream;

/**
 * The bytecode of a Code attribute, with the exception table whose ranges point into it: a new
 * buffer has neither code nor handlers.
 */
public class CodeBuffer
{
  /**
   * Appends one byte of code.
   */
  public void write(int b)
  {
    code.write(b);
  }

  ByteArrayOutputStream code = new ByteArrayOutputStream();
  /**
   * The exception table entries, 8 bytes each (start, end, handler, catch type).
   */
  byte[] exceptionTable = new byte[0];
}
