// Stand-in for the host framework's wizard dialog: shows its model's steps (printing each step's
// header); back, next and finish stand for the user's button presses. A throw from the model is
// shown as an error dialog and the step stays as it was.
package javax.baja.ui.wizard;

import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BWizard
  extends BWidget
{
  public static BWizard open(BWidget owner, WizardModel model)
  {
    BWizard w = new BWizard(model);
    model.setWizard(w);
    model.init();
    return w;
  }

  private BWizard(WizardModel model)
  {
    this.model = model;
  }

  void show(BWidget content, int buttons)
  {
    this.content = content;
    this.buttons = buttons;
    System.out.println(header(content));
  }

  private static BWizardHeader header(BWidget w)
  {
    if (w instanceof BWizardHeader) return (BWizardHeader)w;
    BWidget[] kids = w.getChildren();
    for (int i = 0; i < kids.length; ++i)
    {
      BWizardHeader h = header(kids[i]);
      if (h != null) return h;
    }
    return null;
  }

  public BWidget getContent() { return content; }
  public int getButtons() { return buttons; }
  public void setNextAsDefault() {}

  public void back()
  {
    try { model.back(); } catch (RuntimeException e) { BDialog.error(this, e.getMessage()); }
  }

  public void next()
  {
    try { model.next(); } catch (RuntimeException e) { BDialog.error(this, e.getMessage()); }
  }

  /**
   * True when the model finished.
   */
  public boolean finish()
  {
    try { return model.finish(); } catch (RuntimeException e) { BDialog.error(this, e.getMessage()); return false; }
  }

  private final WizardModel model;
  private BWidget content;
  private int buttons;
}
