// Stand-in for the host framework's ToggleCommand: a command with a selected state; the user's
// invoke flips it (selects it, in a group) before running doInvoke().
package javax.baja.ui;

import javax.baja.sys.BModule;

public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, BModule module, String key)
  {
    super(owner, module, key);
  }

  public ToggleCommand(BWidget owner, String label)
  {
    super(owner, label);
  }

  public boolean isSelected() { return selected; }

  /**
   * Selecting a member of a group first deselects the others, then tells the group.
   */
  public void setSelected(boolean selected)
  {
    if (selected && group != null) group.deselectAllBut(this);
    this.selected = selected;
    if (selected && group != null) group.selected(this);
  }

  public CommandArtifact invoke()
  {
    setSelected(group != null || !selected);
    return super.invoke();
  }

  private boolean selected;
  ToggleCommandGroup group;
}
