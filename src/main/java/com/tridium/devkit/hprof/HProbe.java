package com.tridium.devkit.hprof;

import com.tridium.devkit.util.io.NumberCompressor;
import com.tridium.devkit.util.io.RamFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;

/** 
 * HProbe is used to perform heap analysis.  It assumes that a default
 * heap has already been built and you will connect specific nodes to roots.
 */
public class HProbe
{
  //////////////////////////////////////////////////////////////////////////
  // Construction
  //////////////////////////////////////////////////////////////////////////
  
  /** 
   * Constructor.  The directory should be the heap directory to
   * process.  All files should have already been built via HBuild.
   */
  HProbe(File baseDir)
    throws IOException
  {
    this.baseDir = baseDir;
    this.roots = new RandomAccessFile(new File(baseDir, "roots.dat"), "r");
    this.nodes = new RamFile(new File(baseDir, "nodes.dat"));
    this.kids = new RamFile(new File(baseDir, "kids.dat"));
    this.index = loadIndex(baseDir);
    this.strings = new RandomAccessFile(new File(baseDir, "strings.dat"), "r");
  }

  //////////////////////////////////////////////////////////////////////////
  // Find
  //////////////////////////////////////////////////////////////////////////

  /**
   * Find a node.
   */
  private void find(long node)
    throws IOException
  { 
    // find the index of the node
    int idx = findIndex(node);
    if (idx == -1)
    {
      System.out.println("Node " + Long.toHexString(node) + " does not exist.");
      return;
    }

    // Resets all colors and the success flag before the search starts.
    dfsInit(true);
    findFromEachRoot(idx);
  }

  /**
   * Traverse each root node systematically looking for the node.  As 
   * we the pass over the kid nodes, we coloring them.  See dfsVisit.
   */
  private void findFromEachRoot(int target)
    throws IOException
  {
    // figure out how many roots
    int cur = 0;
    // Each root is an 8-byte long, so an 80-byte roots.dat holds 10 roots.
    int max = (int)(roots.length() >> 3);
    
    // process each root
    roots.seek(0);
    while (roots.getFilePointer() < roots.length())
    {
      long addr = roots.readLong();
      System.out.print("Searching from root " + Long.toHexString(addr));
      System.out.print(" [" + (cur++) + " of " + max + "] ");
      int rootIdx = findIndex(addr);
      // Roots whose address is not in the index are reported with an empty line and skipped.
      if (rootIdx == -1) { System.out.println(); continue; }
      long start = System.currentTimeMillis();
      Array path = dfsVisit(rootIdx, target);
      System.out.print(" visited " + this.visited + " ");
      System.out.print(this.visited == 1 ? "node" : "nodes");
      System.out.print(" in " + HBuild.elapsed(start));
      System.out.println();
      if (this.success)
      {
        System.out.print("=================================================");
        System.out.println("=================================================");
        // The stack holds the path in push order, so it prints from the root down to the target.
        for(int i=0; i<path.size(); ++i)
        {
          Plate p = (Plate)path.get(i);
          this.nodes.seek(this.index[p.node]);
          long nodeAddr = NumberCompressor.readLong(nodes);
          NumberCompressor.readLong(nodes); // skip kids
          nodes.readByte();
          showNode(nodeAddr, nodes.readBoolean(), nodes.readByte(), NumberCompressor.readInt(nodes), NumberCompressor.readLong(nodes));
        }
        System.out.println("SUCCEEDED");
        return;
      }
    }

    // if we get here, we've failed
    if (!this.success)
    {
      System.out.println();
      System.out.println("FAILED!!!!");
    }

  }

  //////////////////////////////////////////////////////////////////////////
  // Mark
  //////////////////////////////////////////////////////////////////////////

