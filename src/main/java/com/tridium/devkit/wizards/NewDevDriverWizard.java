/*
 * Drives a workbench wizard that collects options for a new device driver module and then
 * generates that module's skeleton on disk. The constructor builds the module-details step and two
 * option tabs. next and back move currentStep between 0, 1 and 2, and each move shows the matching
 * widget through update. finish formats the module name, then calls doit to create the module
 * directory, write build.xml, module-include.xml and module.palette, and expand one source
 * template per generated class through codegen; it then runs a slot command in a console on the
 * new directory. The generation flags shared by codegen and doit are set inside codegen itself, so
 * doit must call codegen before it reads them.
 */
package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.CodeGen;
import com.tridium.sys.Nre;
import com.tridium.workbench.console.BConsole;
import com.tridium.workbench.shell.BNiagaraWbShell;
import com.tridium.workbench.tools.NewModuleWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.Size;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Clock;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.BWbShell;
import javax.baja.xml.XWriter;

/**
 * Relies on inherited state such as shell, moduleDir, moduleName, basePackage, vendor and author,
 * which it reads while building tabs and generating output.
 */
public class NewDevDriverWizard extends DriverWizardModel
{

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

  public NewDevDriverWizard(BWbShell shell, NewDriverWizard2 driverWizard)
  {
    // The option widgets declared as fields with initializers exist once super returns, so the tab
    // builders below can place them and the toggles can enable or disable them.
    super(shell, driverWizard);

    // Step 0 is the module-details page and tab1 and tab2 become steps 1 and 2, labelled as pages
    // 3 and 4 of the overall wizard.
    buildModuleDetailsStep(getTitle(), NewDriverWizard2.lexStepXofY(2,4));
    buildTab1();
    buildTab2();
  }

///////////////////////////////////////////////////////////////////////////////
//  Tab 1
///////////////////////////////////////////////////////////////////////////////

  private void buildTab1()
  {
    //browseButton
    BButton browseButton = new BButton(new NewModuleWizard.Browse(shell, moduleDir));
    browseButton.setButtonStyle(BButtonStyle.toolBar);

    //instantiate BRadioButtons:
    ToggleCommandGroup tcg = new ToggleCommandGroup();
    // Constructing a toggle runs its setSelected, which touches the discovery check box and the
    // four IP radio buttons, so those fields must already be initialized at this point.
    SerialToggle serialToggle = new SerialToggle(this, shell, "Serial");
    TCPToggle     tcpToggle = new TCPToggle(this, shell, "TCP/IP");
    UDPToggle     udpToggle = new UDPToggle(this, shell, "UDP/IP");

    // Each toggle selects itself in its constructor, so the two IP toggles are cleared here to
    // leave Serial as the starting choice. A toggle's setSelected enables its own choices even
    // when it clears it, so Serial is selected again last to leave its choices enabled.
    tcpToggle.setSelected(false);
    udpToggle.setSelected(false);
    serialToggle.setSelected(true);

    // Grouping the three commands makes the Serial, TCP/IP and UDP/IP radio buttons mutually
    // exclusive; doit, doBuild and codegen later read the choice through radioSerial, radioTCP and
    // radioUDP.
    tcg.add(serialToggle);
    tcg.add(tcpToggle);
    tcg.add(udpToggle);

    radioSerial = new BRadioButton(serialToggle);
    radioTCP    = new BRadioButton(tcpToggle);
    radioUDP    = new BRadioButton(udpToggle);

    //Serial pane:
    BGridPane serialPane  = new BGridPane(1);
    serialPane.add(null, new BLabel(lexSelectDevice));
    serialPane.add(null, radioSerial);

    BGridPane serialDeviceDiscoveryPane = new BGridPane(2);
    serialDeviceDiscoveryPane.setColumnGap(20);
    // The empty label fills the first column of this two-column grid, so the discovery check box
    // sits indented under the Serial choice; the TCP and UDP panes below use the same layout.
    serialDeviceDiscoveryPane.add(null, new BLabel(""));
    serialDeviceDiscoveryPane.add(null, cbProtocolDeviceDiscovery);


    //TCP/IP pane:
    BGridPane tcpIpPane = new BGridPane(1);
    tcpIpPane.add(null, radioTCP);
    BGridPane tcpIpDeviceType = new BGridPane(2);
    tcpIpDeviceType.setColumnGap(20);
    tcpIpDeviceType.add(null, new BLabel(""));
    tcpIpDeviceType.add(null, radioTcpDev);
    tcpIpDeviceType.add(null, new BLabel(""));
    tcpIpDeviceType.add(null, radioTcpGateway);

    //UDP/IP pane:
    BGridPane udpIpPane = new BGridPane(1);
    udpIpPane.add(null, radioUDP);
    BGridPane udpIpDeviceType = new BGridPane(2);
    udpIpDeviceType.setColumnGap(20);
    udpIpDeviceType.add(null, new BLabel(""));
    udpIpDeviceType.add(null, radioUdpDev);
    udpIpDeviceType.add(null, new BLabel(""));
    udpIpDeviceType.add(null, radioUdpGateway);

    //main pane:
    BGridPane mainPane = new BGridPane(1);
    mainPane.setHalign(BHalign.left);
    mainPane.setValign(BValign.top);
    mainPane.setRowGap(5);

    mainPane.add(null, serialPane);
    mainPane.add(null, serialDeviceDiscoveryPane);
    mainPane.add(null, tcpIpPane);
    mainPane.add(null, tcpIpDeviceType);
    mainPane.add(null, udpIpPane);
    mainPane.add(null, udpIpDeviceType);

    //tab1:
    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(3,4)));
    pane.setCenter(new BBorderPane(mainPane, 10, 10, 10, 10));
    tab1 = pane;
  }

