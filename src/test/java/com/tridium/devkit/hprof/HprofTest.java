/*
 * Builds a small text heap dump with HBuild and examines the result with HProbe, both through
 * their main methods. Those runs are driven by scripted standard input and checked on captured
 * standard output. HProbe is also used directly for its address lookup and reachability marks, and
 * NumberCompressor's encoding is checked on one worked value. Each build writes into a fresh
 * temporary folder.
 */
package com.tridium.devkit.hprof;

import static org.junit.Assert.*;

import com.tridium.devkit.util.io.NumberCompressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HprofTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Two roots reach 50000300, which points at 50000200 and the char array 50000500, with 50000200
   * pointing back; 50000050 and 50000060 point only at each other, so no root reaches them. In
   * address order the six dumped records are 50000050, 50000060, 500000a0, 50000200, 50000300 and
   * 50000500.
   */
  static final String HEAP =
    "JAVA PROFILE 1.0.1\n\n" +
    "TRACE 300001:\n\tcom.acme.Main.main(Main.java:10)\n\tcom.acme.Main.main(Main.java:11)\n" +
    "HEAP DUMP BEGIN (6 objects)\n" +
    "ROOT 50000300 (kind=<thread>, id=200001, trace=300001)\n" +
    "ROOT 500000a0 (kind=<system class>, name=java.lang.String)\n" +
    "OBJ 50000300 (sz=24, trace=300001, class=com.acme.Node@50000400)\n" +
    "\tnext\t50000200\n\tdata\t50000500\n" +
    "CLS 500000a0 (name=java.lang.String, trace=300001)\n" +
    "OBJ 50000200 (sz=24, trace=300001, class=com.acme.Node@50000400)\n\tnext\t50000300\n" +
    "ARR 50000500 (sz=40, trace=300001, nelems=4, elem type=char[]@50000600)\n" +
    "OBJ 50000050 (sz=16, trace=300001, class=com.acme.Node@50000400)\n\tnext\t50000060\n" +
    "OBJ 50000060 (sz=16, trace=300001, class=com.acme.Node@50000400)\n\tnext\t50000050\n" +
    "HEAP DUMP END\n" +
    "CPU SAMPLES BEGIN (total = 10)\nrank   self  accum   count trace method\n" +
    "   1 60.00% 60.00%       6 300001 com.acme.Main.main\nCPU SAMPLES END\n";

  /**
   * Writes HEAP to heap.txt and runs HBuild on it into a base folder, discarding its console
   * output; the data files end up in the 0 subfolder.
   */
  File build() throws Exception
  {
    File heap = tmp.newFile("heap.txt");
    FileWriter w = new FileWriter(heap);
    w.write(HEAP);
    w.close();
    File base = tmp.newFolder("base");
    run(null, new Runnable() { public void run() {
      try { HBuild.main(new String[] { heap.getPath(), base.getPath() }); }
      catch (Exception e) { throw new RuntimeException(e); } } });
    return base;
  }

  /**
   * Runs r with System.out sent to a buffer and, when input is not null, System.in fed from that
   * text. The finally block restores both streams even if r throws, and the captured output is
   * returned.
   */
  static String run(String input, Runnable r)
  {
    PrintStream out = System.out;
    InputStream in = System.in;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    if (input != null) System.setIn(new ByteArrayInputStream(input.getBytes()));
    try { r.run(); }
    finally { System.setOut(out); System.setIn(in); }
    return buf.toString();
  }

  @Test public void buildThenProbe() throws Exception
  {
    File base = build();
    // File.length is 0 for a missing file too, so this checks that each data file exists and is
    // not empty.
    for (String f : new String[] { "roots", "nodes", "kids", "index", "strings", "trace", "samples", "stats" })
      assertTrue(f, new File(base, "0/" + f + ".dat").length() > 0);

    // Each scripted line is one console command; the unknown command foo and the unparsable
    // address zz exercise error handling.
    String out = run("show 50000300\nfind 50000200\nchild 50000300\nobjects com.acme.Node rooted\n" +
                     "arrays char[] orphan\nfoo 1\nshow zz\nnext 50000050\n", new Runnable() { public void run() {
      try { HProbe.main(new String[] { base.getPath(), "0" }); }
      catch (Exception e) { throw new RuntimeException(e); } } });
    // show prints the node, then each reference field resolved to the node it names.
    assertTrue(out, out.contains("* OBJ 50000300 sz=24 com.acme.Node\n        next:  * OBJ 50000200 sz=24 com.acme.Node\n" +
                                 "        data:  * ARR 50000500 sz=40 char[]\n"));
    assertTrue(out, out.contains("* OBJ 50000300 sz=24 com.acme.Node\n* OBJ 50000200 sz=24 com.acme.Node\nSUCCEEDED"));
    // child lists the nodes pointing at 50000300; rooted objects are the two reachable ones
    assertTrue(out, out.contains("% * OBJ 50000200 sz=24 com.acme.Node\n---"));
    assertTrue(out, out.contains("% * OBJ 50000200 sz=24 com.acme.Node\n* OBJ 50000300 sz=24 com.acme.Node\n---"));
    assertTrue(out, out.contains("% ---"));   // no orphan char[] arrays
    // The unknown command foo 1 is answered with this message.
    assertTrue(out, out.contains("Invalid command."));
    // the bad address did not end the console: next still ran, in address order
    assertTrue(out, out.contains("- OBJ 50000050 sz=16 com.acme.Node\n- OBJ 50000060 sz=16 com.acme.Node\n" +
                                 "* CLS 500000a0 java.lang.String\n* OBJ 50000200"));
  }

  @Test public void numberCompressor() throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // 300 is binary 1_0010_1100: the low seven bits 0x2C with the high bit set give 0xAC, and the
    // remaining 300 >> 7 = 2 gives 0x02.
    NumberCompressor.writeInt(new DataOutputStream(buf), 300);
    assertArrayEquals(new byte[] { (byte)0xAC, 0x02 }, buf.toByteArray());
    // The int written above is read back through readLong, so both widths share one encoding.
    assertEquals(300, NumberCompressor.readLong(new DataInputStream(new ByteArrayInputStream(buf.toByteArray()))));
    // Negative values cannot be written and raise IllegalArgumentException.
    try { NumberCompressor.writeLong(new DataOutputStream(buf), -1); fail(); }
    catch (IllegalArgumentException expected) {}
  }

  @Test public void sortedIndexAndMarks() throws Exception
  {
    HProbe p = new HProbe(new File(build(), "0"));
    long[] sorted = { 0x50000050L, 0x50000060L, 0x500000a0L, 0x50000200L, 0x50000300L, 0x50000500L };
    // findIndex returns a node's position in address order.
    for (int i = 0; i < sorted.length; ++i) assertEquals(i, p.findIndex(sorted[i]));
    // An address between two nodes, one below the lowest and one above the highest all give -1.
    assertEquals(-1, p.findIndex(0x50000100L));
    assertEquals(-1, p.findIndex(0x10L));
    assertEquals(-1, p.findIndex(0x60000000L));

    // reachable from a root: marked; the two orphans pointing at each other: not
    String out = run(null, new Runnable() { public void run() {
      try { p.showNodes(0, 6); } catch (Exception e) { throw new RuntimeException(e); } } });
    // showNodes(0, 6) covers all six nodes in address order. The array is marked because 50000300
    // references it, and the class is marked as a system class root.
    assertEquals("- OBJ 50000050 sz=16 com.acme.Node\n- OBJ 50000060 sz=16 com.acme.Node\n" +
                 "* CLS 500000a0 java.lang.String\n* OBJ 50000200 sz=24 com.acme.Node\n" +
                 "* OBJ 50000300 sz=24 com.acme.Node\n* ARR 50000500 sz=40 char[]\n", out);
    p.close();
  }
}
