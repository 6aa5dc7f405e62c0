/*
 * Keeps a GeneralizedTime as text and converts it to and from Calendar. getTime hands the text to
 * parse, which reads the fixed date and hour digits, then optional minutes, seconds and fraction,
 * and then a zone. setTime writes the instant in UTC through format. parse and format have package
 * access so that UTCTime can reuse them with its own year and pattern.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** GeneralizedTime (UNIVERSAL 24): YYYYMMDDhh[mm[ss[.fff]]] with Z, an offset or local time. */
public class Asn1GeneralizedTime extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  private final boolean useDerRules;

  public Asn1GeneralizedTime()
  {
    this(null, false);
  }

  public Asn1GeneralizedTime(String value)
  {
    this(value, false);
  }

  public Asn1GeneralizedTime(boolean useDerRules)
  {
    this(null, useDerRules);
  }

  public Asn1GeneralizedTime(String value, boolean useDerRules)
  {
    super(value, 24, StandardCharsets.ISO_8859_1);
    this.useDerRules = useDerRules;
  }

  public Calendar getTime()
  {
    return parse(value, value);
  }

  /** Sets the value from the calendar's instant, in UTC; milliseconds without trailing zeros (X.690 11.7). */
  public void setTime(Calendar cal)
  {
    // Example: 250 ms gives .250, stripped to .25; 0 ms gives .000, stripped to nothing, so no
    // fraction is written.
    String ms = String.format(".%03d", cal.get(Calendar.MILLISECOND)).replaceAll("\\.?0+$", "");
    value = format(cal, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS" + ms + "Z");
  }

  static String format(Calendar cal, String pattern)
  {
    // Copying the instant into a UTC calendar makes the %t fields print UTC whatever the caller's
    // zone.
    Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    utc.setTimeInMillis(cal.getTimeInMillis());
    return String.format(pattern, utc);
  }

  /** Parses YYYYMMDDhh[mm[ss[.f...]]][Z|+hhmm|-hhmm]; original is named in the error. */
  static Calendar parse(String s, String original)
  {
    try {
      int i = 10;
      int[] f = {Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)),
                 Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(8, 10)), 0, 0};
      // Minutes and then seconds are read only while two digits remain; after an absent field, i
      // stays put for the fraction or the zone.
      for (int k = 4; k < 6 && i + 2 <= s.length() && Character.isDigit(s.charAt(i)); k++, i += 2) {
        f[k] = Integer.parseInt(s.substring(i, i + 2));
      }
      int millis = 0;
      if (i < s.length() && (s.charAt(i) == '.' || s.charAt(i) == ',')) {
        int j = ++i;
        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
        // The fraction digits are read as a decimal and rounded to milliseconds: .5 gives 500 and
        // .1234 gives 123.
        millis = (int) Math.round(Double.parseDouble("0." + s.substring(j, i)) * 1000);
      }
      TimeZone zone;
      // With no suffix, the time is taken as local time in the default zone.
      if (i == s.length()) zone = TimeZone.getDefault();
      else if (s.charAt(i) == 'Z' && i + 1 == s.length()) zone = TimeZone.getTimeZone("UTC");
      else if ((s.charAt(i) == '+' || s.charAt(i) == '-') && (s.length() == i + 5 || s.length() == i + 3)) {
        // +0130 becomes GMT+01:30, and +01 becomes GMT+01.
        zone = TimeZone.getTimeZone("GMT" + s.substring(i, i + 3) + (s.length() == i + 5 ? ":" + s.substring(i + 3) : ""));
      }
      else throw new Asn1Exception("invalid time " + original);
      Calendar cal = new GregorianCalendar(zone);
      cal.clear();
      cal.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
      // The milliseconds are added after set, so a fraction that rounds to 1000 rolls into the
      // next second.
      cal.add(Calendar.MILLISECOND, millis);
      return cal;
    }
    catch (NumberFormatException | IndexOutOfBoundsException e) {
      throw new Asn1Exception("invalid time " + original);
    }
  }
}
