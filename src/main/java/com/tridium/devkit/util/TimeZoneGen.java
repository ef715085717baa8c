/*
 * Writes a pipe-separated table of the time zones the running JVM knows, one line per zone sorted
 * by ID, giving each zone's raw offset and its daylight start and end rule. main collects the
 * zones and passes each to write. write first turns a daylight zone into a SimpleTimeZone copy
 * through getCompatibleTimeZone, then reads the rule fields through the getters. The rule getters
 * and getCompatibleTimeZone share static reflection handles to private JDK members, which init
 * fills once on first need.
 */
package com.tridium.devkit.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

public class TimeZoneGen
{
  public static void main(String[] args)
  {
    PrintWriter out = null;
    try
    {
      // With no argument it prints usage and returns before any file is created; the return also
      // skips the System.exit call below.
      if ( args.length < 1 )
      {
        System.out.println("usage: TimeZoneGen < file>");
        return;
      }

      File outputFile = new File(args[0]);
      // FileWriter creates or truncates the named file, so an earlier table at that path is
      // replaced.
      out = new PrintWriter(new FileWriter(outputFile));

      out.print("#\n");
      out.print("# timezones.txt\n");
      out.print("# Fields:\n");
      out.print("#  ID\n");
      out.print("#  RawOffset\n");
      out.print("#  StartMonth\n");
      out.print("#  StartDay\n");
      out.print("#  StartDayOfWeek\n");
      out.print("#  StartTime\n");
      out.print("#  EndMonth\n");
      out.print("#  EndDay\n");
      out.print("#  EndDayOfWeek\n");
      out.print("#  EndTime\n");
      out.print("#\n");

      String[] ids = TimeZone.getAvailableIDs();
      // Sorting by ID keeps the output order the same from run to run; the TreeSet also keeps only
      // one zone per ID, since a zone that compares equal to one already held is dropped.
      TreeSet set = new TreeSet(
        new Comparator()
        {
          public int compare(Object a, Object b)
          {
            TimeZone ta = (TimeZone)a;
            TimeZone tb = (TimeZone)b;
            return ta.getID().compareTo(tb.getID());
          }
        }
      );

      for ( int i=0; i<ids.length; i++ )
      {
        TimeZone tz = TimeZone.getTimeZone(ids[i]);
        set.add(tz);
      }

      Iterator it = set.iterator();
      while ( it.hasNext() )
      {
        TimeZone tz = (TimeZone)it.next();
        write(tz, out);
      }

      out.close();
    }
    catch(Exception e)
    {
      // what was written is kept, and the exit status tells of the failure
      if ( out != null ) out.close();
      e.printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }

  private static void write(TimeZone tz, PrintWriter out)
    throws Exception
  {
    // Daylight zones are swapped here for a SimpleTimeZone copy, because the rule getters read
    // SimpleTimeZone fields; a zone with no daylight time passes through unchanged.
    TimeZone ntz = getCompatibleTimeZone(tz);
    int dstSavings = getDstSavings(ntz);
    // Savings are in milliseconds, so only zero or one hour (3600000) is accepted; any other zone
    // gets a warning on standard output and no line in the file.
    if (dstSavings != 0 && dstSavings != 3600000)   // skip unsupported
    {
      System.out.println("WARNING: unsupported daylight time offset for time zone " + ntz.getID());
      return;
    }

    // One line holds nine fields in the header's order, separated by |. A zone with no daylight
    // time and a raw offset of minus five hours gives its ID, then |-18000000, then eight |0
    // fields, because every rule getter returns 0 when useDaylightTime is false.
    out.print(ntz.getID());
    out.print("|");
    out.print(""+getRawOffset(ntz));
    out.print("|");
    out.print(""+getStartMonth(ntz));
    out.print("|");
    out.print(""+getStartDay(ntz));
    out.print("|");
    out.print(""+getStartDayOfWeek(ntz));
    out.print("|");
    out.print(""+getStartTime(ntz));
    out.print("|");
    out.print(""+getEndMonth(ntz));
    out.print("|");
    out.print(""+getEndDay(ntz));
    out.print("|");
    out.print(""+getEndDayOfWeek(ntz));
    out.print("|");
    out.print(""+getEndTime(ntz));
    out.print("\n");
  }

 ////////////////////////////////////////////////////////////////
 // TimeZone
 ////////////////////////////////////////////////////////////////

  private static int getRawOffset(TimeZone tz)
    throws Exception
  {
    return tz.getRawOffset();
  }

  private static boolean useDaylightTime(TimeZone tz)
    throws Exception
  {
    return tz.useDaylightTime();
  }

  /**
   * Calls getDSTSavings through the reflected handle; the result is the daylight shift in
   * milliseconds.
   */
  private static int getDstSavings(TimeZone tz)
    throws Exception
  {
    init();
    return ((Integer)tzGetDSTSavings.invoke(tz, NO_OBJECTS)).intValue();
  }

  /**
   * Every rule getter has this shape: with daylight time it reads the matching private int field
   * of a SimpleTimeZone, and otherwise it returns 0. Field.getInt throws IllegalArgumentException
   * on an object that is not a SimpleTimeZone, so these getters need the zone returned by
   * getCompatibleTimeZone.
   */
  private static int getStartMonth(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzStartMonth.getInt(tz);
    }
    return 0;
  }

