/*
 * Tests the time zone tools, the timezones.txt generator and the JRE time zone importer. They run
 * in child JVMs to check exit codes and printed messages, and in this JVM to check the XML and C
 * code they write and the DST rules toAx builds from JDK zones. Expected output is matched as
 * exact substrings or regular expressions on the written text, so the spacing and order in the
 * writers matter.
 */
package com.tridium.devkit.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.baja.timezone.BTimeZone;
import javax.baja.timezone.DstRule;
import javax.baja.xml.XWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimeZoneTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Runs a program in its own JVM, as a user would, and returns what it printed. */
  static String java(int status, String... args) throws Exception
  {
    // The child reuses this JVM's java binary and class path, and the two --add-opens flags open
    // java.util and sun.util.calendar to the code under test.
    List cmd = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java",
      "--add-opens", "java.base/java.util=ALL-UNNAMED", "--add-opens", "java.base/sun.util.calendar=ALL-UNNAMED",
      "-cp", System.getProperty("java.class.path")));
    cmd.addAll(Arrays.asList(args));
    // Errors are merged into the output, so assertions also see stack traces and usage text.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waitFor, so a child that fills the pipe does not block. The output
    // then serves as the failure message for the status check.
    String out = read(p.getInputStream());
    assertEquals(out, status, p.waitFor());
    return out;
  }

  static String read(InputStream in) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[8192];
    // read returns -1 at the end of the stream, which ends the loop.
    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
    return buf.toString("UTF-8");
  }

  static String text(File f) throws Exception { return new String(Files.readAllBytes(f.toPath()), "UTF-8"); }

  @Test public void timeZoneGen() throws Exception
  {
    File f = new File(tmp.getRoot(), "timezones.txt");
    java(0, TimeZoneGen.class.getName(), f.getPath());
    String s = text(f);
    // The file starts with a comment header that names the file.
    assertTrue(s.startsWith("#\n# timezones.txt\n"));
    assertTrue(s.contains("\nUTC|0|0|0|0|0|0|0|0|0\n"));
    assertTrue(s.contains("\nAsia/Kolkata|19800000|0|0|0|0|0|0|0|0\n"));
    assertTrue(s.contains("\nAmerica/New_York|-18000000|2|2|1|7200000|10|1|1|7200000\n"));
    // New York's line comes before the UTC line.
    assertTrue(s.indexOf("\nAmerica/New_York|") < s.indexOf("\nUTC|"));
    // No argument prints usage and still exits 0. A path under a regular file cannot be opened, so
    // the tool exits 1 and names FileNotFoundException.
    assertTrue(java(0, TimeZoneGen.class.getName()).contains("usage: TimeZoneGen"));
    assertTrue(java(1, TimeZoneGen.class.getName(), new File(f, "no/such").getPath()).contains("FileNotFoundException"));
  }

  @Test public void tzimport() throws Exception
  {
    File xml = new File(tmp.getRoot(), "tz.xml");
    File c = new File(tmp.getRoot(), "tz.c");
    // main runs in this JVM and writes both the XML and the C code in one call.
    ImportJRETimezones.main(new String[] { "-file:" + xml, "-codegen:" + c });
    String x = text(xml);
    assertTrue(x.contains("<timezonedb>\n"));
    assertTrue(x, x.contains(
      "  <zone id=\"America/New_York\" utcOffset=\"-5h\">\n" +
      "    <display name=\"Eastern Standard Time\" short=\"EST\" dstName=\"Eastern Daylight Time\" dstShort=\"EDT\"/>\n" +
      "    <dst savings=\"1h\">\n" +
      "      <start time=\"2:00\" weekday=\"sunday\" month=\"march\" week=\"second\"/>\n" +
      "      <end time=\"2:00\" week=\"first\" weekday=\"sunday\" month=\"november\"/>\n" +
      "    </dst>\n  </zone>\n"));
    assertTrue(x.contains("  <zone id=\"Asia/Kolkata\" utcOffset=\"5.5h\">\n" +
      "    <display name=\"India Standard Time\" short=\"IST\"/>\n  </zone>\n"));
    String code = text(c);
    // (?s) lets .* span lines. Each zone is one tz[n] = TimeZone::make line, and Kolkata's two
    // leading numbers are followed by fourteen -1 fields.
    assertTrue(code.matches("(?s).*tz\\[\\d+\\] = TimeZone::make\\(\"America/New_York\",-300,60,2,0,2,8,1,-1,0,2,0,10,-1,-1,0,0\\);\n.*"));
    assertTrue(code.matches("(?s).*tz\\[\\d+\\] = TimeZone::make\\(\"Asia/Kolkata\",330,0(,-1){14}\\);\n.*"));
  }

  @Test public void tzimportRefusesAnExistingFileWithoutOverwrite() throws Exception
  {
    // newFile leaves an empty file, so a refusal shows as exit 1 with the file still at length 0.
    File xml = tmp.newFile("tz.xml");
    String out = java(1, ImportJRETimezones.class.getName(), "-file:" + xml);
    assertTrue(out, out.contains("ERROR: The output file already exists"));
    assertEquals(0, xml.length());
    // -help prints usage that starts with the tool name, and exits 0.
    assertTrue(java(0, ImportJRETimezones.class.getName(), "-help").startsWith("tzimport [-file:filepath]"));
  }

  @Test public void rulesFromJdkZones()
  {
    // second Sunday of March is "Sunday on or after the 8th"
    DstRule start = ImportJRETimezones.toAx(TimeZone.getTimeZone("America/New_York")).getDaylightStartRule();
    // dayMode 1 with day 8 is the on-or-after form. The asserts below pin -1 for last, 0 for an
    // exact date and 2 for on-or-before.
    assertEquals(1, start.getDayMode());
    assertEquals(8, start.getDay());
    assertEquals("sunday", start.getWeekday().encodeToString());

    // In SimpleTimeZone, a start day of -1 with a weekday means the last such weekday of the
    // month, and an end weekday of 0 means the exact date, here October 25. The 3600000 ms start
    // time is 1:00.
    BTimeZone z = ImportJRETimezones.toAx(new SimpleTimeZone(3600000, "Test/Zone",
      Calendar.MARCH, -1, Calendar.SUNDAY, 3600000, Calendar.OCTOBER, 25, 0, 7200000));
    DstRule last = z.getDaylightStartRule();
    assertEquals(-1, last.getDayMode());
    assertEquals("last", DstRule.encodeWeek(last.getWeek()));
    assertEquals("march", last.getMonth().encodeToString());
    assertEquals(1, last.getTime().getHour());
    DstRule exact = z.getDaylightEndRule();
    assertEquals(0, exact.getDayMode());
    assertEquals(25, exact.getDay());
    assertNull(exact.getWeekday());
    // A zone without DST gets no start rule.
    assertNull(ImportJRETimezones.toAx(TimeZone.getTimeZone("Asia/Kolkata")).getDaylightStartRule());

    // second Sunday of March; Sunday on or before April 21st
    z = ImportJRETimezones.toAx(new SimpleTimeZone(3600000, "Test/Zone",
      Calendar.MARCH, 2, Calendar.SUNDAY, 3600000, Calendar.APRIL, -21, -Calendar.SUNDAY, 7200000));
    assertEquals("second", DstRule.encodeWeek(z.getDaylightStartRule().getWeek()));
    assertEquals(2, z.getDaylightEndRule().getDayMode());
    assertEquals(21, z.getDaylightEndRule().getDay());
  }

  @Test public void utcRulesNormalizedToLocalTimeKeepTheirWeekday() throws Exception
  {
    // Sunday on or after the 2nd at 4:00 UTC is, six hours west, Saturday on or after the 1st at 22:00
    BTimeZone z = ImportJRETimezones.toAx(new SimpleTimeZone(-21600000, "Test/West",
      Calendar.SEPTEMBER, 2, -Calendar.SUNDAY, 14400000, SimpleTimeZone.UTC_TIME,
      Calendar.APRIL, 2, -Calendar.SUNDAY, 10800000, SimpleTimeZone.UTC_TIME, 3600000));
    StringWriter c = new StringWriter();
    // matches() must fit the whole output, so for one zone writeC writes exactly that one line.
    // The two hour fields may be anything from 20 to 29.
    ImportJRETimezones.writeC(new PrintWriter(c), new BTimeZone[] { z });
    // 22:00, or an hour off in a year whose 2nd is a Sunday, when the trial falls on the change itself
    assertTrue(c.toString(), c.toString().matches("tz\\[0\\] = TimeZone::make\\(\"Test/West\",-360,60,2\\d,0,8,1,1,-1,6,2\\d,0,3,1,1,-1,6\\);\n"));
  }

  @Test public void specTokenizerKeepsBracketsTogether()
  {
    ImportJRETimezones.SpecTokenizer t =
      new ImportJRETimezones.SpecTokenizer("id=\"X\",offset=0,lastRule=java.util.SimpleTimeZone[id=X,startDay=8],end=1");
    assertEquals("id=\"X\"", t.next());
    assertEquals("offset=0", t.next());
    assertEquals("lastRule=java.util.SimpleTimeZone[id=X,startDay=8]", t.next());
    assertEquals("end=1", t.next());
    assertNull(t.next());
    // toTable spreads the bracketed rule's own fields into the same map, so startDay is found, and
    // id reads X without quotes.
    HashMap map = ImportJRETimezones.toTable("id=\"X\",offset=0,lastRule=java.util.SimpleTimeZone[id=X,startDay=8]", null);
    assertEquals("X", map.get("id"));
    assertEquals("8", map.get("startDay"));
  }

  @Test public void offsetsInWholeHalfAndQuarterHours() throws Exception
  {
    // Offsets are written in decimal hours: whole, half, negative half and quarter.
    assertTrue(zoneXml("UTC").startsWith("<zone id=\"UTC\" utcOffset=\"0h\">"));
    assertTrue(zoneXml("Asia/Kolkata").startsWith("<zone id=\"Asia/Kolkata\" utcOffset=\"5.5h\">"));
    assertTrue(zoneXml("America/St_Johns").startsWith("<zone id=\"America/St_Johns\" utcOffset=\"-3.5h\">"));
    assertTrue(zoneXml("Asia/Kathmandu").startsWith("<zone id=\"Asia/Kathmandu\" utcOffset=\"5.75h\">"));
  }

  static String zoneXml(String id) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    XWriter xw = new XWriter(buf);
    // With the 0, the zone starts in the first column, while the full file indents each zone by
    // two spaces.
    ImportJRETimezones.writeXml(xw, ImportJRETimezones.toAx(TimeZone.getTimeZone(id)), 0);
    // The writer is closed before the buffer is read, so the written text reaches it.
    xw.close();
    return buf.toString("UTF-8");
  }
}
