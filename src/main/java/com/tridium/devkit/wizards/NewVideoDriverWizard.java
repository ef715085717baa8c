/*
 * Runs a multi-step workbench wizard that collects options for a new video driver module and then
 * generates the module's source tree from templates. The constructor builds every step panel once.
 * After that, init, next and back swap those panels into view through update and record the
 * position in currentStep: 0 is module details, 1 protocols, 2 DVR support and 3 camera
 * operations. On finish, generateFiles creates the module directory and expands each template into
 * it. getCodeGenerator turns the current checkbox, radio button and text field state into the
 * values each template sees, and the DVR step choices also decide which template files are written
 * at all.
 */
package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.CodeGen;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Clock;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.BWbShell;

/**
 * Wizard to create a new video driver project.
 */
public class NewVideoDriverWizard
        extends DriverWizardModel
{

    /**
     * Builds on the shared driver wizard state from the superclass, then attaches the
     * name-cleaning models and builds the three video-specific step panels up front, so the step
     * methods only have to swap them in.
     */
    public NewVideoDriverWizard(BWbShell shell, NewDriverWizard2 driverWizard)
    {
        super(shell, driverWizard);
        // Installing these models sends every edit to the module name and preferred symbol through
        // textModified below, which rewrites invalid text in place.
        moduleName.setModel(new NameModel(this));
        prefSymbol.setModel(new PrefSymbolModel(this));

        // The module details step is built by the superclass helper and stored there as step0,
        // which stepToModuleDetailsStep shows.
        buildModuleDetailsStep(getTitle(), NewDriverWizard2.lexStepXofY(2, 5));
        buildProtocolSelectionStep();
        buildDvrSupportStep();
        buildCameraOperationsStep();
    }


/////////////////////////////////////////////////////////////////////////
// Build UI
/////////////////////////////////////////////////////////////////////////

    private void buildProtocolSelectionStep()
    {
        // The header on top carries the shared banner, the title and the step text; the options
        // sit below it in a single-column grid inside a border of 10 on each side.
        BEdgePane edgePane = new BEdgePane();
        BWizardHeader header = new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(2, 5));
        edgePane.setTop(header);

        BGridPane flowPane = new BGridPane(1);
        flowPane.setHalign(BHalign.left);
        flowPane.setValign(BValign.top);
        // The four protocol checkboxes are fields rather than locals so that getCodeGenerator can
        // read their state at finish time.
        flowPane.add(null, new BLabel(lex.getText("drive.selectProtocols")));
        flowPane.add(null, httpCheckBox);
        flowPane.add(null, tcpCheckBox);
        flowPane.add(null, udpCheckBox);
        flowPane.add(null, serialCheckBox);

        edgePane.setCenter(new BBorderPane(flowPane, 10, 10, 10, 10));
        // Kept in a field so that stepToProtocolSelectionStep can show the same panel on every
        // visit, which keeps the user's checkbox choices when they go back and forth.
        this.protocolSelectionStep = edgePane;
    }

    private void buildDvrSupportStep()
    {
        // setup DVR support question panel
        BEdgePane edgePane = new BEdgePane();
        BWizardHeader header = new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(3, 5));
        edgePane.setTop(header);

        BGridPane dvrFlowPane = new BGridPane(1);
        dvrFlowPane.setHalign(BHalign.left);
        dvrFlowPane.setValign(BValign.top);
        dvrFlowPane.add(null, new BLabel(lex.getText("videoDriver.useDvrQuestion")));
        dvrFlowPane.add(null, dvrSupportRequiredRadioBtn);
        dvrFlowPane.add(null, dvrSupportNotRequiredRadioBtn);
        // Not required is the preselected answer, so without user action the DVR templates are
        // skipped and network.hasCameraSupport is set.
        dvrSupportNotRequiredRadioBtn.setSelected(true);

        // setup DVR discovery question panel
        dvrDiscoverySupportChoicePane.setHalign(BHalign.left);
        // The discovery and display panes are fields rather than locals because
        // DvrSupportToggleCommandGroup shows or hides them whenever the DVR answer changes.
        dvrDiscoverySupportChoicePane.setValign(BValign.top);
        dvrDiscoverySupportChoicePane.add(null, new BLabel(lex.getText("videoDriver.useDvrDiscoveryQuestion")));
        dvrDiscoverySupportChoicePane.add(null, dvrDiscoverySupportRequiredRadioBtn);
        dvrDiscoverySupportChoicePane.add(null, dvrDiscoverySupportNotRequiredRadioBtn);

        // setup DVR display question panel
        dvrDisplaySupportChoicePane.setHalign(BHalign.left);
        dvrDisplaySupportChoicePane.setValign(BValign.top);
        dvrDisplaySupportChoicePane.add(null, new BLabel(lex.getText("videoDriver.useDvrDisplayQuestion")));
        dvrDisplaySupportChoicePane.add(null, dvrDisplaySupportRequiredRadioBtn);
        dvrDisplaySupportChoicePane.add(null, dvrDisplaySupportNotRequiredRadioBtn);

        // Stacks the main DVR question and its two follow-up panels in one column, in that order.
        BGridPane gPane = new BGridPane(1);
        gPane.setHalign(BHalign.left);
        gPane.setValign(BValign.top);
        gPane.add(null, dvrFlowPane);
        gPane.add(null, dvrDiscoverySupportChoicePane);
        gPane.add(null, dvrDisplaySupportChoicePane);
        edgePane.setCenter(new BBorderPane(gPane, 10, 10, 10, 10));
        this.dvrSupportStep = edgePane;
    }


    private void buildCameraOperationsStep()
    {
        BEdgePane edgePane = new BEdgePane();
        // Same header layout as the other steps, with step 4 of 5 passed for the step text.
        BWizardHeader header = new BWizardHeader(banner, getTitle(), NewDriverWizard2.lexStepXofY(4, 5));
        edgePane.setTop(header);

        BGridPane dvrFlowPane = new BGridPane(1);
        dvrFlowPane.setHalign(BHalign.left);
        dvrFlowPane.setValign(BValign.top);
        dvrFlowPane.add(null, new BLabel("Select the operations supported by the camera"));
        // Each checkbox maps to a camera.has... flag in getCodeGenerator; the pan/tilt and focus
        // boxes also decide whether their request classes are generated.
        dvrFlowPane.add(null, panTiltCheckBox);
        dvrFlowPane.add(null, zoomCheckBox);
        dvrFlowPane.add(null, irisCheckBox);
        dvrFlowPane.add(null, focusCheckBox);
        dvrFlowPane.add(null, moveToPresetCheckBox);
        dvrFlowPane.add(null, storePresetCheckBox);

        edgePane.setCenter(new BBorderPane(dvrFlowPane, 10, 10, 10, 10));
        this.cameraOperationsSupportStep = edgePane;
    }

