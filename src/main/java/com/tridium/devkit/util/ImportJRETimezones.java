/*
 * Converts every time zone the running JRE reports into Baja BTimeZone objects and writes them,
 * sorted by id, as an XML time zone database and, when -codegen is given, as C statements. main
 * drives the run. toAx parses the bracketed text of each zone's toString() into a name/value map
 * through toTable and SpecTokenizer, then builds the rules with getRule and the small to* mappers.
 * writeXml and writeDstRule serialize the zones. writeC first passes each rule through toNormal to
 * express it in the zone's local time. Zones that raise TimeZoneException are skipped, while any
 * other parse exception ends the run.
 */
package com.tridium.devkit.util;

import com.tridium.util.CommandLineArguments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Sys;
import javax.baja.timezone.BTimeZone;
import javax.baja.timezone.DstRule;
import javax.baja.timezone.TimeZoneException;
import javax.baja.xml.XWriter;

public class ImportJRETimezones
{
  /**
   * Printed instead of running when the help option is present; describes -file, -o and -codegen.
   */
  public static void usage()
  {
    System.out.println("tzimport [-file:filepath] [-o] [-codegen:filepath] ");
    System.out.println("  -file   : The file that will be created containing the XML " +
                       "timezone definitions.");
    System.out.println("            If this option is omitted, <baja_home>\\rel\\lib\\timezones.xml is used.");
    System.out.println("            If the file already exists the command will fail.  To " +
                       "overwrite the");
    System.out.println("            file automatically, the -o option should be used.");
    System.out.println("  -o      : Overwrite the existing timezone xml file if it exists.");
    System.out.println("  -codegen: The file that will be created containing C timezone " +
                       "definitions.  If");
    System.out.println("            the file already exists, it will be overwritten.");
  }

  /**
   * Runs in order: load the JDK zones, convert them, sort them by id, write the XML file, then
   * optionally write the C file from the same sorted array.
   */
  public static void main(String[] args)
    throws Exception
  {
    CommandLineArguments opts = new CommandLineArguments(args);
    if (opts.hasHelpOption())
    {
      usage();
      return;
    }

    // load all the zones
    String[] ids = TimeZone.getAvailableIDs();
    // jdkZones stays index-aligned with ids, and the conversion loop walks both with the same
    // index.
    TimeZone[] jdkZones = new TimeZone[ids.length];
    for (int i=0; i<ids.length; ++i) jdkZones[i] = TimeZone.getTimeZone(ids[i]);

    // convert the zones to AX
    ArrayList axZones = new ArrayList(jdkZones.length);
    // Only TimeZoneException is caught per zone; an IllegalArgumentException or
    // NumberFormatException from parsing a zone's text escapes main and stops the whole import.
    for (int i=0; i<ids.length; ++i)
    {
      try
      {
        BTimeZone z = toAx(jdkZones[i]);
        if (z != null) axZones.add(z);
      }
      catch (TimeZoneException e)
      {
        // zones whose rules can't be determined are skipped
      }
    }
    // The raw list becomes a typed array so SortUtil and both writers can index it directly.
    BTimeZone[] zones = (BTimeZone[])axZones.toArray(new BTimeZone[axZones.size()]);
    System.out.println(zones.length + " zones");

    // sort by id
    SortUtil.sort(zones, zones, new ZoneIdComparator());

    // Without -file the database goes to lib/timezones.xml under the Baja home directory.
    String outputFile = opts.getOption("file", null);

    // get the output file
    if (outputFile == null)
      outputFile = Sys.getBajaHome() + "/" + "lib" + "/" + "timezones.xml";

    File out = new File(outputFile);

    // With -o an existing file is deleted first, and the new one is then created at the same path.
    if (out.exists())
    {
      if(opts.hasOption("o"))
      {
        out.delete();
      }
      else
      {
        // An existing output file is left untouched unless -o is given, and the process exits
        // with status 1 before anything is written.
        System.out.print("ERROR: The output file already exists (" + out.getAbsolutePath() + "). To overwrite");
        System.out.println(" automatically, use the -o option.");
        System.exit(1);
      }
    }

    // Output is opened only after the overwrite check has passed.
    XWriter xw = new XWriter(new FileOutputStream(out));
    writeXml(xw, zones);
    xw.flush();
    xw.close();
    System.out.println("Created " + out.getAbsolutePath());

    // Unlike the XML file, the C file is replaced without needing -o.
    String csrc = opts.getOption("codegen", null);
    if (csrc != null)
    {
      File c = new File(csrc);
      if (c.exists()) c.delete();
      PrintWriter pw = new PrintWriter(new FileOutputStream(c));
      writeC(pw, zones);
      pw.flush();
      pw.close();
      System.out.println("Created " + c.getAbsolutePath());
    }
  }

