// Stand-in for the host framework's ToggleCommandGroup: of its commands, selecting one deselects
// the others.
package javax.baja.ui;

import java.util.ArrayList;

public class ToggleCommandGroup
{
  public void add(ToggleCommand cmd)
  {
    cmds.add(cmd);
    cmd.group = this;
  }

  void deselectAllBut(ToggleCommand cmd)
  {
    for (int i = 0; i < cmds.size(); ++i)
    {
      ToggleCommand c = (ToggleCommand)cmds.get(i);
      if (c != cmd && c.isSelected()) c.setSelected(false);
    }
  }

  /**
   * Called after cmd was selected.
   */
  protected void selected(ToggleCommand cmd)
  {
  }

  private final ArrayList cmds = new ArrayList();
}