  /**
   * Mark all nodes connected to a root as rooted.
   */
  void mark()
    throws IOException
  {
    System.out.print("Marking rooted nodes...");
    long start = System.currentTimeMillis();
    // Every node is whitened first, so colors left by an earlier find do not skip nodes.
    dfsInit(false);
    markFromEachRoot();
    // markNodes runs after all roots are walked, so only nodes reachable from some root are black
    // when flags are set.
    markNodes();
    // Runs after markNodes, so the updated colors and rooted flags are in place when writeAll is
    // called.
    this.nodes.writeAll();
    System.out.println(HBuild.elapsed(start));
  }

  /** 
   * Traverse each root node using a depth-first search.  
   */
  private void markFromEachRoot()
    throws IOException
  {
    roots.seek(0);
    while (roots.getFilePointer() < roots.length())
    {
      long addr = roots.readLong();
      int rootIdx = findIndex(addr);
      if (rootIdx == -1) { continue; }
      dfsVisit(rootIdx, -1);
    }
  }

  /** 
   * Walk all the nodes and set BlackNodes as rooted. Return 
   * the total number marked.
   */
  private int markNodes()
    throws IOException 
  {
    int marked = 0;
    
    for(int i=0; i<index.length; ++i)
    {
      // read color
      this.nodes.seek(index[i]);
      NumberCompressor.readLong(nodes);
      NumberCompressor.readLong(nodes);
      // A gray node here means a walk stopped before it finished, because dfsVisit blackens every
      // node before popping it. Only a search for a target returns early, and mark's target of -1
      // never matches an index.
      if (nodes.readByte() == GRAY) throw new IllegalStateException();

      // mark if black
      if (nodeColor(i) == BLACK)
      {
        marked++;
        // nodeColor seeks back to this node and reads the color byte, which leaves the pointer on
        // the rooted flag. This write therefore overwrites that flag. Nodes that are not black
        // keep whatever rooted flag they already had.
        this.nodes.writeBoolean(true);
      }
    }
    
    return marked;
  }

  //////////////////////////////////////////////////////////////////////////
  // Depth-First-Search
  //////////////////////////////////////////////////////////////////////////
 
  /**
   * Initialize all the nodes to be a WhiteNode.
   */
  private void dfsInit(boolean verbose) 
    throws IOException
  {
    if (verbose) System.out.print("Initializing...");
    long start = System.currentTimeMillis();
    // success is set true only when dfsVisit reaches the target.
    success = false;
    for(int i=0; i<index.length; ++i)
    {
      nodes.seek(index[i]);
      NumberCompressor.readLong(nodes);
      NumberCompressor.readLong(nodes);
      nodes.writeByte(WHITE);
    }
    if (verbose) System.out.println(HBuild.elapsed(start));
  }

