/*
 * Runs a four-page workbench wizard that gathers settings for a new driver module. On finish it
 * writes the module directory, build.xml, module-include.xml and module.palette, plus Java sources
 * expanded from templates. The constructor builds all four pages up front as fields; back and next
 * only swap the shown page and track it in currentStep. Typing a master name fills every derived
 * type-name field through MasterModel, and the points and serial check boxes enable or disable
 * dependent widgets through their toggle commands. When finish runs, doit reads the fields, and
 * the same selections decide each XML entry and each template expanded, keeping the outputs
 * consistent with each other.
 */
package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.CodeGen;
import com.tridium.workbench.tools.NewModuleWizard;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.BImage;
import javax.baja.gx.Size;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Clock;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;
import javax.baja.xml.XWriter;

/**
 * Wizard to create a new driver
 */
public class NewDriverWizard extends WizardModel
{
  /**
   * Entry point that wraps a fresh wizard model in a BWizard for the given shell; BWizard then
   * drives init, next, back and finish.
   */
  public static void kickIt(BWbShell shell)
  {
    BWizard.open(null, new NewDriverWizard(shell));
  }

  public NewDriverWizard(BWbShell shell)
  {
    this.shell = shell;
    // Pages are built in this order so that buildStep1 installs MasterModel before the sample
    // master name is set below, letting that name reach the derived fields.
    buildStep0();
    buildStep1();
    buildStep2();
    buildStep3();
    // With the sample name, textModified fills network as FooNetwork, device as FooDevice,
    // pointManager as FooPointManager, and so on.
    master.setText("Foo");
  }

  private void buildStep0()
  {
    // DriverWizardModel receives the same text field objects that doit and codegen later read, so
    // whatever is typed on this page lands in these fields.
    BGridPane content = DriverWizardModel.moduleDetails(shell, moduleDir, moduleName, prefSymbol, description,
                                                        vendor, author, basePackage);

    BEdgePane pane = new BEdgePane();
    // Headers number the internal pages step0 to step3 as steps 1 to 4.
    pane.setTop(new BWizardHeader(banner, getTitle(), UiLexicon.bajaui.getText("wizard.step1") + " of 4"));
    pane.setCenter(new BBorderPane(content, 10, 10, 10, 10));
    step0 = pane;
  }

