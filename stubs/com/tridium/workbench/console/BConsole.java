// Stand-in for the host framework's console: prints the command line it is given (the host's
// console tools are not here).
package com.tridium.workbench.console;

public class BConsole
{
  public void exec(String line)
  {
    System.out.println(line);
  }
}
