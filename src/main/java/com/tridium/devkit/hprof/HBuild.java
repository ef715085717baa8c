/*
 * Converts HPROF ASCII output into binary files under a base directory, one numbered subdirectory
 * per heap dump. main reads the text line by line: stack frames under TRACE blocks and rows of CPU
 * SAMPLES blocks are tallied per method and written, sorted, by dumpTrace. Each heap dump section
 * gets its own HBuild instance, fed through processString. That instance writes node records,
 * their reference lists, an index of node offsets, interned strings and the set of roots. It must
 * be closed before QSort and HProbe are run on the same directory.
 */
package com.tridium.devkit.hprof;

import com.tridium.devkit.util.io.BufferedDataOutput;
import com.tridium.devkit.util.io.NumberCompressor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.baja.nre.util.Array;
import javax.baja.nre.util.IFilter;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BRelTime;

public class HBuild {

  /**
   * Formats byte counts with comma grouping for showMem, e.g. 1048576 prints as 1,048,576.
   */
  static DecimalFormat FM = new DecimalFormat("###,###,###,###,###");
  static final int MB = 1024*1024;
  /**
   * The type codes written into node records.
   */
  static final int CLS = 0;
  static final int OBJ = 1;
  static final int ARR = 2;

  private File baseDir;
  /**
   * Output files in one dump's directory; nodes and kids hold NumberCompressor values, so their
   * records vary in length and are located through stored offsets.
   */
  private BufferedDataOutput roots;
  private BufferedDataOutput nodes;
  private BufferedDataOutput kids;
  private BufferedDataOutput index;
  private BufferedDataOutput strings;
  /**
   * Maps each string already written to strings.dat to its byte offset there, so a repeated name
   * is stored once per dump.
   */
  private Map stringMap = new HashMap();

  /**
   * Reference lines seen since the last CLS, OBJ or ARR header; they belong to that node and are
   * flushed by saveKids. It stays null until the first node header.
   */
  private Array    kidArray;
  /**
   * A TreeSet of Long, so repeated ROOT addresses collapse and close writes them in ascending
   * order.
   */
  private Set      rootSet = new TreeSet();

  ////////////////////////////////////////////////////////////////
  // Construction
  ////////////////////////////////////////////////////////////////

  private HBuild(File baseDir) throws IOException
  {
    this.baseDir = baseDir;
    this.roots   = new BufferedDataOutput(new File(baseDir, "roots.dat"),   true, MB);
    this.nodes   = new BufferedDataOutput(new File(baseDir, "nodes.dat"),   true, MB);
    this.kids    = new BufferedDataOutput(new File(baseDir, "kids.dat"),    true, MB);
    this.index   = new BufferedDataOutput(new File(baseDir, "index.dat"),   true, MB);
    this.strings = new BufferedDataOutput(new File(baseDir, "strings.dat"), true, 5*MB);
  }

  /**
   * Dispatches one heap dump line by its prefix; any other line is queued as a reference of the
   * most recently saved node.
   */
  private void processString(String str) throws IOException
  {
    if (str.startsWith("ROOT"))
    {
      // Roots carry only an address, the second space-separated field in hex, and get no node
      // record of their own.
      long addr = toAddress(TextUtil.split(str, ' ')[1]);
      rootSet.add(new Long(addr));
    }
    else if (str.startsWith("CLS"))
    {
      long    addr  = parseAddr(str);
      String  name  = parseClass(str, "name=");
      // Class lines carry no size, so 0 is stored.
      saveNode(CLS, addr, name, 0);
    }
    else if (str.startsWith("OBJ"))
    {
      long    addr  = parseAddr(str);
      String  cls   = parseClass(str, "class=");
      int     size  = parseSize(str);
      saveNode(OBJ, addr, cls, size);
    }
    else if (str.startsWith("ARR"))
    {
      long    addr  = parseAddr(str);
      String  type  = parseClass(str, "elem type=");
      int     size  = parseSize(str);
      saveNode(ARR, addr, type, size);
    }
    else
      kidArray.add(str);
  }

