// Stand-in for the host framework's WizardModel: the steps of a wizard; update shows a step with
// its buttons (BACK 1, NEXT 2, FINISH 4).
package javax.baja.ui.wizard;

import javax.baja.ui.BWidget;

public abstract class WizardModel
{
  public BWizard getWizard() { return wizard; }
  public void setWizard(BWizard wizard) { this.wizard = wizard; }

  public void update(BWidget content, int buttons)
  {
    wizard.show(content, buttons);
  }

  public abstract void init();
  public abstract void back();
  public abstract void next();
  public abstract boolean finish();

  private BWizard wizard;
}
