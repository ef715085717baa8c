// Stand-in for the host framework's BScrollingWidgetPane: one child that could scroll.
package com.tridium.workbench.shell;

import javax.baja.ui.pane.BPane;
import javax.baja.ui.BWidget;

public class BScrollingWidgetPane
  extends BPane
{
  public BScrollingWidgetPane(BWidget child) { adopt(child); }
}
