/*
 * Tests NewDriverWizard, the chooser that hands off to each driver model, the CodeGen template
 * rules and DriverWizardModel.formatString, and holds static helpers that DriverTemplatesTest
 * imports. The helpers list a generated folder as sorted relative paths, read files as UTF-8,
 * click boxes by invoking their commands and read a widget's enabled flag by reflection. Each test
 * gets a fresh temporary home and shell. BASIC is the expected listing of a basic driver generated
 * with defaults, and both NewDriverWizard and the chooser must produce it.
 */
package com.tridium.devkit.wizards;

import static org.junit.Assert.*;

import com.tridium.devkit.codegen.CodeGen;
import com.tridium.devkit.ui.lexicon.LexiconFixture;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.BCheckBox;
import javax.baja.ui.BWidget;
import javax.baja.ui.wizard.BWizard;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DriverWizardTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  LexiconFixture f;
  BNiagaraWbShell shell;

  @Before public void home() throws Exception
  {
    f = new LexiconFixture(tmp.getRoot());
    // Passed to each wizard; newDriverWizardGenerates reads its active ord to see where finish
    // pointed it.
    shell = new BNiagaraWbShell(null);
  }

  /** The files under the folder, as sorted relative paths. */
  static List files(File dir)
  {
    List all = new ArrayList();
    // collect fills the list unsorted, and sorting here gives plain string order, as BASIC shows
    // with build.xml before module-include.xml before src/....
    collect(dir, "", all);
    java.util.Collections.sort(all);
    return all;
  }

  static void collect(File dir, String prefix, List all)
  {
    // listFiles gives null for a missing path or a plain file, so a module that was never
    // generated lists as empty instead of throwing.
    File[] kids = dir.listFiles();
    // Folders add their name and a slash to the prefix, so src then com gives src/com/.
    for (int i = 0; kids != null && i < kids.length; ++i)
      if (kids[i].isDirectory()) collect(kids[i], prefix + kids[i].getName() + "/", all);
      else all.add(prefix + kids[i].getName());
  }

  /**
   * Reads the whole file as UTF-8; a missing file throws, so each test that reads a file also
   * requires that it exists.
   */
  static String text(File f) throws Exception { return new String(Files.readAllBytes(f.toPath()), "UTF-8"); }

  /**
   * Runs the command bound to the box, as a click would; radio buttons passed here must be
   * BCheckBox subclasses for this to compile.
   */
  static void click(BCheckBox box) { box.getCommand().invoke(); }

  /** The widget's enabled flag, which the shell's stand-in keeps and nothing in the project reads. */
  static boolean enabled(BWidget widget) throws Exception
  {
    // getDeclaredField finds only a field declared on BWidget itself, and setAccessible lets a
    // private one be read.
    java.lang.reflect.Field f = BWidget.class.getDeclaredField("enabled");
    f.setAccessible(true);
    return f.getBoolean(widget);
  }

  /**
   * Default basic driver: module acmeFoo, package com.acme.foo and name Foo, in the order files
   * returns.
   */
  static final String BASIC =
    "[build.xml, module-include.xml, module.palette, src/com/acme/foo/BFooDevice.java, " +
    "src/com/acme/foo/BFooDeviceFolder.java, src/com/acme/foo/BFooLearnDeviceEntry.java, " +
    "src/com/acme/foo/BFooLearnDevicesJob.java, src/com/acme/foo/BFooNetwork.java, " +
    "src/com/acme/foo/comm/BFooUnsolicitedReceive.java, src/com/acme/foo/comm/FooComm.java, " +
    "src/com/acme/foo/comm/FooCommReceiver.java, src/com/acme/foo/messages/FooInputStream.java, " +
    "src/com/acme/foo/messages/FooMessage.java, src/com/acme/foo/messages/FooMessageConst.java, " +
    "src/com/acme/foo/messages/FooOutputStream.java, src/com/acme/foo/messages/FooReadRequest.java, " +
    "src/com/acme/foo/messages/FooReadResponse.java, src/com/acme/foo/messages/FooReceivedMessage.java, " +
    "src/com/acme/foo/messages/FooResponse.java, src/com/acme/foo/point/BFooPointDeviceExt.java, " +
    "src/com/acme/foo/point/BFooPointFolder.java, src/com/acme/foo/point/BFooProxyExt.java, " +
    "src/com/acme/foo/ui/BFooDeviceManager.java, src/com/acme/foo/ui/BFooPointManager.java]";

  @Test public void newDriverWizardGenerates() throws Exception
  {
    NewDriverWizard m = new NewDriverWizard(shell);
    BWizard w = BWizard.open(null, m);
    m.description.setText("Foo driver");
    w.next();
    w.next();
    // Three nexts with the defaults reach the last step.
    w.next();
    assertTrue(w.finish());
    File dir = new File(f.home, "acmeFoo");
    assertEquals(BASIC, files(dir).toString());
    // Finish points the shell at the new module folder under the home.
    assertEquals("local:|file:!acmeFoo", shell.getActiveOrd().toString());
    String net = text(new File(dir, "src/com/acme/foo/BFooNetwork.java"));
    // The templates must be resolved: package, class and import substituted and no #if left.
    assertTrue(net, net.contains("package com.acme.foo;\n") && net.contains("public class BFooNetwork\n") &&
               net.contains("import com.acme.foo.comm.FooComm;") && !net.contains("#if"));
    assertTrue(text(new File(dir, "build.xml")).contains("description=\"Foo driver\""));

    // a master name of Bar, no points and no serial driver
    NewDriverWizard m2 = new NewDriverWizard(shell);
    BWizard w2 = BWizard.open(null, m2);
    m2.moduleName.setText("acmeBar");
    w2.next();
    m2.master.setText("Bar");
    // Setting the master name renames the point manager at once: Bar gives BarPointManager.
    assertEquals("BarPointManager", m2.pointManager.getText());
    click(m2.deviceManagerDiscovery);
    w2.next();
    click(m2.points);
    w2.next();
    click(m2.serialDriver);
    // Turning the serial driver off also clears the unsolicited message handler.
    assertFalse(m2.unsolicitedMessageHandler.isSelected());
    assertTrue(w2.finish());
    // With points and serial gone, only the network, the device, its folder and the device manager
    // are written.
    assertEquals("[build.xml, module-include.xml, module.palette, src/com/acme/foo/BBarDevice.java, " +
      "src/com/acme/foo/BBarDeviceFolder.java, src/com/acme/foo/BBarNetwork.java, src/com/acme/foo/ui/BBarDeviceManager.java]",
      files(new File(f.home, "acmeBar")).toString());
    String inc = text(new File(f.home, "acmeBar/module-include.xml"));
    assertFalse(inc.contains("point") || inc.contains("comm") || inc.contains("Learn"));
    String build = text(new File(f.home, "acmeBar/build.xml"));
    assertFalse(build.contains(".point") || build.contains(".comm") || build.contains("serial"));
    // The network source must hold this comment line when comm is off.
    assertTrue(text(new File(f.home, "acmeBar/src/com/acme/foo/BBarNetwork.java")).contains("// the network's own communication"));
  }

  @Test public void chooserWithTheBasicDriver() throws Exception
  {
    NewDriverWizard2 chooser = new NewDriverWizard2(shell);
    BWizard w = BWizard.open(null, chooser);
    // Opening shows the chooser's select step; the next call enters the basic driver model, which
    // is the default.
    assertSame(chooser.selectStep, w.getContent());
    w.next();
    NewBasicDriverWizard m = (NewBasicDriverWizard)chooser.model;
    assertSame(m.step0, w.getContent());
    assertEquals(3, w.getButtons());

    // Each row holds a DriverWizardModel field name, a value it must refuse and the expected
    // message.
    String[][] bad = { { "moduleName", "", "Module name is not valid." },
                       { "prefSymbol", "toolong12", "Prefered symbol is too long." },
                       { "basePackage", "", "Base package is not valid." },
                       { "vendor", "", "Vendor is not valid." } };
    for (int i = 0; i < bad.length; ++i)
    {
      // get works without setAccessible because this test shares the package and the fields are
      // not private.
      javax.baja.ui.BTextField field = (javax.baja.ui.BTextField)DriverWizardModel.class.getDeclaredField(bad[i][0]).get(m);
      String good = field.getText();
      field.setText(bad[i][1]);
      w.next();
      // said keeps every message, so the i-th bad value gives the i-th entry; the wizard stays on
      // step0, and the good value is restored before the next row.
      assertEquals(bad[i][2], f.said.get(i));
      assertSame(m.step0, w.getContent());
      field.setText(good);
    }

    w.back();
    assertSame(chooser.selectStep, w.getContent());
    w.next();
    // The model is read again after re-entering from the select step.
    m = (NewBasicDriverWizard)chooser.model;
    w.next();
    assertSame(m.step1, w.getContent());
    w.next();
    w.next();
    assertSame(m.step3, w.getContent());
    assertTrue(w.finish());
    // Finishing after the round trip gives the default listing, so the restored values match the
    // defaults.
    assertEquals(BASIC, files(new File(f.home, "acmeFoo")).toString());
  }

  @Test public void chooserWalksTheOtherModels() throws Exception
  {
    Class[] kinds = { NewDevDriverWizard.class, NewNDriverWizard.class, NewVideoDriverWizard.class };
    // Steps per model: Dev 3, N 4, video 4.
    int[] steps = { 3, 4, 4 };
    for (int k = 0; k < kinds.length; ++k)
    {
      NewDriverWizard2 chooser = new NewDriverWizard2(shell);
      BWizard w = BWizard.open(null, chooser);
      // Choosing another kind deselects the basic driver at index 0.
      click(chooser.kinds[k + 1]);
      assertFalse(chooser.kinds[0].isSelected());
      w.next();
      DriverWizardModel m = chooser.model;
      assertEquals(kinds[k], m.getClass());
      // Steps from 1 up to the last: for Dev, two nexts give currentStep 1 and then 2.
      for (int s = 1; s < steps[k]; ++s)
      {
        w.next();
        assertEquals(s, m.currentStep);
      }
      // One back per step, the last one leaving step 0: Dev goes 2, 1, 0 and then the select step.
      for (int s = steps[k] - 1; s >= 0; --s) w.back();
      assertSame(chooser.selectStep, w.getContent());
    }
    // Walking through with defaults must show no message.
    assertTrue(f.said.isEmpty());
  }

  static String gen(CodeGen cg, String template) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The template is fed as UTF-8 bytes, and the output is decoded the same way.
    cg.process(new ByteArrayInputStream(template.getBytes("UTF-8")), out);
    return out.toString("UTF-8");
  }

  @Test public void codeGenRules() throws Exception
  {
    CodeGen cg = new CodeGen();
    cg.put("name", "Foo");
    cg.putif("yes", true);
    cg.putif("no", false);
    // The output ends with a newline even when the template does not.
    assertEquals("class BFoo {}\n", gen(cg, "class B${name} {}"));
    // The outer yes keeps its body, the inner no drops its line, and the directive lines vanish,
    // giving a, kept Foo, b.
    assertEquals("a\nkept Foo\nb\n", gen(cg, "a\n#if yes\nkept ${name}\n#if no\ndropped\n#endif\n#endif\nb"));
    assertEquals("negated\n", gen(cg, "#if !no\nnegated\n#endif\n#if !yes\nx\n#endif"));
    // An unknown variable and a condition never set must both throw IOException.
    try { gen(cg, "${missing}"); fail(); } catch (java.io.IOException expected) {}
    try { gen(cg, "#if maybe\n#endif"); fail(); } catch (java.io.IOException expected) {}
  }

  @Test public void formatString()
  {
    // The test expects non-identifier characters and a leading digit to be dropped (3 Acme-Drv 2!
    // gives AcmeDrv2), a leading underscore to be kept, and the second argument to be returned
    // when nothing remains.
    assertEquals("AcmeDrv2", DriverWizardModel.formatString("3 Acme-Drv 2!", "x"));
    assertEquals("_x", DriverWizardModel.formatString("_x", "y"));
    assertEquals("error", DriverWizardModel.formatString("42 !", "error"));
  }
}