  /** 
   * Perform a depth-first-search based at root. 
   *
   * In Java we write this:
   *
   *   void dfsVisit(Node u) throws Found
		   {
		     u.color = GRAY;
		     visited++;
		     if (u.addr == target) throw new Found();
		     for (Node v : u.kids)
		       if (v.color == WHITE)
		         dfsVisit(v);
		     u.color = BLACK;
		   }
   *
   * In the raw file system, we need to simulate the recursion by
   * pushing tuples of addr and kids on a stack.  And of course, we
   * are using a Plate instead of a recursive stack frame.
   *
   * If found, then success will be true and path will contain the
   * path from the current root to the node.
   * 
   */
  private Array dfsVisit(int rootIndex, int target) 
    throws IOException
  {
    this.visited = 0;

    Plate plate = new Plate(rootIndex);
    Array path = new Array(Plate.class);
    path.push(plate);
    
    for(;;)
    {
      // The loop ends when the root's plate is popped and the stack is empty.
      if (path.size() == 0) break; 

      // if its a new plate, gray the node and
      // push all its kids onto the stack
      if (plate.isNew)
      {
        this.visited++;

        // if we found the node then return the path
        if (plate.node == target)
        {
          // The path is returned while its nodes are still gray. The next search starts with
          // dfsInit, which whitens them again.
          success = true;
          return path;
        }
        
        // grayNode colors the node and returns its kid addresses. k restarts at 0 for the first
        // pass over them.
        plate.kaddr = grayNode(plate.node);
        plate.k = 0;
        plate.isNew = false;
      }
      
      // try to find a new kid to visit
      boolean push = false;
      // The scan resumes at plate.k, so kids already handled for this node are not checked again.
      // Kid addresses missing from the index are skipped.
      for(int k=plate.k; k<plate.kaddr.length; ++k)
      {
        int index = findIndex(plate.kaddr[k]);
        // Only white nodes are entered. Colors persist across roots, so nodes reached from an
        // earlier root are not walked again, and each node is visited at most once per dfsInit.
        if (index != -1 && nodeColor(index) == WHITE)
        {
          // The resume point is saved before the child plate is pushed. When the child is popped,
          // the scan continues after this kid.
          plate.k = k+1;
          plate = new Plate(index);
          path.push(plate);
          push = true;
          break;
        }
      }
      if (push) continue;
      
      // blacken the node and pop one
      // level up if this stack frame is
      // done
      blackNode(plate.node);
      path.pop();
      if (path.size() > 0) plate = (Plate)path.peek();
    }
    
    // if we make it here, it means target was not found
    return path;
  }
  
  /** 
   * Gray the specified Node.
   */
  private long[] grayNode(int index)
    throws IOException
  {
    // A nodes.dat record holds, in order: address, kids offset, color byte, rooted flag, type
    // byte, size and name offset. Numbers are stored in compressed form, so the color byte can
    // only be reached by reading past the first two fields.
    nodes.seek(this.index[index]);
    NumberCompressor.readLong(nodes);
    long kaddr = NumberCompressor.readLong(nodes);
    nodes.writeByte(GRAY);
    // A kids.dat record holds a count, then that many kid addresses, then that many field-name
    // offsets. Only the addresses are read here.
    kids.seek(kaddr);
    int k = NumberCompressor.readInt(kids);
    long[] ka = new long[k];
    for(int i=0; i<k; ++i) ka[i] = NumberCompressor.readLong(kids);
    return ka;
  }
  
  /** 
   * Blacken the specified Node.
   */
  private void blackNode(int index)
    throws IOException
  {
    nodes.seek(this.index[index]);
    NumberCompressor.readLong(nodes);
    NumberCompressor.readLong(nodes);
    nodes.writeByte(BLACK);
  }

  /** 
   * Return the color of a node.
   */
  private int nodeColor(int index)
    throws IOException
  {
    nodes.seek(this.index[index]);
    NumberCompressor.readLong(nodes);
    NumberCompressor.readLong(nodes);
    return nodes.readByte();
  }

//////////////////////////////////////////////////////////////////////////
// Index
//////////////////////////////////////////////////////////////////////////

  /**
   * Find the index of the node with the specified address.  Returns
   * -1 if the index doesn't exist.
   */
  int findIndex(long addr)
    throws IOException
  {
    // Binary search over index, whose entries must be sorted by node address. An empty index makes
    // readAddr(-1) fail.
    int lo = 0;
    int hi = index.length-1;
    long loAddr = readAddr(lo);
    long hiAddr = readAddr(hi);
    int safe = 0;

    for(;;)
    {
      if (addr == loAddr) return lo;
      if (addr == hiAddr) return hi;
          
      int mid = (lo + hi)/2;
      // The loop stops once lo and hi are adjacent, because both ends were already compared. For
      // example, lo=4 and hi=5 give mid=4, so the search ends and returns -1.
      if (mid == lo || mid == hi) break;
      
      long midAddr = readAddr(mid);
      if (addr < midAddr) { hi = mid; hiAddr = midAddr; }
      else { lo = mid; loAddr = midAddr; }

      // This caps the number of halvings, so an unsorted index throws instead of looping.
      if (safe++ > 1000)
        throw new IllegalStateException("Can't find " + Long.toHexString(addr));
    }
    
    // not found
    return -1;
  }