/////////////////////////////////////////////////////////////////////////
// Step Management
/////////////////////////////////////////////////////////////////////////

    private void stepToModuleDetailsStep()
    {
        // Passes a different second argument to update depending on whether a parent driver wizard
        // was supplied.
        update(step0, driverWizard == null ? 2 : 3);
        getWizard().setNextAsDefault();
        moduleDir.requestFocus();
        // currentStep must be set on every transition because next and back dispatch only on it; a
        // panel shown without updating it would make the buttons act as if a different step were
        // showing.
        currentStep = 0;
    }

    private void stepToProtocolSelectionStep()
    {
        update(protocolSelectionStep, driverWizard == null ? 2 : 3);
        getWizard().setNextAsDefault();
        currentStep = 1;
    }

    private void stepToDvrSupportStep()
    {
        update(dvrSupportStep, driverWizard == null ? 2 : 3);
        getWizard().setNextAsDefault();
        currentStep = 2;
    }

    private void stepToCameraOperationsStep()
    {
        // Unlike the earlier steps, passes 5 rather than 3 to update when a parent wizard exists,
        // and next ignores currentStep 3.
        update(cameraOperationsSupportStep, driverWizard == null ? 2 : 5);
        currentStep = 3;
    }

/////////////////////////////////////////////////////////////////////////
// Wizard Model Callbacks
/////////////////////////////////////////////////////////////////////////

    /**
     * Initialize the model.  At this point the
     * Shell is configured with back, next, finish,
     * and cancel buttons.  Then the model is asked
     * to initialize the shell.
     */
    public void init()
    {
        // Always starts at the module details step, index 0.
        stepToModuleDetailsStep();
    }

    /**
     * Walk back through the steps we took.
     */
    public void back()
    {
        // Each case shows the step before the current one; from step 0 it hands control back to
        // the earlier selection step through stepToSelectStep from the superclass. Any other value
        // leaves the wizard unchanged.
        switch (currentStep)
        {
            case 0:
                stepToSelectStep();
                break;
            case 1:
                stepToModuleDetailsStep();
                break;
            case 2:
                stepToProtocolSelectionStep();
                break;
            case 3:
                stepToDvrSupportStep();
                break;
        }

    }

    /**
     * Step forward, validate input at each stage.
     */
    public void next()
    {
        // validateModuleDetail runs before the move, so if it throws, the protocol step is never
        // shown and currentStep stays 0. Steps 1 and 2 advance without checks; step 3 and any
        // other value fall to default and nothing happens.
        switch (currentStep)
        {
            case 0:
                validateModuleDetail();
                stepToProtocolSelectionStep();
                break;
            case 1:
                stepToDvrSupportStep();
                break;
            case 2:
                stepToCameraOperationsStep();
                break;
            default:
                break;
        }
    }

    public boolean finish()
    {
        // Busy state is entered before generation and cleared in finally, so the shell leaves busy
        // mode whether generation succeeds or throws.
        shell.enterBusy();
        try
        {
            generateFiles();
            return true;
        }
        catch (Throwable t)
        {
            // Any Throwable, including failures in template lookup or file creation, is shown in a
            // dialog and turned into false; this method does not remove files already written
            // before the failure.
            BDialog.error(shell, "Error",  "Cannot create new driver", t);
            return false;
        }
        finally
        {
            shell.exitBusy();
        }
    }

