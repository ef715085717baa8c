// Stand-in for the host framework's BButton: a button that invokes its command.
package javax.baja.ui;

import javax.baja.ui.enums.BButtonStyle;

public class BButton
  extends BAbstractButton
{
  public BButton(Command command)
  {
    super(command);
  }

  public BButton(Command command, boolean showLabel, boolean showIcon)
  {
    super(command);
  }

  public void setButtonStyle(BButtonStyle style) {}
}
