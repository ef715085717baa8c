/*
 * Checks NewJarStub end to end. A small abstract class is compiled from source with the system
 * Java compiler, jarred with its nested class and a text entry, and turned into a stub jar. The
 * tests then compile client code against the stub, load the stubbed class, and inspect the stub
 * method bodies with ClassFile. They also check that ClassFile reads and rewrites class files from
 * the running JDK byte for byte. Each test builds its own jar in a fresh temporary folder.
 */
package com.tridium.devkit.disassemble.attrib;

import static org.junit.Assert.*;

import com.tridium.devkit.disassemble.ClassFile;
import com.tridium.devkit.disassemble.Member;
import com.tridium.devkit.disassemble.util.NewJarStub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewJarStubTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Covers the cases the stubber must tell apart: all four access levels on fields and methods, a
   * constructor with a body, a checked throws clause, a try/catch, an abstract method, returns of
   * boolean, long, float, double, reference and array, and a nested class with a public and a
   * private field.
   */
  static final String WIDGET =
    "package acme;\n" +
    "public abstract class Widget {\n" +
    "  public static final int MAX = 42;\n" +
    "  public int count = 3;\n" +
    "  protected long total;\n" +
    "  int hidden;\n" +
    "  private double secret;\n" +
    "  public Widget() { total = 7; }\n" +
    "  public boolean z() { return count > 1; }\n" +
    "  protected String label() throws java.io.IOException { return \"w\" + count; }\n" +
    "  void packageOnly() {}\n" +
    "  private void privateOnly() {}\n" +
    "  public static long big(int a) { try { return a * 2L; } catch (RuntimeException e) { return 0; } }\n" +
    "  public abstract void paint();\n" +
    "  public float f() { return 1.5f; }\n" +
    "  public double d() { return 2.5; }\n" +
    "  public int[] values() { return new int[] { 1 }; }\n" +
    "  public void put(long a, double[] b, String c, double d) { count = b.length; }\n" +
    "  public static class Part { public int id; private int x; }\n" +
    "}\n";

  /**
   * Writes src to a file called name in a fresh folder and compiles it into out against classpath
   * cp, an empty path when cp is null; returns true only when javac exits with 0. Diagnostics go
   * to a buffer that is never read, so the expected failures stay quiet.
   */
  boolean javac(File cp, File out, String name, String src) throws Exception
  {
    File f = new File(tmp.newFolder(), name);
    f.getParentFile().mkdirs();
    FileWriter w = new FileWriter(f);
    w.write(src);
    w.close();
    out.mkdirs();
    return ToolProvider.getSystemJavaCompiler().run(null, null, new ByteArrayOutputStream(),
      "-cp", cp == null ? "" : cp.getPath(), "-d", out.getPath(), f.getPath()) == 0;
  }

  /**
   * Compiles WIDGET, jars both class files plus an empty text entry under a manifest, and runs
   * NewJarStub from in.jar to out.jar in the temporary root.
   */
  File stubbedJar() throws Exception
  {
    File classes = tmp.newFolder("classes");
    assertTrue(javac(null, classes, "Widget.java", WIDGET));
    File in = new File(tmp.getRoot(), "in.jar");
    JarOutputStream jar = new JarOutputStream(new FileOutputStream(in), new Manifest());
    for (String n : new String[] { "acme/Widget.class", "acme/Widget$Part.class" })
    {
      jar.putNextEntry(new JarEntry(n));
      jar.write(Files.readAllBytes(new File(classes, n).toPath()));
    }
    jar.putNextEntry(new JarEntry("acme/readme.txt"));
    jar.close();
    File out = new File(tmp.getRoot(), "out.jar");
    NewJarStub.main(new String[] { in.getPath(), out.getPath() });
    return out;
  }

  @Test public void clientCompilesAgainstStubbedJar() throws Exception
  {
    File out = stubbedJar();
    JarFile jar = new JarFile(out);
    // The stub jar keeps class entries only: neither the text resource nor the manifest is carried
    // over.
    assertNull(jar.getEntry("acme/readme.txt"));
    assertNull(jar.getManifest());
    jar.close();

    // Use touches what a subclass may see: the protected method with its throws clause, the
    // protected field, the constant, the public field, the static method and the nested class. It
    // must implement paint because Widget stays abstract.
    String use = "class Use extends acme.Widget { public void paint() {}\n" +
      "  int go() throws java.io.IOException { label(); total++; return MAX + count + (int)big(1) + new Part().id; } }";
    assertTrue(javac(out, tmp.newFolder(), "Use.java", use));
    // Reading the package-private field or the nested class's private field must fail to compile
    // against the stub.
    assertFalse(javac(out, tmp.newFolder(), "Bad.java", "class Bad { int go(acme.Widget w) { return w.hidden; } }"));
    assertFalse(javac(out, tmp.newFolder(), "Bad.java", "class Bad { int go(acme.Widget.Part p) { return p.x; } }"));
  }

  @Test public void stubbedClassesLoad() throws Exception
  {
    // the JVM reads each class in full, though it links none of them here
    URLClassLoader loader = new URLClassLoader(new URL[] { stubbedJar().toURI().toURL() }, null);
    // A null parent leaves only the bootstrap classes and the stub jar visible, and false skips
    // static initialization.
    assertEquals("acme.Widget", Class.forName("acme.Widget", false, loader).getName());
  }

  @Test public void readWriteIsByteForByte() throws Exception
  {
    // jrt: URLs read class files from the running JDK's module image; the inputs include a module
    // descriptor besides two classes.
    for (String c : new String[] { "java.base/java/lang/String.class", "java.base/java/lang/invoke/MethodHandles.class",
                                   "java.base/module-info.class" })
    {
      InputStream in = new URL("jrt:/" + c).openStream();
      byte[] bytes = readAll(in);
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      // Parsing and rewriting must reproduce the input exactly, so any attribute or constant-pool
      // entry the model drops or reorders shows up as a byte mismatch.
      ClassFile.read(new DataInputStream(new java.io.ByteArrayInputStream(bytes))).write(new DataOutputStream(buf));
      assertArrayEquals(c, bytes, buf.toByteArray());
    }
  }

  @Test public void eachReturnTypeGetsItsStubBody() throws Exception
  {
    JarFile jar = new JarFile(stubbedJar());
    ClassFile cf = ClassFile.read(new DataInputStream(jar.getInputStream(jar.getEntry("acme/Widget.class"))));
    jar.close();
    // Maps each method name to maxStack, the bytecode in hex, the exception table length and the
    // number of attributes on its Code attribute, or to none when it has no Code attribute.
    Map bodies = new HashMap();
    for (int i = 0; i < cf.methods.size(); ++i)
    {
      Member m = cf.methods.getMember(i);
      String body = "none";
      for (int j = 0; j < m.attribs.size(); ++j)
        if (m.attribs.getAttribute(j) instanceof Code)
        {
          Code code = (Code)m.attribs.getAttribute(j);
          body = code.maxStack + ":" + toHex(code.buffer.code.toByteArray()) + ":" + code.buffer.exceptionTable.length +
                 ":" + code.attribs.size();
        }
      bodies.put(m.name.val, body);
    }
    // Each stub loads a default constant and returns it: 03 ac is iconst_0, ireturn; 09 ad is
    // lconst_0, lreturn, which needs two stack slots; 0b ae and 0e af do the same for float and
    // double. The try/catch in big leaves no exception table behind.
    assertEquals("1:03ac:0:0", bodies.get("z"));
    assertEquals("2:09ad:0:0", bodies.get("big"));
    assertEquals("1:0bae:0:0", bodies.get("f"));
    assertEquals("2:0eaf:0:0", bodies.get("d"));
    // The constructor keeps only a return, so its assignment to total is gone, and both reference
    // returns, String and int[], become aconst_null, areturn.
    assertEquals("0:b1:0:0", bodies.get("<init>"));
    assertEquals("1:01b0:0:0", bodies.get("label"));
    assertEquals("1:01b0:0:0", bodies.get("values"));
    // The abstract method keeps no Code attribute, and the package-private and private methods are
    // left out of the class altogether.
    assertEquals("none", bodies.get("paint"));
    assertFalse(bodies.containsKey("packageOnly") || bodies.containsKey("privateOnly"));
  }

  static String toHex(byte[] b)
  {
    StringBuffer s = new StringBuffer();
    // Masking with 0xff keeps a negative byte such as (byte)0xac from printing as a sign-extended
    // value.
    for (int i = 0; i < b.length; ++i) s.append(String.format("%02x", b[i] & 0xff));
    return s.toString();
  }

  static byte[] readAll(InputStream in) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[8192];
    // Copies in 8 KB chunks until read returns -1 at end of stream, then closes the stream.
    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
    in.close();
    return buf.toByteArray();
  }
}
