package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** UTCTime (UNIVERSAL 23): YYMMDDhhmm[ss] with Z or an offset; years 50-99 are 19xx (RFC 5280 4.1.2.5.1). */
public class Asn1UTCTime extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  private final boolean useDerRules;

  public Asn1UTCTime()
  {
    this(null, false);
  }

  public Asn1UTCTime(String value)
  {
    this(value, false);
  }

  public Asn1UTCTime(boolean useDerRules)
  {
    this(null, useDerRules);
  }

  public Asn1UTCTime(String value, boolean useDerRules)
  {
    super(value, 23, StandardCharsets.ISO_8859_1);
    this.useDerRules = useDerRules;
  }

  public Calendar getTime()
  {
    if (value == null || value.length() < 10) throw new Asn1Exception("invalid UTCTime " + value);
    int yy = Integer.parseInt(value.substring(0, 2));
    return Asn1GeneralizedTime.parse((yy < 50 ? "20" : "19") + value, value);
  }

  /** Sets the value from the calendar's instant, in UTC with seconds (the DER form, X.690 11.8). */
  public void setTime(Calendar cal)
  {
    value = Asn1GeneralizedTime.format(cal, "%1$ty%1$tm%1$td%1$tH%1$tM%1$tSZ");
  }
}
