// Stand-in for the host framework's BCheckBox: its selected state is its ToggleCommand's; a user's
// click is an invoke of that command and fires actionPerformed.
package javax.baja.ui;

public class BCheckBox
  extends BAbstractButton
{
  public BCheckBox(ToggleCommand command)
  {
    super(command);
  }

  public BCheckBox(String label)
  {
    this(new ToggleCommand(null, label));
  }

  public BCheckBox(String label, boolean selected)
  {
    this(label);
    setSelected(selected);
  }

  public boolean isSelected() { return ((ToggleCommand)command).isSelected(); }
  public boolean getSelected() { return isSelected(); }
  public void setSelected(boolean selected) { ((ToggleCommand)command).setSelected(selected); }
}
