// Stand-in for the host framework's ord chooser: asks the dialog hook for an ord, starting from
// the given one; null without an answer.
package com.tridium.workbench.ord;

import javax.baja.file.IFileFilter;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;

public class BFileOrdChooser
{
  public void addFilter(IFileFilter filter) {}

  public BOrd openChooser(BWbShell shell, BObject location, BOrd ord, BFacets facets)
  {
    return (BOrd)BDialog.ask("Choose Ord", ord);
  }
}