  private void buildStep1()
  {
    // Replacing the master field's model makes every edit of the master name rewrite the eight
    // derived type-name fields.
    master.setModel(new MasterModel(this));

    // Starts checked; while checked, doit also generates the learn-device entry and job classes,
    // and doModuleInclude registers their types.
    deviceManagerDiscovery = new BCheckBox("DeviceManager supports discovery", true);

    BGridPane grid = new BGridPane(2);
    grid.setHalign(BHalign.left);
    grid.setValign(BValign.top);
    grid.add(null, new BLabel("Master Name"));
    grid.add(null, master);
    grid.add(null, new BLabel("DeviceNetwork Type"));
    grid.add(null, network);
    grid.add(null, new BLabel("Device Type"));
    grid.add(null, device);
    grid.add(null, new BLabel("DeviceFolder Type"));
    grid.add(null, deviceFolder);
    grid.add(null, new BLabel("DeviceManager Type"));
    grid.add(null, deviceManager);
    grid.add(null, deviceManagerDiscovery);

    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, getTitle(), UiLexicon.bajaui.getText("wizard.step2") + " of 4"));
    pane.setCenter(new BBorderPane(grid, 10, 10, 10, 10));
    step1 = pane;
  }

  /**
   * Text model for the master name that rewrites all eight derived name fields on each edit, so a
   * value typed into any of those fields is overwritten when the master name changes; master Bar
   * gives BarDeviceManager, BarProxyExt, and so on.
   */
  static class MasterModel extends TextModel
  {
    MasterModel(NewDriverWizard wizard)
    {
      this.wizard = wizard;
    }

    protected void textModified()
    {
      String master = getText();
      wizard.network.setText(master+"Network");
      wizard.device.setText(master+"Device");
      wizard.deviceFolder.setText(master+"DeviceFolder");
      wizard.deviceManager.setText(master+"DeviceManager");
      wizard.pointDeviceExt.setText(master+"PointDeviceExt");
      wizard.pointFolder.setText(master+"PointFolder");
      wizard.proxyExt.setText(master+"ProxyExt");
      wizard.pointManager.setText(master+"PointManager");
    }

    private final NewDriverWizard wizard;
  }

  private void buildStep2()
  {
    // PointToggle's constructor selects the box and so enables the four point fields, which
    // already exist because they are initialized at declaration.
    points = new BCheckBox(new PointToggle(this, shell, "Point Device Ext"));

    BGridPane grid = new BGridPane(2);
    grid.setHalign(BHalign.left);
    grid.setValign(BValign.top);
    grid.add(null, points);
    // An empty label fills the second column so that the type rows start on a fresh row.
    grid.add(null, new BLabel(""));
    grid.add(null, new BLabel("PointDeviceExt Type"));
    grid.add(null, pointDeviceExt);
    grid.add(null, new BLabel("PointFolder Type"));
    grid.add(null, pointFolder);
    grid.add(null, new BLabel("ProxyExt Type"));
    grid.add(null, proxyExt);
    grid.add(null, new BLabel("PointManager Type"));
    grid.add(null, pointManager);

    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, getTitle(), UiLexicon.bajaui.getText("wizard.step3") + " of 4"));
    pane.setCenter(new BBorderPane(grid, 10, 10, 10, 10));
    step2 = pane;
  }

  /**
   * Keeps the four point type fields enabled only while the box is checked; when it is unchecked,
   * doit, doBuild, doModuleInclude and doPalette skip their point output.
   */
  static class PointToggle extends ToggleCommand
  {
    PointToggle(NewDriverWizard wizard, BWidget parent, String label)
    {
      super(parent, label);
      this.wizard = wizard;
      setSelected(true);
    }
    /**
     * Every selection change, including the constructor's initial one, passes through here, so the
     * field states follow the check box.
     */
    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.pointDeviceExt.setEnabled(selected);
      wizard.pointFolder.setEnabled(selected);
      wizard.proxyExt.setEnabled(selected);
      wizard.pointManager.setEnabled(selected);
    }
    private final NewDriverWizard wizard;
  }

  private void buildStep3()
  {
    // Must be created before serialDriver, because SerialToggle's constructor calls setSelected,
    // which reads this field.
    unsolicitedMessageHandler = new BCheckBox(new ToggleCommand(shell,"Unsolicited Message Handler"));
    unsolicitedMessageHandler.setSelected(true);

    serialDriver = new BCheckBox(new SerialToggle(this, shell, "Serial Driver"));

    BGridPane grid = new BGridPane(1);
    grid.setHalign(BHalign.left);
    grid.setValign(BValign.top);
    grid.add(null, serialDriver);
    grid.add(null, unsolicitedMessageHandler);

    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, getTitle(), UiLexicon.bajaui.getText("wizard.step4") + " of 4"));
    pane.setCenter(new BBorderPane(grid, 10, 10, 10, 10));
    step3 = pane;
  }

  /**
   * Ties the unsolicited handler box to the serial box: unchecking serial disables and clears it,
   * and checking serial enables and re-checks it.
   */
  static class SerialToggle extends ToggleCommand
  {
    SerialToggle(NewDriverWizard wizard, BWidget parent, String label)
    {
      super(parent, label);
      this.wizard = wizard;
      setSelected(true);
    }
    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.unsolicitedMessageHandler.setEnabled(selected);
      wizard.unsolicitedMessageHandler.setSelected(selected);
    }
    private final NewDriverWizard wizard;
  }

  public String getTitle()
  {
    // The title comes from the module lexicon and is shared by all four page headers.
    return lex.getText("newDriver.title");
  }

  public Size getPreferredSizeOfSteps() { return new Size(490, 320); }

  /**
   * BWizard calls this first, which shows the module page.
   */
  public void init() { updateTo0(); }

  public void back()
  {
    // currentStep is set by the updateTo methods; on the first page, back does nothing.
    switch(currentStep)
    {
      case 0: break;
      case 1: updateTo0(); break;
      case 2: updateTo1(); break;
      case 3: updateTo2(); break;
      case 4: break;
      case 5: break;
    }
  }

  public void next()
  {
    // On the last page next does nothing; the wizard completes through finish instead.
    switch(currentStep)
    {
      case 0: updateTo1(); break;
      case 1: updateTo2(); break;
      case 2: updateTo3(); break;
      case 3: break;
      case 4: break;
      case 5: break;
    }
  }

  /**
   * Runs doit with the shell in busy mode; any Throwable is shown in an error dialog and reported
   * as false. Because exitBusy is in finally, the busy state clears on both paths. Files written
   * before a failure stay in place.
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

  /**
   * Each updateTo method shows its page, moves focus to that page's first input and records the
   * index that back and next switch on; only the first page makes Next the default button.
   */
  private void updateTo0() { update(step0, 2); getWizard().setNextAsDefault(); moduleDir.requestFocus(); currentStep = 0; }
  private void updateTo1() { update(step1, 3); master.requestFocus(); currentStep = 1; }
  private void updateTo2() { update(step2, 3); points.requestFocus(); currentStep = 2; }
  private void updateTo3() { update(step3, 5); serialDriver.requestFocus(); currentStep = 3; }

