/*
 * Reports, for one chosen language, how much of each installed module's lexicon is translated, and
 * lets the user create, delete and search language lexicons. doLoadValue builds the panes, fills
 * the language list from the registry and the lexicon directory, and restores the language and
 * module last stored on the shared BLexiconTool. showDetails then scans the modules directory and
 * rebuilds the table of module rows. Filter check boxes, view menu items and the list controller
 * all lead back to showDetails, while the table and search controllers write language, module and
 * key to the tool and hyperlink to the BLexiconEditor view. doLoadValue must run before
 * getViewMenus, refresh or showDetails, since it creates the commands, models and check boxes they
 * use.
 */
package com.tridium.devkit.ui.lexicon;

import com.tridium.sys.Nre;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.registry.LexiconInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BModule;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.DefaultListModel;
import javax.baja.ui.list.ListController;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DefaultTableModel;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableSelection;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

public class BLexiconReport extends BWbView
{
  /**
   * Invoking this action runs doFilterLexicon, by the framework's do-prefix convention, which just
   * recomputes the details table with the current filter choices.
   */
  public static final Action filterLexicon = newAction(0, null);
  public void filterLexicon() { invoke(filterLexicon, null, null); }

  /**
   * The list and table, with their controllers, are created here so they exist before doLoadValue
   * installs models on them and places them in panes.
   */
  public BLexiconReport()
  {
    this.list = new BList();

    this.list.setController(new BLexiconReport.LController(this));

    this.table = new BTable();

    this.table.setController(new BLexiconReport.TController(this));
  }

  /**
   * Builds the whole view on each load, then restores the previous selection from the tool. Order
   * matters: the lexicon is selected before showDetails runs, because showDetails reads the list
   * selection, and the module row is selected only after showDetails has filled the table.
   */
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    this.tool = ((BLexiconTool)value);

    String[] lexiconNames = listLexicons();

    // Sorting happens only here; refresh keeps listLexicons' order, which is registry languages
    // first, then extra directory names.
    Arrays.sort(lexiconNames);

    this.listModel = new DefaultListModel();

    this.list.setModel(this.listModel);

    this.list.setMultipleSelection(false);

    for (int i = 0; i < lexiconNames.length; i++) {
      this.listModel.addItem(lexiconNames[i]);
    }