// The following are for radio buttons:
  static class SerialToggle extends ToggleCommand
  {
    /**
     * Keeps the owning wizard so that setSelected can reach its option widgets.
     */
    SerialToggle(NewDevDriverWizard wizard, BWidget widget, String label)
    {
      super(widget, label);
      this.wizard = wizard;
      setSelected(true);
    }

    private final NewDevDriverWizard wizard;

    /**
     * Serial enables only the protocol device discovery check box and disables the TCP and UDP
     * direct and gateway buttons, whatever value it is given.
     */
    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.cbProtocolDeviceDiscovery.setEnabled(true);
      wizard.radioTcpDev.setEnabled(false);
      wizard.radioTcpGateway.setEnabled(false);
      wizard.radioUdpDev.setEnabled(false);
      wizard.radioUdpGateway.setEnabled(false);
    }
  }

  static class TCPToggle extends ToggleCommand
  {
    TCPToggle(NewDevDriverWizard wizard, BWidget widget, String label)
    {
      super(widget, label);
      this.wizard = wizard;
      setSelected(true);
    }

    private final NewDevDriverWizard wizard;

    /**
     * TCP enables only its direct and gateway buttons and disables the serial discovery check box
     * and both UDP buttons.
     */
    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.cbProtocolDeviceDiscovery.setEnabled(false);
      wizard.radioTcpDev.setEnabled(true);
      wizard.radioTcpGateway.setEnabled(true);
      wizard.radioUdpDev.setEnabled(false);
      wizard.radioUdpGateway.setEnabled(false);
    }
  }

  static class UDPToggle extends ToggleCommand
  {
    UDPToggle(NewDevDriverWizard wizard, BWidget widget, String label)
    {
      super(widget, label);
      this.wizard = wizard;
      setSelected(true);
    }

    private final NewDevDriverWizard wizard;

    /**
     * UDP enables only its direct and gateway buttons and disables the serial discovery check box
     * and both TCP buttons.
     */
    public void setSelected(boolean selected)
    {
      super.setSelected(selected);
      wizard.cbProtocolDeviceDiscovery.setEnabled(false);
      wizard.radioTcpDev.setEnabled(false);
      wizard.radioTcpGateway.setEnabled(false);
      wizard.radioUdpDev.setEnabled(true);
      wizard.radioUdpGateway.setEnabled(true);
    }

  }

