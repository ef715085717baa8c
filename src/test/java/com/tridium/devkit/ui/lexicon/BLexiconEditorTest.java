/*
 * Opens the lexicon editor as a workbench view over a fixture module home and drives its
 * selectors, filter toggles, fields and buttons as a user would. Results are read from the table
 * model's rows, the editor's fields, the messages and answers kept by the fixture, and the lexicon
 * file written on save. Answers the editor will need from a dialog are queued on the fixture
 * before the action that asks.
 */
package com.tridium.devkit.ui.lexicon;

import static com.tridium.devkit.ui.lexicon.LexiconFixture.*;
import static org.junit.Assert.*;

import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.baja.gx.BColor;
import javax.baja.naming.BOrd;
import javax.baja.ui.event.BKeyEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BLexiconEditorTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  LexiconFixture f;
  BNiagaraWbShell shell;
  BLexiconTool tool = new BLexiconTool();

  /**
   * Rows print as key|default|custom value, sorted by key. In fr only Widget.displayName and
   * greeting have a custom value, and only Widget.displayName and Widget.icon have an empty
   * default.
   */
  static final String ALL =
    "[Widget.displayName||Machin, Widget.icon||, Widget.slot.displayName|Slot|, greeting|Hello|Bonjour, " +
    "logo|module://acme/logo.png|, save.accelerator|Ctrl+S|, title.fg|#000000|, title.font|bold 12pt|]";

  @Before public void home() throws Exception
  {
    f = acme(tmp.getRoot());
    // A second module, zeta, with one key gives the editor a module to switch to.
    f.module("zeta", "", "zeta.lexicon", "z=Zed\n");
  }

  /**
   * The tool's language and module are set before the shell is built so the view opens with them
   * selected; null leaves nothing selected and the table empty.
   */
  BLexiconEditor open(String language, String module) throws Exception
  {
    tool.lexiconName = language;
    tool.moduleName = module;
    shell = new BNiagaraWbShell(tool);
    shell.hyperlink(BOrd.make("view:devkit:LexiconEditor"));
    return (BLexiconEditor)shell.getActiveView();
  }

  /**
   * Lists the model's rows in the bracketed, comma-separated form of ALL.
   */
  static String table(BLexiconEditor e) { return rows(e.tableModel).toString(); }

  @Test public void editorLoadsDefaultsTypesAndCustomValues() throws Exception
  {
    BLexiconEditor e = open(null, null);
    assertEquals(0, e.tableModel.getRowCount());
    e.lexiconSelect.setSelectedItem("fr");
    e.moduleSelect.setSelectedItem("acme");
    assertEquals(ALL, table(e));

    // a custom file for the language is read too
    f.file("lexicon/es/acme.lexicon", "title.fg=#FF0000\n");
    // The es file was written after the view opened, so the switch reads it then; greeting, which
    // es lacks, shows an empty custom value.
    e.lexiconSelect.setSelectedItem("es");
    assertTrue(table(e).contains("title.fg|#000000|#FF0000"));
    assertTrue(table(e).contains("greeting|Hello|,"));
  }

  @Test public void sevenFilters() throws Exception
  {
    BLexiconEditor e = open("fr", "acme");
    // Each filter hides rows of its kind. Reference Values hides logo, Accelerators
    // save.accelerator, Colors title.fg and Fonts title.font, so 8 - 1 = 7 stay. Types hides
    // Widget.displayName and Widget.icon, leaving 6. A second click turns each filter off.
    String[] labels = { "Reference Values", "Accelerators", "Colors", "Fonts", "Types" };
        for (int i = 0; i < labels.length; ++i)
    {
      click(e, labels[i]);
      assertEquals(labels[i], i == 4 ? 6 : 7, e.tableModel.getRowCount());
      click(e, labels[i]);
      assertEquals(8, e.tableModel.getRowCount());
    }
    // a type key with two dots is no type entry
    click(e, "Types");
    assertTrue(table(e).contains("Widget.slot.displayName"));
    assertFalse(table(e).contains("Widget.icon"));
    click(e, "Types");

    // Missing keeps only the six rows whose custom value is empty.
    click(e, "Missing");
    assertEquals("[Widget.icon||, Widget.slot.displayName|Slot|, logo|module://acme/logo.png|, save.accelerator|Ctrl+S|, " +
                 "title.fg|#000000|, title.font|bold 12pt|]", table(e));
    // Completed keeps the two rows with a custom value, turns Missing off, and stores its choice
    // as ordinal 2 in the editor options.
    click(e, "Completed");
    assertFalse(e.missingFilter.isSelected());
    assertEquals(2, BLexiconEditorOptions.getDefault().getShowValueFilter().getOrdinal());
    assertEquals("[Widget.displayName||Machin, greeting|Hello|Bonjour]", table(e));
    click(e, "Completed");
    assertEquals(8, e.tableModel.getRowCount());
  }

  @Test public void referenceValueInACustomValueIsFiltered() throws Exception
  {
    // The filter looks at the custom value too: greeting's es value is a module ord, so it is
    // hidden like logo, whose default is one.
    f.file("lexicon/es/acme.lexicon", "greeting=module://acme/hola.png\n");
    BLexiconEditor e = open("es", "acme");
    click(e, "Reference Values");
    assertFalse(table(e).contains("greeting"));
    assertFalse(table(e).contains("logo"));
  }

  @Test public void findNextAndRowSelection() throws Exception
  {
    BLexiconEditor e = open("fr", "acme");
    // From the top, n first matches Widget.displayName and then greeting. Widget.icon is skipped
    // although its key contains n, which fits a search of the custom values Machin and Bonjour.
    e.lexiconSearchSelect.setSelectedIndex(2);
    e.searchField.setText("n");
    click(e, "Find Next");
    assertEquals("Widget.displayName", e.keyField.getText());
    click(e, "Find Next");
    assertEquals("greeting", e.keyField.getText());
    assertEquals("Hello", e.defaultField.getText());
    assertEquals("Bonjour", e.valueField.getText());

    // Row 4, column 0 is logo; selecting it fills the key and default fields.
    clickCell(e.table, 4, 0, 1);
    assertEquals("logo", e.keyField.getText());
    assertEquals("module://acme/logo.png", e.defaultField.getText());
    // A key release on the table loads the selected row, here save.accelerator at row 5; with no
    // selection the fields keep their last row.
    e.table.getSelection().select(5);
    e.table.getController().keyReleased(new BKeyEvent(40));
    assertEquals("save.accelerator", e.keyField.getText());
    e.table.getSelection().deselectAll();
    e.table.getController().keyReleased(new BKeyEvent(40));
    assertEquals("save.accelerator", e.keyField.getText());
  }

  @Test public void changeGoesToTheKeysRowWhateverTheFilters() throws Exception
  {
    BLexiconEditor e = open("fr", "acme");
    // Row 6 is title.fg. After Types hides two rows it sits at row 4, but Change still writes to
    // title.fg.
    clickCell(e.table, 6, 2, 1);
    click(e, "Types");
    e.valueField.setText("#0000FF");
    click(e, "Change");
    assertEquals("[Widget.slot.displayName|Slot|, greeting|Hello|Bonjour, logo|module://acme/logo.png|, " +
                 "save.accelerator|Ctrl+S|, title.fg|#000000|#0000FF, title.font|bold 12pt|]", table(e));
    // With Colors on, title.fg is not shown at all, and Change still reaches it.
    click(e, "Colors");
    e.valueField.setText("#00FF00");
    click(e, "Change");
    click(e, "Colors");
    assertTrue(table(e).contains("title.fg|#000000|#00FF00, title.font|bold 12pt|]"));
  }

  @Test public void changeAddAndSave() throws Exception
  {
    BLexiconEditor e = open("fr", "acme");
    clickCell(e.table, 6, 2, 1);
    e.valueField.setText("#00FF00");
    // Change updates the row in place and marks the editor modified.
    click(e, "Change");
    assertEquals("title.fg|#000000|#00FF00", rows(e.tableModel).get(6));
    assertTrue(e.isModified());
    clickCell(e.table, 3, 2, 1);
    // An empty value clears the custom value, and a key left that way is not written when saving.
    e.valueField.setText("");
    click(e, "Change");
    assertEquals("greeting|Hello|", rows(e.tableModel).get(3));

    // Add new key clears the key field. Change then rejects an empty key and a key already
    // present, each with a message recorded in f.said.
    click(e, "Add new key");
    assertEquals("", e.keyField.getText());
    click(e, "Change");
    assertEquals("The key is empty.", f.said.get(0));
    e.keyField.setText("title.fg");
    click(e, "Change");
    assertEquals("The key already exists.", f.said.get(1));
    e.keyField.setText("farewell");
    // The field holds a backslash-u escape as typed; the row and the saved file hold the decoded
    // character, and the new key is appended as the last row.
    e.valueField.setText("caf\\u00e9");
    click(e, "Change");
    assertEquals("farewell||caf\u00e9", rows(e.tableModel).get(e.tableModel.getRowCount() - 1));

    // Saving writes lexicon/fr/acme.lexicon under the fixture home, read back here with
    // Properties.
    shell.save(e);
    Properties saved = new Properties();
    saved.load(new FileInputStream(new File(f.home, "lexicon/fr/acme.lexicon")));
    assertEquals("#00FF00", saved.get("title.fg"));
    assertEquals("caf\u00e9", saved.get("farewell"));
    assertNull(saved.get("greeting"));

    // A fresh editor reads the saved file and shows the same values.
    BLexiconEditor again = open("fr", "acme");
    assertTrue(table(again).contains("farewell||caf\u00e9"));
    assertTrue(table(again).contains("title.fg|#000000|#00FF00"));
  }

  @Test public void switchingModuleWithUnsavedChangesAsks() throws Exception
  {
    File saved = new File(f.home, "lexicon/fr/acme.lexicon");
    BLexiconEditor e = open("fr", "acme");
    clickCell(e.table, 6, 2, 1);
    e.valueField.setText("red");
    click(e, "Change");

    // Each switch away from unsaved changes prompts once and takes the next queued answer. With
    // this answer the switch is refused, and the module, the tool and the edit all stay.
    f.answers.add(new Integer(2));
    e.moduleSelect.setSelectedItem("zeta");
    assertEquals("acme", e.moduleSelect.getSelectedItem());
    assertEquals("acme", tool.moduleName);
    assertTrue(table(e).contains("title.fg|#000000|red"));

    // With this answer the switch goes through and the edit is dropped without being saved.
    f.answers.add(new Integer(8));
    e.moduleSelect.setSelectedItem("zeta");
    assertEquals("[z|Zed|]", table(e));
    assertFalse(saved.exists());

    // Switching back from zeta with nothing changed does not prompt.
    e.moduleSelect.setSelectedItem("acme");
    clickCell(e.table, 6, 2, 1);
    e.valueField.setText("blue");
    click(e, "Change");
    // With this answer the edit is saved before the switch, and three prompts in all have been
    // recorded.
    f.answers.add(new Integer(4));
    e.moduleSelect.setSelectedItem("zeta");
    assertEquals("[z|Zed|]", table(e));
    assertTrue(saved.exists());
    assertEquals(3, f.said.size());
    assertEquals("confirmHyperlink.message", f.said.get(2));
  }

  @Test public void colourAndOrdChoosers() throws Exception
  {
    BLexiconEditor e = open("fr", "acme");
    clickCell(e.table, 6, 2, 1);
    // The chosen colour is written in #AARRGGBB form: an alpha of 80 is kept, and an opaque
    // #FF0000 gains an explicit FF alpha.
    f.answers.add(BColor.make("#80336699"));
    click(e, "Color...");
    assertEquals("#80336699", e.valueField.getText());
    f.answers.add(BColor.make("#FF0000"));
    click(e, "Color...");
    assertEquals("#FFFF0000", e.valueField.getText());
    // With no answer queued the field keeps its last value.
    click(e, "Color...");
    assertEquals("#FFFF0000", e.valueField.getText());

    // Ord... writes the chosen ord's string into the value field.
    f.answers.add(BOrd.make("module://icons/x16/add.png"));
    click(e, "Ord...");
    assertEquals("module://icons/x16/add.png", e.valueField.getText());
  }
}