    BButton newButton = new BButton(new Command(this, BLexiconTool.lexicon.module, "commands.newLexicon")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconReport.this.newLexicon();
        return null;
      }
    }
    , true, true);

    BButton deleteButton = new BButton(new Command(this, BLexiconTool.lexicon.module, "commands.deleteLexicon")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconReport.this.deleteLexicon();
        return null;
      }
    }
    , true, true);

    BButton searchButton = new BButton(new Command(this, BLexiconTool.lexicon.module, "commands.searchLexicon")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconReport.this.searchLexicon();
        return null;
      }
    }
    , true, true);

    // Each toggle saves its state in the shared default editor options, so the choice persists
    // beyond this view, then re-runs the report with the new filter.
    this.hideRefValuesCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.refValuesFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideRefValues(BLexiconReport.this.hideRefValuesCmd.isSelected());

        BLexiconReport.this.filterLexicon();
        return null;
      }
    }
    ;
    this.hideAccelsCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.accelFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideAccelerators(BLexiconReport.this.hideAccelsCmd.isSelected());

        BLexiconReport.this.filterLexicon();
        return null;
      }
    }
    ;
    this.hideColorsCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.colorsFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideColors(BLexiconReport.this.hideColorsCmd.isSelected());

        BLexiconReport.this.filterLexicon();
        return null;
      }
    }
    ;
    this.hideFontsCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.fontsFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideFonts(BLexiconReport.this.hideFontsCmd.isSelected());

        BLexiconReport.this.filterLexicon();
        return null;
      }
    }
    ;
    this.hideTypesCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.typesFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideTypes(BLexiconReport.this.hideTypesCmd.isSelected());

        BLexiconReport.this.filterLexicon();
        return null;
      }
    }
    ;
    this.detailsPane = new BEdgePane();

    this.filterPane = new BFlowPane();

    this.refValuesFilter = new BCheckBox(this.hideRefValuesCmd);
    this.accelFilter = new BCheckBox(this.hideAccelsCmd);
    this.colorsFilter = new BCheckBox(this.hideColorsCmd);
    this.fontsFilter = new BCheckBox(this.hideFontsCmd);
    this.typesFilter = new BCheckBox(this.hideTypesCmd);

    // Check boxes start from the saved options, so the report honours filters chosen in an earlier
    // session or in the editor.
    BLexiconEditorOptions options = BLexiconEditorOptions.getDefault();

    this.refValuesFilter.setSelected(options.getHideRefValues());
    this.accelFilter.setSelected(options.getHideAccelerators());
    this.colorsFilter.setSelected(options.getHideColors());
    this.fontsFilter.setSelected(options.getHideFonts());
    this.typesFilter.setSelected(options.getHideTypes());

    this.filterPane.add(null, new BLabel(BLexiconTool.lexicon.getText("LexiconEditor.hide.label") + ":"));
    this.filterPane.add(null, this.refValuesFilter);
    this.filterPane.add(null, this.accelFilter);
    this.filterPane.add(null, this.colorsFilter);
    this.filterPane.add(null, this.fontsFilter);
    this.filterPane.add(null, this.typesFilter);

    this.detailsPane.setTop(this.filterPane);

    // Six columns, matched by index in showDetails: module, module lexicon time, default lexicon
    // time, translated lexicon time, missing count, complete count.
    String[] columns = { BLexiconTool.lexicon.getText("lexicon.module"), BLexiconTool.lexicon.getText("lexicon.moduleLastModified"), BLexiconTool.lexicon.getText("lexicon.defaultLastModified"), BLexiconTool.lexicon.getText("lexicon.lexiconLastModified"), BLexiconTool.lexicon.getText("lexicon.missing"), BLexiconTool.lexicon.getText("lexicon.complete") };

    this.tableModel = new DefaultTableModel(columns);

    this.table.setModel(new DynamicTableModel(this.tableModel));

    this.table.setMultipleSelection(false);

    this.detailsPane.setCenter(this.table);

    BEdgePane lexiconPane = new BEdgePane();

    lexiconPane.setCenter(this.list);

    BGridPane buttonPane = new BGridPane(1);
    buttonPane.setColumnAlign(BHalign.fill);

    buttonPane.add(null, newButton);
    buttonPane.add(null, deleteButton);
    buttonPane.add(null, searchButton);

    lexiconPane.setBottom(new BBorderPane(buttonPane));

    BEdgePane mainPane = new BEdgePane();

    mainPane.setLeft(new BBorderPane(lexiconPane, BLexiconTool.lexicon.getText("lexicon")));

    mainPane.setCenter(new BBorderPane(this.detailsPane));

    setContent(mainPane);

    // The tool carries the language and module chosen earlier, by this view or the editor; a null
    // leaves that selection empty.
    String lexiconName = this.tool.lexiconName;
    String moduleName = this.tool.moduleName;

    if (lexiconName != null) {
      for (int i = 0; i < this.listModel.getItemCount(); i++) {
        if (((String)this.listModel.getItem(i)).equals(lexiconName)) {
          this.list.setSelectedIndex(i);
          break;
        }
      }
    }

    showDetails();

    if (moduleName != null) {
      TableSelection selection = this.table.getSelection();

      // Compares column 0, the module name, exactly; the first match is selected and the method
      // returns, so later rows are not checked.
      for (int j = 0; j < this.tableModel.getRowCount(); j++)
        if (((String)this.tableModel.getValueAt(j, 0)).equals(moduleName)) {
          selection.select(j);

          return;
        }
    }
  }

  /**
   * Reuses the same ToggleCommand objects as the check boxes, so menu items and boxes share one
   * state; the commands exist only after doLoadValue.
   */
  public BMenu[] getViewMenus()
  {
    BMenu reportMenu = BLexiconTool.lexicon.buildMenu("menu.lexiconReport.label");
    BMenu hideMenu = BLexiconTool.lexicon.buildMenu("LexiconEditor.hide.label");

    hideMenu.add("menuRefValuesFilter", this.hideRefValuesCmd);
    hideMenu.add("menuAccelFilter", this.hideAccelsCmd);
    hideMenu.add("menuColorsFilter", this.hideColorsCmd);
    hideMenu.add("menuFontsFilter", this.hideFontsCmd);
    hideMenu.add("menuTypesFilter", this.hideTypesCmd);

    reportMenu.add("hideSubMenu", new BSubMenuItem(hideMenu));

    return new BMenu[] { reportMenu };
  }

  /**
   * Returns language names: first each non-empty language from the registry lexicons, in registry
   * order without repeats, then any lexicon subdirectory name not yet listed. The directory is
   * created if missing, so list() has a directory to read. Example: registry gives de and fr,
   * directory holds fr and es, result is de, fr, es.
   */
  static String[] listLexicons()
  {
    File lexiconDir = new File(Sys.getBajaHome(), "lexicon");

    if (!lexiconDir.exists()) lexiconDir.mkdir();

    String[] dirNames = lexiconDir.list();

    Vector languages = new Vector();
    LexiconInfo[] lexicons = Sys.getRegistry().getLexicons();

    for (int i = 0; i < lexicons.length; i++) {
      String language = lexicons[i].getLanguage();
      if ((language != null) && (language.length() > 0) && (!languages.contains(lexicons[i].getLanguage())))
      {
        languages.add(lexicons[i].getLanguage());
      }
    }

    for (int i = 0; i < dirNames.length; i++) {
      if (!languages.contains(dirNames[i])) languages.add(dirNames[i]);

    }

    String[] result = (String[])languages.toArray(new String[0]);

    return result;
  }

  /**
   * Collects modules from the modules directory whose jar carries a root lexicon file. The name is
   * cut at the first ".jar", so "alarm.jar" gives "alarm"; repeats are skipped, and each remaining
   * module is loaded to look for "/alarm.lexicon".
   */
  static String[] listModulesWithLexicons()
  {
    File modulesDir = new File(Sys.getBajaHome(), "modules");

    String[] jarNames = modulesDir.list(new FilenameFilter()
    {
      public boolean accept(File dir, String name)
      {
        return name.endsWith(".jar");
      }

    });
    Vector moduleNames = new Vector();

    for (int i = 0; i < jarNames.length; i++) {
      if (jarNames[i].endsWith(".jar")) {
        int end = jarNames[i].indexOf(".jar");
        String moduleName = jarNames[i].substring(0, end);

        if (!moduleNames.contains(moduleName)) {
          BModule module = Sys.loadModule(moduleName);
          BIFile lexiconFile = module.findFile(new FilePath("/" + moduleName + ".lexicon"));

          if (lexiconFile != null) {
            moduleNames.add(moduleName);
          }

        }

      }

    }

    String[] result = (String[])moduleNames.toArray(new String[0]);

    return result;
  }

  public void doFilterLexicon()
  {
    showDetails();
  }

  /**
   * Rebuilds the details table for the selected language. enterBusy is paired with exitBusy in
   * finally, so the busy state ends even on the early return with no selection or on any
   * exception.
   */
  public void showDetails()
  {
    try {
      enterBusy();

      if (this.list.getSelection().getItem() < 0) {
        return;
      }

      String language = (String)this.listModel.getItem(this.list.getSelection().getItem());
      // Writing the language back to the tool keeps it in step with the list, so a later editor
      // view or reload opens the same language.
      this.tool.lexiconName = language;

      this.filterPane.relayout();

      String[] fileNames = new File(Sys.getBajaHome(), "modules").list();

      // Table rows are rebuilt from scratch; seenModules stops a module name from producing two
      // rows.
      this.tableModel.removeAllRows();
      Vector seenModules = new Vector();

      for (int i = 0; i < fileNames.length; i++) {
        // Names shorter than four characters cannot hold a name plus ".jar"; the check also keeps
        // substring from getting a negative end below.
        if ((fileNames[i].length() < 4) || (!fileNames[i].endsWith(".jar"))) {
          continue;
        }
        Object[] row = new Object[6];
        // Strips the four-character extension, so "alarm.jar" becomes "alarm".
        String moduleName = fileNames[i].substring(0, fileNames[i].length() - 4);

        if (seenModules.contains(moduleName))
        {
          continue;
        }

        seenModules.add(moduleName);
        row[0] = moduleName;
        try
        {
          BModule module = Sys.loadModule(moduleName);
          BIFile moduleLexicon = module.findFile(new FilePath(moduleName + ".lexicon"));

          // Modules without their own default lexicon get no row at all, unlike modules that
          // throw, which still get a row below.
          if (moduleLexicon == null)
          {
            continue;
          }

          // defaults gathers every key that could need translating: the module's lexicon, then
          // default registry lexicons for this language, then type keys.
          Properties defaults = new Properties();
          InputStream in = moduleLexicon.getInputStream();
          BLexiconEditor.load(defaults, in);

          row[1] = moduleLexicon.getLastModified();

          try {
            LexiconInfo[] lexicons = Sys.getRegistry().getLexicons(moduleName, language);

            // Only default registry entries are merged here; column 2 records the last modified
            // time of the last one read. Errors are ignored so the row is still reported.
            for (int j = 0; j < lexicons.length; j++)
              if (lexicons[j].isDefault())
              {
                InputStream lexiconIn = Lexicon.getInputStreamFromModule(lexicons[j]);

                if (lexiconIn != null) {
                  if (defaults == null) defaults = new Properties();
                  BLexiconEditor.load(defaults, lexiconIn);

                  row[2] = lexicons[j].getLastModified();
                }
              }
          }
          catch (Exception ignored) {
          }

          // every type gets a display name and icon key
          String[] typeNames = Nre.moduleManager.loadModule(moduleName).getTypeList();
          for (int j = 0; j < typeNames.length; j++) {
            if (defaults == null) defaults = new Properties();

            String displayNameKey = typeNames[j] + ".displayName";
            if (!defaults.containsKey(displayNameKey)) {
              defaults.put(displayNameKey, "");
            }

            String iconKey = typeNames[j] + ".icon";
            if (!defaults.containsKey(iconKey)) {
              defaults.put(iconKey, "");
            }
          }

          // Points at lexicon/<language>/<module>.lexicon under the Baja home; lastModified
          // returns 0 for a missing file, so the test below also checks that the file exists.
          File lexiconFile = new File(this.lexiconHome, language + File.separatorChar + moduleName + ".lexicon");

          int total = 0;
          int translated = 0;
          Properties translations = null;

          if (lexiconFile.lastModified() > 0L) {
            translations = new Properties();
            FileInputStream fileIn = new FileInputStream(lexiconFile);
            BLexiconEditor.load(translations, fileIn);

            BAbsTime fileTime = BAbsTime.make(lexiconFile.lastModified());
            // Column 3 keeps the newest time of all translation sources; row[3] starts null, so
            // the first source always sets it.
            if (!(row[3] instanceof BAbsTime)) {
              row[3] = fileTime;
            }
            else if (fileTime.compareTo(row[3]) > 0) {
              row[3] = fileTime;
            }

          }

          try
          {
            LexiconInfo[] lexicons = Sys.getRegistry().getLexicons(moduleName, language);

            // Non-default registry entries for this language count as translations, merged into
            // the same Properties as the file, and may move the column 3 time forward.
            for (int j = 0; j < lexicons.length; j++)
              if (!lexicons[j].isDefault())
              {
                InputStream lexiconIn = Lexicon.getInputStreamFromModule(lexicons[j]);

                if (lexiconIn != null) {
                  if (translations == null) translations = new Properties();
                  BLexiconEditor.load(translations, lexiconIn);
                  BAbsTime modified = lexicons[j].getLastModified();

                  if (!(row[3] instanceof BAbsTime))
                  {
                    row[3] = modified;
                  }
                  else if (modified.compareTo(row[3]) > 0) {
                    row[3] = modified;
                  }
                }
              }
          }
          catch (Exception ignored) {
          }
          if (translations != null) {
            Enumeration keys = defaults.propertyNames();

            while (keys.hasMoreElements()) {
              String key = (String)keys.nextElement();
              String keyValue = (String)defaults.get(key);

              // A default key is skipped when the reference filter is on and its value holds ":/",
              // or when it matches an active filter: accelerator keys, fg or bg colour keys, font
              // keys, or type keys with exactly one dot. Example: with types hidden,
              // "MyType.displayName" is skipped but "MyType.prop.displayName" is counted.
              if (!(this.refValuesFilter.isSelected()) || (keyValue == null) || (keyValue.indexOf(":/") == -1))
              {
                if (((key.endsWith(".accelerator")) && (this.accelFilter.isSelected())) || ((this.colorsFilter.isSelected()) && ((key.endsWith(".fg")) || (key.endsWith(".bg")))) || ((this.fontsFilter.isSelected()) && ((key.endsWith(".font")) || (key.indexOf(".font.") != -1))) || ((this.typesFilter.isSelected()) && ((key.endsWith(".displayName")) || (key.endsWith(".icon"))) && (BLexiconEditor.countOccurrences(key, '.') == 1)))
                {
                  continue;
                }

                // total counts every key left shown; translated counts those also present in any
                // translation source.
                total++;

                if (translations.containsKey(key)) {
                  translated++;
                }
              }
            }
            // Example: 10 shown keys with 7 found in translations gives 3 missing and 7 complete.
            row[4] = new Integer(total - translated);
            row[5] = new Integer(translated);
          }

          // nothing translated: every shown default key is missing
          if (translated == 0) {
            if (defaults != null) {
              // Recounts the shown keys with the same filter, because this branch also runs when
              // no translation source exists and the first loop never ran; every shown key is then
              // reported missing.
              total = 0;
              Enumeration keys = defaults.propertyNames();

              while (keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                String keyValue = (String)defaults.get(key);

                if (!(this.refValuesFilter.isSelected()) || (keyValue == null) || (keyValue.indexOf(":/") == -1))
                {
                  if (((key.endsWith(".accelerator")) && (this.accelFilter.isSelected())) || ((this.colorsFilter.isSelected()) && ((key.endsWith(".fg")) || (key.endsWith(".bg")))) || ((this.fontsFilter.isSelected()) && ((key.endsWith(".font")) || (key.indexOf(".font.") != -1))) || ((this.typesFilter.isSelected()) && ((key.endsWith(".displayName")) || (key.endsWith(".icon"))) && (BLexiconEditor.countOccurrences(key, '.') == 1)))
                  {
                    continue;
                  }

                  total++;
                }
              }
              row[4] = new Integer(total);
              row[5] = new Integer(0);
            }

            // With nothing translated, the translated lexicon time column is left blank.
            row[3] = null;
          }

        }
        catch (Exception e)
        {
          // Any failure while reading a module leaves a row with only its name in column 0.
          row[5] = null;
          row[4] = null;
          row[3] = null;
          row[2] = null;
          row[1] = null;
        }
        this.tableModel.addRow(row);

      }

      // Column widths are fitted after all rows exist, so they reflect the new content.
      this.table.sizeColumnsToFit();
    } catch (Exception e) {
    } finally {
      exitBusy(); }
  }

  /**
   * Asks for a name and creates a directory of that name under the lexicon home, which
   * listLexicons then reports as a language. A dialog result of 2 stops without creating anything.
   */
  public void newLexicon()
  {
    BLabel label = new BLabel(BLexiconTool.lexicon.getText("lexiconTool.newLexicon"));
    BTextField nameField = new BTextField();

    BFlowPane pane = new BFlowPane();
    pane.add(null, label);
    pane.add(null, nameField);

    int result = BDialog.open(this, BLexiconTool.lexicon.getText("commands.newLexicon.label"), pane, 3);

    if (result == 2) {
      return;
    }

    // mkdir does nothing if the directory already exists; refresh rebuilds the list either way.
    File lexiconDir = new File(this.lexiconHome, nameField.getText());
    lexiconDir.mkdir();

    refresh();
  }

  /**
   * Asks for confirmation, then removes the selected language's directory. Only a confirm result
   * of 4 proceeds.
   */
  public void deleteLexicon()
  {
    String selected = (String)this.list.getSelectedItem();
    if (selected == null) {
      return;
    }

    String[] args = { selected };
    int result = BDialog.confirm(this, BLexiconTool.lexicon.getText("commands.deleteLexicon.label"), BLexiconTool.lexicon.getText("commands.deleteLexicon.warning", args));

    if (result != 4) {
      return;
    }

    File lexiconDir = new File(this.lexiconHome, selected);
    // Files directly inside the directory are deleted first, since File.delete only removes an
    // empty directory; listFiles returns null when the directory does not exist.
    File[] files = lexiconDir.listFiles();

    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        files[i].delete();
      }
    }

    lexiconDir.delete();

    refresh();
  }

  /**
   * Asks for search text, shows matches from every module lexicon in a table dialog, and opens the
   * editor at the chosen row. Text under three characters needs a second confirmation, since it
   * can match very many values.
   */
  public void searchLexicon()
  {
    BLabel label = new BLabel(BLexiconTool.lexicon.getText("lexiconTool.searchText"));
    BTextField searchField = new BTextField();

    BFlowPane pane = new BFlowPane();
    pane.add(null, label);
    pane.add(null, searchField);

    int result = BDialog.open(this, BLexiconTool.lexicon.getText("commands.searchLexicon.label"), pane, 3);

    if (result == 2) {
      return;
    }

    String searchText = searchField.getText();

    if (searchText.length() < 3) {
      result = BDialog.open(this, BLexiconTool.lexicon.getText("commands.searchLexicon.label"), new BLabel(BLexiconTool.lexicon.getText("commands.searchLexicon.confirm")), 3);

      if (result == 2) {
        return;
      }
    }

    // A null language searches every language that listLexicons returns.
    Vector matches = searchLexiconFilesAndModules(searchText, null);

    String[] columns = { BLexiconTool.lexicon.getText("commands.searchLexicon.column.lexicon"), BLexiconTool.lexicon.getText("commands.searchLexicon.column.language"), BLexiconTool.lexicon.getText("commands.searchLexicon.column.propertyKey"), BLexiconTool.lexicon.getText("commands.searchLexicon.column.propertyValue") };

    this.searchTableModel = new DefaultTableModel(columns);

    for (Enumeration rows = matches.elements(); rows.hasMoreElements(); ) {
      this.searchTableModel.addRow((String[])rows.nextElement());
    }

    this.searchTable = new BTable();
    this.searchTable.setController(new BLexiconReport.SController(this));
    this.searchTable.setModel(this.searchTableModel);
    this.searchTable.setMultipleSelection(false);

    BConstrainedPane resultPane = new BConstrainedPane(this.searchTable, SEARCH_MAX_WIDTH, SEARCH_MAX_HEIGHT);

    result = BDialog.open(this, BLexiconTool.lexicon.getText("commands.searchLexicon.label"), resultPane, 3);

    if (result == 2) {
      return;
    }

    int row = this.searchTable.getSelection().getRow();
    if (row < 0) return;

    String moduleName = (String)this.searchTableModel.getValueAt(row, 0);
    String language = (String)this.searchTableModel.getValueAt(row, 1);
    String key = (String)this.searchTableModel.getValueAt(row, 2);

    // Rows from a module's default lexicon have an empty language, so choosing one does not open
    // the editor; other rows store module, language and key on the tool before hyperlinking.
    if ((moduleName != null) && (moduleName.length() > 0) && (language != null) && (language.length() > 0)) {
      BWbShell shell = getWbShell();

      if (shell != null) {
        this.tool.lexiconName = language;
        this.tool.moduleName = moduleName;
        this.tool.key = key;

        shell.hyperlink(BOrd.make("view:" + BLexiconEditor.TYPE));
      }
    }

    if (this.tableModel == null) return;

    // Also selects and scrolls to the first report row whose module name contains the chosen
    // module name as a substring.
    for (int k = 0; k < this.tableModel.getRowCount(); k++) {
      if (((String)this.tableModel.getValueAt(k, 0)).indexOf(moduleName) < 0)
        continue;
      this.table.getSelection().deselectAll();
      this.table.getSelection().select(k);
      this.table.ensureRowIsVisible(k);

      break;
    }
  }

  /**
   * Gathers rows of module, language, key and value. For each module, its default lexicon is
   * searched with an empty language, then, per language, three sources: the module's own lexicon
   * stream, the merged module streams, and the lexicon stream for that language. Each source has
   * its own try, so one failing source does not skip the rest, and a key held by several sources
   * gives several rows.
   */
  private Vector searchLexiconFilesAndModules(String searchText, String language)
  {
    log.trace("  Searching for Lexicon entries containing " + searchText + " for language " + language);

    // With an explicit language the array keeps its single slot; otherwise it is replaced by the
    // full language list.
    String[] languages = new String[1];

    if ((language == null) || (language.length() == 0))
      languages = listLexicons();
    else {
      languages[0] = language;
    }
    String[] moduleNames = listModulesWithLexicons();
    Vector matches = new Vector();

    for (int i = 0; i < moduleNames.length; i++) { BModule module;
      String currentLanguage = "";
      int j;
      try
      {
        module = Sys.loadModule(moduleNames[i]);
        InputStream defaultIn = module.findFile(new FilePath(moduleNames[i] + ".lexicon")).getInputStream();
        Properties defaultProperties = new Properties();
        BLexiconEditor.load(defaultProperties, defaultIn);
        matches.addAll(searchProperties(defaultProperties, searchText, moduleNames[i], ""));
      }
      catch (Exception ignored) {
      }
      for (j = 0; j < languages.length; j++)
      {
        currentLanguage = languages[j];
        try
        {
          module = Sys.loadModule(moduleNames[i]);
          InputStream moduleIn = Lexicon.getInputStreamFromModule(module, currentLanguage, true);
          Properties moduleProperties = new Properties();
          BLexiconEditor.load(moduleProperties, moduleIn);
          matches.addAll(searchProperties(moduleProperties, searchText, moduleNames[i], currentLanguage));
        }
        catch (Exception ignored)
        {
        }

        try
        {
          module = Sys.loadModule(moduleNames[i]);
          Properties mergedProperties = new Properties();
          InputStream[] streams = Lexicon.getInputStreamsFromModule(module, currentLanguage);
          // Streams are loaded in order into one Properties, so a later stream overrides a key set
          // by an earlier one, and each is closed once read.
          for (int k = 0; k < streams.length; k++)
          {
            mergedProperties.load(streams[k]);
            streams[k].close();
          }
          matches.addAll(searchProperties(mergedProperties, searchText, moduleNames[i], currentLanguage));
        }
        catch (Exception ignored)
        {
        }

        try
        {
          module = Sys.loadModule(moduleNames[i]);
          InputStream lexiconIn = Lexicon.getInputStream(module, currentLanguage);
          Properties lexiconProperties = new Properties();
          BLexiconEditor.load(lexiconProperties, lexiconIn);
          matches.addAll(searchProperties(lexiconProperties, searchText, moduleNames[i], currentLanguage));
        } catch (Exception ignored) {
        }
      }
    }
    return matches;
  }

  /**
   * Returns one row per property whose value contains searchText, case-sensitively; a null or
   * empty searchText matches every property. Example: "Alarm" matches "Alarm Class" but not "alarm
   * class".
   */
  private Vector searchProperties(Properties properties, String searchText, String moduleName, String language)
  {
    Vector matches = new Vector();

    Enumeration keys = properties.keys();

    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      String keyValue = properties.getProperty(key);

      if (((searchText != null) && (searchText.length() != 0) && (keyValue.indexOf(searchText) < 0)))
      {
        continue;
      }

      matches.add(new String[] { moduleName, language, key, keyValue });
    }

    return matches;
  }

  /**
   * Reloads the language list in listLexicons order without sorting; the list model must already
   * exist from doLoadValue.
   */
  public void refresh()
  {
    String[] lexiconNames = listLexicons();

    this.listModel.removeAllItems();

    for (int i = 0; i < lexiconNames.length; i++)
      this.listModel.addItem(lexiconNames[i]);
  }

  public Type getType()
  {
    return TYPE;
  }

  /**
   * lexiconHome is the same lexicon directory that listLexicons reads, so languages created or
   * deleted here show up in the list.
   */
  File lexiconHome = new File(Sys.getBajaHome(), "lexicon"); BList list;
  DefaultListModel listModel;
  BTable table;
  DefaultTableModel tableModel;
  BFlowPane filterPane;

  public static final Type TYPE;

  DefaultTableModel searchTableModel;
  BTable searchTable;
  BCheckBox refValuesFilter;
  BCheckBox accelFilter;
  BCheckBox colorsFilter;
  BCheckBox fontsFilter;
  BCheckBox typesFilter;
  BEdgePane detailsPane;
  ToggleCommand hideRefValuesCmd;
  ToggleCommand hideAccelsCmd;
  ToggleCommand hideColorsCmd;
  ToggleCommand hideFontsCmd;
  ToggleCommand hideTypesCmd;
  /**
   * Shared with the editor view; its lexiconName, moduleName and key fields pass the current
   * selection between views.
   */
  BLexiconTool tool;
  /**
   * Upper bounds for the search result dialog's size, applied through the constrained pane.
   */
  private static double SEARCH_MAX_WIDTH = 800.0D; private static double SEARCH_MAX_HEIGHT = 400.0D;
  private static Log log = Log.getLog("sys.lexicon");

  static
  {
    TYPE = Sys.loadType(BLexiconReport.class);
  }

  /**
   * Handles the search result table: a double click opens the editor at the row's module, language
   * and key, while a single click only records them on the tool.
   */
  static class SController extends TableController
  {
    private final BLexiconReport report;

    SController(BLexiconReport report)
    {
      this.report = report;
    }

    protected void cellReleased(BMouseEvent event, int row, int column)
    {
      super.cellReleased(event, row, column);
      if (event.getClickCount() == 2) {
        // All three values are read from the current selection row, not from the row argument.
        String moduleName = (String)this.report.searchTableModel.getValueAt(this.report.searchTable.getSelection().getRow(), 0);
        String language = (String)this.report.searchTableModel.getValueAt(this.report.searchTable.getSelection().getRow(), 1);
        String key = (String)this.report.searchTableModel.getValueAt(this.report.searchTable.getSelection().getRow(), 2);

        if (moduleName == null) {
          return;
        }
        BWbShell shell = this.report.getWbShell();
        if (shell != null) {
          this.report.tool.lexiconName = language;
          this.report.tool.moduleName = moduleName;
          this.report.tool.key = key;

          shell.hyperlink(BOrd.make("view:" + BLexiconEditor.TYPE));
        }
      }
      else if (event.getClickCount() == 1) {
        this.report.tool.lexiconName = ((String)this.report.searchTableModel.getValueAt(this.report.searchTable.getSelection().getRow(), 1));
        this.report.tool.moduleName = ((String)this.report.searchTableModel.getValueAt(this.report.searchTable.getSelection().getRow(), 0));
        this.report.tool.key = ((String)this.report.searchTableModel.getValueAt(this.report.searchTable.getSelection().getRow(), 2));
      }
    }
  }

  /**
   * Handles the details table: a double click opens the editor for the selected language and
   * module, a single click records them on the tool.
   */
  static class TController extends TableController
  {
    private final BLexiconReport report;

    TController(BLexiconReport report)
    {
      this.report = report;
    }

    protected void cellReleased(BMouseEvent event, int row, int column)
    {
      super.cellReleased(event, row, column);
      if (event.getClickCount() == 2) {
        String language = (String)this.report.list.getSelectedItem();
        String moduleName = (String)this.report.tableModel.getValueAt(this.report.table.getSelection().getRow(), 0);

        if ((moduleName == null) || (language == null))
          return;
        BWbShell shell = this.report.getWbShell();
        // The key is cleared first, so the editor opens on the module without jumping to a key
        // left by an earlier search.
        this.report.tool.key = null;
        if (shell != null) {
          this.report.tool.lexiconName = language;
          this.report.tool.moduleName = moduleName;

          shell.hyperlink(BOrd.make("view:" + BLexiconEditor.TYPE));
        }
      }
      else if (event.getClickCount() == 1) {
        this.report.tool.lexiconName = ((String)this.report.list.getSelectedItem());
        this.report.tool.moduleName = ((String)this.report.tableModel.getValueAt(this.report.table.getSelection().getRow(), 0));
      }
    }
  }

  /**
   * Releasing the mouse on any list item reruns showDetails, so picking a language refreshes the
   * table.
   */
  static class LController extends ListController
  {
    private final BLexiconReport report;

    LController(BLexiconReport report)
    {
      this.report = report;
    }

    protected void itemReleased(BMouseEvent event, int index)
    {
      super.itemReleased(event, index);
      this.report.showDetails();
    }
  }
}
