// Stand-in for the host framework's file chooser: asks the dialog hook for a java.io.File; a
// chosen .jar is a module file. Null without an answer.
package com.tridium.platform.ui.util;

import com.tridium.sys.module.BModuleFile;

import java.io.File;
import java.io.IOException;

import javax.baja.file.BIFile;
import javax.baja.file.BLocalFile;
import javax.baja.file.IFileFilter;
import javax.baja.sys.BObject;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BFileChooserDialog
{
  public static BIFile chooseFile(BWidget owner, BObject session, String title, String message, BIFile dir,
                                  IFileFilter filter, IFileFilter defaultFilter)
    throws IOException
  {
    File f = (File)BDialog.ask(title + "\n" + message, dir);
    if (f == null) return null;
    return f.getName().endsWith(".jar") ? new BModuleFile(f) : new BLocalFile(f);
  }
}
