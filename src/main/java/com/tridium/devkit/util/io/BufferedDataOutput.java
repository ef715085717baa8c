/*
 * Buffers primitive writes in memory and writes them to a file through a RandomAccessFile whenever
 * the buffer grows past maxBufSize; close writes whatever is left. Only writeByte, writeBoolean,
 * writeInt, writeLong and writeUTF are supported, and every other DataOutput method throws
 * IllegalStateException. It can serve as the output for NumberCompressor.writeInt and writeLong,
 * which use only writeByte.
 */
package com.tridium.devkit.util.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedDataOutput implements DataOutput
{
  public BufferedDataOutput(File file, boolean overwrite, int maxBufSize)
    throws IOException
  {
    this.file = file;
    this.maxBufSize = maxBufSize;

    // Without overwrite an existing file is kept, but the RandomAccessFile starts at position 0,
    // so new bytes replace the old ones from the start instead of appending.
    if ( overwrite && file.exists() )
      file.delete();

    raf = new RandomAccessFile(file, "rw");
    bs = new ByteArrayOutputStream();
    ds = new DataOutputStream(bs);
  }

  private File file;
  private int maxBufSize;

  private RandomAccessFile raf;
  private ByteArrayOutputStream bs;
  private DataOutputStream ds;

  public void writeByte(int v) throws IOException { ds.writeByte(v); checkBuffer(); }
  public void writeLong(long v) throws IOException { ds.writeLong(v); checkBuffer(); }
  public void writeUTF(String v) throws IOException { ds.writeUTF(v); checkBuffer(); }
  public void writeInt(int v) throws IOException { ds.writeInt(v); checkBuffer(); }

  public void writeBoolean(boolean v) throws IOException
  {
    ds.writeBoolean(v);
    checkBuffer();
  }

  public void write(int b) throws IOException
  {
    throw new IllegalStateException();
  }

  public void write(byte[] b) throws IOException
  {
    throw new IllegalStateException();
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    throw new IllegalStateException();
  }

  public void writeShort(int v) throws IOException { throw new IllegalStateException(); }
  public void writeChar(int v) throws IOException { throw new IllegalStateException(); }
  public void writeFloat(float v) throws IOException { throw new IllegalStateException(); }
  public void writeDouble(double v) throws IOException { throw new IllegalStateException(); }
  public void writeBytes(String s) throws IOException { throw new IllegalStateException(); }
  public void writeChars(String s) throws IOException { throw new IllegalStateException(); }

  public void close()
    throws IOException
  {
    // Buffered bytes not yet flushed reach the file here; the file is closed even when that
    // fails. After close, any write throws NullPointerException.
    try
    {
      if ( bs.size() > 0 )
        raf.write(bs.toByteArray());
    }
    finally
    {
      raf.close();
    }
    ds = null;
    bs = null;
  }

  public long length()
    throws IOException
  {
    // Counts the bytes in the file plus the bytes still buffered: with 100 bytes flushed and 5
    // buffered it returns 105.
    return raf.length() + bs.size();
  }

  // flush the in-memory buffer to the file once it grows past maxBufSize
  private void checkBuffer()
    throws IOException
  {
    // The test is strictly greater: with maxBufSize 8, a writeLong leaves 8 bytes buffered, and a
    // following writeByte makes 9 and flushes all of them. A maxBufSize of 0 flushes after every
    // write.
    if ( bs.size() > maxBufSize )
    {
      byte[] b = bs.toByteArray();
      raf.write(b);
      ds = null;
      bs = null;
      b = null;
      System.gc();
      bs = new ByteArrayOutputStream();
      ds = new DataOutputStream(bs);
    }
  }
}