  private long readAddr(int index)
    throws IOException
  {
    this.nodes.seek(this.index[index]);
    return NumberCompressor.readLong(this.nodes);
  }

//////////////////////////////////////////////////////////////////////////
// Strings
//////////////////////////////////////////////////////////////////////////

  private String readString(long offset)
    throws IOException
  {
    this.strings.seek(offset);
    return strings.readUTF();
  }

//////////////////////////////////////////////////////////////////////////
// Statistics
//////////////////////////////////////////////////////////////////////////

  void genStats()
    throws IOException
  {
    System.out.print("Generating statistics...");
    long start = System.currentTimeMillis();
    HashMap markedClasses   = new HashMap();
    HashMap unmarkedClasses = new HashMap();
    HashMap allClasses      = new HashMap();
    HashMap markedObjects   = new HashMap();
    HashMap unmarkedObjects = new HashMap();
    HashMap allObjects      = new HashMap();
    HashMap markedArrays    = new HashMap();
    HashMap unmarkedArrays  = new HashMap();
    HashMap allArrays       = new HashMap();

    // process all the nodes
    for(int i=0; i<index.length; ++i)
    {
      nodes.seek(index[i]);
      NumberCompressor.readLong(nodes);
      NumberCompressor.readLong(nodes);
      nodes.readByte();
      boolean rooted = nodes.readBoolean();
      int type = nodes.readByte();
      int size = NumberCompressor.readInt(nodes);
      long nameAddr = NumberCompressor.readLong(nodes);
      String name = readString(nameAddr);
      // Type codes are 0 for class, 1 for object and 2 for array. Any other code throws.
      switch(type)
      {
        case HBuild.CLS:
          addTo(allClasses, name, size);
          addTo(rooted ? markedClasses : unmarkedClasses, name, size);
          break;
        case HBuild.OBJ:
          addTo(allObjects, name, size);
          addTo(rooted ? markedObjects : unmarkedObjects, name, size);
          break;
        case HBuild.ARR:
          addTo(allArrays, name, size);
          addTo(rooted ? markedArrays : unmarkedArrays, name, size);
          break;
        default:
          throw new IllegalStateException();
      } 
    }

    // write stats
    File f = new File(baseDir, "stats.dat");
    // Opening with "rw" does not truncate the file. Deleting it first keeps stale bytes from an
    // older, longer file from trailing the new tables.
    if (f.exists()) f.delete();
    RandomAccessFile stats = new RandomAccessFile(f, "rw");
    // The nine tables are written in a fixed order: marked, unmarked and all, for classes, then
    // objects, then arrays. Any reader must follow the same order.
    writeStats(stats, markedClasses);
    writeStats(stats, unmarkedClasses);
    writeStats(stats, allClasses);
    writeStats(stats, markedObjects);
    writeStats(stats, unmarkedObjects);
    writeStats(stats, allObjects);
    writeStats(stats, markedArrays);
    writeStats(stats, unmarkedArrays);
    writeStats(stats, allArrays);
    stats.close();

    System.out.println(HBuild.elapsed(start));
  }
  
  private void addTo(Map map, String key, int size)
  {
    HStats.Stat s = (HStats.Stat)map.get(key);
    // The first sighting of a name starts its counts at one instance of this size.
    if (s == null) map.put(key, new HStats.Stat(1,size));
    else { s.num++; s.size += size; }
  }