///////////////////////////////////////////////////////////////////////////////
//   Build Tab 2
///////////////////////////////////////////////////////////////////////////////

  private void buildTab2()
  {
    //data point discovery pane:
    BGridPane dataPointDiscoveryPane  = new BGridPane(2);
    // Each two-column grid pairs an empty spacer label with an option, so the choices sit indented
    // beneath their heading label in mainPane.
    dataPointDiscoveryPane.setColumnGap(20);
    dataPointDiscoveryPane.add(null, new BLabel(""));
    dataPointDiscoveryPane.add(null, messageDataPoints);
    dataPointDiscoveryPane.add(null, new BLabel(""));
    // The No button is built inline and never stored; it only serves as the other member of
    // multStatusGroup, so the answer is read from messageDataPoints alone.
    dataPointDiscoveryPane.add(null, new BRadioButton(multStatusGroup, lexNo));

    //driver protocol includes transactions pane:
    BGridPane transactionProtocolPane  = new BGridPane(2);
    transactionProtocolPane.setColumnGap(20);
    transactionProtocolPane.add(null, new BLabel(""));
    transactionProtocolPane.add(null, singleTransaction);
    transactionProtocolPane.add(null, new BLabel(""));
    transactionProtocolPane.add(null, multipleTransaction);

    //data point override pane:
    BGridPane dataPointOverridePane  = new BGridPane(2);
    dataPointOverridePane.setColumnGap(20);
    dataPointOverridePane.add(null, new BLabel(""));
    dataPointOverridePane.add(null, hasOverride);
    dataPointOverridePane.add(null, new BLabel(""));
    // As with data point discovery, the No button only completes overrideGroup, and the answer is
    // read from hasOverride.
    dataPointOverridePane.add(null, new BRadioButton(overrideGroup, lexNo));

    //main pane:
    BGridPane mainPane = new BGridPane(1);
    mainPane.setHalign(BHalign.left);
    mainPane.setValign(BValign.top);

    mainPane.add(null, new BLabel(lexDataPointDiscovery));
    mainPane.add(null, dataPointDiscoveryPane);
    mainPane.add(null, new BLabel(lexTransactionProtocol));
    mainPane.add(null, transactionProtocolPane);
    mainPane.add(null, new BLabel(lexDataPointOverride));
    mainPane.add(null, dataPointOverridePane);

    //tab2:
    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(4,4)));
    pane.setCenter(new BBorderPane(mainPane, 10, 10, 10, 10));
    tab2 = pane;
  }

