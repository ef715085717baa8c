package com.tridium.devkit.ui.lexicon;

import com.tridium.build.Exec;
import com.tridium.platform.ui.util.BFileChooserDialog;
import com.tridium.sys.Nre;
import com.tridium.sys.module.BModuleFile;
import com.tridium.sys.module.NModule;
import com.tridium.sys.registry.NRegistry;
import com.tridium.util.TimeFormat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.file.IFileFilter;
import javax.baja.gx.BBrush;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.registry.LexiconInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.ModuleException;
import javax.baja.sys.ModuleNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BFocusEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableHeaderRenderer;
import javax.baja.ui.table.TableSelection;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.Lexicon;
import javax.baja.util.Version;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * BLexiconModuleBuilder builds a lexicon module from lexicon files.
 *
 */
public class BLexiconModuleBuilder
  extends BWbView
{
//////////////////////////////////////////////////////////////////
// Action
//////////////////////////////////////////////////////////////////

  public static final Action buildLexicon = newAction(4,null);
  public void buildLexicon() { invoke(buildLexicon,null,null); }
  public static final Action editModuleName = newAction(4, null);
  public void editModuleName() { invoke(editModuleName,null,null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLexiconModuleBuilder.class);
  
//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////
  // Display fields
  BTable table;
  LexiconBuilderTableModel tableModel;
  BTextField moduleField, symbolField, descriptionField, vendorField, versionField, brandField;
  BCheckBox deleteLexiconFiles;
  Command selectModuleCommand, buildCommand;
  
  // Support fields
  File lexiconHome = new File(Sys.getBajaHome(),"lexicon");
  File lexiconFile;
  
  // Parent tool
  BLexiconTool tool;

  // Dialog constraints.
  public static final int 
    LMB_CHECKBOX_COL                = 0,
    LMB_SOURCE_COL                  = 1,
    LMB_LANGUAGE_COL                = 2,
    LMB_FILE_COL                    = 3,
    LMB_COL_COUNT                   = 4;
  private static final int 
    BUFFER                          = 1024;
  public static final String 
    LMB_SOURCE_FILE                 = "file",
    LMB_SOURCE_MODULE               = "module",
    LMB_TEMP_FOLDER                 = "YYYYMMDDHHmm",
    LMB_BUILD_COMMAND               = "build . jar -q";
  private static final IFileFilter
    MODULE_FILTER                   = new ExtFileFilter("Niagara Jar File", "jar");
  private static boolean
    moduleLexiconsLoaded            = false;    
  /**
   * The jar of the module whose rows are in the table, or null when there are none.
   */
  File moduleStore;

    private static Log log = Log.getLog("sys.lexicon");

////////////////////////////////////////////////////////////////
// Engine
////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject value, Context context)
  {
    // Assume object passed is of type BLexiconTool
    tool = (BLexiconTool) value;

    BFlowPane modulePane = new BFlowPane();
    modulePane.setVgap(10);
    moduleField = new BTextField("", 40, true);
    modulePane.add(null, moduleField);
    selectModuleCommand = new Command(this, Lexicon.make("devkit").module, "commands.selectModule")
      {
        public CommandArtifact doInvoke()
        {
          doSelectModule();
          return null;
        }
      };
    modulePane.add(null, new BButton(selectModuleCommand,true,true));
    symbolField = new BTextField("", 15, true);
    descriptionField = new BTextField("", 40, true);
    vendorField = new BTextField("", 40, true);
    versionField = new BTextField("", 15, true);
    brandField = new BTextField("", 40, true);

    BFlowPane deletePane = new BFlowPane();
    deletePane.setVgap(10);
    deleteLexiconFiles = new BCheckBox(Lexicon.make("devkit").getText("commands.deleteLexicons.label"), false);
    deletePane.add(null,deleteLexiconFiles);

    BGridPane formPane = new BGridPane(2);
    formPane.setHalign(BHalign.left);
    formPane.add(null,new BLabel(Lexicon.make("devkit").getText("lexiconModuleBuilder.module.label")+": "));
    formPane.add(null,modulePane);
    formPane.add(null,new BLabel(Lexicon.make("devkit").getText("lexiconModuleBuilder.module.symbol")+": "));
    formPane.add(null,symbolField);
    formPane.add(null,new BLabel(Lexicon.make("devkit").getText("lexiconModuleBuilder.module.description")+": "));
    formPane.add(null,descriptionField);
    formPane.add(null,new BLabel(Lexicon.make("devkit").getText("lexiconModuleBuilder.module.vendor")+": "));
    formPane.add(null,vendorField);
    formPane.add(null,new BLabel(Lexicon.make("devkit").getText("lexiconModuleBuilder.module.vendorVersion")+": "));
    formPane.add(null,versionField);
    formPane.add(null,new BLabel(Lexicon.make("devkit").getText("lexiconModuleBuilder.module.brand")+": "));
    formPane.add(null,brandField);
    formPane.add(null,new BLabel(""));
    formPane.add(null,deletePane);
    
    // Link event from module field so the view can show what lexicon files
    // exist when module name is changed.
    this.linkTo(moduleField, BTextEditor.textModified, editModuleName);

    // Init load variables.
    moduleLexiconsLoaded = false;

    // Create table.
    String[] headers = {"",
                        Lexicon.make("devkit").getText("lexiconModuleBuilder.source"),
                        Lexicon.make("devkit").getText("lexiconModuleBuilder.language"),
                        Lexicon.make("devkit").getText("lexiconModuleBuilder.file")};
    tableModel = new LexiconBuilderTableModel(headers);
    
    // Add Lexicon Files to table.
    addLexiconFilesToTable();
    
    // Create the new table with model and controller.
    table = new BTable(new DynamicTableModel(tableModel, new int[] {LMB_CHECKBOX_COL, LMB_SOURCE_COL, LMB_LANGUAGE_COL, LMB_FILE_COL}));
    table.setMultipleSelection(true);
    table.setController(new LexiconBuilderTableController(this));
    table.setHeaderRenderer(new LexiconBuilderTableHeaderRenderer(this));
    table.setCellRenderer(new LexiconBuilderCellRenderer(this));
    table.setOptionsButtonVisible(false);
    table.setMultipleSelection(true);
    
    // Create build button
    buildCommand = new Command(this, Lexicon.make("devkit").module, "commands.build")
      {
        public CommandArtifact doInvoke()
        {
          doBuildLexicon();
          return null;
        }
      };
    BButton button = new BButton(buildCommand,true,true);
    BFlowPane buttonPane = new BFlowPane();
    buttonPane.setVgap(10);
    buttonPane.setAlign(BHalign.center);
    buttonPane.add(null,button);
    
    // Finalize view.
    BEdgePane layoutPane = new BEdgePane();
    layoutPane.setTop(new BBorderPane(formPane));
    layoutPane.setCenter(table);
    layoutPane.setBottom(new BBorderPane(buttonPane));

    // Set field values
    if (tool.buildModuleName != null && tool.buildModuleName.length() > 0)
      moduleField.setText(tool.buildModuleName);
    if (tool.buildModuleSymbol != null && tool.buildModuleSymbol.length() > 0)
      symbolField.setText(tool.buildModuleSymbol);
    if (tool.buildModuleDescription != null && tool.buildModuleDescription.length() > 0)
      descriptionField.setText(tool.buildModuleDescription);
    if (tool.buildModuleVendor != null && tool.buildModuleVendor.length() > 0)
      vendorField.setText(tool.buildModuleVendor);
    if (tool.buildModuleVersion != null && tool.buildModuleVersion.length() > 0)
      versionField.setText(tool.buildModuleVersion);
    if (tool.buildModuleBrand != null && tool.buildModuleBrand.length() > 0)
      brandField.setText(tool.buildModuleBrand);
    if (tool.buildModuleDeleteLexiconFiles)
      deleteLexiconFiles.setSelected(true);

    // Check for a module already loaded if the name of the module is given.
    if (tool.buildModuleName != null && tool.buildModuleName.length() > 0)
    {
      // Rows from a saved module are restored with updateFields false, so the field text saved by
      // deactivated is not replaced by the module's own values.
      if ((isModuleExisting(tool.buildModuleName)) && (isExistingModuleValid(tool.buildModuleName)))
      {
        log.trace("  Adding module-based lexicon row from "+tool.buildModuleName);
        addModuleLexicons(tool.buildModuleName, false);
      }
    }

    // Set selection.
    if (tool.buildModuleSelectedRows != null)
    {
      for (int i = 0 ; i < tool.buildModuleSelectedRows.length ; i++ )
      {
        int row = tool.buildModuleSelectedRows[i];
        
        // The saved row indexes may exceed the current table, which was rebuilt from disk. Only
        // indexes below the row count whose row has values are reselected.
        if ((tableModel.getRowCount() >= (row + 1)) && (tableModel.getRowValues(row) != null))
          table.getSelection().select(row);
      }
    }

    // Initialize center content view.
    setContent(layoutPane);
  }
  
  // Capture lexicon files and rebuild this module.
  public void doBuildLexicon()
  {
    // Confirm module attribute fields are not empty.
    if (!isModuleAttributeListValid())
      return;

    // Confirm selected lexicon files have distinct file names (unique by module).
    if (selectedFilenameConflict())
      return;

    String moduleName = moduleField.getText();

    // If module exists, issue warning.
    if (isModuleExisting(moduleName))
    {
      // The module with the same name is not valid, so return.
      if (!isExistingModuleValid(moduleName))
        return;

      if (BDialog.confirm(this,
                          Lexicon.make("devkit").getText("lexiconModuleBuilder.confirm.overwrite.title"),
                          Lexicon.make("devkit").getText("lexiconModuleBuilder.confirm.overwrite.message"),
                          3) == 2)
        return;
    }

    // Build module.
    try
    {
      // Generate the new module from lexicon files.
      String buildLocation = generateModuleFiles();
      
      // If don't have anything, return - nothing to do!
      if (buildLocation.length() == 0)
      {
        // An empty path means no rows were selected, so nothing was generated.
        BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.empty"));
        return;
      }
      File homeDir = new File(buildLocation);
      char libDelim = File.separatorChar;
      // The build command string is appended to <baja home>/bin/ and run with the temporary folder
      // as its working directory. The "." in the command refers to that folder.
      String exePath = Sys.getBajaHome().toString() + libDelim + "bin" + libDelim + LMB_BUILD_COMMAND;

      // Now run it.
      Exec.execute(exePath, homeDir);

      // Delete lexicon files, if requested.
      if (deleteLexiconFiles.isSelected() && (BDialog.confirm(this,
        Lexicon.make("devkit").getText("lexiconModuleBuilder.confirm.delete.title"),
        Lexicon.make("devkit").getText("lexiconModuleBuilder.confirm.delete.message"),
          3) == 1))
      {
        // Source files are deleted only after the build has consumed the copies in src. Only
        // "file" rows are listed, because module rows have no loose file under the lexicon folder.
        Object[] lexicons = listSelectedFileLexicons();
        
        for (int i = 0 ; i < lexicons.length ; i++)
        {
          String[] lexicon = (String[]) lexicons[i];
          StringBuffer absFilePath = new StringBuffer(Sys.getBajaHome().toString()).append(File.separatorChar)
                                                                                   .append("lexicon")
                                                                                   .append(File.separatorChar)
                                                                                   .append(lexicon[0])
                                                                                   .append(File.separatorChar)
                                                                                   .append(lexicon[1]);
          
          Exec.deleteFile(new File(absFilePath.toString()));
        }
      }

      // Remove temporary build directory.
      Exec.deleteTree(homeDir);
      
      ((NRegistry)Sys.getRegistry()).syncModules();
      // Invalidate the lexicon cache.
      Lexicon.invalidateCache();
    }
    catch (Exception ex)
    {
      if (ex.getMessage() != null && ex.getMessage().length() > 0) 
      {
        String[] args = {ex.getMessage()};
        BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.errorMessage", args));
      }
      else
        BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.error"));
      return;
    }
    
    // Let user know it is done.
    String[] args = {moduleField.getText()};
    BDialog.info(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.success", args));

    // Clean all selections in the tool and reset the view.
    resetView();
  }
  
  public void deactivated()
  {
    // Will capture field data and save to the tool when deactivated.
    tool.buildModuleName           = moduleField.getText();
    tool.buildModuleSymbol         = symbolField.getText();
    tool.buildModuleDescription    = descriptionField.getText();
    tool.buildModuleVendor         = vendorField.getText();
    tool.buildModuleVersion        = versionField.getText();
    tool.buildModuleBrand          = brandField.getText();
    tool.buildModuleDeleteLexiconFiles = deleteLexiconFiles.isSelected();
    tool.buildModuleSelectedRows = table.getSelection().getRows();

    // Pass the call on.
    super.deactivated();
  }
  
  // Capture module name change and load selected module lexicon files.
  public void doEditModuleName()
  {
    // Module rows are only valid for the module they came from. Once the name is edited, they and
    // moduleStore are dropped and only the lexicon-folder rows are listed again. A later build
    // then has no module rows that need moduleStore.
    if (moduleLexiconsLoaded)
    {
      // Should rebuild the table.
      moduleLexiconsLoaded = false;
      log.trace("  Need to remove module files because new module name is: "+moduleField.getText());
      moduleStore = null;
      tableModel.removeAllRows();
      addLexiconFilesToTable();
    }
  }
  
  // Method to reset tool fields and reset view.
  private void resetView()
  {
    // Reset tool fields.
    tool.buildModuleName              = "";
    tool.buildModuleSymbol            = "";
    tool.buildModuleDescription       = "";
    tool.buildModuleVendor            = "";
    tool.buildModuleVersion           = "";
    tool.buildModuleDeleteLexiconFiles = false;
    tool.buildModuleSelectedRows      = new int[0];

    // Reset view fields.
    moduleField.setText("");
    symbolField.setText("");
    descriptionField.setText("");
    vendorField.setText("");
    versionField.setText("");
    brandField.setText("");
    deleteLexiconFiles.setSelected(false);

    // Reset table - remove all rows and call method to add files in again.
    tableModel.removeAllRows();
    addLexiconFilesToTable();
  }

  // Selected lexicon files cannot have duplicate filenames as they will overwrite each other.  They must be unique
  // by language.
  private boolean selectedFilenameConflict()
  {
    int[] rows = table.getSelection().getRows();

    // If no selection, no issues.
    if (rows.length == 0)
      return false;
    
    Vector fileLexicons = new Vector();
    Vector moduleLexicons = new Vector();

    for (int i = 0 ; i < rows.length ; i++)
    {
      String source = (String) tableModel.getValueAt(rows[i],LMB_SOURCE_COL); 
      String language = (String) tableModel.getValueAt(rows[i], LMB_LANGUAGE_COL);
      String name = (String) tableModel.getValueAt(rows[i],LMB_FILE_COL);
      String[] lexicon = new String[] {language, name};
      
      if (source.equals(LMB_SOURCE_MODULE))
        moduleLexicons.add(lexicon);
      else
        fileLexicons.add(lexicon);
    }

    Enumeration fileLexiconElements = fileLexicons.elements();

    while (fileLexiconElements.hasMoreElements())
    {
      String[] fileLexicon = (String[]) fileLexiconElements.nextElement();
      Enumeration moduleLexiconElements = moduleLexicons.elements();

      while (moduleLexiconElements.hasMoreElements())
      {
        String[] moduleLexicon = (String[]) moduleLexiconElements.nextElement();
        
        if ((fileLexicon[0].equals(moduleLexicon[0])) && (fileLexicon[1].equals(moduleLexicon[1])))
        {
          BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.duplicate"));
          return true;
        }
      }
    }
    
    return false;
  }
  
  // Generate the new module from lexicon files.
  private String generateModuleFiles()
    throws Exception
  {
    int[] rows = table.getSelection().getRows();
    
    // If no selection, nothing we can do so return.
    if (rows.length == 0)
      return "";
    
    // First create a temporary directory holding the build.xml and module-include.xml.
    String date = TimeFormat.format(BAbsTime.now(), LMB_TEMP_FOLDER);
    
    // Path of the temporary build directory.
    String buildTxtLocation = "!lexicon/"+date;
    FilePath buildTxtPath = new FilePath(buildTxtLocation);
    
    // Create directories.
    BFileSystem outFileSys = BFileSystem.INSTANCE;
    outFileSys.makeDir(buildTxtPath,null);
    
    generateBuild(outFileSys.makeFile(buildTxtPath.merge("build.xml"),null).getOutputStream());
    generateModuleInclude(outFileSys.makeFile(buildTxtPath.merge("module-include.xml"),null).getOutputStream());

    // Create src directory. 
    char libDelim = File.separatorChar;
    String srcDirectory = Sys.getBajaHome().toString()+
      libDelim+"lexicon"+
      libDelim+date+
      libDelim+"src";
    File srcDir = new File(srcDirectory);
    if (!srcDir.exists())
      srcDir.mkdirs();

    // Loop through each selected row and copy files.
    for (int i = 0 ; i < rows.length ; i++)
    {
      String source   = (String) tableModel.getValueAt(rows[i],LMB_SOURCE_COL);
      String language = (String) tableModel.getValueAt(rows[i],LMB_LANGUAGE_COL);
      String name = (String) tableModel.getValueAt(rows[i],LMB_FILE_COL);
      
      // Ensure output subdirectory exists
      File languageSubDir = new File(srcDir, language);
      if (!languageSubDir.exists())
        languageSubDir.mkdirs();
      
      File copyTo = new File(languageSubDir, name);
      // The file is created empty first; the copy or extraction below then writes its content.
      if (!copyTo.exists())
        copyTo.createNewFile();

      if (source.equals(LMB_SOURCE_MODULE))
      {
        // Need to get to the module file and extract the lexicon from the module.
        ZipFile moduleFile = null;

        // Module rows are extracted from the jar that addModuleLexicons stored in moduleStore.
        // Without it, the row has no source to copy from.
        if (moduleStore == null || !moduleStore.exists())
          throw new BajaRuntimeException("Module lexicon file was not resolved");
        
        try
        {
          // Open the file and extract the entry required.
          moduleFile = new ZipFile(moduleStore);
          // The entry name is rebuilt as language/name, the same split that produced the row, for
          // example "fr" and "devkit.lexicon" give "fr/devkit.lexicon".
          ZipEntry entry = moduleFile.getEntry(language + "/" + name);
          if (entry == null)
            throw new BajaRuntimeException("Module does not include lexicon file "+language+"/"+name);
          
          transferFileFromJar(moduleFile, entry, copyTo);
        }
        catch (Exception e)
        {
          // Every failure here, including the missing-entry case above, is rethrown with this one
          // message. doBuildLexicon shows it through its errorMessage dialog.
          throw new BajaRuntimeException("Module lexicon file was not resolved");
        }
        finally
        {
          if (moduleFile != null)
          {
            try
            {
              moduleFile.close();
            }
            catch (Exception e)
            {
            }
          }
        }
      }
      else
      {
        // Copy lexicon files to build directory
        FileUtil.copyFile(new File(Sys.getBajaHome().toString()+
                                   libDelim+"lexicon"+
                                   libDelim+language+
                                   libDelim+name),
                          copyTo);
      }
    }
    
    return Sys.getBajaHome().toString()+
      libDelim+"lexicon"+
      libDelim+date;
  }
  
  private void transferFileFromJar(ZipFile jarFile, ZipEntry entry, File outputFile)
    throws Exception
  {
    // Transfer bytes from the jar file to the output file
    byte[] buffer = new byte[BUFFER];
    FileOutputStream os = null;
    InputStream is = null;
    
    try
    {
      // Opening the output truncates any earlier content. Both streams are closed even when
      // copying fails, and close errors are ignored.
      os = new FileOutputStream(outputFile);
      is = jarFile.getInputStream(entry);
      int nbytes;
      
      // Copy the entry's contents into the output file.
      while ((nbytes = is.read(buffer, 0, BUFFER)) != -1)
        os.write(buffer, 0, nbytes);

      os.flush();
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (os != null)
      {
        try
        {
          os.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }
  
  // Generate the build.xml file required to build the module.
  private void generateBuild(OutputStream os)
    throws Exception
  {
    StringBuffer output = new StringBuffer();
    
    output.append("<!-- Module Build File -->").append("\n\n")
          .append("<module\n")
          .append("  name = \"").append(moduleField.getText()).append("\"\n")
          .append("  bajaVersion = \"0\"\n")
          .append("  preferredSymbol = \"").append(symbolField.getText()).append("\"\n")
          .append("  description = \"").append(escapeXml(descriptionField.getText())).append("\"\n")
          .append("  vendor = \"").append(escapeXml(vendorField.getText())).append("\"\n")
          .append("  vendorVersion = \"").append(versionField.getText()).append("\"\n")
          .append("  reloadable = \"true\"\n")
          .append(">\n\n");
    
    // Append files and includes.
    Object[] languageCodes = listSelectedLanguages();

    for (int i = 0 ; i < languageCodes.length ; i++)
      output.append(" <resources name=\"").append((String) languageCodes[i]).append("/*.lexicon\" install=\"runtime\"")
            .append("/>\n");
    
    output.append("\n").append("</module>\n");

    // Write output.
    PrintWriter fw = new PrintWriter(os);
    fw.write(output.toString());
    fw.flush();
    os.flush();
    os.close();
  }
  
  // The text with its XML markup characters escaped, for an attribute value.
  private static String escapeXml(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  // Generate the module-include.xml file required to build the module.
  private void generateModuleInclude(OutputStream os)
    throws Exception
  {
    StringBuffer output = new StringBuffer();
    
    output.append("<!-- Module Include File -->").append("\n\n")
          .append("<lexicons");
    
    // The brand attribute is written only when the brand field is non-empty.
    if (brandField.getText() != null && brandField.getText().length() > 0)
      output.append(" brand=\"").append(escapeXml(brandField.getText())).append("\"");
    
    output.append(">\n");
    
    // Read selected rows.
    int[] rows = table.getSelection().getRows();
    
    // Append files and includes.
    for (int i = 0 ; i < rows.length ; i++)
    {
      String source = (String) tableModel.getValueAt(rows[i],LMB_SOURCE_COL);
      String language = (String) tableModel.getValueAt(rows[i],LMB_LANGUAGE_COL);
      String name = (String) tableModel.getValueAt(rows[i],LMB_FILE_COL);
      // The default lexicon module name is the file name up to ".lexicon", for example
      // "devkit.lexicon" gives "devkit". Every row holds ".lexicon" in its name because both row
      // sources filter on it, so indexOf never returns -1 here.
      String lexiconModule = name.substring(0,name.indexOf(".lexicon"));

      if (source.equals(LMB_SOURCE_MODULE))
      {
        // Have to get the new module name.
        LexiconInfo[] lexiconInfos = Sys.getRegistry().getLexicons();
        for (int j = 0 ; j < lexiconInfos.length ; j++)
        {
          // For a module row, the registry lexicon is used if it is non-default, sits in the
          // module named in the form, has a resource path containing this file name, and has the
          // same language. The first match supplies the module name. With no match, the name
          // derived from the file is kept.
          if (!lexiconInfos[j].isDefault())
          {
            if ((lexiconInfos[j].getContainerModuleName().equals(moduleField.getText())) &&
                (lexiconInfos[j].getResourcePath().indexOf(name) >= 0) &&
                (lexiconInfos[j].getLanguage().equals(language)))
            {
              lexiconModule = lexiconInfos[j].getModuleName();
              break;
            }
          }
        }
      }
      
      output.append(" <lexicon module=\"").append(lexiconModule)
            .append("\" resource=\"").append(language).append("/").append(name)
            .append("\" language=\"").append(language).append("\"/>\n");
    }
    
    output.append("</lexicons>\n\n");
    
    // Write output.
    PrintWriter fw = new PrintWriter(os);
    fw.write(output.toString());
    fw.flush();
    os.flush();
    os.close();
  }
  
  // Return true if module file exists in module folder.
  private boolean isModuleExisting(String moduleName)
  {
    NModule module = null;

    try
    {
      module = Nre.moduleManager.loadModule(moduleName);
    }
    catch (ModuleNotFoundException e)
    {
      return false;
    }
    catch (ModuleException e)
    {
      return true;
    }

    if (module == null)
      return false;

    return true;
  }
  
  // Open the jar file and confirm its contents.
  private boolean isExistingModuleValid(String moduleName)
  {
    ZipFile jarFile = null;

    try
    {
      // First by loading the module and for no default lexicon settings.
      Nre.moduleManager.loadModule(moduleName);
      File jarFileLoc    = new File(Sys.getBajaHome(), "modules/" + moduleName + ".jar");
      jarFile            = new ZipFile(jarFileLoc);
      ZipEntry moduleEntry  = jarFile.getEntry("META-INF/module.xml");

      if (moduleEntry == null)
        moduleEntry  = jarFile.getEntry("meta-inf/module.xml");

      if (moduleEntry == null)
        throw new BajaRuntimeException("Module does not include manifest.");

      XElem root = XParser.make(jarFile.getInputStream(moduleEntry)).parse();
      XElem lexiconData = root.elem("lexicons");
      
      if (lexiconData != null)
      {
        XElem[] lexicons = lexiconData.elems("lexicon");
        
        for (int i = 0 ; i < lexicons.length ; i++ )
        {
          if (lexicons[i].getb("default", false))
          {
            BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.defaultLexicon"));
            jarFile.close();
            return false;
          }
        }
      }
      
      // Second by confirming no java class files.
      boolean noClassFiles = true;
      Enumeration entries = jarFile.entries();

      while (entries.hasMoreElements())
        if (((ZipEntry) entries.nextElement()).getName().endsWith(".class"))
        {
          noClassFiles = false;
          BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.class"));
          break;
        }
      
      return noClassFiles;
    }

    catch (ModuleNotFoundException e)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.load"));
      return false;
    }
    catch (ModuleException e)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.module.exception"));
      return false;
    }
    catch ( Exception e )
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.contents"));
      return false;
    }
    finally
    {
      if (jarFile != null)
      {
        try
        {
          jarFile.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }
  
  // Verify that fields in module attribute list are valid.
  private boolean isModuleAttributeListValid()
  {
    
    // Check fields.
    if (!isFieldTextValid(moduleField, (Lexicon.make("devkit").getText("lexiconModuleBuilder.module.label"))))
      return false;

    if (!isFieldTextValid(symbolField, Lexicon.make("devkit").getText("lexiconModuleBuilder.module.symbol")))
      return false;

    if (!isFieldTextValid(vendorField, Lexicon.make("devkit").getText("lexiconModuleBuilder.module.vendor")))
      return false;

    if (!isFieldTextValid(versionField, Lexicon.make("devkit").getText("lexiconModuleBuilder.module.vendorVersion")))
      return false;
    
    // Confirm symbol length.
    if (symbolField.getText().length() > 8)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.module.error.symbol"));
      return false;
    }
    
    // Confirm version string.
    try
    {
      // The vendor version must parse as a Version. Any exception from parsing counts as invalid.
      new Version(versionField.getText());
    }
    catch (Exception ex)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.module.error.version"));
      return false;
    }
      
    return true;
  }

  // Check field text. If no text, pop a box for the user to fill in information and return false.
  // If text string not empty, return true to caller.
  private boolean isFieldTextValid(BTextField field, String fieldTitle)
  {
    String fieldText = field.getText();
    
    if (fieldText == null || fieldText.length() == 0)
    {
      String[] args = {fieldTitle};
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.module.error.general", args));
      return false;
    }
    else
      return true;
  }
  
  // List lexicon files.
  private Vector listLexiconFiles()
  {
    Vector lexicons = new Vector();
    final File lexiconDir = new File(Sys.getBajaHome(), "lexicon");
    
    // If a lexicon directory does not exist, create one.
    if (!lexiconDir.exists())
      lexiconDir.mkdir();
    
    // Get all language directories in lexicon dir.
    String[] languages = lexiconDir.list();
    
    // For each directory under lexicons locate all files with *.lexicon* in them.
    for (int i = 0 ; i < languages.length ; i++)
    {
      File language = new File(lexiconDir, languages[i]);
      String[] names = language.list(new FilenameFilter()
        {
          public boolean accept(File dir, String name)
          {
            // Matches any name containing ".lexicon", not only names ending with it.
            return (name.indexOf(".lexicon")>=0);
          }
        });

      // Skip entries that are not directories.
      if (names == null)
        continue;

      // Store information in vector.
      for (int j = 0 ; j < names.length ; j++)
        lexicons.add(new String[]{languages[i],names[j]});
    }
        
    return lexicons;
  }

  // List all items in this file sys that are selected.  Returns string array [lang]/[lexicon]
  private Object[] listSelectedFileLexicons()
  {
    Vector selectedLexicons = new Vector();
    int[] rows = table.getSelection().getRows();
    
    // Test whether this row is selected.
    for (int i = 0 ; i < rows.length ; i++)
    {
      String source = (String) tableModel.getValueAt(rows[i],LMB_SOURCE_COL); 
      String language = (String) tableModel.getValueAt(rows[i], LMB_LANGUAGE_COL);
      String name = (String) tableModel.getValueAt(rows[i],LMB_FILE_COL);

      // Rows built by addLexiconFilesToTable hold the LMB_SOURCE_FILE constant itself.
      if (source == LMB_SOURCE_FILE)
        selectedLexicons.add(new String[]{language,name});
    }
    
    // Return the values.
    return selectedLexicons.toArray();
  }
  
  // List all language folders containing selected lexicons.
  private Object[] listSelectedLanguages()
  {
    Vector languages = new Vector();
    int[] rows = table.getSelection().getRows();
    
    // Test whether this row is selected and element is in languages.
    for (int i = 0 ; i < rows.length ; i++)
    {
      String language = (String) tableModel.getValueAt(rows[i], LMB_LANGUAGE_COL);
      
      if (!languages.contains(language))
        languages.add(language);
    }
    
    // Return the values.
    return languages.toArray();
  }
  
  // Add lexicon files to the table.
  private void addLexiconFilesToTable()
  {
    // Prevent method from doing anything until table is active.
    if (tableModel == null)
      return;
    
    // Get lexicon files.
    Vector lexiconFiles = listLexiconFiles();
    
    // Add files to the table.
    Enumeration elems = lexiconFiles.elements();
    
    while (elems.hasMoreElements())
    {
      String[] lexiconFile = (String[]) elems.nextElement();
      tableModel.addRow(new String[]{"",
                                     LMB_SOURCE_FILE,
                                     lexiconFile[0],
                                     lexiconFile[1]});
    }
  }
  
  // Select a module from the platform.
  public void doSelectModule()
  {
    // A module must exist in some physical drive to be used for building new module.
    BIFile moduleFile;
    try
    {
      moduleFile = BFileChooserDialog.chooseFile(this,
                                                 null,
                                                 (Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleName.browser.title")), 
                                                 (Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleName.browser.message")),
                                                 BFileSystem.INSTANCE.makeDir(new FilePath("!modules"),null),
                                                 MODULE_FILTER,
                                                 MODULE_FILTER);
    }
    catch (IOException e)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.io"));
      return;
    }
    
    // Return if null returned.
    if (moduleFile == null)
      return;
    
    // Also return if file is not a module jar.
    if (!(moduleFile instanceof BModuleFile))
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.jar"));
      return;
    }

    String moduleFileName      = moduleFile.getFileName();
    // The short name is the text before the first ".jar", for example "fooLex.jar" gives "fooLex".
    String moduleFileNameShort = moduleFileName.substring(0, moduleFileName.indexOf(".jar"));
    FilePath selectedFilePath  = moduleFile.getFilePath();
    File selectedFile          = BFileSystem.INSTANCE.pathToLocalFile(selectedFilePath);
    File copyTo;
    File copyFrom = selectedFile;
    
    // Verify the file is actually not located already in the resources location.  Or copy it there if not!
    if (selectedFilePath.isAbsolute() && 
        selectedFilePath.getScheme().equalsIgnoreCase("file") &&
        !selectedFilePath.getBody().startsWith("!modules/"))
    {
      try
      {
        copyTo = new File(Sys.getBajaHome() , "modules/" + moduleFileNameShort + ".jar");

        // Refusing here keeps a different jar with the same name from replacing one already in the
        // modules folder.
        if (copyTo.exists())
        {
          // Tell user we could not use this file.
          BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.duplicate"));
          return;
        }
        else
          FileUtil.copy(copyFrom, copyTo);
      }
      catch (Exception e)
      {
        // Tell user we could not use this file.
        BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.copy"));
        return;
      }
    }
    
    // Confirm this module file is OK.
    if (!isModuleExisting(moduleFileNameShort))
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.load"));
      return;
    }

    if (!isExistingModuleValid(moduleFileNameShort))
      return;

    // Remove all rows from the table and re-run the file lexicon fill in this file sys.
    tableModel.removeAllRows();
    addLexiconFilesToTable();
    
    // Add module lexicon files to the table.
    addModuleLexicons(moduleFileNameShort, true);
    
    // Finally, select the lexicons in this module. They ARE already there.
    for (int i = 0 ; i < tableModel.getRowCount() ; i++)
    {
      // All rows from the chosen module start selected, so a build includes them unless they are
      // cleared.
      if (((String)tableModel.getValueAt(i,LMB_SOURCE_COL)).equals(LMB_SOURCE_MODULE))
      {
        table.getSelection().select(i);
      }
    }
  }
  
  /**
   * Reads <baja home>/modules/<name>.jar and appends one "module" row per jar entry ending in
   * ".lexicon". On success it records the jar in moduleStore and sets moduleLexiconsLoaded. Every
   * early return or error leaves both unchanged, because the return skips the code after the
   * finally block. With updateFields false, the form keeps its current text.
   */
  private void addModuleLexicons(String moduleSimpleName, boolean updateFields)
  {
    NModule module = null;
    ZipFile moduleFile = null;
    String brand = "";

    try
    {
      File moduleLoc = new File(Sys.getBajaHome(), "modules/" + moduleSimpleName + ".jar");
      
      if (moduleLoc == null || !moduleLoc.exists())
        return;
      
      module = Nre.moduleManager.loadModule(moduleSimpleName);
      moduleFile = new ZipFile(moduleLoc);
      
      ZipEntry moduleEntry = moduleFile.getEntry("META-INF/module.xml");

      if (moduleEntry == null)
        moduleEntry = moduleFile.getEntry("meta-inf/module.xml");

      if (moduleEntry == null)
        throw new BajaRuntimeException("Module does not include manifest.");
      
      XElem root        = XParser.make(new BufferedInputStream(moduleFile.getInputStream(moduleEntry))).parse();
      XElem lexiconData = root.elem("lexicons");
      
      // A module without a lexicons element is reported and adds no rows. moduleStore keeps its
      // previous value.
      if (lexiconData == null)
      {
        BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.emptyLexicon"));
        return;
      }
      
      // The brand comes from the lexicons element and defaults to "". It only reaches the form
      // when updateFields is true.
      brand = lexiconData.get("brand", "");
      Enumeration filesInJar = moduleFile.entries();
      
      while (filesInJar.hasMoreElements())
      {
        String testFile = ((ZipEntry) filesInJar.nextElement()).getName();
        
        if (testFile.endsWith(".lexicon"))
        {
          // Entry names are split on "/", for example "fr/devkit.lexicon" gives language "fr" and
          // file "devkit.lexicon". An entry with no slash throws on lexiconPath[1], and that is
          // reported through the general contents error. Deeper paths keep only their first two
          // parts.
          String[] lexiconPath = testFile.split("/");
          tableModel.addRow(new String[]{"",
                                         LMB_SOURCE_MODULE,
                                         lexiconPath[0],
                                         lexiconPath[1]});
        }
      }

      // Update table to show changes.
      tableModel.updateTable(true);
      
      // Store the file location for later use when adding files to the
      // module.
      moduleStore = moduleLoc;
    }
    catch (ModuleNotFoundException e)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.load"));
      return;
    }
    catch (ModuleException e)
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.build.module.exception"));
      return;
    }
    catch ( Exception e )
    {
      BDialog.error(this, Lexicon.make("devkit").getText("lexiconModuleBuilder.moduleChooser.error.contents"));
      return;
    }
    finally
    {
      if (moduleFile != null)
      {
        try
        {
          moduleFile.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    
    // Update module attributes to match opened module.
    if (updateFields)
    {
      // Clear the flag before setting the module name: setText fires textModified, which is linked
      // to editModuleName. If doEditModuleName ran with the flag still set, it would wipe the
      // module rows just added and drop moduleStore.
      moduleLexiconsLoaded = false;
      moduleField.setText(moduleSimpleName);
      descriptionField.setText(module.getDescription());
      vendorField.setText(module.getVendor());
      symbolField.setText(module.getPreferredSymbol());
      versionField.setText(module.getVendorVersion().toString());
      brandField.setText(brand);
    }
    
    // Mark module lexicons as loaded so a later module name edit clears them from the table.
    moduleLexiconsLoaded = true;
  }

//////////////////////////////////////////////////////////////////
// LexiconTableController
//////////////////////////////////////////////////////////////////
  
  // Defines method to respond to user mouse events on table.
  static class LexiconBuilderTableController
    extends TableController
  {
    private final BLexiconModuleBuilder builder;
    
    // Constructor
    LexiconBuilderTableController(BLexiconModuleBuilder builderIn)
    {
      builder = builderIn;
    }
    
    /**
     * Left empty so a mouse press never changes the selection. Rows are selected or cleared only
     * by a single click in the checkbox column, handled in cellReleased.
     */
    protected void checkSelection(BMouseEvent event, int row)
    {
      // Let selection be handled by my code.
    }

    // Provide user action on double-click.
    protected void cellReleased(BMouseEvent event, int row, int col)
    {
      super.cellReleased(event, row, col);

      // Open lexicon file when double clicked.
      if (event.getClickCount() == 2)
      {
        if (col != LMB_CHECKBOX_COL)
        {
          String language = (String) builder.tableModel.getValueAt(row, LMB_LANGUAGE_COL);
          String file = (String) builder.tableModel.getValueAt(row, LMB_FILE_COL);
          // The module name handed to the editor is the file name up to ".lexicon", for example
          // "devkit.lexicon" opens module "devkit" in the row's language.
          String module = file.substring(0,file.indexOf(".lexicon"));
          
          if (module != null && language != null)
          {
            // Get the workbench shell.
            final BWbShell WB_SHELL = builder.getWbShell();
            
            // Send lexicon to the lexicon editor. 
            builder.tool.key = null;
            
            if (WB_SHELL != null)
            {
              builder.tool.lexiconName = language;
              builder.tool.moduleName  = module;
              WB_SHELL.hyperlink(BOrd.make("view:" + BLexiconEditor.TYPE));
            }
          }
        }
      }
      
      // Select row when clicked.
      else if (event.getClickCount() == 1)
      {
        if (col == LMB_CHECKBOX_COL)
        {
          BTable table = getTable();
          TableSelection selection = table.getSelection();
          
          if (table.getMultipleSelection())
          {
            // In multiple-selection mode a click toggles the row, which makes the checkbox column
            // act as a per-row switch.
            if (selection.isSelected(row))
              selection.deselect(row); 
            else
              selection.select(row); 
          }
          else
          {
            selection.select(row, true);
            // Only reached when the table is in single-selection mode.
            getTable().fireActionPerformed(new BWidgetEvent(2, getTable()));
          }
        }
      }
    }
    
    public void focusGained(BFocusEvent event)
    {
      getTable().repaint();
    }
    
    protected void backgroundPressed(BMouseEvent event)
    {
      if (event.isPopupTrigger())
        backgroundPopup(event);
    }
  }

//////////////////////////////////////////////////////////////////
// Renderers
//////////////////////////////////////////////////////////////////

  /**
   * Renders table cells without changing their colors when selected.
   */
  public static class LexiconBuilderCellRenderer
    extends TableCellRenderer
  {
    private final BLexiconModuleBuilder builder;
    
    // Constructor
    public LexiconBuilderCellRenderer(BLexiconModuleBuilder builderIn)
    {
      builder = builderIn;
    }
    
    /**
     * Selected rows keep their normal colors. Selection is therefore not shown by row
     * highlighting.
     */
    public BBrush getSelectionForeground(Cell cell) { return getForeground(cell); }
    public BBrush getSelectionBackground(Cell cell) { return getBackground(cell); }
  }

  /**
   * Renders the builder table's headers.
   */
  public static class LexiconBuilderTableHeaderRenderer
    extends TableHeaderRenderer
  {
    private final BLexiconModuleBuilder builder;

    public LexiconBuilderTableHeaderRenderer(BLexiconModuleBuilder builderIn)
    {
      builder = builderIn;
    }

    public BBrush getBackground(Header header) { return super.getBackground(header); }

    /**
     * Falls back to kDefault whenever BBrush.make throws for the given key.
     */
    protected BBrush loadBrush(String kKey, BBrush kDefault) 
    {
      try
      {
        return BBrush.make(kKey);
      }
      catch (Exception e)
      {
        return kDefault;
      }
    }
  }
}