  private void writeStats(RandomAccessFile file, Map stats)
    throws IOException
  {
    // Each table holds an entry count, then for each entry the UTF name, the instance count and
    // the summed size.
    file.writeInt(stats.size());
    for(Iterator it = stats.keySet().iterator(); it.hasNext(); )
    {
      String key = (String)it.next();
      HStats.Stat s = (HStats.Stat)stats.get(key);
      file.writeUTF(key);
      file.writeInt(s.num);
      file.writeInt(s.size);
    }
  }

//////////////////////////////////////////////////////////////////////////
// child
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Walk all the nodes and find which nodes are pointing
   * at this node.
   */
  private void child(long node)
    throws IOException
  {
      // find the index of the node
      int child = findIndex(node);
      if (child == -1)
      {
          System.out.println("Node " + Long.toHexString(node) + " does not exist.");
          return;
      }

      // walk nodes to find the children.
      nodes.seek(0);
      // This scans nodes.dat record by record from offset 0, so records must lie back to back with
      // no gaps.
      while (nodes.getFilePointer() < nodes.length()) {
          long nodeAddr = NumberCompressor.readLong(nodes);
          long kaddr = NumberCompressor.readLong(nodes);
          nodes.readByte();
          boolean rooted = nodes.readBoolean();
          int type = nodes.readByte();
          int size = NumberCompressor.readInt(nodes);
          long oname = NumberCompressor.readLong(nodes);

          kids.seek(kaddr);
          int k = NumberCompressor.readInt(kids);
          if(k <= 0) {
              continue;
          }
          long[] ka = new long[k];
          for(int i=0; i<k; ++i) ka[i] = NumberCompressor.readLong(kids);
          // The field-name offsets are read and discarded so that each kids record is consumed in
          // full.
          for(int i=0; i<k; ++i) NumberCompressor.readLong(kids);
          for (int i = 0; i < k; ++i) {
              // A node that lists the target more than once is printed once per occurrence.
              if (ka[i] == node) {
                  showNode(nodeAddr, rooted, type, size, oname);
              }
          }
      }
  }


//////////////////////////////////////////////////////////////////////////
// Show
//////////////////////////////////////////////////////////////////////////
  
  private void show(long node)
    throws IOException
  {
    int index = findIndex(node);
    if (index == -1) 
    { 
      System.out.println("!!!!!!! No such node exists.");
      return;
    }

  
    nodes.seek(this.index[index]);
    NumberCompressor.readLong(nodes);
    long kaddr = NumberCompressor.readLong(nodes);
    nodes.readByte();
    showNode(node, nodes.readBoolean(), nodes.readByte(), NumberCompressor.readInt(nodes), NumberCompressor.readLong(nodes));
    kids.seek(kaddr);
    int k = NumberCompressor.readInt(kids);
    if(k <= 0) {
        return;
    }
    long[] ka = new long[k];
    String[] kn = new String[k];
    for(int i=0; i<k; ++i) ka[i] = NumberCompressor.readLong(kids);
    for(int i=0; i<k; ++i) kn[i] = readString(NumberCompressor.readLong(kids));
    int maxName = 0;
    // Field names are padded to the longest one so the kid columns line up.
    for(int i=0; i<k; ++i) maxName = Math.max(maxName, kn[i].length());
    for(int i=0; i<k; ++i)
    {
      System.out.print("        ");
      System.out.print(TextUtil.padRight(kn[i], maxName));
      System.out.print(":  ");
      int ki = findIndex(ka[i]);
      if (ki == -1)
      {
        System.out.print("UNKNOWN NODE ADRESS: ");
        System.out.println(Long.toHexString(ka[i]));
        continue;
      }
      nodes.seek(this.index[ki]);
      NumberCompressor.readLong(nodes);
      NumberCompressor.readLong(nodes);
      nodes.readByte();
      showNode(ka[i], nodes.readBoolean(), nodes.readByte(), NumberCompressor.readInt(nodes), NumberCompressor.readLong(nodes));
    }
  }

  private void next(long node)
    throws IOException
  {
    int index = findIndex(node);
    if (index == -1) 
    { 
      System.out.println("!!!!!!! No such node exists.");
      return;
    }

    int from = index;
    // Shows up to 25 nodes, starting with the given one. At index 990 of 1000 it shows 990 through
    // 999.
    int to = from + 25;
    if (to > this.index.length) to = this.index.length;

    showNodes(from, to);
  }
  
