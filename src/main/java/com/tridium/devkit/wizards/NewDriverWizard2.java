package com.tridium.devkit.wizards;

import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;

/**
 * NewDriverWizard2 is the wizard that creates a new driver module of one of four kinds. Its
 * first step chooses the kind; Next then hands the wizard to that kind's model, whose steps follow
 * until Back from its first step returns here.
 */
public class NewDriverWizard2
  extends WizardModel
{
  /**
   * The wizard opens with no owner widget.
   */
  public static void kickIt(BWbShell shell)
  {
    BWizard.open(null, new NewDriverWizard2(shell));
  }

  public NewDriverWizard2(BWbShell shell)
  {
    this.shell = shell;

    BGridPane grid = new BGridPane(1);
    grid.setHalign(BHalign.left);
    grid.setValign(BValign.top);
    grid.add(null, new BLabel(DriverWizardModel.lex.getText("driverWizard.selectDriver")));
    ToggleCommandGroup group = new ToggleCommandGroup();
    for (int i = 0; i < KINDS.length; ++i)
    {
      kinds[i] = new BRadioButton(group, DriverWizardModel.lex.getText(KINDS[i] + ".title"));
      grid.add(null, kinds[i]);
    }
    kinds[0].setSelected(true);

    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(DriverWizardModel.banner, getTitle(), DriverWizardModel.lex.getText("driverWizard.selectStep")));
    pane.setCenter(new BBorderPane(grid, 10, 10, 10, 10));
    selectStep = pane;
  }

  public String getTitle() { return DriverWizardModel.lex.getText("driverWizard.title"); }

  public void init()
  {
    stepToSelectStep();
  }

  /**
   * Shows the step that chooses the driver kind; the chosen model is let go.
   */
  void stepToSelectStep()
  {
    model = null;
    update(selectStep, 2);
    getWizard().setNextAsDefault();
  }

  public void back()
  {
    if (model != null) model.back();
  }

  public void next()
  {
    if (model != null)
    {
      model.next();
      return;
    }
    if (kinds[1].isSelected()) model = new NewDevDriverWizard(shell, this);
    else if (kinds[2].isSelected()) model = new NewNDriverWizard(shell, this);
    else if (kinds[3].isSelected()) model = new NewVideoDriverWizard(shell, this);
    else model = new NewBasicDriverWizard(shell, this);
    model.setWizard(getWizard());
    model.init();
  }

  public boolean finish()
  {
    return model != null && model.finish();
  }

  /**
   * The "Step x of y" label of a step.
   */
  public static String lexStepXofY(int x, int y)
  {
    return DriverWizardModel.lex.getText("driverWizard.stepXofY", new Object[] { new Integer(x), new Integer(y) });
  }

  static final String[] KINDS = { "basicDriver", "devDriver", "ndriver", "videoDriver" };

  BWbShell shell;
  BWidget selectStep;
  BRadioButton[] kinds = new BRadioButton[KINDS.length];
  DriverWizardModel model;
}
