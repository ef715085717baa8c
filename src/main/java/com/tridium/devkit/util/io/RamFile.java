/*
 * Loads a whole file into a byte array and reads or writes single bytes and booleans at a cursor
 * that seek moves, so a caller can patch bytes in place and save them with writeAll. Writes
 * overwrite existing positions and never grow the array, and every other DataInput or DataOutput
 * method throws IllegalStateException. NumberCompressor.readInt and readLong use only readByte, so
 * they can decode from it.
 */
package com.tridium.devkit.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RamFile implements DataInput, DataOutput
{
  public RamFile(File file)
    throws IOException
  {
    this.file = file;
    RandomAccessFile raf = new RandomAccessFile(file, "r");
    // The file length is cast to int, and it fixes the size of the array for the life of the
    // object.
    this.bytes = new byte[(int)raf.length()];
    raf.read(bytes);
    raf.close();
    this.idx = 0;
  }

  private File file;
  private byte[] bytes;
  private int idx;

  /**
   * Reading past the end throws ArrayIndexOutOfBoundsException rather than EOFException, and by
   * then the cursor has already advanced.
   */
  public byte readByte() throws IOException { return bytes[idx++]; }
  /**
   * Any nonzero byte reads as true; writeBoolean stores 1 or 0.
   */
  public boolean readBoolean() throws IOException { return readByte() != 0; }

  public void readFully(byte[] b) throws IOException { throw new IllegalStateException(); }
  public void readFully(byte[] b, int off, int len) throws IOException { throw new IllegalStateException(); }
  public int skipBytes(int n) throws IOException { throw new IllegalStateException(); }
  public int readUnsignedByte() throws IOException { throw new IllegalStateException(); }
  public short readShort() throws IOException { throw new IllegalStateException(); }
  public int readUnsignedShort() throws IOException { throw new IllegalStateException(); }
  public char readChar() throws IOException { throw new IllegalStateException(); }
  public int readInt() throws IOException { throw new IllegalStateException(); }
  public long readLong() throws IOException { throw new IllegalStateException(); }
  public float readFloat() throws IOException { throw new IllegalStateException(); }
  public double readDouble() throws IOException { throw new IllegalStateException(); }
  public String readLine() throws IOException { throw new IllegalStateException(); }
  public String readUTF() throws IOException { throw new IllegalStateException(); }

  public void writeByte(int v) throws IOException
  {
    bytes[idx++] = (byte)v;
  }

  public void writeBoolean(boolean v) throws IOException
  {
    writeByte(v ? 1 : 0);
  }

  public void writeLong(long v) throws IOException { throw new IllegalStateException(); }
  public void writeUTF(String v) throws IOException { throw new IllegalStateException(); }
  public void writeInt(int v) throws IOException { throw new IllegalStateException(); }
  public void write(int b) throws IOException { throw new IllegalStateException(); }
  public void write(byte[] b) throws IOException { throw new IllegalStateException(); }
  public void write(byte[] b, int off, int len) throws IOException { throw new IllegalStateException(); }
  public void writeShort(int v) throws IOException { throw new IllegalStateException(); }
  public void writeChar(int v) throws IOException { throw new IllegalStateException(); }
  public void writeFloat(float v) throws IOException { throw new IllegalStateException(); }
  public void writeDouble(double v) throws IOException { throw new IllegalStateException(); }
  public void writeBytes(String s) throws IOException { throw new IllegalStateException(); }
  public void writeChars(String s) throws IOException { throw new IllegalStateException(); }

  public void seek(long pos) throws IOException
  {
    // The long position is cast to int with no range check, so a position outside the array fails
    // only at the next read or write.
    idx = (int)pos;
  }

  public void close() throws IOException
  {
    // Drops the array without saving it; changes reach the file only through writeAll, which needs
    // the array, so writeAll has to come before close.
    bytes = null;
  }

  public long getFilePointer() throws IOException
  {
    return idx;
  }

  public long length()
    throws IOException
  {
    return bytes.length;
  }

  public void writeAll() throws IOException
  {
    // Writes the array from position 0 of the file; if the file has grown since it was loaded, the
    // bytes beyond the array's length stay as they were.
    RandomAccessFile out = new RandomAccessFile(file, "rw");
    out.write(bytes);
    out.close();
  }
}
