package com.tridium.devkit.wizards;

import com.tridium.workbench.shell.BNiagaraWbShell;

/**
 * Example host for the driver wizards: opens NewDriverWizard2 on the desktop shell's stand-in,
 * whose wizard prints the header of the step it shows.
 */
public class DriverWizardExample
{
  public static void main(String[] args)
  {
    NewDriverWizard2.kickIt(new BNiagaraWbShell(null));
  }
}