  private void saveNode(int type, long addr, String name, int size) throws IOException
  {
    // The previous node's queued references are flushed first, so kids.length() read below is
    // exactly where this node's reference list begins; on the first call there is nothing to flush
    // and the queue is created instead.
    if (kidArray == null)
      kidArray = new Array(String.class);
    else
      saveKids();

    // One index entry per node, in the order nodes appear, giving the node's start offset in
    // nodes.dat.
    index.writeLong(nodes.length());

    NumberCompressor.writeLong(nodes, addr);
    NumberCompressor.writeLong(nodes, kids.length());
    // refCount and rooted are written as zero and false here; nothing in this class updates them.
    nodes.writeByte(0);           // refCount
    nodes.writeBoolean(false);    // rooted
    nodes.writeByte(type);
    NumberCompressor.writeInt(nodes, size);
    NumberCompressor.writeLong(nodes, writeString(name));
  }

  /**
   * Returns the second space-separated field read as hex, e.g. "OBJ 1a2b (...)" gives 6699.
   */
  long parseAddr(String str)
  {
    String s = TextUtil.split(str, ' ')[1];
    return toAddress(s);
  }

  /**
   * Reads the decimal digits between "sz=" and the next comma, e.g. "(sz=24, trace=...)" gives 24;
   * with no comma after the size, substring throws.
   */
  private int parseSize(String str)
  {
    String keySz = "sz=";
    int pos  = str.indexOf(keySz)+keySz.length();
    int pos2 = str.indexOf(",", pos);
    return Integer.parseInt(str.substring(pos, pos2));
  }

  /**
   * Takes the text from the key up to the next ')', then cuts it at the first '@' and then at the
   * first ','. For example, key "class=" on "class=java.lang.String@1a2b)" gives java.lang.String.
   */
  private String parseClass(String str, String key)
  {
    int pos = str.indexOf(key)+key.length();
    int pos2 = str.indexOf(")", pos);
    String temp = str.substring(pos, pos2);
    pos2 = temp.indexOf("@");
    if (pos2 != -1) temp = temp.substring(0, pos2);
    pos2 = temp.indexOf(",");
    if (pos2 != -1) temp = temp.substring(0, pos2);
    return temp;
  }

  private void saveKids() throws IOException
  {
    if (kidArray == null) return;
    int count = kidArray.size();
    // Layout per node: a compressed count, then all the addresses, then all the name offsets; a
    // node with no references gets only a count of 0.
    NumberCompressor.writeInt(kids, count);
    if (count == 0) return;

    // split into class names, addresses
    String[] names     = new String[count];
    long     addrs[]   = new long[count];
    for(int i=0; i<kidArray.size(); ++i)
    {
      String s = (String)kidArray.get(i);
      // Each line is split at its last tab: the trimmed text before it is the name and the text
      // after is a hex address, e.g. "\tnext\t1a2b" gives name next and address 6699.
      int tab = s.lastIndexOf('\t');
      names[i] = s.substring(0, tab).trim();
      String val = s.substring(tab+1);
      addrs[i] = toAddress(val);
    }

    // save addrs
    for(int i=0; i<kidArray.size(); ++i)
    {
      NumberCompressor.writeLong(kids, addrs[i]);
    }

    // save names
    for(int i=0; i<kidArray.size(); ++i)
    {
      String name = names[i];
      NumberCompressor.writeLong(kids, writeString(name));
    }

    // Clearing keeps these lines from being written again under the next node.
    kidArray.clear();
  }

  /**
   * The first time a string is seen, it is written with writeUTF at the current end of strings.dat
   * and that offset is cached; later calls return the cached offset without writing.
   */
  private long writeString(String str) throws IOException
  {
    Long pos = (Long)stringMap.get(str);
    if (pos == null)
    {
      pos = strings.length();
      stringMap.put(str, pos);
      strings.writeUTF(str);
      return pos;
    }
    else
      return pos;
  }

  private long toAddress(String s)
  {
    // Non-hex text, or a value above 7fffffffffffffff, makes Long.parseLong throw
    // NumberFormatException.
    return Long.parseLong(s, 16);
  }