//////////////////////////////////////////////////////////////////////////
// Do It
//////////////////////////////////////////////////////////////////////////

  private void doit()
    throws Exception
  {
// make path to new module dir
    path = new FilePath(moduleDir.getText()).merge(moduleName.getText());
    BFileSystem fs = BFileSystem.INSTANCE;
    // Creates the module directory, for example moduleDir plus acmeFoo. path must be set here
    // before codegen runs, since packageToPath builds every source location from it.
    fs.makeDir(path, null);

// build
    BIFile buildFile = fs.makeFile(path.merge("build.xml"), null);
    // Each XML writer is closed by the do method it is passed to.
    doBuild(new XWriter(buildFile.getOutputStream()));

// module-include
    BIFile modIncFile = fs.makeFile(path.merge("module-include.xml"), null);
    doModuleInclude(new XWriter(modIncFile.getOutputStream()));

// palette
    BIFile paletteFile = fs.makeFile(path.merge("module.palette"), null);
    doPalette(new XWriter(paletteFile.getOutputStream()));

// codegen java source
    String pkg = basePackage.getText();
    // The ui package always receives the device manager class, and also the point manager when
    // points are checked, matching the .ui package entry that doBuild always writes.
    String pkgUi = pkg + ".ui";
    codegen("BXDeviceNetwork.java", pkg, "B" + network.getText() + ".java");
    codegen("BXDevice.java", pkg, "B" + device.getText() + ".java");
    codegen("BXDeviceFolder.java", pkg, "B" + deviceFolder.getText() + ".java");
    codegen("BXDeviceManager.java", pkgUi, "B" + deviceManager.getText() + ".java");
    if(deviceManagerDiscovery.isSelected())
    {
      // Discovery class names derive from the master name rather than from an editable field, for
      // example BFooLearnDeviceEntry.java.
      codegen("BXLearnDeviceEntry.java", pkg, "B" + master.getText() + "LearnDeviceEntry.java");
      codegen("BXLearnDevicesJob.java", pkg, "B" + master.getText() + "LearnDevicesJob.java");
    }
    if(points.isSelected())
    {
      String pkgPt = basePackage.getText() + ".point";
      codegen("BXPointDeviceExt.java", pkgPt, "B" + pointDeviceExt.getText() + ".java");
      codegen("BXPointFolder.java", pkgPt, "B" + pointFolder.getText() + ".java");
      codegen("BXProxyExt.java", pkgPt, "B" + proxyExt.getText() + ".java");
      codegen("BXPointManager.java", pkgUi, "B" + pointManager.getText() + ".java");
    }
    if(serialDriver.isSelected())
    {
      String pkgComm = basePackage.getText() + ".comm";
      // Serial classes carry no B prefix, for example FooComm.java; only the unsolicited receiver,
      // which is registered as a type, gets one.
      codegen("XComm.java", pkgComm, master.getText()+"Comm"+".java");
      codegen("XCommReceiver.java", pkgComm, master.getText()+"CommReceiver"+".java");
      if(unsolicitedMessageHandler.isSelected())
        codegen("BXUnsolicitedReceive.java", pkgComm, "B" + master.getText() + "UnsolicitedReceive" + ".java");
      String pkgMsg = basePackage.getText() + ".messages";
      codegen("XReceivedMessage.java", pkgMsg, master.getText()+"ReceivedMessage"+".java");
      codegen("XMessage.java", pkgMsg, master.getText()+"Message"+".java");
      codegen("XResponse.java", pkgMsg, master.getText()+"Response"+".java");
      codegen("XReadRequest.java", pkgMsg, master.getText()+"ReadRequest"+".java");
      codegen("XReadResponse.java", pkgMsg, master.getText()+"ReadResponse"+".java");
      codegen("XMessageConst.java", pkgMsg, master.getText()+"MessageConst"+".java");
      codegen("XInputStream.java", pkgMsg, master.getText()+"InputStream"+".java");
      codegen("XOutputStream.java", pkgMsg, master.getText()+"OutputStream"+".java");
    }

// open the new module dir
    shell.hyperlink(BOrd.make(fs.getNavOrd(), path));
  }

  /**
   * Writes build.xml with the module attributes, a fixed dependency list plus basicDriver and
   * serial for a serial driver, and one package entry for each source package doit generates into;
   * this list must match the packages used there.
   */
  private void doBuild(XWriter out)
    throws Exception
  {
    out.w("<!-- Module Build File -->\n").w("\n")
      .w("<module\n")
      .w("  name = \"").w(moduleName.getText()).w("\"\n")
      .w("  bajaVersion = \"0\"\n")
      .w("  preferredSymbol = \"").w(prefSymbol.getText()).w("\"\n")
      .w("  ").attr("description", description.getText()).w("\n")
      .w("  ").attr("vendor", vendor.getText()).w("\n")
      .w(">\n").w("\n")
      .w("  <!-- Dependencies -->\n")
      .w("  <dependency name=\"baja\" />\n")
      .w("  <dependency name=\"control\" />\n")
      .w("  <dependency name=\"alarm\" />\n")
      .w("  <dependency name=\"driver\" />\n")
      .w("  <dependency name=\"gx\" />\n")
      .w("  <dependency name=\"bajaui\" />\n")
      .w("  <dependency name=\"workbench\" />\n");
    // Only a serial driver gets the basicDriver and serial dependencies, matching the comm and
    // messages sources generated for it.
    if(serialDriver.isSelected())
    {
      out.w("  <dependency name=\"basicDriver\" />\n");
      out.w("  <dependency name=\"serial\" />\n");
    }
    out.w("\n")
      .w("  <!-- Packages -->\n")
      .w("  <package name=\"").w(basePackage.getText()).w("\" />\n");
    if(points.isSelected())
      out.w("  <package name=\"").w(basePackage.getText()).w(".point\" />\n");
    // .ui is always listed, with install set to ui, since the device manager class is always
    // generated.
    out.w("  <package name=\"").w(basePackage.getText()).w(".ui\" install=\"ui\"/>\n");
    if(serialDriver.isSelected())
    {
      out.w("  <package name=\"").w(basePackage.getText()).w(".comm\" />\n");
      out.w("  <package name=\"").w(basePackage.getText()).w(".messages\" />\n");
    }
    out.w("\n").w("</module>\n");
    // Closing the writer ends output to the file created in doit.
    out.close();
  }

  /**
   * Writes module-include.xml, mapping each type name to its fully qualified class; for example
   * FooNetwork maps to com.acme.foo.BFooNetwork.
   */
  private void doModuleInclude(XWriter out)
    throws Exception
  {
    // Agent targets are qualified by the module name, for example acmeFoo:FooNetwork.
    String nameColon = moduleName.getText() + ":";
    String pkg = basePackage.getText();
    out.w("<!-- Types -->\n")
       .w("<types>\n")
       .w("\n").w("<!-- ").w(pkg).w(" -->\n")
       .w("<type name=\"").w(network.getText()).w("\" class=\"").w(pkg).w(".B").w(network.getText()).w("\" />\n")
       .w("<type name=\"").w(device.getText()).w("\" class=\"").w(pkg).w(".B").w(device.getText()).w("\" />\n")
       .w("<type name=\"").w(deviceFolder.getText()).w("\" class=\"").w(pkg).w(".B").w(deviceFolder.getText()).w("\" />\n");
    if(deviceManagerDiscovery.isSelected())
    {
      out.w("<type name=\"").w(master.getText()).w("LearnDeviceEntry").w("\" class=\"").w(pkg).w(".B").w(master.getText()).w("LearnDeviceEntry").w("\" />\n");
      out.w("<type name=\"").w(master.getText()).w("LearnDevicesJob").w("\" class=\"").w(pkg).w(".B").w(master.getText()).w("LearnDevicesJob").w("\" />\n");
    }
    // Of the serial classes, only the unsolicited receiver is declared as a type.
    if(serialDriver.isSelected())
    {
      if(unsolicitedMessageHandler.isSelected())
      {
        out
            .w("\n")
            .w("<!-- ").w(pkg).w(".comm -->\n")
            .w("<type name=\"")
            .w(master.getText())
            .w("UnsolicitedReceive")
            .w("\" class=\"")
            .w(pkg).w(".comm.B")
            .w(master.getText())
            .w("UnsolicitedReceive")
            .w("\" />\n");
      }

    }
    if(points.isSelected())
    {
      out.w("\n").w("<!-- ").w(pkg).w(".point -->\n")
         .w("<type name=\"").w(pointDeviceExt.getText()).w("\" class=\"").w(pkg).w(".point.B").w(pointDeviceExt.getText()).w("\" />\n")
         .w("<type name=\"").w(pointFolder.getText()).w("\" class=\"").w(pkg).w(".point.B").w(pointFolder.getText()).w("\" />\n")
         .w("<type name=\"").w(proxyExt.getText()).w("\" class=\"").w(pkg).w(".point.B").w(proxyExt.getText()).w("\" />\n");
    }
    // The device manager is declared as an agent on the network and device folder types.
    out.w("\n").w("<!-- ").w(pkg).w(".ui -->\n")
       .w("<type name=\"").w(deviceManager.getText()).w("\" class=\"").w(pkg).w(".ui.B").w(deviceManager.getText()).w("\" >\n")
       .w("  <agent>\n")
       .w("    <on type=\"").w(nameColon).w(network.getText()).w("\"/>\n")
       .w("    <on type=\"").w(nameColon).w(deviceFolder.getText()).w("\"/>\n")
       .w("  </agent>\n")
       .w("</type>\n");
    // The point manager is declared as an agent on the point device ext and point folder types,
    // only when points are checked.
    if(points.isSelected())
       out.w("<type name=\"").w(pointManager.getText()).w("\" class=\"").w(pkg).w(".ui.B").w(pointManager.getText()).w("\" >\n")
          .w("  <agent>\n")
          .w("    <on type=\"").w(nameColon).w(pointDeviceExt.getText()).w("\"/>\n")
          .w("    <on type=\"").w(nameColon).w(pointFolder.getText()).w("\"/>\n")
          .w("  </agent>\n")
          .w("</type>\n");

    out.w("\n").w("</types>\n");
    out.close();
  }

  /**
   * Writes module.palette as a Baja object graph holding one entry each for the network, device
   * and device folder types, plus the point folder when points are checked.
   */
  private void doPalette(XWriter out)
    throws Exception
  {
    out.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    out.w("<bajaObjectGraph version=\"1.0\">\n");
    out.w("<p m=\"b=baja\" t=\"b:UnrestrictedFolder\">\n");
    out.w("\n");
    // The x prefix for the new module is declared on this first entry, and the entries after it
    // use that prefix without declaring it again.
    out.w(" <p n=\"").w(network.getText()).w("\" m=\"x=").w(moduleName.getText()).w("\" t=\"x:").w(network.getText()).w("\"/>\n");
    out.w(" <p n=\"").w(device.getText()).w("\" t=\"x:").w(device.getText()).w("\"/>\n");
    out.w(" <p n=\"").w(deviceFolder.getText()).w("\" t=\"x:").w(deviceFolder.getText()).w("\"/>\n");
    if(points.isSelected())
    {
      out.w("\n");
      out.w(" <p n=\"").w(pointFolder.getText()).w("\" t=\"x:").w(pointFolder.getText()).w("\"/>\n");
    }
    out.w("\n");
    out.w("</p>\n");
    out.w("</bajaObjectGraph>\n");
    out.close();
  }

  /**
   * Expands one template into packageToPath(packageName)/fileName. Every call fills the same
   * placeholder table from the current fields, so any template can use any name or flag whichever
   * call expands it.
   */
  public void codegen(String resourceName, String packageName, String fileName)
    throws Exception
  {
// get template and outfile
    BFileSystem fs = BFileSystem.INSTANCE;
    // The template is read from the devkit module's basicDriver template folder, which it shares
    // with NewBasicDriverWizard, by its resource name. The packageName argument only decides where
    // the output file goes.
    BIFile in = (BIFile)BOrd.make("module://devkit/templates/basicDriver/" + resourceName).get();
    // The output location is built from path, so doit must have set path before this is called.
    BIFile out = fs.makeFile(packageToPath(packageName).merge(fileName));

// run codegen
    CodeGen codegen = new CodeGen();
    // The package placeholder is always the base package, whichever sub-package the file is
    // written to.
    codegen.put("package", basePackage.getText());
    // Year and date are taken from the clock at the moment each file is generated.
    codegen.put("year", "" + Clock.time().getYear());
    codegen.put("date", Clock.time().toDateString(null));
    codegen.put("vendor", vendor.getText());
    codegen.put("author", author.getText());
    codegen.put("network.type", network.getText());
    codegen.put("network.class", "B" + network.getText());
    codegen.put("device.type", device.getText());
    codegen.put("device.class", "B" + device.getText());
    codegen.put("deviceFolder.type", deviceFolder.getText());
    codegen.put("deviceFolder.class", "B" + deviceFolder.getText());
    codegen.put("deviceManager.type", deviceManager.getText());
    codegen.put("deviceManager.class", "B" + deviceManager.getText());
    codegen.put("learnDeviceEntry.type", master.getText()+"LearnDeviceEntry");
    codegen.put("learnDeviceEntry.class", "B" + master.getText()+"LearnDeviceEntry");
    codegen.put("learnDevicesJob.class", "B"+master.getText()+"LearnDevicesJob");
    // The putif entries are boolean flags taken from the check boxes; notSerialDriver always holds
    // the opposite of serialDriver.
    codegen.putif("deviceManagerLearn",deviceManagerDiscovery.isSelected());
    codegen.putif("points", points.isSelected());
    codegen.putif("serialDriver", serialDriver.isSelected());
    codegen.putif("notSerialDriver", !serialDriver.isSelected());
    codegen.putif("unsolicitedReceive",unsolicitedMessageHandler.isSelected());
    codegen.put("pointDeviceExt.type", pointDeviceExt.getText());
    codegen.put("pointDeviceExt.class", "B" + pointDeviceExt.getText());
    codegen.put("pointFolder.type", pointFolder.getText());
    codegen.put("pointFolder.class", "B" + pointFolder.getText());
    codegen.put("proxyExt.type", proxyExt.getText());
    codegen.put("proxyExt.class", "B" + proxyExt.getText());
    codegen.put("pointManager.type", pointManager.getText());
    codegen.put("pointManager.class", "B" + pointManager.getText());
    // The serial class names are defined only when the serial box is checked.
    if(serialDriver.isSelected())
    {
      codegen.put("comm.class", master.getText()+"Comm");
      codegen.put("commReceiver.class", master.getText()+"CommReceiver");
      codegen.put("receivedMessage.class",master.getText()+"ReceivedMessage");
      codegen.put("message.class",master.getText()+"Message");
      codegen.put("response.class",master.getText()+"Response");
      codegen.put("readRequest.class",master.getText()+"ReadRequest");
      codegen.put("readResponse.class",master.getText()+"ReadResponse");
      codegen.put("messageConst.class",master.getText()+"MessageConst");
      codegen.put("inputStream.class",master.getText()+"InputStream");
      codegen.put("outputStream.class",master.getText()+"OutputStream");
      if(unsolicitedMessageHandler.isSelected())
        codegen.put("unsolicitedReceive.class", "B" + master.getText() + "UnsolicitedReceive");
    }
    codegen.process(in.getInputStream(), out.getOutputStream());
  }

  /**
   * Maps a dotted package to a folder under path/src, one segment per part: com.acme.foo.ui gives
   * path/src/com/acme/foo/ui.
   */
  public FilePath packageToPath(String pkg)
  {
    FilePath p = path.merge("src");
    String[] parts = TextUtil.split(pkg, '.');
    for(int i=0; i<parts.length; ++i) p = p.merge(parts[i]);
    return p;
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  static UiLexicon lex = new UiLexicon(NewDriverWizard.class);
  static final String lexBasePackage = lex.getText("newDriver.basePackage");

  /**
   * One banner image shared by all four page headers.
   */
  static BImage banner = BImage.make("module://icons/x32/newModule.png");

  BWbShell shell;

  /**
   * Page index from 0 to 3, changed only by the updateTo methods.
   */
  int currentStep = 0;

    // step0
  BWidget step0;
  BTextField moduleDir = new BTextField("!", 60);
  /**
   * These defaults flow into build.xml and into every generated source unless edited.
   */
  BTextField moduleName = new BTextField("acmeFoo", 20);
  BTextField prefSymbol = new BTextField("foo", 20);
  BTextField description = new BTextField("", 50);
  BTextField vendor = new BTextField("Acme", 50);
  BTextField author = new BTextField("Anonymous", 50);
  BTextField basePackage = new BTextField("com.acme.foo", 50);

    //step1
  BWidget step1;
  /**
   * Empty here; the constructor sets the sample name, which fills the derived fields below.
   */
  BTextField master = new BTextField("", 25);
  BTextField network = new BTextField("", 25);
  BTextField device = new BTextField("", 25);
  BTextField deviceFolder = new BTextField("", 25);
  BTextField deviceManager = new BTextField("", 25);
  /**
   * Created in buildStep1.
   */
  BCheckBox deviceManagerDiscovery;

    //step2
  BWidget step2;
  /**
   * Created in buildStep2 with a PointToggle.
   */
  BCheckBox points;
  BTextField pointDeviceExt = new BTextField("", 25);
  BTextField pointFolder = new BTextField("", 25);
  BTextField proxyExt = new BTextField("", 25);
  BTextField pointManager = new BTextField("", 25);

    //step3
  BWidget step3;
  /**
   * Created in buildStep3.
   */
  BCheckBox serialDriver;
  BCheckBox unsolicitedMessageHandler;

// do it
  FilePath path;
}
