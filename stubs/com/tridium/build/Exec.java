// Stand-in for the host framework's build tool helpers: runs a command line in a folder, and
// deletes files and folders.
package com.tridium.build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public class Exec
{
  /**
   * Runs the command line (split on spaces) in dir; throws with its output when it fails.
   */
  public static void execute(String commandLine, File dir)
    throws Exception
  {
    Process p = new ProcessBuilder(Arrays.asList(commandLine.trim().split(" +")))
      .directory(dir).redirectErrorStream(true).start();
    InputStream in = p.getInputStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
    System.out.print(out.toString());
    if (p.waitFor() != 0) throw new Exception(commandLine + " failed: " + out.toString().trim());
  }

  public static void deleteFile(File file)
  {
    file.delete();
  }

  public static void deleteTree(File dir)
  {
    File[] kids = dir.listFiles();
    for (int i = 0; kids != null && i < kids.length; ++i) deleteTree(kids[i]);
    dir.delete();
  }
}
