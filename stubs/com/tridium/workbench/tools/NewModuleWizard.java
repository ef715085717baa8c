// Stand-in for the host framework's new module wizard: its field labels, and its Browse command,
// which asks the dialog hook for a folder (a java.io.File) and writes its path into a field.
package com.tridium.workbench.tools;

import java.io.File;

import javax.baja.file.BLocalFile;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;

public class NewModuleWizard
{
  public static final String lexModuleDir = "Module Directory";
  public static final String lexModuleName = "Module Name";
  public static final String lexPrefSymbol = "Preferred Symbol";
  public static final String lexDescription = "Description";
  public static final String lexVendor = "Vendor";

  public static class Browse
    extends Command
  {
    public Browse(BWbShell shell, BTextField field)
    {
      super(shell, "...");
      this.field = field;
    }

    public CommandArtifact doInvoke()
    {
      File dir = (File)BDialog.ask(lexModuleDir, field.getText());
      if (dir != null) field.setText(new BLocalFile(dir).getFilePath().getBody());
      return null;
    }

    private final BTextField field;
  }
}
