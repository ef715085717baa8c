package com.tridium.devkit.ui.lexicon;

import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.naming.BOrd;

/**
 * Example host for the lexicon tool: opens the lexicon report on a home folder in the desktop
 * shell's stand-in and prints the languages and the table it shows.
 *
 * Usage: LexiconToolExample <home> [language]
 */
public class LexiconToolExample
{
  public static void main(String[] args)
  {
    Nre.bajaHome = new File(args[0]).getAbsoluteFile();
    BLexiconTool tool = new BLexiconTool();
    if (args.length > 1) tool.lexiconName = args[1];

    BNiagaraWbShell shell = new BNiagaraWbShell(tool);
    shell.hyperlink(BOrd.make("view:devkit:LexiconReport"));
    BLexiconReport report = (BLexiconReport)shell.getActiveView();

    System.out.print("Languages:");
    for (int i = 0; i < report.listModel.getItemCount(); ++i) System.out.print(" " + report.listModel.getItem(i));
    System.out.println();
    for (int c = 0; c < report.tableModel.getColumnCount(); ++c)
      System.out.print((c == 0 ? "" : " | ") + report.tableModel.getColumnName(c));
    System.out.println();
    for (int r = 0; r < report.tableModel.getRowCount(); ++r)
    {
      for (int c = 0; c < report.tableModel.getColumnCount(); ++c)
        System.out.print((c == 0 ? "" : " | ") + report.tableModel.getValueAt(r, c));
      System.out.println();
    }
  }
}
