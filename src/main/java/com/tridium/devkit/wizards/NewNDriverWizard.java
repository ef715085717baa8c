/*
 * Drives a multi-step workbench wizard that gathers names and options for a new driver module,
 * then writes that module's skeleton to disk. The constructor builds one panel per step, and next
 * and back move between the panels by switching on currentStep. Leaving the first step seeds every
 * type name from the module name. Typing a class prefix rewrites the derived name fields through
 * MasterModel, and three toggle commands show, hide or enable the fields tied to their checkbox.
 * finish calls generateFiles, which fills the CodeGen variable table, writes build.xml,
 * module-include.xml and module.palette, and expands templates into source files under src, each
 * chosen by the checkbox conditions.
 */
package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.CodeGen;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.Size;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Clock;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.BWbShell;
import javax.baja.xml.XWriter;

/**
 * NewNDriverWizard creates a new driver module.
 *
 */
public class NewNDriverWizard extends DriverWizardModel {

  /**
   * Constructor.
   */
  public NewNDriverWizard(BWbShell shell, NewDriverWizard2 driverWizard) {
    super(shell, driverWizard);
    
    // These three option boxes are built here rather than at their declarations because each
    // toggle needs the shell widget passed to this constructor. Order matters: PointToggle's
    // constructor selects itself, which enables customPntMgr, so customPntMgr must be created
    // before points.
    customDevMgr        = new BCheckBox(new DevMgrToggle(this, shell, "Custom Device Manager"));
    customPntMgr        = new BCheckBox(new PntMgrToggle(this, shell, "Custom Point Manager"));
    points              = new BCheckBox(new PointToggle(this, shell, "Point Device Ext"));
    
    // Both custom-manager boxes start unchecked, so by default no custom DeviceManager or
    // PointManager classes are generated; points is left as its toggle set it.
    customDevMgr.setSelected(false);
    customPntMgr.setSelected(false);

    // Device discovery starts off and point discovery starts on; both feed the learn and point
    // discovery choices in generateFiles and initCodeGen.
    deviceManagerDiscovery.setSelected(false);
    pointManagerDiscovery.setSelected(true);

    // Steps are labelled 2 to 5 of 5. The module details panel comes from the superclass, and the
    // other three panels are stored in fields that stepToTab1 to stepToTab3 later show.
    buildModuleDetailsStep(getTitle(), NewDriverWizard2.lexStepXofY(2, 5));
    buildProtocolSelectionStep(3, 5);
    buildNamesStep(4, 5);
    buildPoints(5, 5);
  }

