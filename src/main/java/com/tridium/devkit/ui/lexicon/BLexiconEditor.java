/*
 * A Workbench view for editing one lexicon's override strings for one module. It merges the
 * module's default strings with custom values and shows them as key/default/value rows in a table
 * you can filter and search. doLoadValue builds the widgets and links both drop-downs to
 * editLexicon; that handler fills defaultStrings and lexiconStrings, then calls doFilterLexicon to
 * rebuild the table. doChangeEntry puts edits into lexiconStrings and sets editorModified, and
 * doSaveValue writes lexiconStrings to a file under the baja home lexicon directory. Filter
 * choices live in the shared BLexiconEditorOptions, and its property changes come back through
 * optionChanged to resync the checkboxes and refilter.
 */
package com.tridium.devkit.ui.lexicon;

import com.tridium.sys.Nre;
import com.tridium.workbench.colorchooser.BColorChooser;
import com.tridium.workbench.ord.BFileOrdChooser;
import com.tridium.workbench.shell.BNiagaraWbShell;
import com.tridium.workbench.shell.BScrollingWidgetPane;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.baja.file.FilePath;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BModule;
import javax.baja.sys.BModuleSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableController;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbView;

/**
 * BLexiconEditor - Lexicon Editor (view content)
 */
public class BLexiconEditor extends BWbView
{
  //---------------------------------------------
  //   BLexiconEditor
  //---------------------------------------------

  public static final Action editLexicon = newAction(20, null);
  public static final Action filterLexicon = newAction(4, null);
  public static final Action changeEntry = newAction(4, null);
  public static final Action saveEntry = newAction(4, null);
  public static final Action newKey = newAction(4, null);
  public static final Action colorEntry = newAction(0, null);
  public static final Action ordEntry = newAction(4, null);
  /**
   * The argument is whatever the options object's propertyChanged topic passes; doOptionChanged
   * only logs it before reading every option again.
   */
  public static final Action optionChanged = newAction(0, BString.DEFAULT, null);
  
/*-
  class BLexiconEditor
  {
    actions
    {
      editLexicon( )
      filterLexicon( )
      changeEntry( )
      saveEntry( )
      newKey( )
      colorEntry( )
      ordEntry( )
      optionChanged( option: BString )
    }
  }
-*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
public void editLexicon() { invoke(editLexicon, null, null); }
/**
 * Each wrapper invokes its action, so the matching do-method runs through action dispatch rather
 * than as a direct call.
 */
public void filterLexicon() { invoke(filterLexicon, null, null); }
public void changeEntry() { invoke(changeEntry, null, null); }
public void saveEntry() { invoke(saveEntry, null, null); }
public void newKey() { invoke(newKey, null, null); }
public void colorEntry() { invoke(colorEntry, null, null); }
public void ordEntry() { invoke(ordEntry, null, null); }
public void optionChanged(BString option) { invoke(optionChanged, option, null); }
//@formatter:on
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////
 
  @Override 
  public Type getType() { return TYPE; }

  /** Get the default Type. */
  public static final Type TYPE = Sys.loadType(BLexiconEditor.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BLexiconEditor()
  {
    // The table exists before doLoadValue runs. Controller keeps only a reference to this editor
    // and reads its fields when an event arrives, so those fields need to exist only by the time
    // the user clicks or types in the table.
    table = new BTable();
    table.setController(new Controller(this));
  }
  
  /**
   * The value must be a BLexiconTool, or the cast fails. Its lexiconName, moduleName and key pick
   * the initial drop-down items and the row to jump to. The whole widget tree is rebuilt on each
   * load and installed with setContent.
   */
  protected void doLoadValue(BObject value, Context cx)
  {
    context = cx;
    tool = (BLexiconTool)value;
    String lexiconName = tool.lexiconName;
    String moduleName = tool.moduleName;
    String gotoKey = tool.key;

    // get lexicon,module list
    String[] lexiconList = BLexiconReport.listLexicons();
    String[] moduleList = BLexiconReport.listModulesWithLexicons();
    // Sorting here means both drop-downs list their entries alphabetically, whatever order
    // BLexiconReport returns.
    Arrays.sort(moduleList);
    Arrays.sort(lexiconList);

    // load lexicon selector
    lexiconSelect = new BListDropDown();
    BList list = lexiconSelect.getList();
    for(int i=0; i<lexiconList.length; i++) list.addItem(lexiconList[i]);
    
    // load module selector
    moduleSelect = new BListDropDown();
    list = moduleSelect.getList();
    for(int i=0; i<moduleList.length; i++) list.addItem(moduleList[i]);
    
    // lexicon filter toggle commands
    hideRefValuesCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.refValuesFilter")
    {
      public CommandArtifact doInvoke()
      {
        // Each hide toggle writes its own flag into the shared options and then refilters. The
        // options object is also linked to optionChanged, which resyncs the checkboxes and filters
        // again.
        BLexiconEditorOptions.getDefault().setHideRefValues(hideRefValuesCmd.isSelected());
        filterLexiconMenu();
        return null;
      }
    };

    hideAccelsCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.accelFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideAccelerators(hideAccelsCmd.isSelected());
        filterLexiconMenu();
        return null;
      }
    };

    hideColorsCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.colorsFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideColors(hideColorsCmd.isSelected());
        filterLexiconMenu();
        return null;
      }
    };

    hideFontsCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.fontsFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideFonts(hideFontsCmd.isSelected());
        filterLexiconMenu();
        return null;
      }
    };

    hideTypesCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.typesFilter")
    {
      public CommandArtifact doInvoke()
      {
        BLexiconEditorOptions.getDefault().setHideTypes(hideTypesCmd.isSelected());
        filterLexiconMenu();
        return null;
      }
    };
    
    showMissingCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.missingFilter")
    {
      public CommandArtifact doInvoke()
      {
        // The two show filters are kept exclusive by setValueFilterCheckboxes: 1 means only rows
        // without a custom value, 2 means only rows with one.
        setValueFilterCheckboxes(1);
        filterLexiconMenu();
        return null;
      }
    };

    showCompletedCmd = new ToggleCommand(this, BLexiconTool.lexicon.module, "commands.completedFilter")
    {
      public CommandArtifact doInvoke()
      {
        setValueFilterCheckboxes(2);
        filterLexiconMenu();
        return null;
      }
    };

    BFlowPane optionsPane = new BFlowPane();
    optionsPane.setVgap(10);
    optionsPane.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconTool.lexicon") + ":"));
    optionsPane.add(null, lexiconSelect);
    optionsPane.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconTool.module") + ":"));
    optionsPane.add(null, moduleSelect);

    refValuesFilter = new BCheckBox(hideRefValuesCmd);
    accelFilter = new BCheckBox(hideAccelsCmd);
    colorsFilter = new BCheckBox(hideColorsCmd);
    fontsFilter = new BCheckBox(hideFontsCmd);
    typesFilter = new BCheckBox(hideTypesCmd);
    missingFilter = new BCheckBox(showMissingCmd);
    completedFilter = new BCheckBox(showCompletedCmd);
    BLexiconEditorOptions optionsObject = BLexiconEditorOptions.getDefault();
    // This must follow the creation of all seven checkboxes, because it sets each of them from the
    // stored options.
    setCheckboxesFromOptions();
    BFlowPane hidePane = new BFlowPane();
    hidePane.add(null, new BLabel(BLexiconTool.lexicon.getText("LexiconEditor.hide.label") + ":"));
    hidePane.add(null, refValuesFilter);
    hidePane.add(null, accelFilter);
    hidePane.add(null, colorsFilter);
    hidePane.add(null, fontsFilter);
    hidePane.add(null, typesFilter);
    BBorderPane bp = new BBorderPane(hidePane, BBorder.ridge);
    bp.setPadding(BInsets.make(2,2,2,2));

    BFlowPane showPane = new BFlowPane();
    showPane.add(null, new BLabel(BLexiconTool.lexicon.getText("LexiconEditor.show.label") + ":"));
    showPane.add(null, missingFilter);
    showPane.add(null, completedFilter);
    BBorderPane bp2 = new BBorderPane(showPane, BBorder.ridge);
    bp2.setPadding(BInsets.make(2,2,2,2));
    
    optionsPane.add(null, bp);
    optionsPane.add(null, bp2);

    // created linked commands
    lexiconSelectLink = linkTo(lexiconSelect, BListDropDown.valueModified, editLexicon);
    moduleSelectLink = linkTo(moduleSelect, BListDropDown.valueModified, editLexicon);
    linkTo(optionsObject, BLexiconEditorOptions.propertyChanged, optionChanged);

    // find lexicon entries
    lexiconSearchSelect = new BListDropDown();
    list = lexiconSearchSelect.getList();
    list.addItem(BLexiconTool.lexicon.getText("lexiconEditor.key"));
    list.addItem(BLexiconTool.lexicon.getText("lexiconEditor.default"));
    list.addItem(BLexiconTool.lexicon.getText("lexiconEditor.value"));
    // The item index is used directly as the table column in doFindNext, so these three items must
    // stay in header order: 0 key, 1 default, 2 value.
    lexiconSearchSelect.setSelectedIndex(0);
    searchField = new BTextField("", 40, true);
    searchCommand = new Command(this, BLexiconTool.lexicon.module, "commands.findNext")
    {
      public CommandArtifact doInvoke()
      {
        doFindNext();
        return null;
      }
    };
    BButton findButton = new BButton(searchCommand, true, true);

    BFlowPane findPane = new BFlowPane();
    findPane.setVgap(10);
    findPane.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconTool.searchOn") + ":"));
    findPane.add(null, lexiconSearchSelect);
    findPane.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconTool.searchText") + ":"));
    findPane.add(null, searchField);
    findPane.add(null, findButton);

    // top pane holds the options and the search toolbar
    BEdgePane topPane = new BEdgePane();
    topPane.setTop(optionsPane);
    bp = new BBorderPane(findPane, BBorder.none);
    bp.setPadding(BInsets.make(4,0,0,0));
    topPane.setBottom(bp);
    BEdgePane rootPane = new BEdgePane();
    rootPane.setTop(new BBorderPane(new BScrollingWidgetPane(topPane)));

    // lexicon list panel
    String[] headers =
    {
      BLexiconTool.lexicon.getText("lexiconEditor.key"),
      BLexiconTool.lexicon.getText("lexiconEditor.default"),
      BLexiconTool.lexicon.getText("lexiconEditor.value")
    };
    tableModel = new LexiconEditorTableModel(headers);
    DynamicTableModel model = new DynamicTableModel(tableModel);
    table.setModel(model);
    table.setMultipleSelection(false);
    BEdgePane p = new BEdgePane();
    p.setCenter(table);

    // and an edit panel for the controls at the bottom
    BGridPane edit = new BGridPane(3);
    edit.setRowAlign(BValign.top);
    BGridPane pane1 = new BGridPane(2);
    BGridPane pane2 = new BGridPane(2);
    pane2.setValign(BValign.top);
    pane2.setRowAlign(BValign.top);
    // doNewKey switches keyField's editability together with the add-new-key checkbox.
    // defaultField shows the default string and valueField holds the text doChangeEntry stores.
    keyField = new BTextField("", 40, false);
    defaultField = new BTextEditorPane("", 3, 40, false);
    valueField = new BTextEditorPane("", 3, 40, true);
    pane1.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconEditor.key") + ":"));
    pane1.add(null, keyField);
    pane1.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconEditor.default") + ":"));
    pane1.add(null, defaultField);
    colorCommand = new Command(this, BLexiconTool.lexicon.module, "commands.color")
    {
      public CommandArtifact doInvoke()
      {
        doColorEntry();
        return null;
      }
    };
    BButton colorButton = new BButton(colorCommand, true, true);
    ordCommand = new Command(this, BLexiconTool.lexicon.module, "commands.ord")
    {
      public CommandArtifact doInvoke()
      {
        doOrdEntry();
        return null;
      }
    };
    BButton ordButton = new BButton(ordCommand, true, true);
    BFlowPane commandPane = new BFlowPane();
    commandPane.setVgap(10);
    commandPane.add(null, colorButton);
    commandPane.add(null, ordButton);
    pane2.add(null, new BLabel(BLexiconTool.lexicon.getText("lexiconEditor.value") + ":"));
    pane2.add(null, valueField);
    pane2.add(null, new BLabel(""));
    pane2.add(null, commandPane);
    edit.add(null, pane1);
    edit.add(null, pane2);
    changeCommand = new Command(this, BLexiconTool.lexicon.module, "commands.change")
    {
      public CommandArtifact doInvoke()
      {
        doChangeEntry();
        return null;
      }
    };
    BButton changeButton = new BButton(changeCommand, true, true);
    addNewKeyCB = new BCheckBox(BLexiconTool.lexicon.getText("commands.addNewKey.label"), false);
    // Toggling the checkbox invokes the newKey action, which runs doNewKey to clear the fields or
    // reload the selected row.
    linkTo(addNewKeyCB, BCheckBox.actionPerformed, newKey);
    BGridPane addNewKeyPane = new BGridPane(1);
    addNewKeyPane.add(null, changeButton);
    addNewKeyPane.add(null, addNewKeyCB);
    edit.add(null, addNewKeyPane);
    p.setBottom(new BBorderPane(new BScrollingWidgetPane(edit)));

    // center pane's the lexicon table and edit controls panel
    BEdgePane centerPanel = new BEdgePane();
    centerPanel.setTop(new BSeparator());
    centerPanel.setCenter(new BBorderPane(p));
    centerPanel.setBottom(new BSeparator());
    rootPane.setCenter(centerPanel);
    setContent(rootPane);

    // initialize lexicon and module if selected
    if(lexiconName != null) lexiconSelect.setSelectedItem(lexiconName);
    if(moduleName != null) moduleSelect.setSelectedItem(moduleName);
    
    // Go and find the key that was passed in.
    if (gotoKey!=null)
    {
      initSelection(gotoKey);
    }
  }
  
    /**
     * Find the first row whose key contains the text passed in.
     * 
     *  If found, properly scroll the table so that the item is visible, 
     *  and set the appropriate Key and Default strings and values.
     *  
     *  @param text The text to search for.
     *  @return true if a matching row was found.
     */
  private boolean initSelection(String text)
  {
    for(int i=0; i<tableModel.getRowCount(); i++)
    {
      // The match is a case-sensitive substring test on the key column, in table order. Stored
      // backslash-n pairs become real line breaks in the editors, so "a\nb" shows as two lines.
      // tool.key is not cleared here.
      if(((String)tableModel.getValueAt(i, 0)).indexOf(text) >= 0)
      {
        table.getSelection().deselectAll();
        table.getSelection().select(i);
        table.ensureRowIsVisible(i);
        keyField.setText((String)tableModel.getValueAt(i, 0));
        String up = (String)tableModel.getValueAt(i, 1);
        defaultField.setText(TextUtil.replace(up, "\\n", "\n"));
        up = (String)tableModel.getValueAt(i, 2);
        valueField.setText(TextUtil.replace(up, "\\n", "\n"));
        return true;
      }
    }
    return false;
  }
  
  public BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    if(editorModified)
    {
      if (context != null)
      {
        throw new IllegalStateException("Don't know if this is supposed to happend?");
      }
      
      // The names come from the tool, which doEditLexicon updates from the drop-downs before each
      // load. The file is lexiconHome/<lexiconName>/<moduleName>.lexicon, and mkdir creates only
      // that last directory level.
      String lexiconDir = tool.lexiconName;
      String filename = tool.moduleName;
      File lexiconSubDir = new File(lexiconHome, lexiconDir);
      if (!lexiconSubDir.exists())
      {
        lexiconSubDir.mkdir();
      }
      lexiconFile = new File(lexiconHome, lexiconDir + File.separatorChar  + filename + ".lexicon");
      if(!lexiconFile.exists()) lexiconFile.createNewFile();
      
      FileOutputStream fos = new FileOutputStream(lexiconFile);
      try
      {
        // The whole file is overwritten with every entry in lexiconStrings. That includes values
        // merged in from the module's embedded lexicons, so those are written out as custom
        // entries too. Properties.store puts a comment line and a timestamp line before the
        // escaped entries.
        lexiconStrings.store(fos, "");
      }
      finally
      {
        fos.close();
      }
    }
    
    repaint();
    // The flag is cleared after every call, whether or not anything was written.
    editorModified = false;
    
    return value;
  }
  
  //---------------------------------------------
  //   Lexicon Editor Menu Overrides
  //---------------------------------------------
  
    public BMenu[] getViewMenus()
    {
      // The submenus wrap the same ToggleCommand objects the checkboxes were built from. This
      // needs doLoadValue to have run, or those command fields are still null.
      BMenu editorMenu = BLexiconTool.lexicon.buildMenu("menu.lexiconEditor.label");

      BMenu hideSubMenu = BLexiconTool.lexicon.buildMenu("LexiconEditor.hide.label");
      hideSubMenu.add("menuRefValuesFilter", hideRefValuesCmd);
      hideSubMenu.add("menuAccelFilter", hideAccelsCmd);
      hideSubMenu.add("menuColorsFilter", hideColorsCmd);
      hideSubMenu.add("menuFontsFilter", hideFontsCmd);
      hideSubMenu.add("menuTypesFilter", hideTypesCmd);

      BMenu showCompletedSubMenu = BLexiconTool.lexicon.buildMenu("LexiconEditor.show.label");
      showCompletedSubMenu.add("menuMissingFilter", showMissingCmd);
      showCompletedSubMenu.add("menuCompletedFilter", showCompletedCmd);

      editorMenu.add("hideSubMenu", new BSubMenuItem(hideSubMenu));
      editorMenu.add("showCompletedSubMenu", new BSubMenuItem(showCompletedSubMenu));

      return new BMenu[] { editorMenu };    
    }

  private void setCheckboxesFromOptions()
  {
    BLexiconEditorOptions optionsObject = BLexiconEditorOptions.getDefault();
    refValuesFilter.setSelected(optionsObject.getHideRefValues());
    accelFilter.setSelected(optionsObject.getHideAccelerators());
    colorsFilter.setSelected(optionsObject.getHideColors());
    fontsFilter.setSelected(optionsObject.getHideFonts());
    typesFilter.setSelected(optionsObject.getHideTypes());
    
    // Ordinal 1 selects only the missing filter and 2 only the completed one. Any other ordinal
    // clears both.
    int showFilter = optionsObject.getShowValueFilter().getOrdinal();
    if (showFilter == 1)
    {
      missingFilter.setSelected(true);
      completedFilter.setSelected(false);
    }
    else if (showFilter == 2)
    {
      missingFilter.setSelected(false);
      completedFilter.setSelected(true);
    }
    else
    {
      missingFilter.setSelected(false);
      completedFilter.setSelected(false);
    }
  }
  
  final void filterLexiconMenu()
  {
    // This goes through the filterLexicon action, which dispatches to doFilterLexicon.
    filterLexicon();
  }
  
  //---------------------------------------------
  //   Lexicon Editor Overrides
  //---------------------------------------------
  
  public void doEditLexicon(Context cx)
  {
    // With unsaved changes the user is asked first. Answer 2 puts back the tool's previous lexicon
    // and module and stops. Answer 4 saves through doSaveEntry and then loads. Answer 8 drops the
    // changes and then loads. Any other answer loads without saving.
    if(isModified())
    {
      // Setting this first lets the save in the answer-4 branch reach the write in doSaveValue.
      editorModified = true;
      int answer = BDialog.confirm(this, null,
        UiLexicon.bajaui.getText("confirmHyperlink.message",
          new String[] { tool.lexiconName + " - " + tool.moduleName }), 
          14);
      if(answer == 2)
      {
        try
        {
          // The reset waits, polling every 100 ms, until the drop-down closes. The link is
          // switched off around setSelectedItem so putting back the old item does not call
          // editLexicon again. Exceptions from the wait are ignored.
          while(lexiconSelect.isDropDownOpen()) 
          {
            Thread.sleep(100);
          }
        }
        catch(Exception e) {}
        lexiconSelectLink.deactivate();
        lexiconSelect.setSelectedItem(tool.lexiconName);
        lexiconSelectLink.activate();
        lexiconSelect.repaint();
        try
        {
          while(moduleSelect.isDropDownOpen()) 
          {
            Thread.sleep(100);
          }
        }
        catch(Exception e) {}
        moduleSelectLink.deactivate();
        moduleSelect.setSelectedItem(tool.moduleName);
        moduleSelectLink.activate();
        moduleSelect.repaint();
        return;
      }
      else if(answer == 4) doSaveEntry();
      else if(answer == 8)
      {
        editorModified = false;
        clearModified();
      }
    }
    // The tool is updated before the null check, so doSaveValue uses these names even when nothing
    // is loaded.
    String lexiconName = (String)lexiconSelect.getSelectedItem();
    String moduleName = (String)moduleSelect.getSelectedItem();
    tool.lexiconName = lexiconName;
    tool.moduleName = moduleName;
    // Returning here leaves the table and edit fields showing the previous lexicon's rows.
    if( lexiconName == null || moduleName == null) return;

    // load slot name/display name default entries
    try 
    {
      // The module's own <module>.lexicon goes into a fresh defaultStrings. Any exception, such as
      // a missing file, leaves defaultStrings empty.
      BModule module = Sys.loadModule(moduleName);
      defaultStrings = new Properties();
      FilePath moduleLexicon = new FilePath(moduleName + ".lexicon");
      InputStream in = module.findFile(moduleLexicon).getInputStream();
      load(defaultStrings, in);
    }
    catch(Exception e) 
    {
      defaultStrings = new Properties();
    }

    // load default lexicon taking default language into account
    try
    {
      // This loads into the same defaultStrings, and Properties.load overwrites existing keys. For
      // a key present in both sources, the value from this lexicon replaces the one loaded above.
      InputStream in = Lexicon.getInputStreamFromModule(Sys.loadModule(moduleName), lexiconName, true);
      load(defaultStrings, in);
    }
    catch(Exception ignore) { }
    
    // load custom lexicon strings
    lexiconStrings = new Properties();
    // A missing file throws FileNotFoundException, an IOException, so the lexicon starts with no
    // custom entries.
    lexiconFile = new File(lexiconHome, lexiconName + File.separatorChar  + moduleName + ".lexicon");
    try
    {
      FileInputStream fis = new FileInputStream(lexiconFile);
      load(lexiconStrings, fis);
    }
    catch(IOException ignore) 
    {
      lexiconStrings = new Properties();
    }
    
    // make sure all type names have displayName and icon entries
    String[] slotNames = Nre.moduleManager.loadModule(moduleName).getTypeList();
    for(int i=0; i<slotNames.length; ++i)
    {
      String slotName = slotNames[i] + ".displayName";
      if(defaultStrings.containsKey(slotName) == false) defaultStrings.put(slotName, "");
      slotName = slotNames[i] + ".icon";
      if(defaultStrings.containsKey(slotName) == false) defaultStrings.put(slotName, "");
    }
    
    // do any/all lexicons embedded in this module
    // overload the default ones with local ones
    try
    {
      InputStream ins[] = Lexicon.getInputStreamsFromModule(Sys.loadModule(moduleName), 
                                                            lexiconName);
      for (int i = 0; i < ins.length; i++)
      {
        // These loads run after the custom file was read. For a duplicate key, the value embedded
        // in the module replaces the file's value in lexiconStrings.
        lexiconStrings.load(ins[i]);
        ins[i].close();
      }
    }
    catch(Exception ignore) { }
    
    // make sure all the custom entries are in the master by appending default entries
    Enumeration e = lexiconStrings.keys();
    // The table is built only from defaultStrings keys. A key that exists only as a custom entry
    // gets an empty default so it still gets a row.
    while(e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      if(defaultStrings.containsKey(key) == false)
      {
        defaultStrings.put(key, "");
      }
    }
    
    // fill in lexicon table
    doFilterLexicon();

    // tool.key is consumed only when a matching row exists. Otherwise it stays set and the edit
    // fields and selection are cleared.
    if (tool.key!=null && initSelection(tool.key))
    {
      tool.key=null;
      return;
    }
    keyField.setText("");
    defaultField.setText("");
    valueField.setText("");
    table.getSelection().deselectAll();
  } 

  public void doFilterLexicon()
  {
    // no need to filter when just starting up
    if(defaultStrings == null) return;
      
    tableModel.removeAllRows();
    
    Enumeration e = defaultStrings.keys();
    while(e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      String defStr = (String)defaultStrings.get(key);
      String customStr = (String)lexiconStrings.get(key);
      // A key is skipped when any active filter matches. Values containing ":/" count as
      // references. The ".accelerator", ".fg", ".bg", ".font" and ".font." key forms are hidden by
      // their own filters. The type filter hides "Foo.displayName" (one dot) but keeps
      // "Foo.bar.displayName" (two dots).
      if((refValuesFilter.isSelected() && (
          (defStr != null && defStr.indexOf(":/") != -1) ||
          (customStr != null && customStr.indexOf(":/") != -1))) ||
          
        (accelFilter.isSelected() && key.endsWith(".accelerator")) ||
          
        (colorsFilter.isSelected() && 
          (key.endsWith(".fg") || key.endsWith(".bg"))) ||
          
        (fontsFilter.isSelected() && 
          (key.endsWith(".font") || key.indexOf(".font.") != -1)) ||
          
        (typesFilter.isSelected() && 
          // only top level type entries count as type entries
          (key.endsWith(".displayName") || key.endsWith(".icon")) && countOccurrences(key, '.') == 1) ||

        (missingFilter.isSelected() && customStr != null) ||
        (completedFilter.isSelected() && customStr == null))
        continue;
      // A missing custom value becomes an empty string, so column 2 never holds null for rows
      // built here. The casts and indexOf calls elsewhere depend on that.
      if(customStr == null) tableModel.addEntry(key, defStr, "");
      else tableModel.addEntry(key, defStr, customStr);
    }
    table.sizeColumnsToFit();
    // Sorting runs only when the table has rows.
    if(tableModel.getRowCount() > 0) tableModel.sort();
  }
  
  /**
   * Counts exact character matches; for example, ("a.b.c", '.') returns 2.
   */
  static int countOccurrences(String s, char c)
  {
    int count = 0;
    for(int i=0; i<s.length(); ++i)
    {
      if(s.charAt(i) == c) ++count;
    }
    return count;
  }
  
  public void doNewKey()
  {
    // With the box checked, the key can be typed and all three fields start empty. Unchecked, the
    // fields reload from the selected row, or clear if no row is selected.
    keyField.setEditable(addNewKeyCB.getSelected());
    if(addNewKeyCB.getSelected())
    {
      keyField.setText("");
      defaultField.setText("");
      valueField.setText("");
    }
    else if (table.getSelection().isEmpty() == false)
    {
      int row = table.getSelection().getRow();
      keyField.setText((String)tableModel.getValueAt(row, 0));
       String up = (String)tableModel.getValueAt(row, 1);
      defaultField.setText(TextUtil.replace(up, "\\n", "\n"));
      up = (String)tableModel.getValueAt(row, 2);
      valueField.setText(TextUtil.replace(up, "\\n", "\n"));
    }
    else
    {
      keyField.setText("");
      defaultField.setText("");
      valueField.setText("");
    }
  }
    
  public void doColorEntry()
  {
    // Stored backslash-n pairs become line breaks and backslash-u escapes are decoded before
    // parsing. An empty value, or one BColor.make rejects, opens the chooser at BColor.DEFAULT.
    String text = escapeUnicodeEncoding(TextUtil.replace(valueField.getText(), "\\n", "\n"));
    BColor color = BColor.DEFAULT;
    if(text != null && !text.equals(""))
    {
      try
      {
        color = BColor.make(text);
      }
      catch(IllegalArgumentException bfe)
      {
        color = BColor.DEFAULT;
      }
    }
    color = BColorChooser.openInDialog(this, color);
    // A null result leaves the value field as it was.
    if(color != null) valueField.setText(rgbToString(color));
  }

  public void doOrdEntry()
  {
    // The chooser starts at the module space's nav ord. A non-empty value other than "null" is
    // resolved against the active ord instead, and a parse failure keeps the module-space start.
    BOrd ord = BModuleSpace.INSTANCE.getNavOrd();
    try 
    { 
      String s = valueField.getText();
      if (s.length() > 0 && !s.equals("null"))
        ord = BOrd.make(getWbShell().getActiveOrd(),
                        valueField.getText()); 
    }
    catch(Exception bd) { }
    BFileOrdChooser chooser = new BFileOrdChooser();
    // The facets allow module access only, and the image filter narrows the listed files. The
    // chosen ord is written back relativized to the session.
    BFacets props = BFacets.make("allowLocalAccess", BBoolean.FALSE, "allowDefaultAccess", BBoolean.FALSE, "allowModuleAccess", BBoolean.TRUE);
    chooser.addFilter(ExtFileFilter.images);
    BObject loc = getWbShell().getActiveOrdTarget().get();
    ord = chooser.openChooser(getWbShell(),  loc, ord, props);
    if (ord != null)
    {
      valueField.setText(ord.relativizeToSession().toString());
    }
  }

  public void doOptionChanged(BString prop)
  {
    log.trace("doOptionChanged(): " + prop);
    setCheckboxesFromOptions();
    filterLexicon();
  }

  private String rgbToString(BColor color)
  {
    // The result is always nine characters, "#AARRGGBB". Opaque colors get "FF" for alpha.
    // Otherwise the top byte of getRGB supplies it, so 0x80FF0000 gives "#80FF0000".
    StringBuffer sb = new StringBuffer(9);
    sb.append('#');
    int rgb = color.getRGB();
    if(color.getAlpha() != 255)
    {
      sb.append(nibbles[(rgb >> 28) & 0xF]);
      sb.append(nibbles[(rgb >> 24) & 0xF]);
    }
    else sb.append("FF");
    sb.append(nibbles[(rgb >> 20) & 0xF]);
    sb.append(nibbles[(rgb >> 16) & 0xF]);
    sb.append(nibbles[(rgb >> 12) & 0xF]);
    sb.append(nibbles[(rgb >>  8) & 0xF]);
    sb.append(nibbles[(rgb >>  4) & 0xF]);
    sb.append(nibbles[(rgb >>  0) & 0xF]);
    return sb.toString();
  }
  
  public void doFindNext()
  {
      // which column to look in
    int startCol = lexiconSearchSelect.getSelectedIndex();

    // text to find
    String searchString = searchField.getText();
    
    // start looking at next row
    int startRow = 0;
    // The search starts after the selected row. When no row is selected, or the last row is, it
    // starts at row 0. For example, with 10 rows and row 3 selected it starts at 4; with row 9
    // selected it starts at 0.
    int nextRow = table.getSelection().getRow();
    if (nextRow >= 0 && nextRow < tableModel.getRowCount()-1) startRow = nextRow+1;
    
    for (int i=startRow; i<tableModel.getRowCount(); i++)
    {
      // The match is a case-sensitive substring test. An empty search string matches every row, so
      // Find Next just moves one row down. With no match nothing changes.
      if (((String)tableModel.getValueAt(i,startCol)).indexOf(searchString)>=0)
      {
        // found it
        table.getSelection().deselectAll();
        table.getSelection().select(i);
        table.ensureRowIsVisible(i);
        keyField.setText((String)tableModel.getValueAt(i,0));
        String up = (String)tableModel.getValueAt(i,1);
        defaultField.setText(TextUtil.replace(up,"\\n","\n"));
        up = (String)tableModel.getValueAt(i,2);
        valueField.setText(TextUtil.replace(up,"\\n","\n"));
        return;
      }
    }
  }
  
  public synchronized void doChangeEntry()
  {
    String key = keyField.getText();
    // An empty key shows an error and changes nothing.
    if(key== null || key.equals(""))
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconEditor.newKey.error.empty"));
      return;
    }
    // line breaks go back to the stored backslash-n
    String value = escapeUnicodeEncoding(TextUtil.replace(valueField.getText(), "\n", "\\n"));
    if(addNewKeyCB.getSelected())
    {
      // The duplicate check sees only rows in the table, so a key hidden by a filter is not
      // reported as existing.
      if(isKeyExisting(key))
      {
        BDialog.error(this, Lexicon.make("devkit").getText(
            "lexiconEditor.newKey.error.existing"));
        return;          
      }
      
      // A new key with an empty value gets a table row but no lexiconStrings entry. It is not
      // saved and is gone after the next load. New rows are appended without sorting again.
      if(value != null && !value.equals("")) lexiconStrings.put(key, value);
      tableModel.addEntry(key, "", value);
    }
    else    // editing
    {
      // Edits go to the key's row, wherever a filter has moved it, and to no row while a filter
      // hides it. An empty value removes the custom entry from lexiconStrings, so the default
      // applies again.
      int row = rowOf(key);
      if(value != null && !value.equals(""))
      {
        if(row >= 0) tableModel.set(row, 2, value);
        lexiconStrings.setProperty(key, value);
      }
      else
      {
        if(row >= 0) tableModel.set(row, 2, "");
        lexiconStrings.remove(key);
      }
    }
    // Both flags are set: editorModified makes doSaveValue write, and setModified marks the view
    // as needing a save.
    editorModified = true;
    setModified();
    table.requestFocus();
  }
  
  private boolean isKeyExisting(String key)
  {
    return rowOf(key) >= 0;
  }

  /**
   * The table row holding the key, or -1. Only rows currently in the table are compared. A key
   * hidden by an active filter is therefore not found here.
   */
  private int rowOf(String key)
  {
    for(int i=0; i < tableModel.getRowCount(); i++)
    {
      String k = (String)tableModel.getValueAt(i, 0);
      if(k.equals(key)) return i;
    }
    return -1;
  }
  //---------------------------------------------
  //   Lexicon Editor Overrides
  //---------------------------------------------
  
    public synchronized void doSaveEntry()
    {
      ((BNiagaraWbShell) getShell()).save(this);
    }
    
  public synchronized void setValueFilterCheckboxes(int showFilter)
  {
    // Traced: with completed checked and missing newly checked (argument 1), completed is cleared
    // and 1 is stored. With both checked and argument 2, missing is cleared and 2 is stored. With
    // neither checked, 0 is stored.
    log.trace(" setValueFilterCheckboxes showFilter = " + showFilter);
    // the checkboxes may not have been created yet
    if ((completedFilter == null) || (missingFilter == null))
    {
      return;
    }
      
    if(showFilter == 1 && missingFilter.isSelected())
    {
      if (completedFilter.isSelected())
        completedFilter.setSelected(false);
    }
    else if(showFilter == 2 && completedFilter.isSelected() && missingFilter.isSelected())
    {
      missingFilter.setSelected(false);
    }
    int newFilterValue = 0; // none
    if (missingFilter.isSelected())
      newFilterValue = 1;
    else if (completedFilter.isSelected())
      newFilterValue = 2;
    
    BLexiconEditorOptions optionsObject = BLexiconEditorOptions.getDefault();
    optionsObject.setShowValueFilter(BLexiconEditorValueFilterEnum.make(newFilterValue));
    log.trace(" setValueFilterCheckboxes newFilterValue = " + newFilterValue);
  }

  //////////////////////////////////////////////////////////////////
  // Selection Controller
  //////////////////////////////////////////////////////////////////

  static class Controller
    extends TableController
  {

    Controller(BLexiconEditor editor)
    {
      this.editor = editor;
    }

    /**
     * A click fills the three edit fields from that row, turning stored backslash-n pairs into
     * line breaks, and moves focus to the value field for typing.
     */
    protected void cellReleased(BMouseEvent event, int row, int col)
    {
      super.cellReleased(event, row, col);

      editor.keyField.setText((String)editor.tableModel.getValueAt(row, 0));
      String up = (String)editor.tableModel.getValueAt(row, 1);

      editor.defaultField.setText(TextUtil.replace(up, "\\n", "\n"));
      up = (String)editor.tableModel.getValueAt(row, 2);
      editor.valueField.setText(TextUtil.replace(up, "\\n", "\n"));
      editor.valueField.requestFocus();
    }

    public void keyReleased(BKeyEvent event)
    {
      super.keyReleased(event);

      // Keyboard navigation changes the selection without a click, so the fields are refreshed
      // from the selected row after each key.
      int row = editor.table.getSelection().getRow();
      // with no row selected there is no entry to show
      if (row < 0) return;
      editor.keyField.setText((String)editor.tableModel.getValueAt(row, 0));
      String up = (String)editor.tableModel.getValueAt(row, 1);

      editor.defaultField.setText(TextUtil.replace(up, "\\n", "\n"));
      up = (String)editor.tableModel.getValueAt(row, 2);
      editor.valueField.setText(TextUtil.replace(up, "\\n", "\n"));

      int code = event.getKeyCode();
      // enter key
      if (code==10) editor.valueField.requestFocus();
    }

    private final BLexiconEditor editor;
  }

  /**
   * Loads the stream into the properties and closes it, whether or not the load succeeds.
   */
  static void load(Properties properties, InputStream in)
    throws IOException
  {
    try
    {
      properties.load(in);
    }
    finally
    {
      in.close();
    }
  }

  //////////////////////////////////////////////////////////////////
  // Escape Unicode Encoding
  //////////////////////////////////////////////////////////////////

  private static String escapeUnicodeEncoding(String sb)
  {
    // Null throws NullPointerException. A string with no backslash-u is returned unchanged without
    // copying.
    if (sb==null) throw new NullPointerException();
    int pos = sb.indexOf("\\u", 0);
    if (pos==-1) return sb;
    return doEscapeUnicodeEncoding(new StringBuffer(sb), pos).toString();
  }
  
  private static StringBuffer doEscapeUnicodeEncoding(StringBuffer sb, int pos)
  {
    while (pos!=-1)
    {
      try 
      {
        // The four characters after each backslash-u are parsed as hex and replace the
        // six-character escape. A short tail or non-hex text is caught and skipped two characters
        // ahead.
        String str = sb.substring(pos+2, pos+6);
        char c = (char)  Integer.parseInt(str, 16);
        sb.replace( pos, pos+6,  (new Character(c)).toString());
        pos = sb.toString().indexOf("\\u", pos);
      }
      catch (Exception x)
      {
        x.printStackTrace();
        // skip the malformed escape
        pos = sb.toString().indexOf("\\u", pos+2);
      }
    }
    
    return sb;
  }

  /**
   * Maps a value from 0 to 15 to its uppercase hex digit, for rgbToString.
   */
  private static final char[] nibbles = { '0','1','2','3',
                                          '4','5','6','7',
                                          '8','9','A','B',
                                          'C','D','E','F' };

  //////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////

  BTable table;
  LexiconEditorTableModel tableModel;
  BListDropDown lexiconSelect;
  BListDropDown moduleSelect;
  BListDropDown lexiconSearchSelect;
  Command changeCommand;
  Command saveCommand;
  Command searchCommand;
  Command colorCommand;
  Command ordCommand;
  BTextField keyField;
  BTextEditorPane defaultField;
  BTextEditorPane valueField;
  BTextField searchField;
  /**
   * Kept so doEditLexicon can switch these links off while it puts back a selection.
   */
  BLink lexiconSelectLink;
  BLink moduleSelectLink;

  BCheckBox refValuesFilter;
  BCheckBox accelFilter;
  BCheckBox colorsFilter;
  BCheckBox fontsFilter;
  BCheckBox typesFilter;
  BCheckBox missingFilter;
  BCheckBox completedFilter;
  
  ToggleCommand hideRefValuesCmd;
  ToggleCommand hideAccelsCmd;
  ToggleCommand hideColorsCmd;
  ToggleCommand hideFontsCmd;
  ToggleCommand hideTypesCmd;
  ToggleCommand showMissingCmd;
  ToggleCommand showCompletedCmd;

  // New key checkbox
  BCheckBox addNewKeyCB;
  Command addNewKeyCmd;

  /**
   * Set from the load context in doLoadValue and checked in doSaveValue before writing.
   */
  Context context; 
  /**
   * Set by doChangeEntry and by the unsaved-changes branch of doEditLexicon. Cleared by
   * doSaveValue and by the discard answer.
   */
  boolean editorModified = false;
  
  BLexiconTool tool;
  
  /**
   * Root for custom lexicon files, <baja home>/lexicon/<lexiconName>/<moduleName>.lexicon.
   */
  File lexiconHome = new File(Sys.getBajaHome(), "lexicon");
  File lexiconFile;
  /**
   * Custom override values by key, read from the file and then from the module's embedded
   * lexicons. This is the whole set doSaveValue writes.
   */
  Properties lexiconStrings;
  /**
   * The master key set with default texts. Its keys, filtered, become the table rows.
   */
  Properties defaultStrings;
  boolean defaultStringsChanged = false;
  
  private static Log log = Log.getLog("sys.lexicon");
  private static String RESET_EDITOR_VALUES = "LexiconEditorResetEditorValues";
}
