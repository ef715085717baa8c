// Stand-in for the host framework's colour chooser: asks the dialog hook for a colour, starting
// from the given one; null without an answer.
package com.tridium.workbench.colorchooser;

import javax.baja.gx.BColor;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BColorChooser
{
  public static BColor openInDialog(BWidget owner, BColor color)
  {
    return (BColor)BDialog.ask("Choose Color", color);
  }
}
