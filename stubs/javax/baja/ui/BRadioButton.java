// Stand-in for the host framework's BRadioButton: a check box whose command is in a group.
package javax.baja.ui;

public class BRadioButton
  extends BCheckBox
{
  public BRadioButton(ToggleCommand command)
  {
    super(command);
  }

  public BRadioButton(ToggleCommandGroup group, String label)
  {
    super(new ToggleCommand(null, label));
    group.add((ToggleCommand)command);
  }
}
