/*
 * Points the runtime at a temp home, writes module jars and lexicon files into it, and resyncs the
 * registry so the views see them. Dialogs go through a hook installed on BDialog that logs each
 * text into said and removes the next entry of answers. Tests therefore queue answers before the
 * click that raises the dialog. Buttons are found by command label in the widget tree and invoked
 * directly, while table clicks go through the table's controller.
 */
package com.tridium.devkit.ui.lexicon;

import com.tridium.sys.Nre;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.sys.Sys;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;
import javax.baja.util.Lexicon;

/**
 * A home folder for the lexicon views, and the user's hand on them: the dialog answers, clicks
 * on buttons by label and clicks on table cells.
 */
public class LexiconFixture
{
  /** What the dialogs said, in order. */
  public final List said = new ArrayList();
  /** The answers the next dialogs give, in order; an Answer is asked with the dialog's content. */
  public final List answers = new ArrayList();
  public final File home;

  public LexiconFixture(File home)
  {
    this.home = home;
    // Nre.bajaHome is static, so the latest fixture's home holds for every later lookup in the
    // JVM.
    Nre.bajaHome = home;
    new File(home, "modules").mkdirs();
    new File(home, "lexicon").mkdirs();
    // The registry sync and the cache invalidation drop what an earlier test's home left behind.
    Sys.getRegistry().syncModules();
    Lexicon.invalidateCache();
    BLexiconEditorOptions o = BLexiconEditorOptions.getDefault();
    // The editor options are a shared default, so every hide filter is turned off and the value
    // filter is set to none before each test.
    o.setHideRefValues(false); o.setHideAccelerators(false); o.setHideColors(false);
    o.setHideFonts(false); o.setHideTypes(false); o.setShowValueFilter(BLexiconEditorValueFilterEnum.none);
    BDialog.hook = new BDialog.Hook()
    {
      public Object answer(String text, Object content)
      {
        said.add(text);
        // With no queued answer, the dialog gets null.
        if (answers.isEmpty()) return null;
        Object a = answers.remove(0);
        // An Answer gets the dialog's content, so it can fill fields in it before returning its
        // result.
        if (a instanceof Answer) return ((Answer)a).answer(content);
        return a;
      }
    };
  }

  public interface Answer { Object answer(Object content); }

  /** The standard acme module: a lexicon, one type, and a French lexicon module for it. */
  public static LexiconFixture acme(File home) throws Exception
  {
    LexiconFixture f = new LexiconFixture(home);
    // acme.lexicon holds six keys and acme declares one type, beta is a module with no lexicons,
    // and frlex gives acme a French lexicon.
    f.module("acme", "<types><type name=\"Widget\" class=\"com.acme.BWidget\"/></types>",
      "acme.lexicon", "greeting=Hello\nsave.accelerator=Ctrl+S\ntitle.fg=#000000\ntitle.font=bold 12pt\n" +
                      "logo=module://acme/logo.png\nWidget.slot.displayName=Slot\n");
    f.module("beta", "");
    f.module("frlex", "<lexicons><lexicon module=\"acme\" resource=\"fr/acme.lexicon\" language=\"fr\"/></lexicons>",
      "fr/acme.lexicon", "greeting=Bonjour\nWidget.displayName=Machin\n");
    f.file("lexicon/de/acme.lexicon", "greeting=Hallo\n");
    // es is a language folder with no file.
    new File(home, "lexicon/es").mkdirs();
    // Synced again so the registry picks up the three new jars.
    Sys.getRegistry().syncModules();
    return f;
  }

  public void module(String name, String xml, String... entries) throws Exception
  {
    // Each jar gets a META-INF/module.xml whose preferred symbol is the name's first two
    // characters, so a name needs at least two. The xml is placed inside the module element
    // unchanged.
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(home, "modules/" + name + ".jar")));
    zip.putNextEntry(new ZipEntry("META-INF/module.xml"));
    zip.write(("<module name=\"" + name + "\" description=\"The " + name + " module\" vendor=\"Acme\" " +
               "preferredSymbol=\"" + name.substring(0, 2) + "\" vendorVersion=\"1.2\">" + xml + "</module>").getBytes("UTF-8"));
    // Entries alternate between path and content; an odd count fails when it reaches the missing
    // content.
    for (int i = 0; i < entries.length; i += 2)
    {
      zip.putNextEntry(new ZipEntry(entries[i]));
      zip.write(entries[i + 1].getBytes("UTF-8"));
    }
    zip.close();
  }

  public File file(String path, String text) throws Exception
  {
    File f = new File(home, path);
    // Parent folders are made first, so deep paths such as lexicon/fr/acme.lexicon work.
    f.getParentFile().mkdirs();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  /** Clicks the button whose command has the label. */
  public static void click(BWidget root, String label)
  {
    BAbstractButton b = find(root, label);
    if (b == null) throw new AssertionError("No button " + label);
    // The command is invoked directly, not through a mouse event.
    b.getCommand().invoke();
  }

  public static BAbstractButton find(BWidget root, String label)
  {
    // Searches depth first, the root before its children, so the first matching button in that
    // order wins.
    if (root instanceof BAbstractButton && ((BAbstractButton)root).getCommand().getLabel().equals(label))
      return (BAbstractButton)root;
    BWidget[] kids = root.getChildren();
    for (int i = 0; i < kids.length; ++i)
    {
      BAbstractButton b = find(kids[i], label);
      if (b != null) return b;
    }
    return null;
  }

  /** The first widget of the class under root. */
  public static BWidget first(BWidget root, Class cls)
  {
    // The root itself counts, and the search uses the same depth-first order.
    if (cls.isInstance(root)) return root;
    BWidget[] kids = root.getChildren();
    for (int i = 0; i < kids.length; ++i)
    {
      BWidget w = first(kids[i], cls);
      if (w != null) return w;
    }
    return null;
  }

  /** The user clicks a table cell clickCount times. */
  public static void clickCell(BTable table, int row, int column, int clickCount)
  {
    table.getController().mousePressed(new BMouseEvent(clickCount), row, column);
    table.getController().mouseReleased(new BMouseEvent(clickCount), row, column);
  }

  /** The table's rows, each as "a|b|c". */
  public static List rows(javax.baja.ui.table.TableModel m)
  {
    List rows = new ArrayList();
    for (int r = 0; r < m.getRowCount(); ++r)
    {
      StringBuffer s = new StringBuffer();
      // Each cell passes through StringBuffer.append(Object), so a null cell prints as "null".
      for (int c = 0; c < m.getColumnCount(); ++c) s.append(c == 0 ? "" : "|").append(m.getValueAt(r, c));
      rows.add(s.toString());
    }
    return rows;
  }
}