/////////////////////////////////////////////////////////////////////////
// Generate Files
/////////////////////////////////////////////////////////////////////////

    private void generateFiles()
            throws Exception
    {
        // create module dir
        path = new FilePath(moduleDir.getText()).merge(moduleName.getText());
        // The module directory is the chosen parent directory plus the module name; path must be
        // set here first because writeFile and packageToPath build every output location from it.
        BFileSystem fs = BFileSystem.INSTANCE;
        fs.makeDir(path, null);

        // basePrefix feeds getCodeGenerator and every generated class name, so it is set before
        // the first template is written. For example, a module name of myVid gives MyVid, and the
        // network class file becomes BMyVidNetwork.java.
        basePrefix = TextUtil.capitalize(moduleName.getText());
        
        // Generate build.xml
        writeFile("build.xml");

        // Generate module-include.xml
        writeFile("module-include.xml");

        // Generate module.palette
        writeFile("module.palette");

        // Generate Network class
        String basePackage = this.basePackage.getText();
        // videoNetworkName must be set before this codegen call because getCodeGenerator reads it
        // for network.type and network.class on every call.
        videoNetworkName = basePrefix + "Network";
        codegen(NETWORK_TEMPLATE, basePackage,
                "B" + videoNetworkName + ".java");

        // Generate /dvr and files
        if(dvrSupportRequiredRadioBtn.isSelected())        
        {
            // The local basePackage is reused for each subpackage, and every section rebuilds it
            // from the text field, so this dvr suffix does not carry over into later packages.
            basePackage = this.basePackage.getText() + ".dvr";
            dvrName = basePrefix + "Dvr";
            // Generate /dvr/BNfooDvr.java
            codegen(DVR_TEMPLATE, basePackage,
                    "B" + dvrName + ".java");
            // Generate /dvr/BNfooDvrFolder.java
            codegen(DVR_FOLDER_TEMPLATE, basePackage,
                    "B" + dvrName + "Folder.java");
            // Generate /dvr/BNfooDvrId.java
            codegen(DVR_ID_TEMPLATE, basePackage,
                    "B" + dvrName + "Id.java");
            // Generate /dvr/BNfooMultistreamPreferences.java
            codegen(DVR_MULTISTREAM_PREFS_TEMPLATE, basePackage,
                    "B" + basePrefix + "MultistreamPreferences.java");
        }
        
        // Generate /camera and files
        basePackage = this.basePackage.getText() + ".camera";
        cameraName = basePrefix + "Camera";
        // Generate /camera/BNfooCamera.java
        codegen(CAMERA_TEMPLATE, basePackage,
                "B" + cameraName + ".java");
        // Generate /camera/BNfooCameraDeviceExt.java
        codegen(CAMERA_DEVICE_EXT_TEMPLATE, basePackage,
                "B" + cameraName + "DeviceExt.java");
        // Generate /camera/BNfooCameraDeviceId.java
        codegen(CAMERA_DEVICE_ID_TEMPLATE, basePackage,
                "B" + cameraName + "DeviceId.java");
        // Whether the discovery leaf and discovery preferences are generated follows the discovery
        // radio button; these classes go into the camera package, not the dvr package.
        if(dvrDiscoverySupportRequiredRadioBtn.isSelected())        
        {
            // Generate /camera/BNfooCameraDiscoveryLeaf.java
            codegen(CAMERA_DISCOVERY_LEAF_TEMPLATE, basePackage,
                    "B" + cameraName + "DiscoveryLeaf.java");
            // Generate /camera/BNfooCameraDiscoveryPreferences.java
            codegen(CAMERA_DISCOVERY_PREFS_TEMPLATE, basePackage,
                    "B" + cameraName + "DiscoveryPreferences.java");
        }
        // Generate /camera/BNfooCameraFolder.java
        codegen(CAMERA_FOLDER_TEMPLATE, basePackage,
                "B" + cameraName + "Folder.java");
        // Generate /camera/NfooVideoDecoder.java
        codegen(VIDEO_DECODER_TEMPLATE, basePackage,
                basePrefix + "VideoDecoder.java");

        // Generate /display and files
        if(dvrDisplaySupportRequiredRadioBtn.isSelected())        
        {
            // The display classes, and later the display layout enum, are generated only when
            // display support is chosen.
            basePackage = this.basePackage.getText() + ".display";
            displayName = basePrefix + "Display";
            // Generate /display/BNfooVideoDisplay.java
            codegen(DISPLAY_TEMPLATE, basePackage,
                    "B" + displayName + ".java");
            // Generate /display/BNfooVideoDisplayMultistream.java
            codegen(DISPLAY_MULTISTREAM_TEMPLATE, basePackage,
                    "B" + displayName + "Multistream.java");
            // Generate /display/NfooVideoDisplayController.java
            codegen(DISPLAY_CONTROLLER_TEMPLATE, basePackage,
                    displayName + "Controller.java");
        }
        
        // Generate /event and files
        basePackage = this.basePackage.getText() + ".event";
        // The event package is always generated with seven classes; six are named from eventName,
        // for example BMyVidEventFolder.java, and the recall class is named from basePrefix.
        eventName = basePrefix + "Event";
        // Generate /event/BNfooEventCameraExt.java
        codegen(EVENT_EXT_TEMPLATE, basePackage,
                "B" + eventName + "CameraExt.java");
        // Generate /event/BNfooEventDiscoveryLeaf.java
        codegen(EVENT_DISCOVERY_LEAF_TEMPLATE, basePackage,
                "B" + eventName + "DiscoveryLeaf.java");
        // Generate /event/BNfooEventDiscoveryList.java
        codegen(EVENT_DISCOVERY_LIST_TEMPLATE, basePackage,
                "B" + eventName + "DiscoveryList.java");
        // Generate /event/BNfooEventDiscoveryPreferences.java
        codegen(EVENT_DISCOVERY_PREFS_TEMPLATE, basePackage,
                "B" + eventName + "DiscoveryPreferences.java");
        // Generate /event/BNfooEventFolder.java
        codegen(EVENT_FOLDER_TEMPLATE, basePackage,
                "B" + eventName + "Folder.java");
        // Generate /event/BNfooEventProxyExt.java
        codegen(EVENT_PROXY_EXT_TEMPLATE, basePackage,
                "B" + eventName + "ProxyExt.java");
        // Generate /event/BNfooVideoEventRecall.java
        codegen(VIDEO_EVENT_RECALL_TEMPLATE, basePackage,
                "B" + basePrefix + "VideoEventRecall.java");

        // Generate /datatypes and files
        basePackage = this.basePackage.getText() + ".datatypes";
        // /datatypes/BNfooIpAddress.java
        codegen(TEMPLATE_PREFIX + "IpAddress" + ".java", basePackage,
                "B" + basePrefix + "IpAddress.java");
        // /datatypes/BNfooTimeSyncParams.java
        codegen(TEMPLATE_PREFIX + "TimeSyncParams" + ".java", basePackage,
                "B" + basePrefix + "TimeSyncParams.java");

        // Generate /enums and files
        basePackage = this.basePackage.getText() + ".enums";
        // /enums/BNfooEventTypesEnum.java
        codegen(TEMPLATE_PREFIX + "EventTypesEnum" + ".java", basePackage,
                "B" + basePrefix + "EventTypesEnum.java");
        // /enums/BNfooDisplayLayoutTypesEnum.java
        if(dvrDisplaySupportRequiredRadioBtn.isSelected())        
        {
            // Uses the same display choice as the display package above, so the layout enum is
            // written only alongside the display classes.
            codegen(TEMPLATE_PREFIX + "DisplayLayoutTypesEnum" + ".java", basePackage,
                    "B" + basePrefix + "DisplayLayoutTypesEnum.java");
        }

        // Generate /util and files
        basePackage = this.basePackage.getText() + ".util";
        // /util/NfooHttpUtil.java 
        codegen("Nfoo" + "HttpUtil" + ".java", basePackage, basePrefix + "HttpUtil.java");
        // /util/NfooVideoStreamUtil.java
        codegen("Nfoo" + "VideoStreamUtil" + ".java", basePackage, basePrefix + "VideoStreamUtil.java");

        // Generate /messages and files
        basePackage = this.basePackage.getText() + ".messages";
        // Only pan/tilt and focus produce message classes; the zoom, iris and preset choices reach
        // the templates only as camera.has... flags.
        if (panTiltCheckBox.isSelected())
        {
            // /messages/NfooPanTiltReq.java
            codegen("Nfoo" +  "PanTiltReq"     + ".java", basePackage, basePrefix + "PanTiltReq.java");
        }
        if(focusCheckBox.isSelected())
        {
            // /messages/NfooFocusControlReq.java
            codegen("Nfoo" +  "FocusControlReq"     + ".java", basePackage, basePrefix + "FocusControlReq.java");
        }
                
        // Bring module up in tree view
        shell.hyperlink(BOrd.make(fs.getNavOrd(), path));
    }

    /**
     * A new generator is built for every file. Each template therefore sees the field values as
     * they stand at that moment, including names set part way through generateFiles, and the year
     * and date are read from the clock on each call.
     */
    private CodeGen getCodeGenerator()
    {
        CodeGen codegen = new CodeGen();
        codegen.put("basePrefix",           basePrefix);
        codegen.put("moduleName",           moduleName.getText());
        codegen.put("preferredSymbol",      prefSymbol.getText());
        codegen.put("description",          moduleDescription.getText());
        codegen.put("package",              basePackage.getText());
        codegen.put("year",                 "" + Clock.time().getYear());
        codegen.put("date",                 Clock.time().toDateString(null));
        codegen.put("vendor",               vendor.getText());
        codegen.put("author",               author.getText());
        codegen.put("network.type",         videoNetworkName);
        codegen.put("network.class",        "B" + videoNetworkName);
        // putif records boolean flags. The network DVR and camera flag pairs take their values
        // from the two radio buttons of dvrSupportToggleGroup, so each pair follows the same DVR
        // answer in opposite directions.
        codegen.putif("network.hasHttpCommConfig",          httpCheckBox.isSelected());
        codegen.putif("network.hasTcpCommConfig",           tcpCheckBox.isSelected());
        codegen.putif("network.hasUdpCommConfig",           udpCheckBox.isSelected());
        codegen.putif("network.hasSerialCommConfig",        serialCheckBox.isSelected());
        codegen.putif("network.hasDvrSupport",              dvrSupportRequiredRadioBtn.isSelected());
        codegen.putif("network.hasCameraSupport",           dvrSupportNotRequiredRadioBtn.isSelected());
        codegen.putif("network.hasDvrDeviceFolder",         dvrSupportRequiredRadioBtn.isSelected());
        codegen.putif("network.hasCameraDeviceFolder",      dvrSupportNotRequiredRadioBtn.isSelected());
        codegen.put("dvr.type",             dvrName);
        codegen.put("dvr.class",            "B" + dvrName);
        codegen.putif("dvr.hasDisplaySupport",              dvrDisplaySupportRequiredRadioBtn.isSelected());
        codegen.putif("dvr.hasDiscoverySupport",            dvrDiscoverySupportRequiredRadioBtn.isSelected());
        codegen.putif("camera.hasPanTiltSupport",           panTiltCheckBox.isSelected());
        codegen.putif("camera.hasZoomSupport",              zoomCheckBox.isSelected());
        codegen.putif("camera.hasIrisSupport",              irisCheckBox.isSelected());
        codegen.putif("camera.hasFocusSupport",             focusCheckBox.isSelected());
        codegen.putif("camera.hasStorePresetsSupport",      storePresetCheckBox.isSelected());
        codegen.putif("camera.hasMoveToPresetSupport",      moveToPresetCheckBox.isSelected());
        
        return codegen;
    }

    private void writeFile(String filename)
            throws Exception
    {
        BFileSystem fs = BFileSystem.INSTANCE;
        // The template is found by appending the file name to codeTemplatesPath, and the output
        // keeps that same name at the module root, unlike codegen, which writes under the src
        // package tree.
        BIFile template = (BIFile)BOrd.make(codeTemplatesPath + filename).get();
        BIFile file = fs.makeFile(path.merge(filename));
        getCodeGenerator().process(template.getInputStream(), file.getOutputStream());
    }

    public void codegen(String fileName, String packageName, String className)
            throws Exception
    {
        BFileSystem filesys = BFileSystem.INSTANCE;
        // Here the template and output names differ: fileName picks the template, className names
        // the output file, and packageName picks its directory through packageToPath.
        BIFile template = (BIFile) BOrd.make(codeTemplatesPath + fileName).get();
        BIFile output = filesys.makeFile(packageToPath(packageName).merge(className));
        getCodeGenerator().process(template.getInputStream(), output.getOutputStream());
    }

    /**
     * Convert a dotted package name to a path.
     */
    public FilePath packageToPath(String pkgName)
    {
        // Each dotted segment becomes one directory level under src in the module; for example,
        // x.y.camera gives path/src/x/y/camera.
        FilePath dir = path.merge("src");
        String[] pkg = TextUtil.split(pkgName, '.');
        for (int i = 0; i < pkg.length; i++)
            dir = dir.merge(pkg[i]);
        return dir;
    }


    /**
     * Get title of this wizard.
     */
    public String getTitle()
    {
        return lex.getText("videoDriver.title");
    }

