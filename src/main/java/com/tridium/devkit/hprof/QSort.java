package com.tridium.devkit.hprof;

import com.tridium.devkit.util.io.NumberCompressor;
import com.tridium.devkit.util.io.RamFile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Sorts a heap directory's index.dat in place, with a quicksort, by the address of the node each
 * entry points at, so that HProbe.findIndex can binary-search it.
 */
public class QSort
{
  public QSort(File heapDir)
  {
    this.heapDir = heapDir;
  }

  public void sort()
    throws IOException
  {
    System.out.print("Sorting index...");
    long start = System.currentTimeMillis();

    // each entry is a nodes.dat offset; the node record starts with its address
    offsets = HProbe.loadIndex(heapDir);
    addrs = new long[offsets.length];
    RamFile nodes = new RamFile(new File(heapDir, "nodes.dat"));
    for (int i = 0; i < offsets.length; ++i)
    {
      nodes.seek(offsets[i]);
      addrs[i] = NumberCompressor.readLong(nodes);
    }
    nodes.close();

    quicksort(0, offsets.length - 1);

    RandomAccessFile out = new RandomAccessFile(new File(heapDir, "index.dat"), "rw");
    for (int i = 0; i < offsets.length; ++i) out.writeLong(offsets[i]);
    out.close();

    System.out.println(HBuild.elapsed(start));
  }

  private void quicksort(int lo, int hi)
  {
    while (lo < hi)
    {
      long pivot = addrs[(lo + hi) >>> 1];
      int i = lo, j = hi;
      while (i <= j)
      {
        while (addrs[i] < pivot) i++;
        while (addrs[j] > pivot) j--;
        if (i <= j) swap(i++, j--);
      }
      // recurse into the smaller part, loop on the larger one
      if (j - lo < hi - i) { quicksort(lo, j); lo = i; }
      else { quicksort(i, hi); hi = j; }
    }
  }

  private void swap(int a, int b)
  {
    long t = addrs[a]; addrs[a] = addrs[b]; addrs[b] = t;
    t = offsets[a]; offsets[a] = offsets[b]; offsets[b] = t;
  }

  private File heapDir;
  private long[] offsets;
  private long[] addrs;
}