///////////////////////////////////////////////////////////////////////////////
//   Nav methods
///////////////////////////////////////////////////////////////////////////////

  public String getTitle()
  {
    return lex.getText("devDriver.title");
  }

  public Size getPreferredSizeOfSteps()
  {
    return new Size(490, 320);
  }

  /**
   * The model always opens on the module-details step.
   */
  public void init()
  {
    stepToTab0();
  }

  public void back()
  {
    // From step 0 this leaves the model for the driver-type selection step; from a tab it returns
    // to the previous page, and any other step value does nothing.
    switch(currentStep)
    {
      case 0:
        stepToSelectStep();
        break;
      case 1:
        stepToTab0();
        break;
      case 2:
        stepToTab1();
        break;
    }
  }

  public void next()
  {
    // There is no case for step 2, so next does nothing on the last page and the wizard is
    // completed through finish.
    switch(currentStep)
    {
      case 0:
        // If validateModuleDetail throws, stepToTab1 is skipped and the wizard stays on step 0.
        validateModuleDetail();
        stepToTab1();
        break;
      case 1:
        stepToTab2();
        break;
    }
  }

  /**
   * Builds a quoted path from the module directory text minus its first character, followed by
   * formattedName, with a backslash between them when that first character is a slash. For
   * example, "/work" with formattedName foo gives "work\foo" in quotes. The text must be
   * non-empty, because charAt(0) throws otherwise.
   */
  public String getFullPath()
  {
    String str = moduleDir.getText();
    if (str.charAt(0) == '/')
    {
      return "\"" + str.substring(1,str.length()) + "\\" + formattedName + "\"";
    }
    return "\"" + str.substring(1,str.length()) + formattedName + "\"";
  }

  public BConsole openConsole()
  {
    // The cast requires the shell to be a BNiagaraWbShell; otherwise a ClassCastException is
    // thrown, and finish reports it through its catch.
    return ((BNiagaraWbShell)shell).openConsole();
  }

  /**
   * Returns true once generation is done and the console command has been issued, and false after
   * any Throwable, which is shown in an error dialog. Files that doit already wrote stay on disk
   * when a later step fails, and the busy state entered here is always left in the finally block.
   */
  public boolean finish()
  {
    saveOpt();
    shell.enterBusy();
    // formattedName must be set before doit, which uses it to name the module directory, the build
    // file entry and, through driverName, every generated class.
    formattedName = formatString(moduleName.getText(),"error");

    try
    {
      doit();

      // Recomputes the directory that doit created and stores its absolute local path in the
      // static strModuleDir for the console command.
      FilePath fp = new FilePath(moduleDir.getText()).merge(formattedName);
      File ddriver = BFileSystem.INSTANCE.pathToLocalFile(fp);
      strModuleDir = ddriver.getAbsolutePath();

      String buildNum = getBuildNum(Nre.bajaHome.toString());
      // The build string is split at its first and last dots. For a build of 1.2.8, minorRev is
      // the text between those dots (2) and patchRev is the text after the last dot (8). A build
      // with fewer than two dots, or a missing build property, makes this parsing throw, and the
      // catch below handles it.
      int minorRev = Integer.parseInt(buildNum.substring(buildNum.indexOf('.') + 1, buildNum.lastIndexOf('.')));
      int patchRev = Integer.parseInt(buildNum.substring(buildNum.lastIndexOf('.') + 1, buildNum.length()));
      String mi;

      // A minor revision of 3 or above, or a minor revision of 2 with a patch of 8 or above, adds
      // the -mi option; so x.2.7 gives plain slot and x.2.8 gives slot -mi.
      if ((minorRev >= 3) || ((minorRev == 2) && (patchRev >= 8)))
        mi = "slot -mi ";
      else
        mi = "slot ";

      openConsole().exec(mi + "\"" + strModuleDir + "\"");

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
   * Reads the build property from lib/devkit.properties under the given home directory, and
   * returns null when the file has no such key.
   */
  public static String getBuildNum(String home)
    throws FileNotFoundException, IOException
  {
    Properties props = new Properties();
    File buildNumberFile = new File(home + File.separator + "lib" + File.separator + "devkit.properties");

    // A missing file is only reported on standard output; the FileInputStream below then throws
    // FileNotFoundException to the caller.
    if(!buildNumberFile.exists())
    {
      System.out.println("Could not find devkit.properties: " + buildNumberFile.getAbsolutePath());
    }

    FileInputStream in = new FileInputStream(home + File.separator + "lib" + File.separator + "devkit.properties");
    // The stream is closed in finally, so a failing load still releases the file.
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    return props.getProperty("build");
  }

  private void stepToTab0()
  {
    update(step0, driverWizard == null ? 2:3);
    getWizard().setNextAsDefault();
    moduleDir.requestFocus();
    // back and next branch on currentStep, so each stepTo method records the page it has just
    // shown.
    currentStep = 0;
  }

  private void stepToTab1()
  {
    update(tab1, 3);
    currentStep = 1;
  }

  private void stepToTab2()
  {
    update(tab2, 5);
    currentStep = 2;
  }
///////////////////////////////////////////////////////////////////////////////
//   doit
///////////////////////////////////////////////////////////////////////////////

  private void doit()
    throws Exception
  {
    // path is kept in a field because packageToPath builds every generated source location from
    // it.
    path = new FilePath(moduleDir.getText()).merge(formattedName);
    BFileSystem fs = BFileSystem.INSTANCE;
    fs.makeDir(path, null);

    // driverName is formattedName with its first letter upper-cased, so foo becomes Foo and the
    // folder class becomes BFooDeviceFolder.java. An empty formattedName would make charAt(0)
    // throw.
    driverName = new StringBuffer(formattedName);
    driverName.setCharAt(0, Character.toUpperCase(formattedName.charAt(0)));

    //build.xml file
    BIFile file = fs.makeFile(path.merge("build.xml"), null);
    // Each do method closes its writer after the last element is written.
    doBuild(new XWriter(file.getOutputStream()));
//----------------------------------------------------------------------------------------

    //module-include.xml file
    file = fs.makeFile(path.merge("module-include.xml"), null);
    doModuleInclude(new XWriter(file.getOutputStream()));

    //module.palette file
    file = fs.makeFile(path.merge("module.palette"), null);
    doPalette(new XWriter(file.getOutputStream()));
//----------------------------------------------------------------------------------------
    String pack = basePackage.getText();
    //base package
    codegen("BXDeviceFolder2.java", pack, "B" + driverName + "DeviceFolder.java");
    codegen("BXPointDeviceExt2.java", pack, "B" + driverName + "PointDeviceExt.java");
    // networkIsGateway has already been set by the two codegen calls above. Gateway drivers get
    // the gateway network template with BXDevice2, and direct drivers get BXNetwork with
    // BXDevice3, both written under the same Device class name.
    if (networkIsGateway)
    {
      codegen("BXGatewayNetwork.java", pack, "B" + driverName + "GatewayNetwork.java");
      codegen("BXDevice2.java", pack, "B" + driverName + "Device.java");
    }
    else
    {
      codegen("BXNetwork.java", pack, "B" + driverName + "Network.java");
      codegen("BXDevice3.java", pack, "B" + driverName + "Device.java");
    }
//----------------------------------------------------------------------------------------
//comm
    pack = basePackage.getText() + ".comm";

    // The single or multiple transaction choice picks one of two communicator templates, and both
    // produce the same class name.
    if (singleTransaction.isSelected())
      codegen("BXCommunicator.java", pack, "B" + driverName + "Communicator.java");
    else
      codegen("BXCommunicator2.java", pack, "B" + driverName + "Communicator.java");

    if (!radioUDP.isSelected())//does not generate Receiver for UDP/IP
      codegen("BXReceiver.java", pack, "B" + driverName + "Receiver.java");
//----------------------------------------------------------------------------------------
//comm.req
    pack = basePackage.getText() + ".comm.req";

    codegen("BXPingRequest.java", pack, "B" + driverName + "PingRequest.java");
    codegen("BXReadRequest.java", pack, "B" + driverName + "ReadRequest.java");
    codegen("BXWriteRequest.java", pack, "B" + driverName + "WriteRequest.java");
    // messageDevices mirrors the Yes answer for data point discovery. messageDiscovery is true for
    // serial with protocol discovery, or for a TCP or UDP gateway. Each of these flags adds its
    // request, response and params classes in the matching packages.
    if (messageDevices)
      codegen("BXPointDiscoverRequest.java", pack, "B" + driverName + "PointDiscoverRequest.java");
    if (messageDiscovery)
      codegen("BXDeviceDiscoverRequest.java", pack, "B" + driverName + "DeviceDiscoverRequest.java");
    // A driver with override support also gets an auto request; no matching response class is
    // generated for it.
    if (hasOverride.isSelected())
      codegen("BXPointAutoRequest.java", pack, "B" + driverName + "PointAutoRequest.java");
//----------------------------------------------------------------------------------------
//comm.rsp
    pack = basePackage.getText() + ".comm.rsp";

    codegen("BXPingResponse.java", pack, "B" + driverName + "PingResponse.java");
    codegen("BXReadResponse.java", pack, "B" + driverName + "ReadResponse.java");
    codegen("BXWriteResponse.java", pack, "B" + driverName + "WriteResponse.java");
    if (messageDevices)
      codegen("BXPointDiscoverResponse.java", pack, "B" + driverName + "PointDiscoverResponse.java");
    if (messageDiscovery)
      codegen("BXDeviceDiscoverResponse.java", pack, "B" + driverName + "DeviceDiscoverResponse.java");
//----------------------------------------------------------------------------------------
//discover
    pack = basePackage.getText() + ".discover";

    codegen("BXPointDiscoveryLeaf.java", pack, "B" + driverName + "PointDiscoveryLeaf.java");
    codegen("BXPointDiscoveryPreferences.java", pack, "B" + driverName + "PointDiscoveryPreferences.java");
    if (radioSerial.isSelected() || networkIsGateway) //set for serial or gateway device discovery
      codegen("BXDeviceDiscoveryPreferences.java", pack, "B" + driverName + "DeviceDiscoveryPreferences.java");
//----------------------------------------------------------------------------------------
//identify
    pack = basePackage.getText() + ".identify";

    codegen("BXDeviceId.java", pack, "B" + driverName + "DeviceId.java");
    codegen("BXReadParams.java", pack, "B" + driverName + "ReadParams.java");
    codegen("BXPointId.java", pack, "B" + driverName + "PointId.java");
    codegen("BXWriteParams.java", pack, "B" + driverName + "WriteParams.java");
    if (messageDevices)
      codegen("BXPointDiscoverParams.java", pack, "B" + driverName + "PointDiscoverParams.java");
    if (messageDiscovery)
      codegen("BXDeviceDiscoverParams.java", pack, "B" + driverName + "DeviceDiscoverParams.java");
//----------------------------------------------------------------------------------------
//point
    pack = basePackage.getText() + ".point";

    codegen("BXProxyExt2.java", pack, "B" + driverName + "ProxyExt.java");
    // The proxy extension and the point folder are generated for every driver.
    codegen("BXPointFolder2.java", pack, "B" + driverName + "PointFolder.java");
//----------------------------------------------------------------------------------------
    shell.hyperlink(BOrd.make(fs.getNavOrd(), path));
  }

  /**
   * Writes the module build descriptor: the name, preferred symbol, description and vendor, the
   * dependencies every driver needs plus transport-specific ones, and one package entry for each
   * package that doit generates into.
   */
  private void doBuild(XWriter out)
    throws Exception
  {
    out.w("<!-- Module Build File -->\n");
    out.w("\n");
    out.w("<module\n");
    out.w("  name = \"").w(formattedName).w("\"\n");
    out.w("  bajaVersion = \"0\"\n");
    String sym = formatString(prefSymbol.getText(),"x");
    out.w("  preferredSymbol = \"").w(sym).w("\"\n");
    out.w("  ").attr("description", moduleDescription.getText()).w("\n");
    out.w("  ").attr("vendor", vendor.getText()).w("\n");
    out.w(">\n");
    out.w("\n");
    out.w("  <!-- Dependencies -->\n");
    out.w("  <dependency name=\"baja\" vendor=\"Tridium\" vendorVersion=\"3.8\" />\n"); //All
    out.w("  <dependency name=\"control\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //All
    out.w("  <dependency name=\"alarm\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //All
    out.w("  <dependency name=\"driver\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //All
    out.w("  <dependency name=\"devDriver\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //All
    out.w("  <dependency name=\"platform\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //All
    // Serial drivers add the serial dependencies and TCP or UDP drivers add the IP one; the three
    // transport buttons share one toggle group, so normally only one of these blocks applies.
    if(radioSerial.isSelected())
    {
      out.w("  <dependency name=\"serial\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //Serial
      out.w("  <dependency name=\"devSerialDriver\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //Serial
    }
    if(radioTCP.isSelected() || radioUDP.isSelected())
    {
      out.w("  <dependency name=\"devIpDriver\" vendor=\"Tridium\" vendorVersion=\"3.8\"/>\n"); //TCP & UDP
    }
    out.w("\n");
    out.w("  <!-- Packages -->\n");
    // These seven packages match the pack values that doit passes to codegen, so every generated
    // source lies in a declared package.
    out.w("  <package name=\"").w(basePackage.getText()).w("\" doc=\"true\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".comm\" doc=\"true\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".comm.req\" doc=\"true\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".comm.rsp\" doc=\"true\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".discover\" doc=\"true\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".identify\" doc=\"true\"/>\n");
    out.w("  <package name=\"").w(basePackage.getText()).w(".point\" doc=\"true\"/>\n");
    out.w("\n");
    out.w("</module>\n");
    out.close();
  }

  /**
   * Writes an empty types list; no generated type is registered here.
   */
  private void doModuleInclude(XWriter out)
    throws Exception
  {
    out.w("<!-- Types -->\n");
    out.w("<types>\n");
    out.w("\n");
    out.w("</types>\n");
    out.close();
  }

  /**
   * Writes a palette object graph holding one folder, with entries for the network, device, device
   * folder and point folder classes that doit generates. Only the first entry declares the mapping
   * from the symbol to the module name, and the later entries use the symbol prefix alone. For
   * driver Foo, symbol foo and a direct driver, the first entry is named FooNetwork with type
   * foo:FooNetwork.
   */
  private void doPalette(XWriter out)
    throws Exception
  {
    out.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    out.w("<bajaObjectGraph version=\"1.0\">\n");
    out.w("<p m=\"b=baja\" t=\"b:UnrestrictedFolder\">\n");
    out.w("\n");
    String sym = formatString(prefSymbol.getText(),"x");

    // doit generates the gateway network instead for a TCP or UDP gateway
    String s = driverName + (isGateway() ? "GatewayNetwork" : "Network");
    out.w(" <p n=\"").w(s).w("\" m=\"").w(sym).w('=').w(formattedName).w("\" t=\"").w(sym).w(':').w(s).w("\"/>\n");

    s = driverName + "Device";
    out.w(" <p n=\"").w(s).w("\" t=\"").w(sym).w(':').w(s).w("\"/>\n");

    s = driverName + "DeviceFolder";
    out.w(" <p n=\"").w(s).w("\" t=\"").w(sym).w(':').w(s).w("\"/>\n");

    s = driverName + "PointFolder";

    out.w("\n");
    out.w(" <p n=\"").w(s).w("\" t=\"").w(sym).w(':').w(s).w("\"/>\n");
    out.w("\n");

    out.w("</p>\n");
    out.w("</bajaObjectGraph>\n");
    out.close();
  }

  /**
   * Expands one template from the devkit module's templates/devDriver folder into newFileName,
   * inside the source directory for pack. It substitutes the package, year, date, vendor, author
   * and driverName values and the conditional flags. Every call recomputes the flags from the
   * current widgets, so they are already set when doit checks them after its first calls.
   */
  public void codegen(String fileName, String pack, String newFileName)
      throws Exception
  {
    BFileSystem fs = BFileSystem.INSTANCE;

      BIFile in = (BIFile)BOrd.make("module://devkit/templates/devDriver/" + fileName).get();

      // packageToPath needs path, so codegen can only run after doit has set it.
      BIFile out = fs.makeFile(packageToPath(pack).merge(newFileName));

      // messageDevices is reassigned on every call, but messageDiscovery, pingUsedToDiscover and
      // networkIsGateway are only ever set to true here, so once true they stay true for the life
      // of this object.
      messageDevices = messageDataPoints.isSelected();

      // Device discovery messages are needed for serial with the protocol discovery box ticked, or
      // for a TCP or UDP gateway; a direct TCP or UDP device leaves messageDiscovery unchanged.
      if ( ((radioSerial.isSelected() && cbProtocolDeviceDiscovery.isSelected()) ||
           (radioTCP.isSelected() && radioTcpGateway.isSelected()) ||
           (radioUDP.isSelected() && radioUdpGateway.isSelected()))
         )
        { messageDiscovery = true; }

      // Serial without protocol discovery sets pingUsedToDiscover, which feeds the pingUsed and
      // pingNotUsed template conditions.
      if (radioSerial.isSelected() && !cbProtocolDeviceDiscovery.isSelected())
        { pingUsedToDiscover = true; }

      if (isGateway())
        { networkIsGateway = true; }
      
      CodeGen cg = new CodeGen();
      cg.put("package",         basePackage.getText());
      cg.put("year",            "" + Clock.time().getYear());
      cg.put("date",            Clock.time().toDateString(null));
      cg.put("vendor",          vendor.getText());
      cg.put("author",          author.getText());
      cg.put("driverName",      driverName.toString());

      // Several conditions come with their negation, such as udp with notUdp, hasOverride with
      // noHasOverride and gateway with notGateway, so a template can test either case by name.
      cg.putif("serial",        radioSerial.isSelected());
      cg.putif("tcp",           radioTCP.isSelected());
      cg.putif("udp",           radioUDP.isSelected());
      cg.putif("notUdp",       !radioUDP.isSelected());

      cg.putif("singleTrans",   singleTransaction.isSelected());
      cg.putif("multipleTrans", multipleTransaction.isSelected());

      cg.putif("hasOverride",   hasOverride.isSelected());
      cg.putif("noHasOverride", !hasOverride.isSelected());

      cg.putif("pingUsed",      pingUsedToDiscover);
      cg.putif("pingNotUsed",   !pingUsedToDiscover);

      cg.putif("noDeviceMessage",  !messageDevices);
      cg.putif("hasDeviceMessage", messageDevices);

      cg.putif("gateway",         networkIsGateway);
      cg.putif("notGateway",      !networkIsGateway);

      cg.process(in.getInputStream(), out.getOutputStream());
  }

  /**
   * A TCP or UDP gateway was chosen.
   */
  private boolean isGateway()
  {
    // Both the transport and its gateway button must be selected, because the toggles only disable
    // the gateway buttons; a gateway button can still be selected after its transport has been
    // switched away.
    return (radioTCP.isSelected() && radioTcpGateway.isSelected()) ||
           (radioUDP.isSelected() && radioUdpGateway.isSelected());
  }

  /**
   * Turns a dotted package into a directory under the module's src folder; for example, a.b.comm
   * gives path/src/a/b/comm.
   */
  public FilePath packageToPath(String pack)
  {
    FilePath fp = path.merge("src");
    String[] chunks = TextUtil.split(pack, '.');
    for(int i=0; i<chunks.length; ++i)
      fp = fp.merge(chunks[i]);
    return fp;
  }

///////////////////////////////////////////////////////////////////////////////
//   Fields
///////////////////////////////////////////////////////////////////////////////

  static final String lexHasProtocolDiscovery     = lex.getText("devDriver.hasProtocolDiscovery");
  static final String lexNoProtocolDiscovery      = lex.getText("devDriver.noProtocolDiscovery");
  static final String lexDirect  = lex.getText("devDriver.direct");
  static final String lexGateway = lex.getText("devDriver.gateway");
  static final String lexSingleTrans            = lex.getText("devDriver.singleTransaction");
  static final String lexMultipleTrans          = lex.getText("devDriver.multipleTransaction");
  static final String lexYes  = lex.getText("devDriver.yes");
  static final String lexNo   = lex.getText("devDriver.no");
  static final String lexSelectDevice     = lex.getText("devDriver.selectDevice");
  static final String lexDataPointOverride      = lex.getText("devDriver.dataPointOverride");
  static final String lexDataPointDiscovery     = lex.getText("devDriver.dataPointDiscovery");
  static final String lexTransactionProtocol    = lex.getText("devDriver.transactionProtocol");

  //for File
  static String strModuleDir;

  //Used for defining templated generation
  boolean pingUsedToDiscover = false;
  /**
   * These flags are written by codegen and read both by doit and by the template conditions.
   */
  boolean messageDiscovery = false;
  boolean networkIsGateway = false;
  boolean messageDevices = false;

  //Tabs and content:
  BWidget tab1;
  ToggleCommand toggleCmd;
  BRadioButton radioSerial;
  BRadioButton radioTCP;
  BRadioButton radioUDP;
  /**
   * tcpType and udpType each make their direct and gateway buttons mutually exclusive.
   */
  ToggleCommandGroup tcpType = new ToggleCommandGroup();
  ToggleCommandGroup udpType = new ToggleCommandGroup();
  ToggleCommandGroup pingType = new ToggleCommandGroup();
  /**
   * The serial toggle enables this check box and the TCP and UDP toggles disable it; codegen only
   * consults it together with radioSerial.
   */
  BCheckBox cbProtocolDeviceDiscovery = new BCheckBox(lexHasProtocolDiscovery);
  BRadioButton radioTcpDev = new BRadioButton(tcpType, lexDirect);
  BRadioButton radioTcpGateway = new BRadioButton(tcpType, lexGateway);
  BRadioButton radioUdpDev = new BRadioButton(udpType, lexDirect);
  BRadioButton radioUdpGateway = new BRadioButton(udpType, lexGateway);  


  BWidget tab2;
  ToggleCommandGroup transactionGroup = new ToggleCommandGroup();
  ToggleCommandGroup multStatusGroup = new ToggleCommandGroup();
  ToggleCommandGroup overrideGroup = new ToggleCommandGroup();
  /**
   * singleTransaction and multipleTransaction share transactionGroup; doit reads singleTransaction
   * to choose the communicator template.
   */
  BRadioButton singleTransaction = new BRadioButton(transactionGroup, lexSingleTrans);
  BRadioButton multipleTransaction = new BRadioButton(transactionGroup, lexMultipleTrans);
  /**
   * Only the Yes buttons for data point discovery and override are stored; their No partners are
   * built in buildTab2.
   */
  BRadioButton messageDataPoints = new BRadioButton(multStatusGroup, lexYes);
  BRadioButton hasOverride = new BRadioButton(overrideGroup, lexYes);
  /**
   * The module directory is set in doit and stays null until finish runs it, so packageToPath
   * fails before then.
   */
  FilePath path;

}
