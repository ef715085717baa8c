/*
 * Drives the lexicon module builder view through a workbench shell the way a user would. Each test
 * starts from the acme fixture home, which has German and French lexicon files, then fills the
 * name, symbol, vendor and version fields, checks table rows and clicks buttons by label. No
 * dialog is shown: the fixture's hook records each message in f.said and returns queued answers
 * from f.answers, including the jar a file chooser returns. Builds write into the home's modules
 * folder, so later assertions read the jars and the registry to see what a build produced.
 */
package com.tridium.devkit.ui.lexicon;

import static com.tridium.devkit.ui.lexicon.LexiconFixture.*;
import static org.junit.Assert.*;

import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BLexiconModuleBuilderTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  LexiconFixture f;
  BNiagaraWbShell shell;
  BLexiconTool tool = new BLexiconTool();
  BLexiconModuleBuilder b;

  /**
   * Builds a fresh home for each test. The builder runs bin/build under that home, so the script
   * is copied there and made executable before the view opens.
   */
  @Before public void open() throws Exception
  {
    f = acme(tmp.newFolder("home"));
    f.file("lexicon/fr/acme.lexicon", "title.fg=#FF0000\n");
    File build = new File(f.home, "bin/build");
    build.getParentFile().mkdirs();
    Files.copy(new File("stubs/bin/build").toPath(), build.toPath());
    build.setExecutable(true);
    shell = new BNiagaraWbShell(tool);
    shell.hyperlink(BOrd.make("view:devkit:LexiconModuleBuilder"));
    b = (BLexiconModuleBuilder)shell.getActiveView();
  }

  /**
   * Gives the table rows as one string, each row's cells joined by "|", for example
   * "[|file|de|acme.lexicon, ...]".
   */
  String table() { return rows(b.tableModel).toString(); }

  /** A lexicon module jar made outside the modules folder. */
  File lexiconJar(String name, String lexiconsXml, String... entries) throws Exception
  {
    f.module(name, lexiconsXml, entries);
    // The fixture writes jars only into the modules folder, so the jar is moved out to the temp
    // root; choosing it is then like picking a jar from elsewhere on disk.
    File outside = new File(tmp.getRoot(), name + ".jar");
    new File(f.home, "modules/" + name + ".jar").renameTo(outside);
    return outside;
  }

  void choose(File jar)
  {
    // The queued jar becomes the answer of the file chooser the button opens, and the chooser's
    // own text is also recorded in f.said.
    f.answers.add(jar);
    click(b, "Select Module...");
  }

  void fill(String name, String symbol, String vendor, String version)
  {
    b.moduleField.setText(name);
    b.symbolField.setText(symbol);
    b.vendorField.setText(vendor);
    b.versionField.setText(version);
  }

  @Test public void listsLexiconFiles() throws Exception
  {
    // Only folders that hold a lexicon file make rows. The empty es folder adds none, and the
    // frlex module's French lexicon is not listed until a module is chosen.
    assertEquals("[|file|de|acme.lexicon, |file|fr|acme.lexicon]", table());
  }

  @Test public void chooseModuleLoadsItsLexiconsAndEditingTheNameDropsThem() throws Exception
  {
    choose(lexiconJar("esLex", "<lexicons brand=\"acme\"><lexicon module=\"acme\" resource=\"es/acme.lexicon\" language=\"es\"/></lexicons>",
                      "es/acme.lexicon", "greeting=Hola\n"));
    // Choosing copies the jar into the modules folder and fills the fields from its module.xml:
    // description "The esLex module", vendor Acme, version 1.2, and the name's first two letters
    // "es" as the symbol.
    assertTrue(new File(f.home, "modules/esLex.jar").exists());
    assertEquals("esLex", b.moduleField.getText());
    assertEquals("The esLex module", b.descriptionField.getText());
    assertEquals("Acme", b.vendorField.getText());
    assertEquals("es", b.symbolField.getText());
    assertEquals("1.2", b.versionField.getText());
    assertEquals("acme", b.brandField.getText());
    assertTrue(table().endsWith("|module|es|acme.lexicon]"));
    // The chosen module's row is added last and is checked at once.
    int last = b.tableModel.getRowCount() - 1;
    assertArrayEquals(new int[] { last }, b.table.getSelection().getRows());

    // the same jar again: its name is taken now
    choose(new File(tmp.getRoot(), "esLex.jar"));
    assertTrue(((String)f.said.get(f.said.size() - 1)).contains("already in the modules folder"));

    b.moduleField.setText("esLex2");
    assertFalse(table().contains("module"));
    // the module's rows are gone and so is their selection: a build takes only what is checked now
    clickCell(b.table, 0, 0, 1);
    click(b, "Build");
    assertEquals("Module esLex2 was built.", f.said.get(f.said.size() - 1));
  }

  @Test public void twoBuildsInOneView() throws Exception
  {
    // The first build checks row 0 (de) and the second checks row 1 (fr). Because the frLex jar
    // holds only fr, the de check did not carry over into the second build.
    fill("deLex", "dl", "Acme", "1.0");
    clickCell(b.table, 0, 0, 1);
    click(b, "Build");
    fill("frLex", "fl", "Acme", "1.0");
    clickCell(b.table, 1, 0, 1);
    click(b, "Build");
    assertEquals("Module frLex was built.", f.said.get(f.said.size() - 1));
    ZipFile z = new ZipFile(new File(f.home, "modules/frLex.jar"));
    assertTrue(z.getEntry("fr/acme.lexicon") != null && z.getEntry("de/acme.lexicon") == null);
    z.close();
    assertTrue(new File(f.home, "modules/deLex.jar").exists());
    // leaving and reopening the builder checks nothing the user did not check
    shell.hyperlink(BOrd.make("view:devkit:LexiconReport"));
    shell.hyperlink(BOrd.make("view:devkit:LexiconModuleBuilder"));
    assertTrue(((BLexiconModuleBuilder)shell.getActiveView()).table.getSelection().isEmpty());
  }

  @Test public void chosenJarsThatAreNoLexiconModules() throws Exception
  {
    // Each choice fails a different check: code holds a class file, deflt marks its lexicon
    // default, none declares no lexicons, and a text file is no jar at all.
    choose(lexiconJar("code", "<lexicons><lexicon module=\"acme\" resource=\"es/acme.lexicon\" language=\"es\"/></lexicons>",
                      "es/acme.lexicon", "a=b\n", "com/acme/A.class", "x"));
    choose(lexiconJar("deflt", "<lexicons><lexicon module=\"acme\" resource=\"es/acme.lexicon\" language=\"es\" default=\"true\"/></lexicons>",
                      "es/acme.lexicon", "a=b\n"));
    choose(lexiconJar("none", ""));
    File txt = f.file("notes.txt", "x");
    choose(txt);
    // Every choice records two messages, the chooser's text and then the refusal, so the refusals
    // sit at indices 1, 3, 5 and 7.
    assertEquals(4, f.said.size() / 2);
    assertTrue(((String)f.said.get(1)).contains("class files"));
    assertTrue(((String)f.said.get(3)).contains("default lexicon"));
    assertTrue(((String)f.said.get(5)).contains("no lexicons"));
    assertTrue(((String)f.said.get(7)).contains("not a module jar"));
    assertFalse(table().contains("module"));
  }

  @Test public void validationStopsTheBuild() throws Exception
  {
    // Row 0 stays checked through all the field cases, so only the fields can stop the build.
    b.table.getSelection().select(0);
    String[][] cases = {
      { "", "fl", "Acme", "1.0", "Module Name must not be empty." },
      { "frLex", "", "Acme", "1.0", "Preferred Symbol must not be empty." },
      { "frLex", "fl", "", "1.0", "Vendor must not be empty." },
      { "frLex", "fl", "Acme", "", "Vendor Version must not be empty." },
      { "frLex", "toolongsym", "Acme", "1.0", "at most 8 characters" },
      { "frLex", "fl", "Acme", "one", "must be a version" } };
    // Each refused build records exactly one message, so case i's message is entry i of said.
    // "toolongsym" has ten characters, which is over the eight allowed.
    for (int i = 0; i < cases.length; ++i)
    {
      fill(cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
      click(b, "Build");
      assertTrue(cases[i][4], ((String)f.said.get(i)).contains(cases[i][4]));
    }
    b.table.getSelection().deselectAll();
    fill("frLex", "fl", "Acme", "1.0");
    click(b, "Build");
    // With every field valid and nothing checked, the seventh message (index 6) names the empty
    // selection.
    assertEquals("No lexicons are selected.", f.said.get(cases.length));

    // a file row and a module row of the same language and name
    choose(lexiconJar("frOld", "<lexicons><lexicon module=\"acme\" resource=\"fr/acme.lexicon\" language=\"fr\"/></lexicons>",
                      "fr/acme.lexicon", "greeting=Salut\n"));
    // The chosen module's fr row is checked on loading, so checking the fr file row puts two
    // fr/acme.lexicon sources into one build.
    clickCell(b.table, 1, 0, 1);
    click(b, "Build");
    assertTrue(((String)f.said.get(f.said.size() - 1)).contains("same language and name"));
    // None of the stopped builds wrote a frLex jar.
    assertFalse(new File(f.home, "modules/frLex.jar").exists());
  }

  @Test public void buildMakesALexiconModuleTheReportCounts() throws Exception
  {
    fill("frLex", "fl", "Acme", "1.0");
    b.descriptionField.setText("French");
    b.brandField.setText("acme");
    // This box asks the build to delete the lexicon files it packs.
    b.deleteLexiconFiles.setSelected(true);
    clickCell(b.table, 1, 0, 1);
    assertArrayEquals(new int[] { 1 }, b.table.getSelection().getRows());
    // The queued 1 is the answer for a dialog the build raises.
    f.answers.add(new Integer(1));
    click(b, "Build");
    assertEquals("Module frLex was built.", f.said.get(f.said.size() - 1));

    File jar = new File(f.home, "modules/frLex.jar");
    ZipFile z = new ZipFile(jar);
    assertNotNull(z.getEntry("fr/acme.lexicon"));
    String xml = new java.util.Scanner(z.getInputStream(z.getEntry("META-INF/module.xml"))).useDelimiter("\\A").next();
    z.close();
    // The builder writes attributes as name = "value", with spaces around the equals sign.
    assertTrue(xml, xml.contains("name = \"frLex\"") && xml.contains("vendorVersion = \"1.0\""));
    assertTrue(xml, xml.contains("<lexicons brand=\"acme\">\n <lexicon module=\"acme\" resource=\"fr/acme.lexicon\" language=\"fr\"/>"));
    // the lexicon file was deleted as asked, the build folder removed
    assertFalse(new File(f.home, "lexicon/fr/acme.lexicon").exists());
    // Only the fr file is gone. Its folder stays, and no build folder is left beside de, es and
    // fr.
    assertEquals("[de, es, fr]", new java.util.TreeSet(java.util.Arrays.asList(new File(f.home, "lexicon").list())).toString());
    // A successful build clears the module name field.
    assertEquals("", b.moduleField.getText());

    // the registry lists it under its language, so the report counts its key
    assertEquals(2, Sys.getRegistry().getLexicons("acme", "fr").length);
    shell.hyperlink(BOrd.make("view:devkit:LexiconReport"));
    BLexiconReport r = (BLexiconReport)shell.getActiveView();
    BLexiconReportTest.chooseLanguage(r, "fr");
    assertEquals("5|3", BLexiconReportTest.counts(r));

    // the rebuilt module's lexicons are chosen back, its entries read from the jar
    shell.hyperlink(BOrd.make("view:devkit:LexiconModuleBuilder"));
    b = (BLexiconModuleBuilder)shell.getActiveView();
    // A jar chosen from inside the modules folder loads, unlike a second copy of a jar whose name
    // is already taken.
    choose(jar);
    assertEquals("frLex", b.moduleField.getText());
    assertTrue(table().contains("|module|fr|acme.lexicon"));
  }

  @Test public void doubleClickOpensTheEditor() throws Exception
  {
    // Double-clicking column 2 of row 0, the de file row, switches the shell to the editor on that
    // lexicon and module.
    clickCell(b.table, 0, 2, 2);
    BLexiconEditor e = (BLexiconEditor)shell.getActiveView();
    assertEquals("de", e.lexiconSelect.getSelectedItem());
    assertEquals("acme", e.moduleSelect.getSelectedItem());
  }
}