  /**
   * The header comment records the generation date, with the month written in full because of the
   * long MMMMMMM pattern, and the java.version of the JRE. Zones come in sorted order, and the
   * HashSet keeps only the first zone for each id, so a repeated id produces one element. Each
   * zone element is indented two spaces.
   */
  public static void writeXml(XWriter xw, BTimeZone[] zones)
    throws IOException
  {
    xw.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").nl();
    xw.nl();
    xw.w("<!--").nl();
    xw.w("\n  Time Zone Database\n").nl();
    xw.w("  ").w(new SimpleDateFormat("dd MMMMMMM yyyy").format(new Date()));
    xw.w("   Auto-generated from " + System.getProperty("java.version") + " JRE").nl();
    xw.w("\n-->\n").nl();
    xw.w("<timezonedb>").nl();
    HashSet uniqueZones = new HashSet();
    for(int i=0; i<zones.length; i++)
    {
      if(!uniqueZones.contains(zones[i].getId()))
      {
        writeXml(xw, zones[i], 2);
        uniqueZones.add(zones[i].getId());
      }
    }
    xw.w("</timezonedb>").nl();
  }

  /**
   * Writes one zone element whose utcOffset is formatted by formatRelTime, for example -18000000
   * ms becomes "-5h". A display child appears only when some name differs from the id, and a dst
   * child appears only when the daylight adjustment is non-zero.
   */
  public static void writeXml(XWriter xw, BTimeZone z, int indent)
    throws IOException
  {
    xw.indent(indent);
    xw.w("<zone ");
    xw.w("id=\"").w(z.getId()).w("\" utcOffset=\"").w(formatRelTime(z.getUtcOffset())).w("\"");
    xw.w(">").nl();

    // attributes
    String id = z.getId();
    String stdN = z.getDisplayName(false, null);
    String stdS = z.getShortDisplayName(false, null);
    String dstN = z.getDisplayName(true, null);
    String dstS = z.getShortDisplayName(true, null);
    // DST names count toward diff only for zones that observe DST, so a zone whose standard names
    // all equal its id gets no display element.
    boolean diff = !stdN.equals(id) || !stdS.equals(id) ||
                   (z.getDaylightAdjustment() != 0 && (!dstN.equals(id) || !dstS.equals(id)));
    if (diff)
    {
      indent += 2;
      xw.indent(indent);
      xw.w("<display");
      if (!stdN.equals(id)) xw.w(' ').attr("name", z.getDisplayName(false, null));
      if (!stdS.equals(id)) xw.w(' ').attr("short", z.getShortDisplayName(false, null));
      if (z.getDaylightAdjustment() != 0)
      {
        if (!dstN.equals(id)) xw.w(' ').attr("dstName", z.getDisplayName(true, null));
        if (!dstS.equals(id)) xw.w(' ').attr("dstShort", z.getShortDisplayName(true, null));
      }
      xw.w("/>").nl();
      indent -= 2;
    }

    // daylight savings time items
    if (z.getDaylightAdjustment() != 0)
    {
      // The dst element carries the savings amount and wraps the start and end rules, indented two
      // more spaces.
      indent += 2;
      xw.indent(indent);
      xw.w("<dst savings=\"").w(formatRelTime(z.getDaylightAdjustment())).w("\">").nl();
      writeDstRule(xw, "start", z.getDaylightStartRule(), indent + 2);
      writeDstRule(xw, "end", z.getDaylightEndRule(), indent + 2);
      xw.indent(indent);
      xw.w("</dst>").nl();
      indent -= 2;
    }

    xw.indent(indent);
    xw.w("</zone>").nl();
  }