  private void close() throws IOException
  {
    // Roots are written only now, after the whole dump has been read, so each one appears once.
    for(Iterator it = rootSet.iterator(); it.hasNext(); )
    {
      Long l = (Long)it.next();
      roots.writeLong(l.longValue());
    }
    roots.close();

    nodes.close();
    kids.close();
    index.close();
    strings.close();
    stringMap = null;
  }

  private static void dumpTrace(File baseDir, String trace, Map traceMap, int id) throws IOException
  {
    // Creates directory baseDir/id if needed and writes the tally there, in descending count
    // order, each entry as a UTF name followed by a compressed count.
    File dir = new File(baseDir, Integer.toString(id));
    if (!dir.exists())
      dir.mkdir();

    // sort
    Trace[] sorted = new Trace[traceMap.size()];
    int i=0;
    for(Iterator it = traceMap.keySet().iterator(); it.hasNext();)
    {
      String cls = (String)it.next();
      Integer num    = (Integer)traceMap.get(cls);
      sorted[i++] = new Trace(cls, num.intValue());
    }
    Arrays.sort(sorted);

    // write out
    BufferedDataOutput out = new BufferedDataOutput(new File(dir, trace), true, MB);
    for(int j=0; j<sorted.length; ++j)
    {
      out.writeUTF(sorted[j].cls);
      NumberCompressor.writeInt(out, sorted[j].num);
    }
    out.close();
  }

  ////////////////////////////////////////////////////////////////
  // Misc
  ////////////////////////////////////////////////////////////////

  static String elapsed(long startTime)
  {
    return BRelTime.toString(System.currentTimeMillis()-startTime);
  }

  static void showMem()
  {
    long free = Runtime.getRuntime().freeMemory();
    long total = Runtime.getRuntime().totalMemory();
    // Used memory is total minus free, as reported by the running JVM.
    System.out.println("showMem:"+
      " total: " + FM.format(total) +
      "; free: " + FM.format(free) +
      "; used: " + FM.format(total-free));
  }

  ////////////////////////////////////////////////////////////////
  // Main
  ////////////////////////////////////////////////////////////////

  private static void usage()
  {
    System.out.println();
    System.out.println("Usage: HBuild <heap_file> <base_dir>");
    System.out.println();
    System.out.println("   <heap_file>  File containing HPROF ascii output");
    System.out.println("   <base_dir> base directory");
    System.exit(1);
  }

  public static void main(String[] args) throws Exception
  {
    // Requires an existing heap file and an existing, empty base directory; each failed check
    // stops before anything is written.
    if (args.length != 2) usage();
    File heapFile = new File(args[0]);
    File baseDir = new File(args[1]);

    if (!heapFile.exists())
      throw new IllegalStateException(heapFile + " does not exist.");
    if (!baseDir.exists())
      throw new IllegalStateException(baseDir + " does not exist.");
    File[] dirs = baseDir.listFiles();
    if (dirs != null && dirs.length > 0)
      throw new IllegalStateException(baseDir + " is not empty.");

    System.out.println();
    long total = System.currentTimeMillis();

    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new FileReader(heapFile));
      boolean inDump = false;
      Map     traceMap   = null;
      Map     sampleMap  = null;
      // index numbers heap dumps and names their subdirectories; it advances at each dump end, so
      // a trace tally written at a dump's start lands in that dump's directory. sampleIdx counts
      // CPU SAMPLES blocks separately from 0.
      int     index      = 0;
      int     sampleIdx  = 0;

      HBuild gen = null;
      File d  = null;
      long dumpTime = 0;

