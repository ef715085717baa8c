/*
 * Drives the chooser wizard through the Dev, N and video driver models, lets it generate a module
 * under a temporary home, and checks which files it wrote and key lines in them. Before each test
 * a fresh fixture home gets lib/devkit.properties. Each test then calls choose to pick a kind and
 * enter the module name, clicks option boxes, and calls finish, which captures standard output.
 * sources, together with the helpers imported from DriverWizardTest, turns the written folder into
 * sorted relative paths. samePackages checks that build.xml lists exactly the packages the sources
 * sit in; tests that generate two modules share one home and reassign w.
 */
package com.tridium.devkit.wizards;

import static com.tridium.devkit.wizards.DriverWizardTest.*;
import static org.junit.Assert.*;

import com.tridium.devkit.ui.lexicon.LexiconFixture;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.TreeSet;

import javax.baja.ui.wizard.BWizard;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DriverTemplatesTest
{
  /**
   * JUnit makes a new temporary folder for each test, and its root becomes the fixture's home, so
   * modules generated in one test never meet those of another.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Rebuilt by home before every test; its home is where modules are generated, and its said list
   * collects the messages the wizard showed, which tests check or use as failure text.
   */
  LexiconFixture f;
  /**
   * The wizard that choose opened last; finish acts on it, so a second choose in the same test
   * moves finish over to the new wizard.
   */
  BWizard w;

  @Before public void home() throws Exception
  {
    f = new LexiconFixture(tmp.getRoot());
    // Generation reads this file; devDriverWithoutDevkitPropertiesFails deletes it to see finish
    // fail with FileNotFoundException.
    f.file("lib/devkit.properties", "build=3.8.41\n");
  }

  /** Opens the chooser, picks the kind and goes to its module details step. */
  DriverWizardModel choose(int kind, String moduleName)
  {
    NewDriverWizard2 chooser = new NewDriverWizard2(new BNiagaraWbShell(null));
    w = BWizard.open(null, chooser);
    // Index 0 of kinds is the basic driver, 1 the Dev driver, 2 the N driver and 3 the video
    // driver, as chooserWalksTheOtherModels checks by class.
    click(chooser.kinds[kind]);
    // Leaving the select step makes the chooser hold a model of the chosen kind, so model is only
    // read after this call.
    w.next();
    chooser.model.moduleName.setText(moduleName);
    // Passes the module details step, whose checks run here; an invalid value keeps the wizard on
    // that step, and after this call videoDriverCameraOnly finds its name reformatted.
    w.next();
    return chooser.model;
  }

  /** Finish, with what it printed. */
  String finish()
  {
    // Keeps the real stream so it can be put back.
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush puts each print into buf at once, and whatever finish prints is returned for tests
    // such as devDriverSerial to search.
    System.setOut(new PrintStream(buf, true));
    // A false finish fails with the fixture's messages as its text, which shows the cause; the
    // finally restores System.out in that case too, so later output goes to the console again.
    try { assertTrue(f.said.toString(), w.finish()); }
    finally { System.setOut(out); }
    return buf.toString();
  }

  /** The generated sources under src/com/acme/foo, without that prefix. */
  List sources(String module)
  {
    // Paths from files are relative to the module folder, such as
    // src/com/acme/foo/comm/BAcmeDevReceiver.java.
    List all = files(new File(f.home, module));
    // Only generated sources carry the prefix; build.xml and module.palette stay as they are.
    // Example: src/com/acme/foo/comm/BAcmeDevReceiver.java becomes comm/BAcmeDevReceiver.java.
    for (int i = 0; i < all.size(); ++i) all.set(i, ((String)all.get(i)).replace("src/com/acme/foo/", ""));
    // Stripping the prefix changes the order, so the list is sorted again: BAcmeDevDevice.java now
    // comes before build.xml because uppercase letters sort before lowercase ones, and
    // module-include.xml comes before module.palette because '-' sorts before '.'.
    java.util.Collections.sort(all);
    return all;
  }

  @Test public void devDriverSerial() throws Exception
  {
    // With the defaults left alone, the test expects serial transport: device discovery can be
    // chosen, while the UDP and TCP device radios are disabled.
    NewDevDriverWizard m = (NewDevDriverWizard)choose(1, "acmeDev");
    assertTrue(enabled(m.cbProtocolDeviceDiscovery) && !enabled(m.radioUdpDev) && !enabled(m.radioTcpDev));
    w.next();
    // Single transaction must lead the generated communicator to return 1 from
    // getMaxOutstandingTransactions.
    click(m.singleTransaction);
    String out = finish();
    File dir = new File(f.home, "acmeDev");
    // The printed output must contain the slot command with -mi and the new module's absolute path
    // in quotes.
    assertTrue(out, out.contains("slot -mi \"" + dir.getAbsolutePath() + "\""));
    List s = sources("acmeDev");
    // The full listing fixes the serial Dev layout: a plain network, a receiver, ping, read and
    // write requests and responses, and the discover, identify and point classes.
    assertEquals("[BAcmeDevDevice.java, BAcmeDevDeviceFolder.java, BAcmeDevNetwork.java, BAcmeDevPointDeviceExt.java, " +
      "build.xml, comm/BAcmeDevCommunicator.java, comm/BAcmeDevReceiver.java, comm/req/BAcmeDevPingRequest.java, " +
      "comm/req/BAcmeDevReadRequest.java, comm/req/BAcmeDevWriteRequest.java, comm/rsp/BAcmeDevPingResponse.java, " +
      "comm/rsp/BAcmeDevReadResponse.java, comm/rsp/BAcmeDevWriteResponse.java, discover/BAcmeDevDeviceDiscoveryPreferences.java, " +
      "discover/BAcmeDevPointDiscoveryLeaf.java, discover/BAcmeDevPointDiscoveryPreferences.java, identify/BAcmeDevDeviceId.java, " +
      "identify/BAcmeDevPointId.java, identify/BAcmeDevReadParams.java, identify/BAcmeDevWriteParams.java, module-include.xml, " +
      "module.palette, point/BAcmeDevPointFolder.java, point/BAcmeDevProxyExt.java]", s.toString());
    String comm = text(new File(dir, "src/com/acme/foo/comm/BAcmeDevCommunicator.java"));
    assertTrue(comm, comm.contains("package com.acme.foo.comm;") && comm.contains("getMaxOutstandingTransactions() { return 1; }") &&
               comm.contains("BAcmeDevReceiver.class"));
    // The device discovery preferences refer to the ping request class.
    assertTrue(text(new File(dir, "src/com/acme/foo/discover/BAcmeDevDeviceDiscoveryPreferences.java")).contains("BAcmeDevPingRequest.class"));
    // Serial transport makes build.xml depend on devSerialDriver.
    assertTrue(text(new File(dir, "build.xml")).contains("<dependency name=\"devSerialDriver\""));
  }

  @Test public void devDriverTcpGatewayAndUdpDirect() throws Exception
  {
    NewDevDriverWizard m = (NewDevDriverWizard)choose(1, "acmeTcp");
    // Picking TCP clears the serial radio, so the transport radios act as one group.
    click(m.radioTCP);
    assertFalse(m.radioSerial.isSelected());
    // A TCP gateway gives BAcmeTcpGatewayNetwork in place of BAcmeTcpNetwork, and the palette
    // names the gateway type with the foo symbol.
    click(m.radioTcpGateway);
    w.next();
    // Multiple transactions make the communicator return 8; message data points add the point auto
    // request.
    click(m.multipleTransaction);
    click(m.messageDataPoints);
    click(m.hasOverride);
    finish();
    List s = sources("acmeTcp");
    assertTrue(s.contains("BAcmeTcpGatewayNetwork.java") && !s.contains("BAcmeTcpNetwork.java"));
    assertTrue(s.contains("comm/BAcmeTcpReceiver.java") && s.contains("comm/req/BAcmeTcpPointAutoRequest.java"));
    assertTrue(s.contains("comm/req/BAcmeTcpDeviceDiscoverRequest.java") && s.contains("comm/req/BAcmeTcpPointDiscoverRequest.java"));
    assertTrue(text(new File(f.home, "acmeTcp/src/com/acme/foo/comm/BAcmeTcpCommunicator.java")).contains("return 8;"));
    assertTrue(text(new File(f.home, "acmeTcp/build.xml")).contains("devIpDriver"));
    assertTrue(text(new File(f.home, "acmeTcp/module.palette")).contains(" t=\"foo:AcmeTcpGatewayNetwork\""));

    // A second module in the same home; choose replaces w, so finish below acts on this new
    // wizard.
    m = (NewDevDriverWizard)choose(1, "acmeUdp");
    click(m.radioUDP);
    click(m.radioUdpDev);
    w.next();
    finish();
    s = sources("acmeUdp");
    // With UDP and direct devices there is no receiver, no device discovery preferences and no
    // auto or discover requests, but there is a plain network.
    assertFalse(s.contains("comm/BAcmeUdpReceiver.java"));
    assertFalse(s.contains("discover/BAcmeUdpDeviceDiscoveryPreferences.java"));
    assertFalse(s.contains("comm/req/BAcmeUdpPointAutoRequest.java") || s.contains("comm/req/BAcmeUdpDeviceDiscoverRequest.java"));
    assertTrue(s.contains("BAcmeUdpNetwork.java"));
  }

  @Test public void devDriverWithoutDevkitPropertiesFails() throws Exception
  {
    // Removes the file that home wrote before this test.
    new File(f.home, "lib/devkit.properties").delete();
    choose(1, "acmeDev");
    w.next();
    // finish() is not used because it asserts success; here the wizard must refuse, and its first
    // message joins the error title, the reason and the exception type with newlines.
    assertFalse(w.finish());
    assertTrue(((String)f.said.get(0)).startsWith("Error\nCannot create new driver\njava.io.FileNotFoundException"));
  }

  /** The packages build.xml lists, and those the generated sources are in. */
  static void samePackages(File dir) throws Exception
  {
    // Collects each name attribute of a package element in build.xml; [^"]+ stops the match at the
    // closing quote.
    TreeSet listed = new TreeSet();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("<package name=\"([^\"]+)\"").matcher(text(new File(dir, "build.xml")));
    while (m.find()) listed.add(m.group(1));
    TreeSet written = new TreeSet();
    // Each file under src adds the dotted form of its folder, so com/acme/foo/comm/X.java adds
    // com.acme.foo.comm. A file lying directly in src has no slash, and substring with -1 would
    // throw.
    for (Object p : files(new File(dir, "src")))
    {
      String path = (String)p;
      written.add(path.substring(0, path.lastIndexOf('/')).replace('/', '.'));
    }
    // Sets compare without regard to order or repeats, so this fails when a package has sources
    // but is not listed, or is listed but holds none.
    assertEquals(written, listed);
  }

  @Test public void nDriverBothTransportsAndCustomManagers() throws Exception
  {
    NewNDriverWizard m = (NewNDriverWizard)choose(2, "acmeN");
    // With both transports, each gets its own link message class and its own comm config type in
    // module-include.xml.
    click(m.serialCheckBox);
    click(m.tcpCheckBox);
    // Unsolicited processing adds AcmeNListener, which has a tcpReceived handler because TCP is
    // on.
    click(m.processUnsolicited);
    w.next();
    // The network name is filled in from the module name: acmeN gives AcmeNNetwork.
    assertEquals("AcmeNNetwork", m.network.getText());
    // A custom device manager with discovery must give a learn-devices job and no device discovery
    // leaf.
    click(m.customDevMgr);
    click(m.deviceManagerDiscovery);
    w.next();
    // A custom point manager must give ui/BAcmeNPointManager.java and no point discovery leaf.
    click(m.customPntMgr);
    finish();
    List s = sources("acmeN");
    assertTrue(s.toString(), s.contains("comm/AcmeNSerialLinkMessage.java") && s.contains("comm/AcmeNTcpLinkMessage.java"));
    assertTrue(s.contains("comm/AcmeNListener.java"));
    assertTrue(s.contains("learn/BAcmeNLearnDevicesJob.java") && !s.contains("learn/BAcmeNDeviceDiscoveryLeaf.java"));
    assertTrue(s.contains("ui/BAcmeNDeviceManager.java") && s.contains("ui/BAcmeNPointManager.java"));
    assertFalse(s.contains("point/BAcmeNPointDiscoveryLeaf.java"));
    assertTrue(text(new File(f.home, "acmeN/src/com/acme/foo/comm/AcmeNListener.java")).contains("tcpReceived(AcmeNTcpLinkMessage msg)"));
    String types = text(new File(f.home, "acmeN/module-include.xml"));
    assertTrue(types, types.contains("class=\"com.acme.foo.comm.BAcmeNSerialCommConfig\"") &&
               types.contains("class=\"com.acme.foo.comm.BAcmeNTcpCommConfig\""));
    samePackages(new File(f.home, "acmeN"));
  }

  @Test public void nDriverOneTransportAndDiscovery() throws Exception
  {
    NewNDriverWizard m = (NewNDriverWizard)choose(2, "acmeS");
    // With serial alone, one plain AcmeSLinkMessage is written, and since unsolicited processing
    // stays off there is no listener.
    click(m.serialCheckBox);
    w.next();
    // Discovery with the standard managers must give device and point discovery leaves and nothing
    // under ui/; that check searches the whole listing as text.
    click(m.deviceManagerDiscovery);
    w.next();
    finish();
    List s = sources("acmeS");
    assertTrue(s.toString(), s.contains("comm/AcmeSLinkMessage.java") && !s.contains("comm/AcmeSListener.java"));
    assertTrue(s.contains("learn/BAcmeSDeviceDiscoveryLeaf.java") && !s.contains("learn/BAcmeSLearnDevicesJob.java"));
    assertTrue(s.contains("point/BAcmeSPointDiscoveryLeaf.java") && !s.toString().contains("ui/"));
    String types = text(new File(f.home, "acmeS/module-include.xml"));
    assertTrue(types, types.contains("class=\"com.acme.foo.point.BAcmeSPointDiscoveryLeaf\"") &&
               types.contains("class=\"com.acme.foo.point.BAcmeSPointDiscoveryPreferences\""));
    samePackages(new File(f.home, "acmeS"));

    // A third module, in the same home.
    m = (NewNDriverWizard)choose(2, "acmeT");
    click(m.tcpCheckBox);
    w.next();
    // The device step is passed untouched, so no learn folder may appear.
    w.next();
    // After this click the test expects no point discovery leaf for acmeT.
    click(m.pointManagerDiscovery);
    finish();
    s = sources("acmeT");
    assertTrue(s.toString(), s.contains("comm/AcmeTLinkMessage.java") && !s.toString().contains("learn/"));
    assertFalse(s.contains("point/BAcmeTPointDiscoveryLeaf.java"));
    samePackages(new File(f.home, "acmeT"));
  }

  @Test public void videoDriverCameraOnly() throws Exception
  {
    // A name with spaces and punctuation comes back as myVideoDriver, and the classes are prefixed
    // BMyVideoDriver.
    NewVideoDriverWizard m = (NewVideoDriverWizard)choose(3, "my video, driver");
    assertEquals("myVideoDriver", m.moduleName.getText());
    w.next();
    w.next();
    // DVR support is not required by default, so its discovery choice stays hidden.
    assertFalse(m.dvrDiscoverySupportChoicePane.isVisible());
    w.next();
    finish();
    List s = sources("myVideoDriver");
    // Cameras only: the full listing has no dvr, display or messages folder.
    assertEquals("[BMyVideoDriverNetwork.java, build.xml, camera/BMyVideoDriverCamera.java, camera/BMyVideoDriverCameraDeviceExt.java, " +
      "camera/BMyVideoDriverCameraDeviceId.java, camera/BMyVideoDriverCameraFolder.java, camera/MyVideoDriverVideoDecoder.java, " +
      "datatypes/BMyVideoDriverIpAddress.java, datatypes/BMyVideoDriverTimeSyncParams.java, enums/BMyVideoDriverEventTypesEnum.java, " +
      "event/BMyVideoDriverEventCameraExt.java, event/BMyVideoDriverEventDiscoveryLeaf.java, event/BMyVideoDriverEventDiscoveryList.java, " +
      "event/BMyVideoDriverEventDiscoveryPreferences.java, event/BMyVideoDriverEventFolder.java, event/BMyVideoDriverEventProxyExt.java, " +
      "event/BMyVideoDriverVideoEventRecall.java, module-include.xml, module.palette, util/MyVideoDriverHttpUtil.java, " +
      "util/MyVideoDriverVideoStreamUtil.java]", s.toString());
    File dir = new File(f.home, "myVideoDriver");
    String build = text(new File(dir, "build.xml"));
    // Every template conditional must be resolved, so no #if is left in build.xml.
    assertTrue(build, build.contains("name = \"myVideoDriver\"") && build.contains("preferredSymbol = \"foo\"") && !build.contains("#if"));
    samePackages(dir);
    // The network refers to the camera class through its subpackage.
    assertTrue(text(new File(dir, "src/com/acme/foo/BMyVideoDriverNetwork.java")).contains("camera.BMyVideoDriverCamera.class"));
  }

  @Test public void videoDriverDvrWithDiscoveryAndDisplay() throws Exception
  {
    NewVideoDriverWizard m = (NewVideoDriverWizard)choose(3, "vid");
    w.next();
    // Requiring DVR support shows the discovery choice.
    click(m.dvrSupportRequiredRadioBtn);
    assertTrue(m.dvrDiscoverySupportChoicePane.isVisible());
    click(m.dvrDiscoverySupportRequiredRadioBtn);
    // Discovery and display must add the camera discovery leaf, the dvr class, the display classes
    // and their layout enum.
    click(m.dvrDisplaySupportRequiredRadioBtn);
    w.next();
    // Only focus control is picked, so only its request class may be written.
    click(m.focusCheckBox);
    finish();
    List s = sources("vid");
    assertTrue(s.toString(), s.contains("dvr/BVidDvr.java") && s.contains("camera/BVidCameraDiscoveryLeaf.java"));
    assertTrue(s.contains("display/BVidDisplay.java") && s.contains("display/VidDisplayController.java"));
    assertTrue(s.contains("enums/BVidDisplayLayoutTypesEnum.java"));
    assertTrue(s.contains("messages/VidFocusControlReq.java") && !s.contains("messages/VidPanTiltReq.java"));
    samePackages(new File(f.home, "vid"));
    assertTrue(text(new File(f.home, "vid/module-include.xml")).contains("class=\"com.acme.foo.dvr.BVidDvr\""));
    // The generated network returns the DVR type when DVR support is on.
    assertTrue(text(new File(f.home, "vid/src/com/acme/foo/BVidNetwork.java")).contains("return com.acme.foo.dvr.BVidDvr.class;"));
  }

  /** DVR choices made, then Cameras only: the hidden choices' files need no DVR name. */
  @Test public void videoDriverBackToCamerasOnly() throws Exception
  {
    NewVideoDriverWizard m = (NewVideoDriverWizard)choose(3, "sigmaView");
    w.next();
    click(m.dvrSupportRequiredRadioBtn);
    click(m.dvrDiscoverySupportRequiredRadioBtn);
    click(m.dvrDisplaySupportRequiredRadioBtn);
    // Going back to cameras only hides the display choice again, yet the camera discovery leaf and
    // the display class are still expected, with no dvr class.
    click(m.dvrSupportNotRequiredRadioBtn);
    assertFalse(m.dvrDisplaySupportChoicePane.isVisible());
    w.next();
    finish();
    List s = sources("sigmaView");
    assertTrue(s.toString(), !s.contains("dvr/BSigmaViewDvr.java") && s.contains("camera/BSigmaViewCameraDiscoveryLeaf.java"));
    // text throws when the file is missing, so this also requires the display class to be written.
    assertFalse(text(new File(f.home, "sigmaView/src/com/acme/foo/display/BSigmaViewDisplay.java")).contains("null"));
    samePackages(new File(f.home, "sigmaView"));
  }

  @Test public void videoDriverChecksTheModuleDetails() throws Exception
  {
    NewDriverWizard2 chooser = new NewDriverWizard2(new BNiagaraWbShell(null));
    w = BWizard.open(null, chooser);
    // Picks the video kind by hand instead of through choose, so the vendor can be blanked before
    // the details step is left.
    click(chooser.kinds[3]);
    w.next();
    chooser.model.vendor.setText("");
    // The refused next shows the message and leaves the model on its first step, index 0.
    w.next();
    assertEquals("Vendor is not valid.", f.said.get(0));
    assertEquals(0, chooser.model.currentStep);
  }
}