  /**
   * Always writes time and month. week is written when it isn't -1, and weekday when it is set.
   * The day form depends on the rule's day mode.
   */
  public static void writeDstRule(XWriter xw, String kind, DstRule r, int indent)
    throws IOException
  {
    xw.indent(indent);
    xw.w("<").w(kind).w(" ");
    xw.attr("time", formatTime(r.getTime(), r.getTimeMode()));
    if (r.getWeek() != -1)
    {
      xw.w(" "); xw.attr("week", DstRule.encodeWeek(r.getWeek()));
    }
    if (r.getWeekday() != null)
    {
      xw.w(" "); xw.attr("weekday", r.getWeekday().encodeToString());
    }
    xw.w(" ");
    xw.attr("month", r.getMonth().encodeToString());
    int dayMode = r.getDayMode();
    // Day mode 0 is an exact day ("15"), mode 2 is on-or-before ("...15"), and mode 1 is
    // on-or-after. For mode 1, days 8, 15 and 22 are written as weeks 1, 2 and 3 in toWeek's
    // 0-based numbering, which are the second, third and fourth weeks. For example, on-or-after
    // day 8 becomes the second-week rule, and any other day is written as "N...".
    if (dayMode != -1)
    {
      xw.w(" ");
      if (dayMode == 0)
        xw.attr("day", Integer.toString(r.getDay()));
      else if (dayMode == 2)
        xw.attr("day", "..." + r.getDay());
      else if (dayMode == 1)
        switch(r.getDay())
        {
          case 8 : xw.attr("week", DstRule.encodeWeek(1)); break;
          case 15: xw.attr("week", DstRule.encodeWeek(2)); break;
          case 22: xw.attr("week", DstRule.encodeWeek(3)); break;
          default: xw.attr("day", r.getDay() + "...");
        }
    }
    xw.w("/>").nl();
  }

  /**
   * Produces "H:MM", with the hour unpadded and seconds and milliseconds dropped. Mode 0 gets no
   * suffix, mode 1 gets " standard" and mode 2 gets " utc", so 2 h in mode 2 gives "2:00 utc"; any
   * other mode throws.
   */
  private static String formatTime(BTime t, int timeMode)
  {
    StringBuffer buf = new StringBuffer(16);
    int hour = t.getHour();
    int min  = t.getMinute();
    buf.append(hour).append(':');
    if (min < 10) buf.append('0');
    buf.append(min);
    if (timeMode == 1) buf.append(" standard");
    else if (timeMode == 2) buf.append(" utc");
    else if (timeMode != 0)
      throw new IllegalArgumentException("Invalid time mode: " + timeMode);
    return buf.toString();
  }

  /**
   * m is in milliseconds. Whole hours give an integer, for example -18000000 gives "-5h". Half and
   * quarter hours give a decimal, for example 19800000 gives "5.5h" and 20700000 gives "5.75h".
   * Anything else is printed as plain milliseconds.
   */
  private static String formatRelTime(int m)
  {
    // format hours
    if (m % (60*60000) == 0) return (m/(60*60000)) + "h";

    // format half hours
    if (m % (30*60000) == 0) return Float.toString(m/((float)60*60000)) + "h";

    // format quarter hours
    if (m % (15*60000) == 0) return Float.toString(m/((float)60*60000)) + "h";

    // default format is simply millis
    return Integer.toString(m);
  }


  /**
   * Takes the text between the first '[' and the final character, which is expected to be ']'.
   * With no '[' present, indexOf returns -1 and the text starts at index 0. The display names come
   * from the JDK zone in the default locale.
   */
  public static BTimeZone toAx(TimeZone jdkZone)
  {
    // parse into name value pairs
    String s = jdkZone.toString();
    int start = s.indexOf('[');
    int end   = s.length()-1;
    String spec = s.substring(start+1, end);
    // For texts with a lastRule entry, the nested rule's fields are merged into this same map and
    // overwrite any earlier keys of the same name.
    HashMap map = toTable(spec, null);

    // base fields
    String id = (String)map.get("id");
    // The offset and dstSavings values are milliseconds, as formatRelTime and writeC later assume.
    int utcOffset = getInt(map, "offset", 0);
    boolean useDst = getBoolean(map, "useDaylight", false);

    // display names
    String displayStd = jdkZone.getDisplayName(false, TimeZone.LONG);
    String shortStd = jdkZone.getDisplayName(false, TimeZone.SHORT);
    String displayDst = jdkZone.getDisplayName(true, TimeZone.LONG);
    String shortDst = jdkZone.getDisplayName(true, TimeZone.SHORT);

    // no dst: only the utc offset
    if (!useDst)
    {
      // Zones without DST get zero savings and null start and end rules, which writeC recognizes
      // and writes as the all -1 form.
      return BTimeZone.makeIgnoringCache(id, displayStd, shortStd, displayDst, shortDst, utcOffset, 0, null, null);
    }

    // dst rules
    int dstSavings = getInt(map, "dstSavings", 0);
    DstRule startRule = getRule("start", map);
    DstRule endRule = getRule("end", map);

    // make it
    return BTimeZone.makeIgnoringCache(id, displayStd, shortStd, displayDst, shortDst, utcOffset, dstSavings, startRule, endRule);
  }