/////////////////////////////////////////////////////////////////////////
// Name Model
/////////////////////////////////////////////////////////////////////////

    static class NameModel
            extends TextModel
    {
        NameModel(NewVideoDriverWizard wizard)
        {
            this.owner = wizard;
        }

        protected void textModified()
        {
            // if user types upper case we leave as capitalized
            String text = getText();
            // The comparison at the end uses the untrimmed text, so input with leading or trailing
            // spaces is written back trimmed.
            String newText = text.trim();
            if (newText == null || newText.length() < 1) newText = "";
            // Returning on empty input leaves the field untouched so the cursor is not moved.
            if (newText.length() == 0) return; // don't change to preserve cursor position
            // The case of the first character is recorded before fromFriendly runs, so a name the
            // user started in upper case is capitalized again afterwards.
            boolean capitalized = Character.isUpperCase(newText.charAt(0));

            // ensure text is valid
            newText = TextUtil.fromFriendly(newText);
            if (capitalized)
                newText = TextUtil.capitalize(newText);
            // Writes back only when cleaning changed something, so input that is already valid is
            // left as typed.
            if (!newText.equals(text))
                owner.moduleName.setText(newText);
        }

        /**
         * The owning wizard, used to reach the moduleName field that this model cleans.
         */
        private final NewVideoDriverWizard owner;
    }