      // Branch order matters: inside a dump every line goes to the dump, and while a CPU SAMPLES
      // block is open every line other than the section markers is read as a sample row.
      for(String str = reader.readLine(); str != null; str = reader.readLine())
      {
        if (inDump)
        {
          if (str.startsWith("HEAP DUMP END"))
          {
            // on end of dump we must flush last kids we saw to disk,
            // close output files to flush, and then break flow
            index++;
            gen.saveKids();
            gen.close();
            // Dropping the builder makes its buffers unreachable before the collection hint and
            // the sort.
            gen = null;
            System.gc();
            System.out.println(elapsed(dumpTime));

            // Do QSort with associated garbage collection hints
            new QSort(d).sort();
            System.gc();

            dumpTime = System.currentTimeMillis();
            System.out.print("Booting stat generator...");
            HProbe g = new HProbe(d);
            System.out.println(elapsed(dumpTime));

            g.mark();
            g.genStats();
            g.close();
            System.gc();
            System.out.println();
            inDump = false;
          }
          else
            gen.processString(str);
        }
        else if (str.startsWith("HEAP DUMP BEGIN"))
        {
          // A TRACE line must appear since the previous dump began, because the tally is reset
          // once written; otherwise the dump is rejected.
          if (traceMap == null)
            throw new IllegalStateException();

          // dump the trace map
          dumpTrace(baseDir, "trace.dat", traceMap, index);
          traceMap = null;

          // heap dump separator
          System.out.print("==========================================");
          System.out.println("==========================================");
          System.out.println("Heap "+index);
          System.out.println();

          // begin the dump
          inDump = true;
          d = new File(baseDir, Integer.toString(index));
          if (!d.exists()) d.mkdir();
          gen = new HBuild(d);
          System.out.print("Reading...");
          dumpTime = System.currentTimeMillis();
        }
        else if (str.startsWith("CPU SAMPLES BEGIN"))
        {
          sampleMap = new HashMap();
          reader.readLine(); // toss header
        }
        else if (str.startsWith("CPU SAMPLES END"))
        {
          dumpTrace(baseDir, "samples.dat", sampleMap, sampleIdx++);
          sampleMap = null;
        }
        else if (sampleMap != null)
        {
          // Splitting on single spaces leaves empty fields where columns are padded, so those are
          // dropped before indexing. Field 3 is the hit count and field 5 the method, e.g. "1
          // 10.00% 10.00% 25 300123 java.lang.Object.wait" adds 25 to java.lang.Object.wait.
          Array arr = new Array(TextUtil.split(str, ' ')).filter(
            new IFilter()
            {
              public boolean accept(Object obj)
              {
                String s = (String)obj;
                return s.length() > 0;
              }
            });

          String cls = (String)arr.get(5);
          int hits   = Integer.parseInt((String)arr.get(3));
          Integer classHits = (Integer)sampleMap.get(cls);
          if (classHits == null)
            sampleMap.put(cls, new Integer(hits));
          else
            sampleMap.put(cls, new Integer(classHits.intValue()+hits));
        }
        else if (str.startsWith("TRACE"))
        {
          // The tally is created once and then shared by every TRACE block until the next heap
          // dump writes it.
          if (traceMap == null)
            traceMap = new HashMap();
        }
        else if (str.length() > 1 && str.charAt(0)=='\t')
        {
          if (traceMap == null) continue;
          String cls = str.substring(1);
          int pos = cls.indexOf('(');
          // The key is the frame text up to '(', so all frames of one method share a count, e.g.
          // "\tjava.lang.Object.wait(Native method)" adds 1 to java.lang.Object.wait.
          if (pos != -1) cls = cls.substring(0, pos);
          Integer num = (Integer)traceMap.get(cls);
          if (num == null)
            traceMap.put(cls, new Integer(1));
          else
            traceMap.put(cls, new Integer(num.intValue()+1));
        }
      }
    }
    finally
    {
      if (reader != null) reader.close();
    }

    System.out.println();
    System.out.println("Total time: " + elapsed(total));
    showMem();
  }

  static class Trace implements Comparable
  {
    Trace(String cls, int num) { this.cls = cls; this.num = num; }
    /**
     * Subtracting this count from the other's makes sorting put larger counts first, e.g. 7 before
     * 3.
     */
    public int compareTo(Object obj) { return ((Trace)obj).num - num; }
    String cls;
    int num;
  }
}