  /**
   * Reads the SimpleTimeZone fields: month is 0-based and dow is 1 for Sunday, as in
   * java.util.Calendar. With dow set, the day mode (the Mode field) tells the rest: in mode 2 day
   * is the week (1 to 5, or -1 for the last), mode 3 is on-or-after day (day 1 being the first
   * weekday) and mode 4 on-or-before day; a dow < 0 is also on-or-before |day|. Without dow, day
   * is an exact day of the month.
   */
  public static DstRule getRule(String kind, HashMap map)
  {
    BTime    time  = getTime(map, kind + "Time");
    int      mode  = getInt(map, kind + "TimeMode", 0);
    // A missing month defaults to 0, which means January. A missing time is the only key whose
    // absence throws, from getTime.
    int      month = getInt(map, kind + "Month", 0);
    int      day   = getInt(map, kind + "Day", 0);
    int      dow   = getInt(map, kind + "DayOfWeek", 0);
    int      dayMode = getInt(map, kind + "Mode", 0);

    if (dow != 0)
    {
      // A positive day with a mode other than 4 is either a week number or an on-or-after day. Day
      // 1 in mode 3 (on or after the 1st) is the same as the first weekday, so it becomes week
      // toWeek(1) = 0.
      if (day > 0 && dayMode != 4)
      {
        // weekday: <week> <dow> <mo>
        if (day == 1 || dayMode == 2) return DstRule.makeWeekday(time, toTimeMode(mode), toWeek(day), toWeekday(dow), toMonth(month));

        // after day: <week> <dow> <mo> >><day>
        return DstRule.makeOnOrAfter(time, toTimeMode(mode), toMonth(month), day, toWeekday(dow));
      }

      // before day: <week> <dow> <mo> <day><<
      if (dow < 0 || dayMode == 4) return DstRule.makeOnOrBefore(time, toTimeMode(mode), toMonth(month), Math.abs(day), toWeekday(dow));

      // last weekday of month: <week> <dow> <mo>
      if (day == -1) return DstRule.makeWeekday(time, toTimeMode(mode), 5, toWeekday(dow), toMonth(month));

      // bad format
      throw new IllegalArgumentException("Invalid " + kind + "DayOfWeek: " + dow);
    }

    // exact day of month: <time> <mo> <day>
    return DstRule.makeExact(time, toTimeMode(mode), toMonth(month), day);
  }

  /**
   * Fills map, or a new one when map is null, from the comma-separated pairs, splitting each pair
   * at its first '=' and stripping one leading and one trailing double quote. A pair without '='
   * or with an empty value throws StringIndexOutOfBoundsException.
   */
  public static HashMap toTable(String spec, HashMap map)
  {
    if(map == null)
    {
      map = new HashMap();
    }

    // attributes are comma separated name=value pairs
    SpecTokenizer t = new SpecTokenizer(spec);
    String pair;
    while((pair = t.next()) != null)
    {
      int eq = pair.indexOf('=');
      String name = pair.substring(0, eq);
      String value = pair.substring(eq+1);

      // strip optional quotes
      if(value.charAt(0) == '\"') value = value.substring(1);
      if(value.charAt(value.length() - 1) == '\"') value = value.substring(0, value.length() - 1);

      // A lastRule value is itself "Type[...]"; its bracketed body is parsed recursively into the
      // same map, and a value of "null" adds nothing.
      if(!name.equals("lastRule"))
      {
        map.put(name, value);
      }
      else
      {
        // lastRule carries further attributes inside brackets
        if(!value.equals("null"))
        {
          int bracket = value.indexOf('[');
          toTable(value.substring(bracket+1, value.length()-1), map);
        }
      }
    }

    return(map);
  }