/////////////////////////////////////////////////////////////////////////
// Module symbol Model
/////////////////////////////////////////////////////////////////////////

    static class PrefSymbolModel
            extends TextModel
    {
        PrefSymbolModel(NewVideoDriverWizard wizard)
        {
            this.owner = wizard;
        }

        protected void textModified()
        {
            // Applies the same trimming, capitalization and fromFriendly cleaning as NameModel,
            // but writes the result back to the preferred symbol field.
            String text = getText();
            String newText = text.trim();
            if (newText == null || newText.length() < 1) newText = "";
            if (newText.length() == 0) return; // don't change to preserve cursor position
            boolean capitalized = Character.isUpperCase(newText.charAt(0));

            // ensure text is valid
            newText = TextUtil.fromFriendly(newText);
            if (capitalized)
                newText = TextUtil.capitalize(newText);
            if (!newText.equals(text))
                owner.prefSymbol.setText(newText);
        }

        private final NewVideoDriverWizard owner;
    }
    
/////////////////////////////////////////////////////////////////////////
// DVR Support Toggle Group
/////////////////////////////////////////////////////////////////////////

    static class DvrSupportToggleCommandGroup
            extends ToggleCommandGroup
    {
        DvrSupportToggleCommandGroup(NewVideoDriverWizard wizard)
        {
            this.owner = wizard;
        }

        protected void selected(ToggleCommand toggleCommand)
        {
            // The group's own selection handling runs first, before the follow-up panes change.
            super.selected(toggleCommand);
            
            // hide/show dvr support choice panes based on DVR support required selection choice 
            boolean required = toggleCommand.getLabel().equals(lex.getText("videoDriver.dvrSupportRequired"));
            // The DVR answer is identified by comparing the chosen command's label with the
            // lexicon text of the required button; if that label ever differs from this lexicon
            // text, required is false and both follow-up panes are hidden.
            owner.dvrDiscoverySupportChoicePane.setVisible(required);
            owner.dvrDisplaySupportChoicePane.setVisible(required);
        }

        private final NewVideoDriverWizard owner;
    }