  /**
   * Builds the protocol panel: a one-column grid of the protocol boxes, a spacer label, then the
   * unsolicited-message box, framed by a border of 10 on each side under the wizard header.
   */
  private void buildProtocolSelectionStep(int step, int steps)
  {
    BEdgePane p = new BEdgePane();
    p.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(step, steps)));
    
    BGridPane b = new BGridPane(1);
    b.setHalign(BHalign.left);
    b.setValign(BValign.top);
    b.add(null, new BLabel(lex.getText("driver.selectProtocols")));
    b.add(null, httpCheckBox);
    b.add(null, tcpCheckBox);
    b.add(null, udpCheckBox);
    b.add(null, serialCheckBox);
    b.add(null, new BLabel(" "));
    b.add(null, processUnsolicited);
    
    p.setCenter(new BBorderPane(b, 10, 10, 10, 10));
    step3ProtocolSelection = p;
  }

  /**
   * Builds the names panel as a two-column grid of label and field pairs; a control that should
   * stand alone in its row is paired with an empty label so later entries stay in their columns.
   */
  private void buildNamesStep(int step, int steps)
  {
    // Installing MasterModel means every edit to the prefix rewrites all eight derived name
    // fields, including the point names shown on the last step.
    classPrefix.setModel(new MasterModel(this));

    BGridPane b = new BGridPane(2);
    b.setHalign(BHalign.left);
    b.setValign(BValign.top);

    b.add(null, new BLabel("Class Prefix"));
    b.add(null, classPrefix);
    b.add(null, new BLabel("DeviceNetwork"));
    b.add(null, network);
    b.add(null, new BLabel("Device"));
    b.add(null, device);
    b.add(null, new BLabel("DeviceFolder"));
    b.add(null, deviceFolder);  
    b.add(null, new BLabel(" "));  
    b.add(null, new BLabel("")); 
    b.add(null, customDevMgr); 
    b.add(null, new BLabel("")); 
    // The label and field share one row so DevMgrToggle can hide both together.
    b.add(null, deviceManagerLabel);     
    b.add(null, deviceManager);  
    b.add(null, new BLabel(" "));  
    b.add(null, new BLabel("")); 
    b.add(null, deviceManagerDiscovery);     
    
    BEdgePane p = new BEdgePane();
    p.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(step, steps)));
    
    p.setCenter(new BBorderPane(b, 10, 10, 10, 10));
    step4Names = p; 
  }
  
  /**
   * Text model for the prefix field that keeps the derived type names in step with it.
   */
  static class MasterModel extends TextModel {

    MasterModel(NewNDriverWizard wizard)
    {
      this.wizard = wizard;
    }

    /**
     * Reacts to changes in the prefix text. Example: prefix Acme gives AcmeNetwork, AcmeDevice,
     * AcmeDeviceFolder, AcmeDeviceManager, AcmePointDeviceExt, AcmePointFolder, AcmeProxyExt and
     * AcmePointManager. A name edited by hand is overwritten on the next prefix change.
     */
    protected void textModified()
    {
      String s       = TextUtil.capitalize(getText());
      
      wizard.network.setText(s + "Network");
      wizard.device.setText(s + "Device");
      wizard.deviceFolder.setText(s + "DeviceFolder");     
      wizard.deviceManager.setText(s + "DeviceManager");
      wizard.pointDeviceExt.setText(s + "PointDeviceExt");
      wizard.pointFolder.setText(s + "PointFolder");
      wizard.proxyExt.setText(s + "ProxyExt");
      wizard.pointManager.setText(s + "PointManager");

    } 

    private final NewNDriverWizard wizard;
  }  

  /**
   * Seeds the prefix and all derived names from the module name. next calls it every time the
   * first step is left, so going back and forward again discards hand edits to these names.
   */
  private void initTypes(String prefixValue)
  {
    String s       = TextUtil.capitalize(prefixValue);
    classPrefix.setText(s);
    network.setText(s + "Network");
    device.setText(s + "Device");
    deviceFolder.setText(s + "DeviceFolder");
    deviceManager.setText(s + "DeviceManager");
    pointDeviceExt.setText(s + "PointDeviceExt");
    pointFolder.setText(s + "PointFolder");
    proxyExt.setText(s + "ProxyExt");
    pointManager.setText(s + "PointManager");
    
  }
  
  /**
   * Command behind customDevMgr: shows or hides the DeviceManager label and field.
   */
  static class DevMgrToggle extends ToggleCommand {
    
    DevMgrToggle(NewNDriverWizard wizard, BWidget w, String title)
    {
      super(w, title);
      this.wizard = wizard;
      // This runs the override below before the checkbox is placed in any pane, which is why the
      // override must cope with a null parent.
      setSelected(true);
    } 

    public void setSelected(boolean value)
    {
      super.setSelected(value);
      
      wizard.deviceManager.setVisible(value);
      wizard.deviceManagerLabel.setVisible(value);
      
      // Hiding a grid cell needs a relayout so the grid closes the gap. The parent is null while
      // the wizard is still being constructed, so the relayout is skipped then.
      BWidget parent = (BWidget)wizard.deviceManager.getParent();
      if (parent != null) parent.relayoutSync();
    } 
    private final NewNDriverWizard wizard; 
  }
  
  /**
   * Builds the points panel with the same two-column layout and spacer rules as the names panel.
   */
  private void buildPoints(int step, int steps)
  {
    BGridPane b = new BGridPane(2);
    b.setHalign(BHalign.left);
    b.setValign(BValign.top);
  
    // points takes a whole row by pairing with an empty label.
    b.add(null, points);
    b.add(null, new BLabel(""));
    b.add(null, new BLabel("PointDeviceExt"));
    b.add(null, pointDeviceExt);   
    b.add(null, new BLabel("PointFolder"));
    b.add(null, pointFolder);   
    b.add(null, new BLabel("ProxyExt"));
    b.add(null, proxyExt);   
    b.add(null, new BLabel(" "));   
    b.add(null, new BLabel("")); 
    b.add(null, customPntMgr); 
    b.add(null, new BLabel("")); 
    b.add(null, pointManagerLabel);     
    b.add(null, pointManager); 
    b.add(null, new BLabel(" "));   
    b.add(null, new BLabel("")); 
    b.add(null, pointManagerDiscovery);     
    
    BEdgePane p = new BEdgePane();
    p.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(step, steps)));
    
    p.setCenter(new BBorderPane(b, 10, 10, 10, 10));
    step5Points = p;

  }

  /**
   * Command behind points: unchecking disables, rather than hides, every point-related field and
   * box. generateFiles writes nothing into the point package while points is off.
   */
  static class PointToggle extends ToggleCommand {
    
    PointToggle(NewNDriverWizard wizard, BWidget w, String title)
    {
      super(w, title);
      this.wizard = wizard;
      setSelected(true);
    } 
    
    public void setSelected(boolean value)
    {
      super.setSelected(value);
      wizard.pointDeviceExt.setEnabled(value);
      wizard.pointFolder.setEnabled(value);
      wizard.proxyExt.setEnabled(value);
      wizard.pointManager.setEnabled(value);
      wizard.customPntMgr.setEnabled(value);
      wizard.pointManagerDiscovery.setEnabled(value);
    } 
    private final NewNDriverWizard wizard;  
  }
  
  /**
   * Command behind customPntMgr. It mirrors DevMgrToggle for the PointManager label and field,
   * with the same null-parent guard during construction.
   */
  static class PntMgrToggle extends ToggleCommand {
    
    PntMgrToggle(NewNDriverWizard wizard, BWidget w, String title)
    {
      super(w, title);
      this.wizard = wizard;
      setSelected(true);
    } 

    public void setSelected(boolean value)
    {
      super.setSelected(value);
      wizard.pointManager.setVisible(value);
      wizard.pointManagerLabel.setVisible(value);
      
      BWidget parent = (BWidget)wizard.pointManager.getParent();
      if (parent != null) parent.relayoutSync();
    } 
    private final NewNDriverWizard wizard; 
  }

  ///////////////////////////////////////////////////////////////
  // Wizard Model
  ///////////////////////////////////////////////////////////////

  public String getTitle() { return lex.getText("ndriver.title"); }

  public Size getPreferredSizeOfSteps() { return new Size(490, 320); }

  /**
   * Starts the wizard on this model's first panel.
   */
  public void init()
  {
    stepToTab0();
  }

  /**
   * Moves one step back; from the first step it leaves this model through stepToSelectStep.
   * currentStep runs from 0 to 3, matching stepToTab0 to stepToTab3.
   */
  public void back()
  {
    switch(currentStep)
    {
      case 0: stepToSelectStep(); break;
      case 1: stepToTab0(); break;
      case 2: stepToTab1(); break;
      case 3: stepToTab2(); break;
    }
  }

  /**
   * Moves one step forward. Step 3 has no case because the last step ends with finish.
   */
  public void next()
  {
    switch(currentStep)
    {
      case 0:
        // Validation runs before initTypes and the step change, so names are seeded only after the
        // module details have been checked.
        validateModuleDetail();
        initTypes(moduleName());
        stepToTab1();
        break;
      case 1: stepToTab2(); break;
      case 2: stepToTab3(); break;
    }
  }

  /**
   * Generates the module while the shell is busy. Any Throwable, including a failed file write, is
   * shown in an error dialog and reported as false. exitBusy runs in every case, and files written
   * before a failure are left in place.
   */
  public boolean finish()
  {
    shell.enterBusy();
    try
    {
      generateFiles();
      return true;
    }
    catch(Throwable e)
    {
      BDialog.error(shell, "Error", "Cannot create new driver", e);
      return false;
    }
    finally { shell.exitBusy(); }
  }

  /**
   * Each stepToTab method shows its panel, moves focus and records currentStep, which back and
   * next switch on.
   */
  private void stepToTab0()
  {
    // The second argument to update depends on whether a parent wizard was supplied to the
    // constructor.
    update(step0, driverWizard == null ? 2 : 3);
    getWizard().setNextAsDefault();
    moduleDir.requestFocus();

    currentStep = 0;
  }

  private void stepToTab1()
  {
    update(step3ProtocolSelection, 3);
    serialCheckBox.requestFocus();

    currentStep = 1;
  }

  private void stepToTab2()
  {
    update(step4Names, 3);
    points.requestFocus();

    currentStep = 2;
  }

  private void stepToTab3()
  {
    update(step5Points, 5);
    points.requestFocus();

    currentStep = 3;
  }

  /**
   * Builds the class names that have no field of their own, such as the message, comm, learn and
   * discovery classes, from the current prefix text, so those names cannot be edited separately.
   */
  private String defaultPrefix() { return TextUtil.capitalize(formatString(classPrefix.getText(), "foo")); }
  private String moduleName() { return formatString(moduleName.getText(), "foo"); }

  /**
   * Generate the source files.
   */
  private void generateFiles() throws Exception
  {
    initCodeGen();

    // path is set here and read by packageToPath, so every codegen call must follow this line.
    // Example: directory /work and module acme give /work/acme.
    path = new FilePath(moduleDir.getText()).merge(moduleName());
    BFileSystem fs = BFileSystem.INSTANCE;

    // make directory
    fs.makeDir(path, null);

    // make build.xml
    BIFile f = fs.makeFile(path.merge("build.xml"), null);
    // Each descriptor writer closes its own XWriter when it finishes.
    doBuild(new XWriter(f.getOutputStream()));

    // make module-include.xml
    f = fs.makeFile(path.merge("module-include.xml"), null);
    doModuleInclude(new XWriter(f.getOutputStream()));

    // make module.palette
    f = fs.makeFile(path.merge("module.palette"), null);
    doPalette(new XWriter(f.getOutputStream()));

    // setup classpaths/packages
    String basePackage = this.basePackage.getText();
    // Custom manager classes go to the ui package, which doBuild marks with install ui.
    String ui = basePackage + ".ui";
    
    // generate class prototypes only for selected options
    // base
    codegen("BNfooNetwork.java", basePackage, toClassName(network));
    codegen("BNfooDevice.java", basePackage, toClassName(device));
    codegen("BNfooDeviceFolder.java", basePackage, toClassName(deviceFolder));
    // The network, device and device folder classes above are always generated; the device manager
    // class is added only for a custom manager.
    if (customDevMgr.isSelected()) codegen("BNfooDeviceManager.java", ui, toClassName(deviceManager));
  
    // messages
    String pkg = basePackage + ".message";
    // Message classes are always generated, so doBuild always lists the message package.
    codegen("NfooMessage.java", pkg, defaultPrefix() + "Message.java");
    codegen("NfooMessageFactory.java", pkg, defaultPrefix() + "MessageFactory.java");
  
    // comm
    pkg = basePackage + ".comm";
    // Serial and TCP each add a comm config and a link message class; serialLinkMsg and tcpLinkMsg
    // give distinct names only when both are selected. HTTP and UDP add no files here and only set
    // template flags in initCodeGen.
    if (serialCheckBox.isSelected())
    {
      codegen("BNfooSerialCommConfig.java", pkg, "B" + defaultPrefix() + "SerialCommConfig.java");
      codegen("NfooSerialLinkMessage.java", pkg, serialLinkMsg() + ".java");
    }          
    if (tcpCheckBox.isSelected())
    {
      codegen("BNfooTcpCommConfig.java", pkg, "B" + defaultPrefix() + "TcpCommConfig.java");
      codegen("NfooTcpLinkMessage.java", pkg, tcpLinkMsg() + ".java");
    }
    // The listener goes to the comm package even when neither serial nor TCP is chosen, which is
    // why doBuild also lists comm when only processUnsolicited is set.
    if (processUnsolicited.isSelected())
    {
      codegen("NfooListener.java", pkg, defaultPrefix() + "Listener.java");
    }

    // learn
    if (deviceManagerDiscovery.isSelected())
    {
      // A custom device manager gets an entry and job pair; otherwise discovery preferences and
      // leaf classes are generated. doModuleInclude registers the same pair.
      pkg = basePackage + ".learn";
      if (customDevMgr.isSelected())
      {
        codegen("BNfooLearnDeviceEntry.java", pkg, "B" + defaultPrefix() + "LearnDeviceEntry.java");
        codegen("BNfooLearnDevicesJob.java", pkg, "B" + defaultPrefix() + "LearnDevicesJob.java");
      }
      else
      {
        codegen("BNfooDeviceDiscoveryPreferences.java", pkg, "B" + defaultPrefix() + "DeviceDiscoveryPreferences.java");
        codegen("BNfooDeviceDiscoveryLeaf.java", pkg, "B" + defaultPrefix() + "DeviceDiscoveryLeaf.java");
      }
    }

    // point
    if (points.isSelected())
    {
      // Nothing in the point package is generated when points is off, even if customPntMgr or
      // point discovery is still checked.
      pkg = basePackage + ".point";
      codegen("BNfooPointDeviceExt.java", pkg, toClassName(pointDeviceExt));
      codegen("BNfooPointFolder.java", pkg, toClassName(pointFolder));
      codegen("BNfooProxyExt.java", pkg, toClassName(proxyExt));
      // A custom point manager joins the device manager in the ui package.
      if (customPntMgr.isSelected()) codegen("BNfooPointManager.java", ui, toClassName(pointManager));
      
      // discovery
      if (isAutoPointDiscover())
      {
        // isAutoPointDiscover already requires points, so inside this block it reduces to no
        // custom point manager and discovery on.
        codegen("BNfooPointDiscoveryPreferences.java", pkg, "B" + defaultPrefix() + "PointDiscoveryPreferences.java");
        codegen("BNfooPointDiscoveryLeaf.java", pkg, "B" + defaultPrefix() + "PointDiscoveryLeaf.java");
      }
    }
            
    // Opens the new module directory in the shell once all files exist.
    shell.hyperlink(BOrd.make(fs.getNavOrd(), path));
  }

  /**
   * Example: a device field holding AcmeDevice gives BAcmeDevice.java.
   */
  private String toClassName(BTextField s)
  {
    return "B" + s.getText() + ".java";
  }

  /**
   * Generate the build.xml file.
   */
  private void doBuild(XWriter out) throws Exception
  {
    // Writes the build descriptor line by line. Its package list uses the same checkbox conditions
    // that decide which packages generateFiles fills.
    out.w("<!-- Module Build File -->\n");
    out.w("\n");
    out.w("<module\n");
    out.w("  name = \"").w(moduleName()).w("\"\n");
    out.w("  bajaVersion = \"0\"\n");
    String prefSymbol = formatString(this.prefSymbol.getText(), "x");
    out.w("  preferredSymbol = \"").w(prefSymbol).w("\"\n");
    out.w("  ").attr("description", moduleDescription.getText()).w("\n");
    out.w("  ").attr("vendor", vendor.getText()).w("\n");
    out.w(">\n");
    out.w("\n");
    out.w("  <!-- Dependencies -->\n");
    out.w("  <dependency name=\"nre\"     vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"baja\"    vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"bajaui\"  vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"control\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"alarm\"   vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"driver\"  vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"ndriver\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"net\"     vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"serial\"  vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"gx\"      vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("  <dependency name=\"workbench\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n");
    out.w("\n");
    out.w("  <!-- Packages -->\n");
    out.w("  <package name=\"").w(basePackage.getText()).w("\" />\n");  // basePackage
    // comm is listed when any of serial, TCP or processUnsolicited is set, matching the three
    // codegen blocks that write into comm.
    if (serialCheckBox.isSelected() || tcpCheckBox.isSelected() || processUnsolicited.isSelected())
      out.w("  <package name=\"").w(basePackage.getText()).w(".comm" + "\" />\n");
    if (deviceManagerDiscovery.isSelected())
      out.w("  <package name=\"").w(basePackage.getText()).w(".learn" + "\" />\n");
    if (points.isSelected())
      out.w("  <package name=\"").w(basePackage.getText()).w(".point" + "\" />\n");
    // ui is listed exactly when a custom manager class is generated: the device manager alone, or
    // the point manager only when points is also on.
    if (customDevMgr.isSelected() || (points.isSelected() && customPntMgr.isSelected()))
      out.w("  <package name=\"").w(basePackage.getText()).w(".ui" + "\" install=\"ui\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".message" + "\" />\n");
    out.w("\n");
    out.w("</module>\n");
    // Closing here ends the file; generateFiles does not close these writers itself.
    out.close();
  }

  /**
   * Generate the module-include.xml file.
   */
  private void doModuleInclude(XWriter out) throws Exception
  {
    // Qualifies type names with the module name for the agent declarations. Example: module acme
    // and network AcmeNetwork give acme:AcmeNetwork.
    String nameColon = moduleName()+":";
    String pkg = basePackage.getText();
    
    out.w("<!-- Types -->\n");
    out.w("<types>\n");
    // base package
    out.w("\n");
    out.w("<!-- ").w(pkg).w(" -->\n");
    // Each type maps a name to class package.B plus the name, the same B naming that toClassName
    // uses for files, so the registered class matches the generated file. Example: com.acme.x and
    // AcmeNetwork give com.acme.x.BAcmeNetwork.
    out.w("<type name=\"").w(network.getText()).w("\" class=\"").w(pkg).w(".B")
      .w(network.getText()).w("\" />\n");
    out.w("<type name=\"").w(device.getText()).w("\" class=\"").w(pkg).w(".B")  
      .w(device.getText()).w("\" />\n"); 
    out.w("<type name=\"").w(deviceFolder.getText()).w("\" class=\"").w(pkg).w(".B")
      .w(deviceFolder.getText()).w("\" />\n");
    // Only the comm config classes are registered; link message and listener classes are not, so
    // this section appears only for serial or TCP.
    if (serialCheckBox.isSelected() || tcpCheckBox.isSelected())
    {
      out.w("\n");
      out.w("<!-- ").w(pkg).w(".comm -->\n");
      if (serialCheckBox.isSelected())
        out.w("<type name=\"").w(defaultPrefix()).w("SerialCommConfig").w("\" class=\"").w(pkg).w(".comm.B")
          .w(defaultPrefix()).w("SerialCommConfig").w("\" />\n");
      if (tcpCheckBox.isSelected())
        out.w("<type name=\"").w(defaultPrefix()).w("TcpCommConfig").w("\" class=\"").w(pkg).w(".comm.B")
          .w(defaultPrefix()).w("TcpCommConfig").w("\" />\n");
    }
    
    // learn
    if (deviceManagerDiscovery.isSelected())
    {
      out.w("\n");
      out.w("<!-- ").w(pkg).w(".learn -->\n");
      // Mirrors the learn choice in generateFiles: entry and job for a custom device manager,
      // discovery preferences and leaf otherwise.
      if (customDevMgr.isSelected())
      {
        out.w("<type name=\"").w(defaultPrefix()).w("LearnDeviceEntry").w("\" class=\"").w(pkg).w(".learn.B")
          .w(defaultPrefix()).w("LearnDeviceEntry").w("\" />\n");
        out.w("<type name=\"").w(defaultPrefix()).w("LearnDevicesJob").w("\" class=\"").w(pkg).w(".learn.B")
          .w(defaultPrefix()).w("LearnDevicesJob").w("\" />\n");
      }
      else
      {
        out.w("<type name=\"").w(defaultPrefix()).w("DeviceDiscoveryPreferences").w("\" class=\"").w(pkg).w(".learn.B")
          .w(defaultPrefix()).w("DeviceDiscoveryPreferences").w("\" />\n");
        out.w("<type name=\"").w(defaultPrefix()).w("DeviceDiscoveryLeaf").w("\" class=\"").w(pkg).w(".learn.B")
          .w(defaultPrefix()).w("DeviceDiscoveryLeaf").w("\" />\n");        
      }
    }
    
    // point
    if (points.isSelected())
    {
      // Registers the three point classes, plus the discovery pair when isAutoPointDiscover holds.
      // These are the same conditions under which generateFiles writes them.
      out.w("\n");
      out.w("<!-- ").w(pkg).w(".point -->\n");
      out.w("<type name=\"").w(pointDeviceExt.getText()).w("\" class=\"").w(pkg).w(".point.B")
        .w(pointDeviceExt.getText()).w("\" />\n");
      out.w("<type name=\"").w(pointFolder.getText()).w("\" class=\"").w(pkg).w(".point.B")
        .w(pointFolder.getText()).w("\" />\n");  
      out.w("<type name=\"").w(proxyExt.getText()).w("\" class=\"").w(pkg).w(".point.B")
        .w(proxyExt.getText()).w("\" />\n");
      // the point discovery types that generateFiles writes
      if (isAutoPointDiscover())
      {
        out.w("<type name=\"").w(defaultPrefix()).w("PointDiscoveryPreferences").w("\" class=\"").w(pkg).w(".point.B")
          .w(defaultPrefix()).w("PointDiscoveryPreferences").w("\" />\n");
        out.w("<type name=\"").w(defaultPrefix()).w("PointDiscoveryLeaf").w("\" class=\"").w(pkg).w(".point.B")
          .w(defaultPrefix()).w("PointDiscoveryLeaf").w("\" />\n");
      }
    }      
      
    // agents    
    boolean deviceManager = customDevMgr.isSelected();
    // These local booleans shadow the deviceManager and pointManager fields, so the field texts
    // below are reached through this.
    boolean pointManager = (points.isSelected() && customPntMgr.isSelected());
    if (deviceManager || pointManager)
    {
      out.w("\n");
      out.w("<!-- ").w(pkg).w(".ui -->\n");
      // Each custom manager is declared as an agent on the types it manages: the device manager on
      // the network and device folder, the point manager on the point device ext and point folder.
      if (deviceManager)
      {
        out.w("<type name=\"").w(this.deviceManager.getText()).w("\" class=\"").w(pkg).w(".ui.B")
          .w(this.deviceManager.getText()).w("\" >\n");
        out.w("  <agent>\n");
        out.w("    <on type=\"").w(nameColon).w(network.getText()).w("\"/>\n");
        out.w("    <on type=\"").w(nameColon).w(deviceFolder.getText()).w("\"/>\n");
        out.w("  </agent>\n");
        out.w("</type>\n");
      } 
      
      if(pointManager)
      {
        out.w("<type name=\"").w(this.pointManager.getText()).w("\" class=\"").w(pkg).w(".ui.B")
          .w(this.pointManager.getText()).w("\" >\n");
        out.w("  <agent>\n");
        out.w("    <on type=\"").w(nameColon).w(pointDeviceExt.getText()).w("\"/>\n");
        out.w("    <on type=\"").w(nameColon).w(pointFolder.getText()).w("\"/>\n");
        out.w("  </agent>\n");
        out.w("</type>\n");
      }
    }
  
    // close
    out.w("\n");
    out.w("</types>\n");
    out.close();
  }

  /**
   * Generate the *.palette file.
   */
  private void doPalette(XWriter out) throws Exception
  {
    // Writes a palette object graph: one folder holding the network, device and device folder,
    // plus the point folder when points is on.
    out.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    out.w("<bajaObjectGraph version=\"1.0\">\n");
    out.w("<p m=\"b=baja\" t=\"b:UnrestrictedFolder\">\n");
    out.w("\n");
    // Only the network entry maps x to the module name; the later entries reuse the x prefix, so
    // the network entry has to come first.
    out.w(" <p n=\"").w(network.getText()).w("\" m=\"x=").w(moduleName()).w("\" t=\"x:").w(network.getText()).w("\"/>\n");
    out.w(" <p n=\"").w(device.getText()).w("\" t=\"x:").w(device.getText()).w("\"/>\n");
    out.w(" <p n=\"").w(deviceFolder.getText()).w("\" t=\"x:").w(deviceFolder.getText()).w("\"/>\n");
    if (points.isSelected())
      out.w("\n").w(" <p n=\"").w(pointFolder.getText()).w("\" t=\"x:").w(pointFolder.getText()).w("\"/>\n");

    out.w("\n");
    out.w("</p>\n");
    out.w("</bajaObjectGraph>\n");
    out.close();
  }

  /////////////////////////////////////////////////////////////////
  // Build routines
  /////////////////////////////////////////////////////////////////

  CodeGen cg = null;

  /**
   * Fills the CodeGen variable table that codegen applies to every template: put stores text and
   * putif stores a flag. It must run before any codegen call, since codegen reads cg.
   */
  private void initCodeGen()
  {
    cg = new CodeGen();

    cg.put("moduleName", moduleName());
    cg.put("basePrefix", defaultPrefix());
    cg.put("package", basePackage.getText());
    // year and date are taken from the clock when generation starts.
    cg.put("year", ""+Clock.time().getYear());
    cg.put("date", Clock.time().toDateString(null));
    cg.put("vendor", vendor.getText());
    cg.put("author", author.getText());
    cg.put("network.type", network.getText());
    cg.put("network.class", "B" + network.getText());
    cg.put("device.type", device.getText());
    cg.put("device.class", "B" + device.getText());
    cg.put("deviceFolder.type", deviceFolder.getText());
    cg.put("deviceFolder.class", "B" + deviceFolder.getText());
    cg.put("deviceManager.type", deviceManager.getText());
    cg.put("deviceManager.class", "B" + deviceManager.getText());
    // HTTP and UDP reach the templates only through these flags, while serial and TCP also produce
    // their own files.
    cg.putif("network.hasHttpCommConfig", httpCheckBox.isSelected());
    cg.putif("network.hasTcpCommConfig", tcpCheckBox.isSelected());
    cg.putif("network.hasUdpCommConfig", udpCheckBox.isSelected());
    cg.putif("network.hasSerialCommConfig", serialCheckBox.isSelected());
    cg.putif("noSerial", !serialCheckBox.isSelected());
    cg.put("serialLinkMsg", serialLinkMsg());               
    cg.put("tcpLinkMsg", tcpLinkMsg());               
    cg.putif("processUnsolicited", processUnsolicited.isSelected());
    // Each listener flag requires processUnsolicited plus that protocol; with unsolicited off, all
    // four are false.
    cg.putif("httpListner", processUnsolicited.isSelected() && httpCheckBox.isSelected());
    cg.putif("tcpListner", processUnsolicited.isSelected() && tcpCheckBox.isSelected());
    cg.putif("udpListner", processUnsolicited.isSelected() && udpCheckBox.isSelected());
    cg.putif("serialListner", processUnsolicited.isSelected() && serialCheckBox.isSelected());
    cg.put("learnDeviceEntry.type", defaultPrefix() + "LearnDeviceEntry");
    cg.put("learnDeviceEntry.class", "B" + defaultPrefix() + "LearnDeviceEntry");
    cg.put("learnDevicesJob.class", "B" + defaultPrefix() + "LearnDevicesJob");
    // At most one of these two flags is set: both need discovery on, and they split on
    // customDevMgr, matching the learn classes generateFiles picks.
    cg.putif("deviceManagerLearn", customDevMgr.isSelected() && deviceManagerDiscovery.isSelected());
    cg.putif("autoDeviceLearn", !customDevMgr.isSelected() && deviceManagerDiscovery.isSelected());
    
    cg.putif("points", points.isSelected());
    cg.put("pointDeviceExt.type", pointDeviceExt.getText());
    cg.put("pointDeviceExt.class", "B" + pointDeviceExt.getText());
    cg.put("pointFolder.type", pointFolder.getText());
    cg.put("pointFolder.class", "B" + pointFolder.getText());
    cg.put("proxyExt.type", proxyExt.getText());
    cg.put("proxyExt.class", "B" + proxyExt.getText());
    cg.put("pointManager.type", pointManager.getText());
    cg.put("pointManager.class", "B" + pointManager.getText());
    // pointManager.custom follows customPntMgr alone, whether or not points is selected.
    cg.putif("pointManager.custom", customPntMgr.isSelected());
    cg.putif("autoPointDiscover",isAutoPointDiscover());
    // usePntDevExt is the exact complement of autoPointDiscover. addNPntMgr is set only when
    // neither a custom point manager nor point discovery is chosen.
    cg.putif("usePntDevExt", !isAutoPointDiscover());
    cg.putif("addNPntMgr", !customPntMgr.isSelected() && !pointManagerDiscovery.isSelected());
  }
  
  /**
   * True only when points is on, no custom point manager is chosen and point discovery is on.
   * Example: points on, custom off and discovery on give true; turning custom on gives false even
   * with discovery still on.
   */
  private boolean isAutoPointDiscover()
  {
    return points.isSelected() && !customPntMgr.isSelected() && pointManagerDiscovery.isSelected(); 
  }

  /**
   * With both serial and TCP chosen, the link classes are AcmeSerialLinkMessage and
   * AcmeTcpLinkMessage. With only serial, the name is AcmeLinkMessage, since no TCP class competes
   * for it.
   */
  private String serialLinkMsg()
  {
    return defaultPrefix() + (tcpCheckBox.isSelected()? "SerialLinkMessage" : "LinkMessage");
  }

  /**
   * Mirror of serialLinkMsg, keyed on the serial box, so the two names never collide when both are
   * generated.
   */
  private String tcpLinkMsg()
  {
    return defaultPrefix() + (serialCheckBox.isSelected() ? "TcpLinkMessage"  : "LinkMessage");
  }

  /**
   * Reads the named template from the devkit module's templates/ndriver folder, creates the target
   * file under the package path and streams the template through cg into it. initCodeGen and path
   * must both be set first.
   */
  private void codegen(String template, String pkgName, String targetName) throws Exception
  {
    BFileSystem fs = BFileSystem.INSTANCE;
    BIFile from = (BIFile)BOrd.make("module://devkit/templates/ndriver/" + template).get();
    BIFile to = fs.makeFile(packageToPath(pkgName).merge(targetName));
    cg.process(from.getInputStream(), to.getOutputStream());
  }

  /** Map a package name to a file system path. */
  public FilePath packageToPath(String pkgName)
  {
    // Example: package com.acme.x under module path /work/acme gives /work/acme/src/com/acme/x.
    FilePath result = path.merge("src");   
    for(String s : TextUtil.split(pkgName, '.'))
      result = result.merge(s);
    return result;
  }

  /**
   * Protocol step controls, read by generateFiles, doBuild, doModuleInclude and initCodeGen.
   */
  BCheckBox httpCheckBox        = new BCheckBox("HTTP");
  BCheckBox tcpCheckBox         = new BCheckBox("TCP/IP");
  BCheckBox udpCheckBox         = new BCheckBox("UDP/IP");
  BCheckBox serialCheckBox      = new BCheckBox("Serial");
  BCheckBox processUnsolicited  = new BCheckBox("Process unsolicited messages");
  /**
   * Each panel field is set when the constructor builds that panel and is shown by the matching
   * stepToTab method.
   */
  BWidget   step3ProtocolSelection;
  
  BWidget   step4Names;
  BTextField classPrefix        = new BTextField("", 25);
  BTextField network            = new BTextField("", 25);
  BTextField device             = new BTextField("", 25);
  BTextField deviceFolder       = new BTextField("", 25);
  /**
   * Assigned in the constructor because its toggle needs the shell; the same holds for points and
   * customPntMgr.
   */
  BCheckBox customDevMgr;
  BLabel   deviceManagerLabel   = new BLabel("DeviceManager");
  BTextField deviceManager      = new BTextField("", 25);
  BCheckBox deviceManagerDiscovery   = new BCheckBox("DeviceManager supports discovery");
  
  BWidget      step5Points;
  BCheckBox points;
  BTextField pointDeviceExt     = new BTextField("", 25);
  BTextField pointFolder        = new BTextField("", 25);
  BTextField proxyExt           = new BTextField("", 25);
  BCheckBox customPntMgr;
  BLabel   pointManagerLabel    = new BLabel("PointManager");
  BTextField pointManager       = new BTextField("", 25);
  BCheckBox pointManagerDiscovery   =new BCheckBox("PointManager supports discovery");

  /**
   * Module directory; null until generateFiles sets it, after which packageToPath builds every
   * source path from it.
   */
  FilePath path;
}