  /**
   * Splits on commas that lie outside square brackets, so a nested "lastRule=...[...]" value comes
   * out as a single token. A bracketed section ends at the first ']' after it opens.
   */
  public static class SpecTokenizer
  {
    public SpecTokenizer(String spec)
    {
      this.spec = spec;
      position = 0;
      len = spec.length();
    }

    /**
     * Returns the text up to the next top-level comma and then steps past that comma. It returns
     * null at the end of the text and also for an empty field such as ",,", which ends toTable's
     * loop.
     */
    public String next()
    {
      int start = position;

      // advance to the next comma, skipping bracketed sections
      while((position < len) && (spec.charAt(position) != ','))
      {
        position++;
        if(position == len) break;

        // began array, find end
        if(spec.charAt(position) == '[')
        {
          while((position < len) && (spec.charAt(position) != ']'))
          {
            position++;
          }

          // ensure under length (array ended)
          if(position < len)
          {
            position++;
          }
        }
      }

      // get token, if valid
      String ret = null;
      if(start != position)
      {
        ret = spec.substring(start, position);
      }

      // move pointer to skip char just found
      if(ret != null) position++;

      return(ret);
    }

    /**
     * position is the index of the next unread character, and len caches the length of spec.
     */
    String spec;
    int position;
    int len;
  }

  /**
   * The attribute holds milliseconds after midnight. For example 5400000 gives hour 1, a remainder
   * of 1800000 and so minute 30, which is 1:30:00.000. A non-numeric value throws
   * NumberFormatException.
   */
  public static BTime getTime(HashMap map, String attr)
  {
    String time = (String)map.get(attr);
    if(time == null)
    {
      throw new IllegalArgumentException("Missing time zone attribute: " + attr);
    }

    int milliSec = Integer.parseInt(time);
    int hour = milliSec / (1000 * 3600);
    int minuteFract = milliSec - hour * 1000 * 3600;
    int minute = minuteFract / (1000 * 60);
    int secondFract = minuteFract - minute * 1000 * 60;
    int second = secondFract / 1000;
    int millis = secondFract - second * 1000;

    return(BTime.make(hour, minute, second, millis));
  }

  /**
   * Passes through the three SimpleTimeZone time modes: 0 is wall time, 1 is standard time and 2
   * is UTC. formatTime and toNormal use these same numbers.
   */
  public static int toTimeMode(int mode)
  {
    if(mode == 0)
    {
      return(0);
    }
    else if(mode == 1)
    {
      return(1);
    }
    else if(mode == 2)
    {
      return(2);
    }
    else
    {
      throw new IllegalArgumentException("Invalid time mode specification: " + mode);
    }
  }

  /**
   * Maps a 0-based Calendar month, 0 for January up to 11 for December, to its BMonth.
   */
  public static BMonth toMonth(int month)
  {
    if(month == 0)
    {
      return(BMonth.january);
    }
    else if(month == 1)
    {
      return(BMonth.february);
    }
    else if(month == 2)
    {
      return(BMonth.march);
    }
    else if(month == 3)
    {
      return(BMonth.april);
    }
    else if(month == 4)
    {
      return(BMonth.may);
    }
    else if(month == 5)
    {
      return(BMonth.june);
    }
    else if(month == 6)
    {
      return(BMonth.july);
    }
    else if(month == 7)
    {
      return(BMonth.august);
    }
    else if(month == 8)
    {
      return(BMonth.september);
    }
    else if(month == 9)
    {
      return(BMonth.october);
    }
    else if(month == 10)
    {
      return(BMonth.november);
    }
    else if(month == 11)
    {
      return(BMonth.december);
    }
    else
    {
      throw new IllegalArgumentException("Invalid month specification: " + month);
    }
  }

  /**
   * Maps the JDK week 1 to 5 onto 0 to 4, and -1 (last week) onto 5; anything else throws.
   */
  public static int toWeek(int week)
  {
    if(week == 1)
    {
      return(0);
    }
    else if(week == 2)
    {
      return(1);
    }
    else if(week == 3)
    {
      return(2);
    }
    else if(week == 4)
    {
      return(3);
    }
    else if(week == 5)
    {
      return(4);
    }
    else if(week == -1)
    {
      return(5);
    }
    else
    {
      throw new IllegalArgumentException("Invalid week specification: " + week);
    }
  }