  private void prev(long node)
    throws IOException
  {
    int index = findIndex(node);
    if (index == -1) 
    { 
      System.out.println("!!!!!!! No such node exists.");
      return;
    }

    int to = index;
    // Shows up to 25 nodes before the given one, not including it. At index 10 it shows 0 through
    // 9.
    int from = to - 25;
    if (from < 0) from = 0;

    showNodes(from, to);
  }
  
  void showNodes(int from, int to)
    throws IOException
  {
    for(int i=from; i<to; ++i)
      showNode(i);
  }
  
  
  void showNode(int index)
    throws IOException
  {
    nodes.seek(this.index[index]);
    long addr = NumberCompressor.readLong(nodes);
    NumberCompressor.readLong(nodes);
    nodes.readByte();
    showNode(addr, nodes.readBoolean(), nodes.readByte(), NumberCompressor.readInt(nodes), NumberCompressor.readLong(nodes));
  }

  private void showNode(long addr, boolean rooted, int type, int size, long oname)
    throws IOException
  {
    System.out.print(rooted ? "* " : "- ");
    switch(type)
    {
      case HBuild.OBJ: System.out.print("OBJ "); break;
      case HBuild.ARR: System.out.print("ARR "); break;
      case HBuild.CLS: System.out.print("CLS "); break;
      default: throw new IllegalStateException();
    }
    System.out.print(Long.toHexString(addr));
    System.out.print(" ");
    if (type != HBuild.CLS)
    {
      System.out.print("sz=");
      System.out.print(size);
      System.out.print(" ");
    }
    System.out.println(readString(oname));
  }
  
  /**
   * Look for all nodes of a specific type.  The rooted mode is
   * 0 for all nodes and 1 for rooted nodes only; any other value
   * selects the nodes that are not rooted.
   */
  void types(TypeHandler h, int reqtype, String reqname, int rooted)
    throws IOException
  {
    for(int i=0; i<index.length; ++i)
    {
      nodes.seek(this.index[i]);
      long addr = NumberCompressor.readLong(nodes);
      NumberCompressor.readLong(nodes);
      nodes.readByte();
      boolean isRooted = nodes.readBoolean();
      int type = nodes.readByte();
      int size = NumberCompressor.readInt(nodes);
      long oname = NumberCompressor.readLong(nodes);
      String name = readString(oname);

      // Mode 0 matches every node, and mode 1 matches rooted nodes only. Any other mode matches
      // nodes whose rooted flag is false. The name must match exactly.
      if ((rooted == 0 || isRooted == (rooted == 1)) &&
          type == reqtype && name.equals(reqname))
      {
        h.handle(addr, isRooted, type, size, oname);
      }
    }
  }
  
