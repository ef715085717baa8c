/*
 * Drives the lexicon report view: it picks languages by simulated mouse clicks, reads acme's
 * counts, toggles the hide filters and runs the new, delete and search commands with dialog
 * answers queued on the fixture. acme has eight keys: six in its lexicon, plus Widget.displayName
 * and Widget.icon from its one type. Each expected missing and translated count follows from which
 * of those keys a language translates and a filter leaves in. Each test opens its own shell on its
 * fixture home.
 */
package com.tridium.devkit.ui.lexicon;

import static com.tridium.devkit.ui.lexicon.LexiconFixture.*;
import static org.junit.Assert.*;

import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.util.Arrays;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.ui.BTextField;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BLexiconReportTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  LexiconFixture f;
  BNiagaraWbShell shell;
  BLexiconTool tool = new BLexiconTool();

  BLexiconReport open() throws Exception
  {
    shell = new BNiagaraWbShell(tool);
    shell.hyperlink(BOrd.make("view:devkit:LexiconReport"));
    return (BLexiconReport)shell.getActiveView();
  }

  /**
   * Joins the language list with commas, in the list model's order.
   */
  static String items(BLexiconReport r)
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < r.listModel.getItemCount(); ++i) s.append(i == 0 ? "" : ",").append(r.listModel.getItem(i));
    return s.toString();
  }

  static void chooseLanguage(BLexiconReport r, String language)
  {
    // The language must be listed; otherwise the clicks go to index -1.
    int i = Arrays.asList(items(r).split(",")).indexOf(language);
    // A press and then a release select the item, which also sets the tool's lexicon name.
    r.list.getController().mousePressed(new BMouseEvent(1), i);
    r.list.getController().mouseReleased(new BMouseEvent(1), i);
  }

  /** The counts of the one acme row: missing|translated. */
  static String counts(BLexiconReport r)
  {
    // Fails unless acme is the only row.
    assertEquals(1, r.tableModel.getRowCount());
    assertEquals("acme", r.tableModel.getValueAt(0, 0));
    return r.tableModel.getValueAt(0, 4) + "|" + r.tableModel.getValueAt(0, 5);
  }

  @Test public void reportListsLanguagesAndCountsWithFilters() throws Exception
  {
    f = acme(tmp.getRoot());
    BLexiconReport r = open();
    assertEquals("de,es,fr", items(r));
    assertEquals(0, r.tableModel.getRowCount());

    chooseLanguage(r, "fr");
    assertEquals("fr", tool.lexiconName);
    // French translates greeting and Widget.displayName, leaving 6 of the 8 keys missing. Column 2
    // is empty here, while columns 1 and 3 hold times.
    assertEquals("6|2", counts(r));
    assertTrue(r.tableModel.getValueAt(0, 1) instanceof BAbsTime);
    assertNull(r.tableModel.getValueAt(0, 2));
    assertTrue(r.tableModel.getValueAt(0, 3) instanceof BAbsTime);

    // types: Widget.displayName and Widget.icon go, Widget.slot.displayName stays
    click(r, "Types");
    // The filters write the shared default options, which the fixture resets for each test.
    assertTrue(BLexiconEditorOptions.getDefault().getHideTypes());
    // Hiding types leaves six keys with only greeting translated (5|1). Hiding reference values
    // drops logo (4|1). Accelerators, colors and fonts drop three more, leaving greeting and
    // Widget.slot.displayName (1|1). Showing types again adds Widget.displayName, translated, and
    // Widget.icon, missing (2|2).
    assertEquals("5|1", counts(r));
    click(r, "Reference Values");
    assertEquals("4|1", counts(r));
    click(r, "Accelerators");
    click(r, "Colors");
    click(r, "Fonts");
    assertEquals("1|1", counts(r));
    click(r, "Types");
    assertFalse(BLexiconEditorOptions.getDefault().getHideTypes());
    assertEquals("2|2", counts(r));
  }

  @Test public void countsWithAndWithoutTranslations() throws Exception
  {
    f = acme(tmp.getRoot());
    BLexiconReport r = open();
    chooseLanguage(r, "es");
    // es has a folder but no file, so all eight keys are missing and column 3 is empty. de
    // translates only greeting.
    assertEquals("8|0", counts(r));
    assertNull(r.tableModel.getValueAt(0, 3));
    chooseLanguage(r, "de");
    assertEquals("7|1", counts(r));
    assertTrue(r.tableModel.getValueAt(0, 3) instanceof BAbsTime);
  }

  @Test public void newLexicon() throws Exception
  {
    f = acme(tmp.getRoot());
    BLexiconReport r = open();
    // The answer types the language into the dialog's first text field and returns 1. The second
    // run answers 2, and no folder is made.
    f.answers.add(new Answer() { public Object answer(Object pane) {
      ((BTextField)first((BPane)pane, BTextField.class)).setText("it");
      return new Integer(1); } });
    click(r, "New Lexicon");
    // The dialog's text is the command's title.
    assertEquals("New Lexicon", f.said.get(0));
    assertTrue(new File(f.home, "lexicon/it").isDirectory());
    assertTrue(items(r).contains("it"));

    f.answers.add(new Answer() { public Object answer(Object pane) {
      ((BTextField)first((BPane)pane, BTextField.class)).setText("nl");
      return new Integer(2); } });
    click(r, "New Lexicon");
    assertFalse(new File(f.home, "lexicon/nl").exists());
  }

  @Test public void deleteLexicon() throws Exception
  {
    f = acme(tmp.getRoot());
    BLexiconReport r = open();
    // With no language chosen, the command shows no dialog.
    click(r, "Delete Lexicon");
    assertTrue(f.said.isEmpty());

    chooseLanguage(r, "de");
    // An answer of 8 leaves the files in place; only the later 4 deletes the folder.
    f.answers.add(new Integer(8));
    click(r, "Delete Lexicon");
    assertEquals("Delete Lexicon\nDelete lexicon de and all its files?", f.said.get(0));
    assertTrue(new File(f.home, "lexicon/de/acme.lexicon").exists());

    f.answers.add(new Integer(4));
    click(r, "Delete Lexicon");
    assertFalse(new File(f.home, "lexicon/de").exists());
    // refresh lists registry languages first, unsorted
    assertEquals("fr,es", items(r));
  }

  /**
   * Returns an answer that types the text into the dialog's first text field and returns 1.
   */
  static Answer type(final String text)
  {
    return new Answer() { public Object answer(Object pane) {
      ((BTextField)first((BPane)pane, BTextField.class)).setText(text);
      return new Integer(1); } };
  }

  @Test public void searchOpensTheEditorOnTheChosenKey() throws Exception
  {
    f = acme(tmp.getRoot());
    final BLexiconReport r = open();
    // The anonymous answer can only write through a final holder, so the rows are kept in a
    // one-element array.
    final String[] found = new String[1];
    f.answers.add(type("Bon"));
    // The second dialog lists the hits, and this answer clicks row 0, column 2 before it returns.
    f.answers.add(new Answer() { public Object answer(Object pane) {
      found[0] = rows(r.searchTableModel).toString();
      clickCell(r.searchTable, 0, 2, 1);
      return new Integer(1); } });
    click(r, "Search Lexicons");
    assertEquals("[acme|fr|greeting|Bonjour]", found[0]);
    // There is one message for the query and one for the results dialog.
    assertEquals(2, f.said.size());

    BLexiconEditor e = (BLexiconEditor)shell.getActiveView();
    assertEquals("fr", tool.lexiconName);
    assertEquals("acme", tool.moduleName);
    assertEquals("greeting", e.keyField.getText());
    assertEquals("Bonjour", e.valueField.getText());
    // The editor's selected row is the key that was found.
    assertEquals("greeting", e.tableModel.getValueAt(e.table.getSelection().getRow(), 0));

    // a short text asks first; a cancel there ends the search
    f.said.clear();
    shell.hyperlink(BOrd.make("view:devkit:LexiconReport"));
    f.answers.add(type("Bo"));
    f.answers.add(new Integer(2));
    click(shell.getActiveView(), "Search Lexicons");
    // With "Bo", the second message warns that the text is short, and answering 2 there ends
    // before any results dialog.
    assertEquals(2, f.said.size());
    assertTrue(((String)f.said.get(1)).contains("short"));
  }
}
