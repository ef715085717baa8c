package com.tridium.devkit.hprof;

/**
 * The per-name counts HProbe writes into stats.dat, and the rooted mode of its console.
 */
public class HStats
{
  /**
   * Turns a console mode into the rooted mode HProbe.types takes: 0 for "all", 1 for "rooted",
   * 2 for anything else ("orphan").
   */
  public static int mode(String mode)
  {
    if (mode.equals("all")) return 0;
    if (mode.equals("rooted")) return 1;
    return 2;
  }

  public static class Stat
  {
    public Stat(int num, int size)
    {
      this.num = num;
      this.size = size;
    }

    public int num;
    public int size;
  }
}
