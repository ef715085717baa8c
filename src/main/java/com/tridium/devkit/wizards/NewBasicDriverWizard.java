/*
 * Builds the pages of a wizard for a new basic driver module and, on finish, writes the module to
 * disk. The constructor first adds the inherited module-details page, then three option pages.
 * Typing a master name fills in every type-name field through MasterModel. back and next move
 * currentStep through 0 to 3, and finish calls doit. doit writes build.xml, module-include.xml and
 * module.palette, then generates Java sources from templates. The points, discovery, serial and
 * unsolicited checkboxes decide which files, packages and type entries appear. doit must set path
 * before codegen or packageToPath runs, because both resolve their output locations from it.
 */
package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.CodeGen;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.Size;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BajaRuntimeException;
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

public class NewBasicDriverWizard
  extends DriverWizardModel
{

  public NewBasicDriverWizard(BWbShell shell, NewDriverWizard2 driverWizard)
  {
    super(shell, driverWizard);

    // Step 0 is the module-details page; the three option pages below are steps 1 to 3 of the
    // wizard's own counter, shown to the user as 3, 4 and 5 of 5.
    buildModuleDetailsStep(getTitle(), NewDriverWizard2.lexStepXofY(2, 5));
    buildStep1();
    buildStep2();
    buildStep3();
    // This must come after buildStep1, which installs MasterModel on master. Setting "Foo" lets
    // the model derive starting names such as FooNetwork, FooDevice and FooPointManager.
    master.setText("Foo");
  }

  private void buildStep1()
  {
    master.setModel(new MasterModel(this));

    // Created here rather than as a field initializer because ToggleCommand needs the shell, which
    // the superclass constructor supplies.
    deviceManagerDiscovery = new BCheckBox(new PointToggle(this, shell, "DeviceManager supports discovery"));

    BGridPane p = new BGridPane(2);
    p.setHalign(BHalign.left);
    p.setValign(BValign.top);
    p.add(null, new BLabel("Master Name"));
    p.add(null, master);
    p.add(null, new BLabel("DeviceNetwork Type"));
    p.add(null, network);
    p.add(null, new BLabel("Device Type"));
    p.add(null, device);
    p.add(null, new BLabel("DeviceFolder Type"));
    p.add(null, deviceFolder);
    p.add(null, new BLabel("DeviceManager Type"));
    p.add(null, deviceManager);
    p.add(null, deviceManagerDiscovery);

    BEdgePane edge = new BEdgePane();
    edge.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(3, 5)));
    edge.setCenter(new BBorderPane(p, 10, 10, 10, 10));

    step1 = edge;
  }

  /**
   * Text model for the master-name field. On each edit it rewrites the eight dependent type-name
   * fields, so any name typed into those fields by hand is replaced when the master name changes.
   */
  static class MasterModel extends TextModel
  {
    MasterModel(NewBasicDriverWizard wiz)
    {
      this.wizard = wiz;
    }

    /**
     * Example: master text "Acme" gives AcmeNetwork, AcmeDevice, AcmeDeviceFolder,
     * AcmeDeviceManager, AcmePointDeviceExt, AcmePointFolder, AcmeProxyExt and AcmePointManager.
     */
    protected void textModified()
    {
      // set other dependant labels
      String s = getText();
      wizard.network.setText(s + "Network");
      wizard.device.setText(s + "Device");
      wizard.deviceFolder.setText(s + "DeviceFolder");
      wizard.deviceManager.setText(s + "DeviceManager");
      wizard.pointDeviceExt.setText(s + "PointDeviceExt");
      wizard.pointFolder.setText(s + "PointFolder");
      wizard.proxyExt.setText(s + "ProxyExt");
      wizard.pointManager.setText(s + "PointManager");
    }

    private final NewBasicDriverWizard wizard;
  }

  private void buildStep2()
  {
    points = new BCheckBox(new PointToggle(this, shell, "Point Device Ext"));

    BGridPane p = new BGridPane(2);
    p.setHalign(BHalign.left);
    p.setValign(BValign.top);
    p.add(null, points);
    // An empty label fills the second column so the points checkbox sits alone on its row of the
    // two-column grid.
    p.add(null, new BLabel(""));
    p.add(null, new BLabel("PointDeviceExt Type"));
    p.add(null, pointDeviceExt);
    p.add(null, new BLabel("PointFolder Type"));
    p.add(null, pointFolder);
    p.add(null, new BLabel("ProxyExt Type"));
    p.add(null, proxyExt);
    p.add(null, new BLabel("PointManager Type"));
    p.add(null, pointManager);

    BEdgePane edge = new BEdgePane();
    edge.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(4, 5)));
    edge.setCenter(new BBorderPane(p, 10, 10, 10, 10));

    step2 = edge;
  }

  /**
   * Toggle whose selection state also enables or disables the four point type-name fields. The
   * constructor selects it, so those fields start enabled. This works because the wizard's field
   * initializers have already created the text fields before the constructor body builds the
   * pages.
   */
  static class PointToggle extends ToggleCommand
  {
    PointToggle(NewBasicDriverWizard wiz, BWidget owner, String label)
    {
      super(owner, label);
      this.wizard = wiz;
      setSelected(true);
    }

    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.pointDeviceExt.setEnabled(selected);
      wizard.pointFolder.setEnabled(selected);
      wizard.proxyExt.setEnabled(selected);
      wizard.pointManager.setEnabled(selected);
    }

    private final NewBasicDriverWizard wizard;
  }

  private void buildStep3()
  {
    // A plain ToggleCommand, with no side effects on other widgets. It is selected at once so
    // unsolicited handling defaults to on.
    unsolicitedMessageHandler = new BCheckBox(new ToggleCommand(shell, "Unsolicited Message Handler"));
    unsolicitedMessageHandler.setSelected(true);
    serialDriver = new BCheckBox(new SerialToggle(this, shell, "Serial Driver"));

    BGridPane p = new BGridPane(1);
    p.setHalign(BHalign.left);
    p.setValign(BValign.top);
    p.add(null, serialDriver);
    p.add(null, unsolicitedMessageHandler);

    BEdgePane edge = new BEdgePane();
    edge.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(5, 5)));
    edge.setCenter(new BBorderPane(p, 10, 10, 10, 10));

    step3 = edge;
  }

  /**
   * Ties the unsolicited checkbox to the serial choice. Deselecting serial disables and clears it;
   * selecting serial enables it and checks it again.
   */
  static class SerialToggle extends ToggleCommand
  {
    SerialToggle(NewBasicDriverWizard wiz, BWidget owner, String label)
    {
      super(owner, label);
      this.wizard = wiz;
      setSelected(true);
    }

    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.unsolicitedMessageHandler.setEnabled(selected);
      wizard.unsolicitedMessageHandler.setSelected(selected);
    }

    private final NewBasicDriverWizard wizard;
  }
  public String getTitle() { return lex.getText("basicDriver.title"); }

  /**
   * Fixed size, in pixels, for each page: 490 wide by 320 high.
   */
  public Size getPreferredSizeOfSteps() { return new Size(490, 320); }

  public void init()
  {
    stepToTab0();
  }

  /**
   * From step 0 it leaves this model and returns to the driver-type selection page. From any other
   * step it goes back one page.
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
   * Validation runs only when leaving step 0, before any option page is shown. Step 3 has no case
   * because the last page ends through finish rather than next.
   */
  public void next()
  {
    switch(currentStep)
    {
      case 0:
      {
        validateModuleDetail();
        stepToTab1();
        break;
      }
      case 1: stepToTab2(); break;
      case 2: stepToTab3(); break;
    }
  }

  /**
   * Any failure while generating, including an Error, is shown in a dialog and reported by
   * returning false. exitBusy runs in finally so the busy state ends on success and on failure
   * alike.
   */
  public boolean finish()
  {
    shell.enterBusy();
    try
    {
      doit();
      return true;
    }
    catch(Throwable e)
    {
      BDialog.error(shell, "Error", "Cannot create new driver", e);
      return false;
    }
    finally
    {
      shell.exitBusy();
    }
  }

  private void stepToTab0()
  {
    // The second argument depends on whether a parent driver wizard exists; the other pages pass
    // fixed values of 3 or 5.
    update(step0, driverWizard == null ? 2 : 3);
    getWizard().setNextAsDefault();
    moduleDir.requestFocus();
    currentStep = 0;
  }

  private void stepToTab1()
  {
    update(step1, 3);
    master.requestFocus();
    currentStep = 1;
  }

  private void stepToTab2()
  {
    update(step2, 3);
    points.requestFocus();
    currentStep = 2;
  }

  private void stepToTab3()
  {
    update(step3, 5);
    serialDriver.requestFocus();
    currentStep = 3;
  }

  /**
   * Generates the module tree under moduleDir/moduleName. For example, moduleDir "/dev" and name
   * "acme" give "/dev/acme". path is stored in a field because packageToPath, called from every
   * codegen, resolves against it.
   */
  private void doit() throws Exception
  {
    path = new FilePath(moduleDir.getText()).merge(moduleName.getText());

    BFileSystem fs = BFileSystem.INSTANCE;
    fs.makeDir(path, null);

    BIFile buildFile = fs.makeFile(path.merge("build.xml"), null);
    XWriter buildOut = new XWriter(buildFile.getOutputStream());
    // Each do* writer closes its own stream, so each output file is complete before the next one
    // is made.
    doBuild(buildOut);

    BIFile mif = fs.makeFile(path.merge("module-include.xml"), null);
    XWriter mifOut = new XWriter(mif.getOutputStream());
    doModuleInclude(mifOut);

    BIFile pal = fs.makeFile(path.merge("module.palette"), null);
    XWriter palOut = new XWriter(pal.getOutputStream());
    doPalette(palOut);

    String pkg = basePackage.getText();
    String uiPackage = pkg + ".ui";

    // Every generated class file is named after its type with a "B" prefix. For example, device
    // "AcmeDevice" becomes BAcmeDevice.java in the base package. Both manager views go into the
    // ".ui" subpackage.
    codegen("BXDeviceNetwork.java", pkg, "B"+network.getText()+".java");
    codegen("BXDevice.java", pkg, "B"+device.getText()+".java");
    codegen("BXDeviceFolder.java", pkg, "B"+deviceFolder.getText()+".java");
    codegen("BXDeviceManager.java", uiPackage, "B"+deviceManager.getText()+".java");

    if (deviceManagerDiscovery.isSelected())
    {
      // The discovery classes take their names from the master name, not from a separate field.
      // Master "Acme" gives BAcmeLearnDeviceEntry and BAcmeLearnDevicesJob.
      codegen("BXLearnDeviceEntry.java", pkg, "B"+master.getText()+"LearnDeviceEntry.java");
      codegen("BXLearnDevicesJob.java", pkg, "B"+master.getText()+"LearnDevicesJob.java");
    }

    if(points.isSelected())
    {
      String pointPackage = basePackage.getText() + ".point";
      codegen("BXPointDeviceExt.java", pointPackage, "B"+pointDeviceExt.getText()+".java");
      codegen("BXPointFolder.java", pointPackage, "B"+pointFolder.getText()+".java");
      codegen("BXProxyExt.java", pointPackage, "B"+proxyExt.getText()+".java");
      codegen("BXPointManager.java", uiPackage, "B"+pointManager.getText()+".java");
    }

    if(serialDriver.isSelected())
    {
      String commPackage = basePackage.getText() + ".comm";
      // generate comm objects
      codegen("XComm.java", commPackage, master.getText()+"Comm"+".java");
      codegen("XCommReceiver.java", commPackage, master.getText()+"CommReceiver"+".java");
      if (unsolicitedMessageHandler.isSelected())
      {
        codegen("BXUnsolicitedReceive.java", commPackage, "B"+master.getText()+"UnsolicitedReceive"+".java");
      }
      // generate comm messages
      String messagePackage = basePackage.getText() + ".messages";
      codegen("XReceivedMessage.java", messagePackage, master.getText()+"ReceivedMessage"+".java");
      codegen("XMessage.java", messagePackage, master.getText()+"Message"+".java");
      codegen("XResponse.java", messagePackage, master.getText()+"Response"+".java");
      codegen("XReadRequest.java", messagePackage, master.getText()+"ReadRequest"+".java");
      codegen("XReadResponse.java", messagePackage, master.getText()+"ReadResponse"+".java");
      codegen("XMessageConst.java", messagePackage, master.getText()+"MessageConst"+".java");
      codegen("XInputStream.java", messagePackage, master.getText()+"InputStream"+".java");
      codegen("XOutputStream.java", messagePackage, master.getText()+"OutputStream"+".java");
    }

    // go into module folder of nav
    shell.hyperlink(BOrd.make(fs.getNavOrd(), path));
  }

  /**
   * The packages listed here match the folders that doit generates into: the base package always,
   * ".point" with points, ".ui" always, and ".comm" and ".messages" with the serial option.
   */
  private void doBuild(XWriter out) throws Exception
  {
    out.w("<!-- Module Build File -->\n");

    out.w("\n");
    out.w("<module\n");
    out.w("  name = \"").w(moduleName.getText()).w("\"\n");
    out.w("  bajaVersion = \"0\"\n");
    // An empty preferred symbol is passed through formatString with "x", the same alias that
    // module.palette uses for this module.
    String prefSym = formatString(prefSymbol.getText(), "x");
    out.w("  preferredSymbol = \"").w(prefSym).w("\"\n");
    out.w("  ").attr("description", moduleDescription.getText()).w("\n");
    out.w("  ").attr("vendor", vendor.getText()).w("\n");
    out.w(">\n");

    out.w("\n");
    out.w("  <!-- Dependencies -->\n");
    out.w("  <dependency name=\"baja\" vendorVersion=\"3.8\" />\n");
    out.w("  <dependency name=\"control\" vendorVersion=\"3.8\" />\n");
    out.w("  <dependency name=\"alarm\" vendorVersion=\"3.8\"  />\n");
    out.w("  <dependency name=\"driver\" vendorVersion=\"3.8\"  />\n");
    out.w("  <dependency name=\"gx\" vendorVersion=\"3.8\"  />\n");
    out.w("  <dependency name=\"bajaui\" vendorVersion=\"3.8\"  />\n");
    out.w("  <dependency name=\"workbench\" vendorVersion=\"3.8\"  />\n");
    // The basicDriver and serial dependencies are added only when the comm classes that need them
    // are generated.
    if (serialDriver.isSelected())
    {
      out.w("  <dependency name=\"basicDriver\" vendorVersion=\"3.8\" />\n");
      out.w("  <dependency name=\"serial\" vendorVersion=\"3.8\" />\n");
    }

    out.w("\n");
    out.w("  <!-- Packages -->\n");
    out.w("  <package name=\"").w(basePackage.getText()).w("\" />\n");
    if (points.isSelected())
      out.w("  <package name=\"").w(basePackage.getText()).w(".point\" />\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".ui\" install=\"ui\"/>\n");
    if (serialDriver.isSelected())
    {
      out.w("  <package name=\"").w(basePackage.getText()).w(".comm\" />\n");
      out.w("  <package name=\"").w(basePackage.getText()).w(".messages\" />\n");
    }

    out.w("\n");
    out.w("</module>\n");

    out.close();
  }

  /**
   * Maps each type name to its fully qualified class. The unsolicited, discovery and point entries
   * use the same checkbox conditions as doit, so a type is only registered when its class was
   * generated.
   */
  private void doModuleInclude(XWriter out) throws Exception
  {
    // Agent targets need module-qualified type names. For example, module "acme" and network
    // "AcmeNetwork" give "acme:AcmeNetwork".
    String prefix = moduleName.getText()+":";
    String pkg = basePackage.getText();

    out.w("<!-- Types -->\n");
    out.w("<types>\n");

    out.w("\n");
    out.w("<!-- ").w(pkg).w(" -->\n");
    out.w("<type name=\"").w(network.getText()).w("\" class=\"").w(pkg).w(".B").w(network.getText()).w("\" />\n");
    out.w("<type name=\"").w(device.getText()).w("\" class=\"").w(pkg).w(".B").w(device.getText()).w("\" />\n");
    out.w("<type name=\"").w(deviceFolder.getText()).w("\" class=\"").w(pkg).w(".B").w(deviceFolder.getText()).w("\" />\n");
    if(deviceManagerDiscovery.isSelected())
    {
      out.w("<type name=\"").w(master.getText()).w("LearnDeviceEntry" ).w("\" class=\"").w(pkg).w(".B").w(master.getText()).w("LearnDeviceEntry").w("\" />\n");
      out.w("<type name=\"").w(master.getText()).w("LearnDevicesJob" ).w("\" class=\"").w(pkg).w(".B").w(master.getText()).w("LearnDevicesJob").w("\" />\n");
    }

    // Both boxes are checked because doit generates the unsolicited receiver only when serial and
    // unsolicited are both selected.
    if(serialDriver.isSelected() && unsolicitedMessageHandler.isSelected())
    {
      out.w("\n");
      out.w("<!-- ").w(pkg).w(".comm -->\n");
      out.w("<type name=\"").w(master.getText()+"UnsolicitedReceive" ).w("\" class=\"").w(pkg).w(".comm.B").w(master.getText()+"UnsolicitedReceive").w("\" />\n");
    }
    if(points.isSelected())
    {
      out.w("\n");
      out.w("<!-- ").w(pkg).w(".point -->\n");
      out.w("<type name=\"").w(pointDeviceExt.getText()).w("\" class=\"").w(pkg).w(".point.B").w(pointDeviceExt.getText()).w("\" />\n");
      out.w("<type name=\"").w(pointFolder.getText()).w("\" class=\"").w(pkg).w(".point.B").w(pointFolder.getText()).w("\" />\n");
      out.w("<type name=\"").w(proxyExt.getText()).w("\" class=\"").w(pkg).w(".point.B").w(proxyExt.getText()).w("\" />\n");
    }

    out.w("\n");
    out.w("<!-- ").w(pkg).w(".ui -->\n");
    // Registers the device manager as an agent on the network and device-folder types, and, below,
    // the point manager on the point-device-ext and point-folder types.
    out.w("<type name=\"").w(deviceManager.getText()).w("\" class=\"").w(pkg).w(".ui.B").w(deviceManager.getText()).w("\" >\n");
    out.w("  <agent>\n");
    out.w("    <on type=\"").w(prefix).w(network.getText()).w("\"/>\n");
    out.w("    <on type=\"").w(prefix).w(deviceFolder.getText()).w("\"/>\n");
    out.w("  </agent>\n");
    out.w("</type>\n");

    if (points.isSelected())
    {
      out.w("<type name=\"").w(pointManager.getText()).w("\" class=\"").w(pkg).w(".ui.B").w(pointManager.getText()).w("\" >\n");
      out.w("  <agent>\n");
      out.w("    <on type=\"").w(prefix).w(pointDeviceExt.getText()).w("\"/>\n");
      out.w("    <on type=\"").w(prefix).w(pointFolder.getText()).w("\"/>\n");
      out.w("  </agent>\n");
      out.w("</type>\n");
    }

    out.w("\n");
    out.w("</types>\n");

    out.close();
  }

  /**
   * Writes a palette object graph. The root folder maps alias b to baja, and the first child maps
   * alias x to the new module. The later entries only use "x:" prefixes, so the network entry must
   * stay first.
   */
  private void doPalette(XWriter out) throws Exception
  {
    out.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    out.w("<bajaObjectGraph version=\"1.0\">\n");
    out.w("<p m=\"b=baja\" t=\"b:UnrestrictedFolder\">\n");

    out.w("\n");
    out.w(" <p n=\"").w(network.getText()).w("\" m=\"x=").w(moduleName.getText()).w("\" t=\"x:").w(network.getText()).w("\"/>\n");
    out.w(" <p n=\"").w(device.getText()).w("\" t=\"x:").w(device.getText()).w("\"/>\n");
    out.w(" <p n=\"").w(deviceFolder.getText()).w("\" t=\"x:").w(deviceFolder.getText()).w("\"/>\n");

    // Only the point folder joins the palette with points. The point device ext and proxy ext are
    // not listed here.
    if (points.isSelected())
    {
      out.w("\n");
      out.w(" <p n=\"").w(pointFolder.getText()).w("\" t=\"x:").w(pointFolder.getText()).w("\"/>\n");
    }

    out.w("\n");
    out.w("</p>\n");
    out.w("</bajaObjectGraph>\n");

    out.close();
  }

  // codegen
  public void codegen(String templateFile, String packageName, String fileName) throws Exception
  {
    BFileSystem fs = BFileSystem.INSTANCE;

    BOrd ordT = BOrd.make("module://devkit/templates/basicDriver/"+templateFile);
    BIFile temFile = (BIFile)ordT.get();

    BIFile file = fs.makeFile(packageToPath(packageName).merge(fileName));
    CodeGen codegen = new CodeGen();

    // "package" is always the base package, even for files written under ".ui", ".point", ".comm"
    // or ".messages".
    codegen.put("package", basePackage.getText());
    codegen.put("year", ""+Clock.time().getYear());
    codegen.put("date", Clock.time().toDateString(null));
    codegen.put("vendor", vendor.getText());
    codegen.put("author", author.getText());
    codegen.put("network.type", network.getText());
    codegen.put("network.class", "B"+network.getText());
    codegen.put("device.type", device.getText());
    codegen.put("device.class", "B"+device.getText());
    codegen.put("deviceFolder.type", deviceFolder.getText());
    codegen.put("deviceFolder.class", "B"+deviceFolder.getText());
    codegen.put("deviceManager.type", deviceManager.getText());
    codegen.put("deviceManager.class", "B"+deviceManager.getText());
    codegen.put("learnDeviceEntry.type", master.getText()+"LearnDeviceEntry");
    codegen.put("learnDeviceEntry.class", "B"+master.getText()+"LearnDeviceEntry");
    codegen.put("learnDevicesJob.class", "B"+master.getText()+"LearnDevicesJob");
    // putif sets flags for conditional template sections, unlike put, which sets text values.
    // notSerialDriver is the inverse of serialDriver.
    codegen.putif("deviceManagerLearn", deviceManagerDiscovery.isSelected());

    codegen.putif("points", points.isSelected());
    codegen.putif("serialDriver", serialDriver.isSelected());
    codegen.putif("notSerialDriver", !serialDriver.isSelected());
    codegen.putif("unsolicitedReceive", unsolicitedMessageHandler.isSelected());

    codegen.put("pointDeviceExt.type", pointDeviceExt.getText());
    codegen.put("pointDeviceExt.class", "B"+pointDeviceExt.getText());

    codegen.put("pointFolder.type", pointFolder.getText());
    codegen.put("pointFolder.class", "B"+pointFolder.getText());

    codegen.put("proxyExt.type", proxyExt.getText());
    codegen.put("proxyExt.class", "B"+proxyExt.getText());

    codegen.put("pointManager.type", pointManager.getText());
    codegen.put("pointManager.class", "B"+pointManager.getText());

    // The comm and message class names are supplied only with the serial option, matching the
    // files doit generates for it.
    if(serialDriver.isSelected())
    {
      codegen.put("comm.class", master.getText()+"Comm");
      codegen.put("commReceiver.class", master.getText()+"CommReceiver");
      codegen.put("receivedMessage.class", master.getText()+"ReceivedMessage");
      codegen.put("message.class", master.getText()+"Message");
      codegen.put("response.class", master.getText()+"Response");
      codegen.put("readRequest.class", master.getText()+"ReadRequest");
      codegen.put("readResponse.class", master.getText()+"ReadResponse");
      codegen.put("messageConst.class", master.getText()+"MessageConst");
      codegen.put("inputStream.class", master.getText()+"InputStream");
      codegen.put("outputStream.class", master.getText()+"OutputStream");
      if (unsolicitedMessageHandler.isSelected())
        codegen.put("unsolicitedReceive.class", "B"+master.getText()+"UnsolicitedReceive");
    }

    codegen.process(temFile.getInputStream(), file.getOutputStream());
  }

  /**
   * Turns a dotted package into folders under path/src. For example, "com.acme.ui" gives
   * path/src/com/acme/ui. path must already be set by doit.
   */
  public FilePath packageToPath(String pkg)
  {
    FilePath fp = path.merge("src");
    String[] s = TextUtil.split(pkg, '.');
    for(int i=0; i<s.length; i++)
      fp = fp.merge(s[i]);
    return fp;
  }

  /**
   * Type-name fields 25 columns wide, created as field initializers so they exist before the
   * constructor builds the pages and the toggles that touch them.
   */
  BTextField master     = new BTextField("",25);
  BTextField network    = new BTextField("",25);
  BTextField device     = new BTextField("",25);
  BTextField deviceFolder  = new BTextField("",25);
  BTextField deviceManager = new BTextField("",25);
  BCheckBox deviceManagerDiscovery;
  BWidget step1;


  BWidget step2;
  BCheckBox points;
  BTextField pointDeviceExt  = new BTextField("",25);
  BTextField pointFolder = new BTextField("",25);
  BTextField proxyExt = new BTextField("",25);
  BTextField pointManager   = new BTextField("",25);

  BWidget step3;
  BCheckBox serialDriver;
  BCheckBox unsolicitedMessageHandler;

  /**
   * Root folder of the module being generated. It is set only by doit.
   */
  FilePath path;
}