  private static int getStartDay(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzStartDay.getInt(tz);
    }
    return 0;
  }

  private static int getStartDayOfWeek(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzStartDayOfWeek.getInt(tz);
    }
    return 0;
  }

  private static int getStartTime(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzStartTime.getInt(tz);
    }
    return 0;
  }

  private static int getEndMonth(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzEndMonth.getInt(tz);
    }
    return 0;
  }

  private static int getEndDay(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzEndDay.getInt(tz);
    }
    return 0;
  }

  private static int getEndDayOfWeek(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzEndDayOfWeek.getInt(tz);
    }
    return 0;
  }

  private static int getEndTime(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();
      return stzEndTime.getInt(tz);
    }
    return 0;
  }

 ////////////////////////////////////////////////////////////////
 // Neatly Reflected
 ////////////////////////////////////////////////////////////////

  /**
   * init reflection hooks.
   */
  private static void init()
    throws Exception
  {
    // tzGetDSTSavings is the first handle assigned below, so once it is non-null later calls
    // return at once.
    if ( tzGetDSTSavings != null ) return;

    // setAccessible is itself looked up and invoked reflectively, and each handle is made
    // accessible so that private members can be called or read.
    Class ao = Class.forName("java.lang.reflect.AccessibleObject");
    Method setAccessible = ao.getDeclaredMethod("setAccessible",
      new Class[] { boolean.class });

    // TimeZone.getDSTSavings()
    Class tz = Class.forName("java.util.TimeZone");
    tzGetDSTSavings = tz.getDeclaredMethod("getDSTSavings", NO_CLASSES);
    setAccessible.invoke(tzGetDSTSavings, new Object[]{Boolean.TRUE});

    // ZoneInfo.getLastRuleInstance()
    Class zi = Class.forName("sun.util.calendar.ZoneInfo");
    ziGetLastRuleInstance = zi.getDeclaredMethod("getLastRuleInstance", NO_CLASSES);
    setAccessible.invoke(ziGetLastRuleInstance, new Object[]{Boolean.TRUE});

    // SimpleTimeZone
    Class stz = Class.forName("java.util.SimpleTimeZone");
    stzMakeRulesCompatible = stz.getDeclaredMethod("makeRulesCompatible", NO_CLASSES);
    setAccessible.invoke(stzMakeRulesCompatible, new Object[]{Boolean.TRUE});
    // The mode fields are only written, in getCompatibleTimeZone; the other fields are read by the
    // rule getters.
    stzStartMode = stz.getDeclaredField("startMode");
    setAccessible.invoke(stzStartMode, new Object[]{Boolean.TRUE});
    stzStartMonth = stz.getDeclaredField("startMonth");
    setAccessible.invoke(stzStartMonth, new Object[]{Boolean.TRUE});
    stzStartDay = stz.getDeclaredField("startDay");
    setAccessible.invoke(stzStartDay, new Object[]{Boolean.TRUE});
    stzStartDayOfWeek = stz.getDeclaredField("startDayOfWeek");
    setAccessible.invoke(stzStartDayOfWeek, new Object[]{Boolean.TRUE});
    stzStartTime = stz.getDeclaredField("startTime");
    setAccessible.invoke(stzStartTime, new Object[]{Boolean.TRUE});
    stzStartTimeMode = stz.getDeclaredField("startTimeMode");
    setAccessible.invoke(stzStartTimeMode, new Object[]{Boolean.TRUE});
    stzEndMode = stz.getDeclaredField("endMode");
    setAccessible.invoke(stzEndMode, new Object[]{Boolean.TRUE});
    stzEndMonth = stz.getDeclaredField("endMonth");
    setAccessible.invoke(stzEndMonth, new Object[]{Boolean.TRUE});
    stzEndDay = stz.getDeclaredField("endDay");
    setAccessible.invoke(stzEndDay, new Object[]{Boolean.TRUE});
    stzEndDayOfWeek = stz.getDeclaredField("endDayOfWeek");
    setAccessible.invoke(stzEndDayOfWeek, new Object[]{Boolean.TRUE});
    stzEndTime = stz.getDeclaredField("endTime");
    setAccessible.invoke(stzEndTime, new Object[]{Boolean.TRUE});
    stzEndTimeMode = stz.getDeclaredField("endTimeMode");
    setAccessible.invoke(stzEndTimeMode, new Object[]{Boolean.TRUE});
  }

  /**
   * For a daylight zone this returns a SimpleTimeZone built from the zone's last rule, forced to
   * day-of-week-in-month mode with wall-clock times; any other zone comes back as the same object.
   * A daylight zone must be a ZoneInfo, or Method.invoke throws IllegalArgumentException.
   */
  public static TimeZone getCompatibleTimeZone(TimeZone tz)
    throws Exception
  {
    if ( tz.useDaylightTime() )
    {
      init();

      // The clone puts the forced modes below onto a copy, not onto the instance that
      // getLastRuleInstance returned.
      SimpleTimeZone stz = (SimpleTimeZone)((SimpleTimeZone)ziGetLastRuleInstance.invoke(tz, NO_OBJECTS)).clone();

      // stz.makeRulesCompatible()
      stzMakeRulesCompatible.invoke(stz, NO_OBJECTS);

      // force WALL_TIME and DOW_IN_MONTH_MODE
      stzStartMode.set(stz, DOW_IN_MONTH_MODE_OBJ);
      // Field.set unboxes each Integer into an int mode field; the modes are set after
      // makeRulesCompatible, so they are the last values written.
      stzStartTimeMode.set(stz, WALL_TIME_OBJ);
      stzEndMode.set(stz, DOW_IN_MONTH_MODE_OBJ);
      stzEndTimeMode.set(stz, WALL_TIME_OBJ);

      return stz;
    }
    else
    {
      return tz;
    }
  }

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  private static Integer WALL_TIME_OBJ = new Integer(0);
  /**
   * Integer forms of WALL_TIME and DOW_IN_MONTH_MODE, because Field.set takes an Object.
   */
  private static Integer DOW_IN_MONTH_MODE_OBJ = new Integer(2);

  private static final Class[] NO_CLASSES = new Class[0];
  /**
   * Empty arrays for looking up and invoking methods that take no arguments.
   */
  private static final Object[] NO_OBJECTS = new Object[0];

  private static final int DOM_MODE = 1;
  private static final int DOW_IN_MONTH_MODE = 2;
  private static final int DOW_GE_DOM_MODE = 3;
  private static final int DOW_LE_DOM_MODE = 4;

  private static final int WALL_TIME = 0;
  private static final int STANDARD_TIME = 1;
  private static final int UTC_TIME = 2;

////////////////////////////////////////////////////////////////
// Reflection
////////////////////////////////////////////////////////////////

  // TimeZone
  private static Method tzGetDSTSavings = null;

  // ZoneInfo
  private static Method ziGetLastRuleInstance = null;

  // SimpleTimeZone
  private static Method stzMakeRulesCompatible = null;
  /**
   * All of these handles stay null until init runs.
   */
  private static Field stzStartMode = null;
  private static Field stzStartMonth = null;
  private static Field stzStartDay = null;
  private static Field stzStartDayOfWeek = null;
  private static Field stzStartTime = null;
  private static Field stzStartTimeMode = null;
  private static Field stzEndMode = null;
  private static Field stzEndMonth = null;
  private static Field stzEndDay = null;
  private static Field stzEndDayOfWeek = null;
  private static Field stzEndTime = null;
  private static Field stzEndTimeMode = null;
}