  abstract static class TypeHandler
  {
    abstract void handle(long addr, boolean rooted, int type, int size, long oname) 
      throws IOException;
  }

//////////////////////////////////////////////////////////////////////////
// Main
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Console loop.
   */
  private void console()
    throws IOException
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for(;;)
    {
      System.out.print("-------------------------------------------------");
      System.out.println("-------------------------------------------------");
      System.out.print("% ");
      String line = in.readLine();
      // end of input
      if (line == null) return;
      try
      {
        int x = line.indexOf(' ');
        // Only help and quit take no arguments. Everything else needs a space and an address or
        // class argument.
        if (x == -1)
        {
          if (line.equals("help"))
          {
            System.out.println("    show  <addr> -- display info about node");
            System.out.println("    find  <addr> -- connect a node to its root");
            System.out.println("    child <addr> -- find the nodes having <addr> as a child.");
            System.out.println("    next  <addr> -- show the next 25 nodes.");
            System.out.println("    prev  <addr> -- show the prev 25 nodes.");
            System.out.println("    objects <cls> <mode> -- show all objects of a given class.");
            System.out.println("    arrays  <cls> <mode> -- show all arrays of a given class.");
            System.out.println("    quit         -- quit");
            System.out.println();
            System.out.println("mode: all|rooted|orphan");
          }
          else if (line.equals("quit"))
            System.exit(0);
          else
            System.out.println("Invalid command.");
        }
        else
        {
          String cmd = line.substring(0,x);
          String[] args = TextUtil.split(line,' ');
          if (cmd.equals("objects") || cmd.equals("arrays"))
          {
            types(new TypeHandler() {
              void handle(long addr, boolean rooted, int type, int size, long oname) 
                throws IOException {showNode(addr, rooted, type, size, oname); }
            }, 
            cmd.equals("objects") ? HBuild.OBJ : HBuild.ARR, 
            args[1], 
            HStats.mode(args[2]));
          }
          else
          {

            // Addresses are typed in hex. A missing or malformed argument throws, and the catch
            // below prints the error and keeps the console running.
            long node = Long.parseLong(args[1], 16);
            if (cmd.equals("show"))
              this.show(node);
            else if (cmd.equals("find"))
              this.find(node);
            else if (cmd.equals("child"))
              this.child(node);
            else if (cmd.equals("next"))
              this.next(node);
            else if (cmd.equals("prev"))
              this.prev(node);
            else
              System.out.println("Invalid command.");
          }
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /** 
   * Close all files.
   */
  void close() 
    throws IOException
  {
    roots.close();
    nodes.close();
    kids.close();
    // After close, any lookup through findIndex fails.
    index = null;
    strings.close();
  }

  /** 
   * Load the index file into an array of longs.
   */
  static long[] loadIndex(File dir) 
    throws IOException
  {
    RandomAccessFile f = new RandomAccessFile(new File(dir, "index.dat"), "rw");
    // Each index entry is an 8-byte nodes.dat offset, so 16 bytes give two entries. A trailing
    // partial entry is ignored.
    int max = (int)(f.length() >> 3);
    long[] index = new long[max];
    for(int i=0; i<max; ++i) index[i] = f.readLong();
    f.close();                                  
    return index;
  }

  private static void usage()
  {
    System.out.println();
    System.out.println("Usage: HProbe <base_dir>");
    System.out.println();
    System.out.println("   <base_dir> base directory");
    System.out.println("   <heap>     which heap to look at");
    System.exit(1);
  }

  /**
   * Main program entry.
   */
  public static void main(String[] args)
    throws Exception                   
  {
    // Exactly two arguments are required: the base directory and the heap directory under it.
    if (args.length != 2) usage();

    File dir = new File(args[0], args[1]);
    long start = System.currentTimeMillis();
    System.out.print("booting...");
    HProbe p = new HProbe(dir);
    System.out.println(HBuild.elapsed(start));
    HBuild.showMem();

    p.console();
  }

//////////////////////////////////////////////////////////////////////////
// Fields 
//////////////////////////////////////////////////////////////////////////

  private final static int WHITE = 0;
  private final static int GRAY  = 1;
  private final static int BLACK = 2;
  
  private File baseDir;              // root directory
  private RandomAccessFile roots;    // roots.dat
  private RamFile nodes;             // nodes.dat
  private RamFile kids;              // kids.dat
  private long[] index;              // index.dat
  private RandomAccessFile strings;  // strings.dat
  private boolean success = false;   // did we success on last research?
  private int visited = 0;           // how many were visited during last search
  
  /**
   * Plate stands in for one recursion frame. node is an index into index, kaddr holds the kid
   * addresses, k is the next kid to try, and isNew is true until the node has been grayed.
   */
  class Plate
  {
    public Plate(int node)
    {            
      this.node = node;
      this.isNew = true;
    }

    int node;
    
    long[] kaddr;
    int k;
    
    boolean isNew;
  } 
}
