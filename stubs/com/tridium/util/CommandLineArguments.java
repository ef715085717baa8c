// Stand-in for the host framework's CommandLineArguments: reads "-name:value" options and "-name"
// flags from a program's arguments.
package com.tridium.util;

import java.util.HashMap;

public class CommandLineArguments
{
  public CommandLineArguments(String[] args)
  {
    for (int i = 0; i < args.length; ++i)
    {
      if (!args[i].startsWith("-")) continue;
      String s = args[i].substring(1);
      int colon = s.indexOf(':');
      if (colon < 0) options.put(s, "");
      else options.put(s.substring(0, colon), s.substring(colon + 1));
    }
  }

  public boolean hasHelpOption()
  {
    return hasOption("?") || hasOption("help");
  }

  public boolean hasOption(String name)
  {
    return options.containsKey(name);
  }

  public String getOption(String name, String def)
  {
    String value = (String)options.get(name);
    return value == null ? def : value;
  }

  private final HashMap options = new HashMap();
}
