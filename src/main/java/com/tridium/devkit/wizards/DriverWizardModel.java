package com.tridium.devkit.wizards;

import com.tridium.workbench.tools.NewModuleWizard;

import javax.baja.file.FilePath;
import javax.baja.gx.BImage;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;

/**
 * DriverWizardModel is the base of the driver models that the NewDriverWizard2 chooser hands its
 * wizard to: the module details step they all start with, its checks, and the way back to the
 * chooser.
 */
public abstract class DriverWizardModel
  extends WizardModel
{
  /**
   * The driver wizard is null when the model is opened on its own.
   */
  public DriverWizardModel(BWbShell shell, NewDriverWizard2 driverWizard)
  {
    this.shell = shell;
    this.driverWizard = driverWizard;
    // the module directory, vendor and author of the last driver made
    if (savedModuleDir != null)
    {
      moduleDir.setText(savedModuleDir);
      vendor.setText(savedVendor);
      author.setText(savedAuthor);
    }
  }

  /**
   * Builds step0, the module details, under a header with the title and step label.
   */
  protected void buildModuleDetailsStep(String title, String stepLabel)
  {
    BGridPane content = moduleDetails(shell, moduleDir, moduleName, prefSymbol, moduleDescription,
                                      vendor, author, basePackage);
    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, title, stepLabel));
    pane.setCenter(new BBorderPane(content, 10, 10, 10, 10));
    step0 = pane;
  }

  /**
   * The module details fields with their labels: the module directory with its browse button,
   * then name, symbol, description, vendor, author and base package.
   */
  static BGridPane moduleDetails(BWbShell shell, BTextField moduleDir, BTextField moduleName,
    BTextField prefSymbol, BTextField description, BTextField vendor, BTextField author, BTextField basePackage)
  {
    // The browse button is bound to moduleDir so the chosen directory is written into that field.
    BButton browse = new BButton(new NewModuleWizard.Browse(shell, moduleDir));
    browse.setButtonStyle(BButtonStyle.toolBar);
    BGridPane dirGrid = new BGridPane(2);
    dirGrid.add(null, moduleDir);
    dirGrid.add(null, browse);

    BGridPane dirPane = new BGridPane(1);
    dirPane.add(null, new BLabel(NewModuleWizard.lexModuleDir));
    dirPane.add(null, dirGrid);

    BGridPane grid = new BGridPane(2);
    grid.add(null, new BLabel(NewModuleWizard.lexModuleName));
    grid.add(null, moduleName);
    grid.add(null, new BLabel(NewModuleWizard.lexPrefSymbol));
    grid.add(null, prefSymbol);
    grid.add(null, new BLabel(NewModuleWizard.lexDescription));
    grid.add(null, description);
    grid.add(null, new BLabel(NewModuleWizard.lexVendor));
    grid.add(null, vendor);
    grid.add(null, new BLabel("Author"));
    grid.add(null, author);
    grid.add(null, new BLabel("Base Package"));
    grid.add(null, basePackage);

    BGridPane content = new BGridPane(1);
    content.setHalign(BHalign.left);
    content.setValign(BValign.top);
    content.setRowGap(10);
    content.add(null, dirPane);
    content.add(null, grid);

    return content;
  }

  /**
   * Throws, with its message, at the first module detail that is not valid.
   */
  protected void validateModuleDetail()
  {
    if (moduleDir.getText().length() == 0)
      throw new BajaRuntimeException("Module directory is not valid.");
    // parsing the directory validates it
    new FilePath(moduleDir.getText());
    if (moduleName.getText().length() == 0)
      throw new BajaRuntimeException("Module name is not valid.");
    if (prefSymbol.getText().length() == 0)
      throw new BajaRuntimeException("Prefered symbol is not valid.");
    // Preferred symbols longer than 8 characters are refused.
    if (prefSymbol.getText().length() > 8)
      throw new BajaRuntimeException("Prefered symbol is too long.");
    if (basePackage.getText().length() == 0)
      throw new BajaRuntimeException("Base package is not valid.");
    if (vendor.getText().length() == 0)
      throw new BajaRuntimeException("Vendor is not valid.");
  }

  /**
   * Back to the chooser's step.
   */
  protected void stepToSelectStep()
  {
    driverWizard.stepToSelectStep();
  }

  /**
   * Keeps the module directory, vendor and author as the defaults of the next driver wizard.
   */
  protected void saveOpt()
  {
    savedModuleDir = moduleDir.getText();
    savedVendor = vendor.getText();
    savedAuthor = author.getText();
  }

  /**
   * A legal name made of the text: its letters, digits and underscores, not starting with a
   * digit. The default where none is left; "3 Acme-drv!" gives "Acmedrv".
   */
  public static String formatString(String text, String def)
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < text.length(); ++i)
    {
      char c = text.charAt(i);
      if (s.length() == 0 ? Character.isJavaIdentifierStart(c) && c != '$' : Character.isJavaIdentifierPart(c) && c != '$')
        s.append(c);
    }
    return s.length() == 0 ? def : s.toString();
  }

  static UiLexicon lex = new UiLexicon(DriverWizardModel.class);
  static BImage banner = BImage.make("module://icons/x32/newModule.png");

  private static String savedModuleDir;
  private static String savedVendor;
  private static String savedAuthor;

  BWbShell shell;
  NewDriverWizard2 driverWizard;
  int currentStep = 0;

  // module details
  BWidget step0;
  BTextField moduleDir = new BTextField("!", 60);
  BTextField moduleName = new BTextField("acmeFoo", 20);
  BTextField prefSymbol = new BTextField("foo", 20);
  BTextField moduleDescription = new BTextField("", 50);
  BTextField vendor = new BTextField("Acme", 50);
  BTextField author = new BTextField("Anonymous", 50);
  BTextField basePackage = new BTextField("com.acme.foo", 50);

  // the module name as a legal name, and the driver's type prefix (NewDevDriverWizard)
  String formattedName;
  StringBuffer driverName;
}