/////////////////////////////////////////////////////////////////////////
// Attributes
/////////////////////////////////////////////////////////////////////////

    static UiLexicon lex = new UiLexicon(NewVideoDriverWizard.class);
    /**
     * Shared by the headers of all three video-specific steps.
     */
    static BImage banner    = BImage.make("module://icons/x32/newModule.png");


    /**
     * Every template name below is appended to this module path when a template is loaded.
     */
    private static final String codeTemplatesPath           = "module://devkit/templates/videoDriver/";
    private static final String TEMPLATE_PREFIX             = "BNfoo";
    private static final String NETWORK_TEMPLATE            = TEMPLATE_PREFIX + "Network" + ".java";
    private static final String DVR_TEMPLATE                = TEMPLATE_PREFIX + "Dvr" + ".java";
    private static final String DVR_FOLDER_TEMPLATE         = TEMPLATE_PREFIX + "DvrFolder" + ".java";
    private static final String DVR_ID_TEMPLATE             = TEMPLATE_PREFIX + "DvrId" + ".java";
    private static final String DVR_MULTISTREAM_PREFS_TEMPLATE = TEMPLATE_PREFIX + "MultistreamPreferences" + ".java";
    private static final String CAMERA_TEMPLATE             = TEMPLATE_PREFIX + "Camera" + ".java";
    private static final String CAMERA_DEVICE_EXT_TEMPLATE  = TEMPLATE_PREFIX + "CameraDeviceExt" + ".java";
    private static final String CAMERA_DEVICE_ID_TEMPLATE   = TEMPLATE_PREFIX + "CameraDeviceId" + ".java";
    private static final String CAMERA_DISCOVERY_LEAF_TEMPLATE  = TEMPLATE_PREFIX + "CameraDiscoveryLeaf" + ".java";
    private static final String CAMERA_DISCOVERY_PREFS_TEMPLATE = TEMPLATE_PREFIX + "CameraDiscoveryPreferences" + ".java";
    private static final String CAMERA_FOLDER_TEMPLATE      = TEMPLATE_PREFIX + "CameraFolder" + ".java";
    /**
     * substring(1) drops the leading B, so the decoder and display controller templates are looked
     * up without it, matching the util and messages templates that are named with Nfoo directly.
     */
    private static final String VIDEO_DECODER_TEMPLATE      = TEMPLATE_PREFIX.substring(1) + "VideoDecoder" + ".java";
    private static final String DISPLAY_TEMPLATE            = TEMPLATE_PREFIX + "VideoDisplay" + ".java";
    private static final String DISPLAY_MULTISTREAM_TEMPLATE= TEMPLATE_PREFIX + "VideoDisplayMultistream" + ".java";
    private static final String DISPLAY_CONTROLLER_TEMPLATE = TEMPLATE_PREFIX.substring(1) + "VideoDisplayController"  + ".java";
    private static final String EVENT_EXT_TEMPLATE          = TEMPLATE_PREFIX + "EventCameraExt" + ".java";
    private static final String EVENT_DISCOVERY_LEAF_TEMPLATE   = TEMPLATE_PREFIX + "EventDiscoveryLeaf" + ".java";
    private static final String EVENT_DISCOVERY_LIST_TEMPLATE   = TEMPLATE_PREFIX + "EventDiscoveryList" + ".java";
    private static final String EVENT_DISCOVERY_PREFS_TEMPLATE  = TEMPLATE_PREFIX + "EventDiscoveryPreferences" + ".java";
    private static final String EVENT_FOLDER_TEMPLATE           = TEMPLATE_PREFIX + "EventFolder" + ".java";
    private static final String EVENT_PROXY_EXT_TEMPLATE    = TEMPLATE_PREFIX + "EventProxyExt" + ".java";
    private static final String VIDEO_EVENT_RECALL_TEMPLATE = TEMPLATE_PREFIX + "VideoEventRecall"  + ".java";
    

    /**
     * Each name is set during generateFiles and read by getCodeGenerator; each stays null until
     * its section of generateFiles has run.
     */
    String basePrefix               = null;
    String videoNetworkName         = null;
    String dvrName                  = null;
    String cameraName               = null;
    String displayName              = null;
    String eventName                = null;
    
    
    /**
     * Each step panel field is filled once in the constructor and reused every time its step is
     * shown.
     */
    BWidget protocolSelectionStep;
    BCheckBox httpCheckBox          = new BCheckBox("HTTP");
    BCheckBox tcpCheckBox           = new BCheckBox("TCP/IP");
    BCheckBox udpCheckBox           = new BCheckBox("UDP/IP");
    BCheckBox serialCheckBox        = new BCheckBox("Serial");

    BWidget dvrSupportStep;
    BGridPane dvrDiscoverySupportChoicePane = new BGridPane(1);
    BGridPane dvrDisplaySupportChoicePane   = new BGridPane(1);
    /**
     * Field initializers run in declaration order, so the toggle groups must stay above the radio
     * buttons that join them, or those buttons would receive null groups.
     */
    ToggleCommandGroup dvrSupportToggleGroup                = new DvrSupportToggleCommandGroup(this);
    ToggleCommandGroup dvrDiscoverySupportToggleGroup      = new ToggleCommandGroup();
    ToggleCommandGroup dvrDisplaySupportToggleGroup        = new ToggleCommandGroup();
    /**
     * The labels come from the lexicon, and the required label is also the text that
     * DvrSupportToggleCommandGroup compares against to decide whether the follow-up panes are
     * shown.
     */
    BRadioButton dvrSupportRequiredRadioBtn                 = new BRadioButton(dvrSupportToggleGroup, lex.getText("videoDriver.dvrSupportRequired"));
    BRadioButton dvrSupportNotRequiredRadioBtn              = new BRadioButton(dvrSupportToggleGroup, lex.getText("videoDriver.dvrSupportNotRequired"));
    BRadioButton dvrDiscoverySupportRequiredRadioBtn       = new BRadioButton(dvrDiscoverySupportToggleGroup, lex.getText("videoDriver.dvrDiscoverySupportedRequired"));
    BRadioButton dvrDiscoverySupportNotRequiredRadioBtn    = new BRadioButton(dvrDiscoverySupportToggleGroup, lex.getText("videoDriver.dvrDiscoverySupportNotRequired"));
    BRadioButton dvrDisplaySupportRequiredRadioBtn          = new BRadioButton(dvrDisplaySupportToggleGroup, lex.getText("videoDriver.dvrDisplaySupportedRequired"));
    BRadioButton dvrDisplaySupportNotRequiredRadioBtn       = new BRadioButton(dvrDisplaySupportToggleGroup, lex.getText("videoDriver.dvrDisplaySupportedNotRequired"));

    BWidget cameraOperationsSupportStep;
    BCheckBox panTiltCheckBox       = new BCheckBox("Pan/Tilt");
    BCheckBox zoomCheckBox          = new BCheckBox("Zoom");
    BCheckBox focusCheckBox         = new BCheckBox("Focus Control");
    BCheckBox irisCheckBox          = new BCheckBox("Iris Control");
    BCheckBox storePresetCheckBox   = new BCheckBox("Store Presets");
    BCheckBox moveToPresetCheckBox  = new BCheckBox("Move to Preset");
    
    // internal attributes
    FilePath path;
}