  /**
   * Maps a Calendar day of week, 1 for Sunday up to 7 for Saturday, to its BWeekday. The sign is
   * dropped first so the negative dow values of on-or-before rules are accepted.
   */
  public static BWeekday toWeekday(int day)
  {
    day = Math.abs(day);
    if(day == 1)
    {
      return(BWeekday.sunday);
    }
    else if(day == 2)
    {
      return(BWeekday.monday);
    }
    else if(day == 3)
    {
      return(BWeekday.tuesday);
    }
    else if(day == 4)
    {
      return(BWeekday.wednesday);
    }
    else if(day == 5)
    {
      return(BWeekday.thursday);
    }
    else if(day == 6)
    {
      return(BWeekday.friday);
    }
    else if(day == 7)
    {
      return(BWeekday.saturday);
    }
    else
    {
      throw new IllegalArgumentException("Invalid day of week specification: " + day);
    }
  }

  /**
   * A missing key returns def; a present but non-numeric value throws NumberFormatException.
   */
  public static int getInt(HashMap map, String attr, int def)
  {
    String val = (String)map.get(attr);
    if(val == null)
    {
      return(def);
    }

    return(Integer.parseInt(val));
  }

  /**
   * Only the exact strings "true" and "false" are accepted.
   */
  public static boolean getBoolean(HashMap map, String attr, boolean def)
  {
    String val = (String)map.get(attr);
    if(val == null)
    {
      return(def);
    }

    if(val.equals("true"))
    {
      return(true);
    }
    else if(val.equals("false"))
    {
      return(false);
    }
    else
    {
      throw new IllegalArgumentException("Invalid boolean value: " + val);
    }
  }

  /**
   * Orders zones by String.compareTo of their ids, which is case-sensitive.
   */
  private static class ZoneIdComparator
    implements Comparator
  {
    public int compare(Object a, Object b)
    {
      BTimeZone aa = (BTimeZone)a;
      BTimeZone bb = (BTimeZone)b;
      return aa.getId().compareTo(bb.getId());
    }
  }

  /**
   * Convert the specified daylight savings rule to a normalized
   * format, expressed in the zone's local time (time mode 0).
   * Return null if we can't normalize the rule.
   */
  public static DstRule toNormal(DstRule rule, int defTimeMode, BTimeZone z)
  {
    // Rules already in time mode 0 are returned unchanged.
    if (rule == null) return null;

    // if it already normalized, nothing to do
    if (rule.getTimeMode() == 0) return rule;

    // day of month used for the trial timestamp
    int mappedDay;
    // A weekday rule has no fixed day, so day 2 stands in as the trial day, and the later day
    // checks reject the rule if the local time moves off that day.
    if (rule.getDayMode() == -1)
    {
      mappedDay = 2;
    }
    else
    {
      mappedDay = rule.getDay();
    }

    // generate a tentative timestamp to get the weekday and month
    BAbsTime trial;
    // For UTC rules the instant is built in UTC for the current year and then viewed in z. For
    // example, 1:00 UTC on day 2 in a zone one hour ahead of UTC reads 2:00 on day 2.
    if (rule.getTimeMode() == 2)
    {
      long millis = BAbsTime.make(BAbsTime.now().getYear(), rule.getMonth(), mappedDay,
              rule.getTime().getHour(), rule.getTime().getMinute(),
              0, 0, BTimeZone.UTC).getMillis();
      trial = BAbsTime.make(millis, z);

      // weekday rules can't be normalized if the local time falls on another day
      if (rule.getDayMode() == -1 && trial.getDay() != mappedDay) return null;
    }
    else
    {
      // For standard-time rules the instant is built in a fixed zone that has only z's standard
      // offset, then viewed in z.
      long millis = BAbsTime.make(BAbsTime.now().getYear(), rule.getMonth(), mappedDay,
              rule.getTime().getHour(), rule.getTime().getMinute(),
              0, 0, BTimeZone.make(z.getId() + "-std", z.getUtcOffset())).getMillis();
      trial = BAbsTime.make(millis, z);

      // weekday rules can't be normalized if the local time falls on another day
      if (rule.getDayMode() == -1 && trial.getDay() != mappedDay) return null;
    }

    // an on-or-before or on-or-after rule's weekday moves by as many days as its day did
    int shift = trial.getMonth() == rule.getMonth() ? trial.getDay() - mappedDay : trial.getDay() > mappedDay ? -1 : 1;
    // For example, an ordinal of 6 with shift 1 gives (6+1+7)%7+1 = 1 for toWeekday.
    BWeekday weekday = rule.getWeekday() == null ? null : toWeekday((rule.getWeekday().getOrdinal() + shift + 7) % 7 + 1);

    // convert to a normalized rule
    if (rule.getDayMode() == -1)
    {
      // Weekday rules keep their week and original weekday and take the time and month from the
      // trial.
      return DstRule.makeWeekday(BTime.make(trial), 0, rule.getWeek(), rule.getWeekday(), trial.getMonth());
    }
    else if (rule.getDayMode() == 0)
    {
      return DstRule.makeExact(BTime.make(trial), 0, trial.getMonth(), trial.getDay());
    }
    else if (rule.getDayMode() == 2)
    {
      // Day mode 2 is on-or-before, as in writeDstRule's "..." form; the final branch handles
      // on-or-after.
      return DstRule.makeOnOrBefore(BTime.make(trial), 0, trial.getMonth(), trial.getDay(), weekday);
    }
    else
    {
      return DstRule.makeOnOrAfter(BTime.make(trial), 0, trial.getMonth(), trial.getDay(), weekday);
    }
  }

  /**
   * Write out the array of zones as C source statements.
   *
   * @param out The stream to output to.
   * @param zones Array of zones to persist.
   */
  public static void writeC(PrintWriter out, BTimeZone[] zones)
    throws IOException
  {
    // index counts only the lines written, so zones that can't be normalized leave no gap in tz[].
    // Unlike writeXml, ids are not de-duplicated here.
    int index = 0;
    for (int i = 0; i < zones.length; ++i)
    {
      BTimeZone tz = zones[i];

      DstRule start = tz.getDaylightStartRule();
      DstRule end = tz.getDaylightEndRule();

      // The offset is converted to minutes, followed by zero savings and fourteen -1 values, seven
      // for each missing rule.
      if ((start == null) || (end == null))
      {
        out.println("tz[" + index + "] = TimeZone::make(\"" + tz.getId() + "\"," +
                tz.getUtcOffset() / 60000 + "," + 0 + "," + (-1) + "," + (-1) + "," + (-1) + "," +
                (-1) + "," + (-1) + "," + -1 + "," + -1 + "," + -1 + "," + -1 + "," +
                (-1) + "," + (-1) + "," + (-1) + "," + -1 + "," + -1 + ");");
      }
      else
      {
        start = toNormal(tz.getDaylightStartRule(), 0, tz);
        end = toNormal(tz.getDaylightEndRule(), 1, tz);
        if ((start == null) || (end == null))
        {
          System.out.println("Can't normalize, skipping " + tz);
          continue;
        }

        // The arguments are id, offset and savings in minutes, then for each rule hour, minute,
        // month ordinal, day, day mode, week and weekday ordinal (-1 when absent). For example,
        // -18000000 ms becomes -300 and 3600000 becomes 60.
        String s = "tz[" + index + "] = TimeZone::make(\"" + tz.getId() + "\"," +
                tz.getUtcOffset() / 60000 + "," +
                tz.getDaylightAdjustment() / 60000 + "," +
                start.getTime().getHour() + "," + start.getTime().getMinute() + "," +
                start.getMonth().getOrdinal() + "," + start.getDay() + "," +
                start.getDayMode() + "," + start.getWeek() + "," +
                (start.getWeekday() == null ? -1 : start.getWeekday().getOrdinal()) +
                "," +
                end.getTime().getHour() + "," + end.getTime().getMinute() + "," +
                end.getMonth().getOrdinal() + "," + end.getDay() + "," +
                end.getDayMode() + "," + end.getWeek() + "," +
                (end.getWeekday() == null ? -1 : end.getWeekday().getOrdinal()) +
                ");";
        out.println(s);
      }
      ++index;
    }
  }

}
