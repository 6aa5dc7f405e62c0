/*
 * Parses UTCTime and GeneralizedTime text into a UTC Date while keeping the original text for
 * re-encoding, and chooses between the two types when building from a Date. Only times ending in
 * "Z" are accepted; seconds and a fractional part are optional. compareTo uses the instant, so
 * both kinds order together.
 */
package tr.com.cs.signer.der;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base of <tt>UTCTime</tt> and <tt>GeneralizedTime</tt>; values in UTC ("Z")
 */
public abstract class T_TIME extends T_PRIMITIVE {
	int tagNumber;
	String text;
	Date value;
	protected T_TIME(int tagNumber, byte[] bytes) throws Exception {
		this.tagNumber = tagNumber;
		// The text is kept as read, so encodeDER returns the same bytes.
		this.text = new String(bytes, StandardCharsets.US_ASCII);
		this.value = parse(tagNumber, text);
	}
	static Date parse(int tagNumber, String text) throws ParseException {
		String s = text;
		String pattern = tagNumber == UTC_TIME ? "yyMMddHHmm" : "yyyyMMddHHmm";
		// Local times and offsets such as "+0300" are rejected.
		if (!s.endsWith("Z"))
			throw new ParseException("time is not in UTC: " + text, 0);
		s = s.substring(0, s.length() - 1);
		String frac = "";
		int dot = s.indexOf('.');
		if (dot >= 0) {
			frac = s.substring(dot + 1);
			s = s.substring(0, dot);
		}
		// Two digits more than the minute pattern mean seconds are present: "250101120000Z" leaves
		// 12 characters, so the pattern becomes yyMMddHHmmss.
		if (s.length() == pattern.length() + 2)
			pattern += "ss";
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		f.setLenient(false);
		if (tagNumber == UTC_TIME) { // RFC 5280: YY < 50 is 20YY
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(1950, 0, 1);
			// Two-digit years fall in 1950 to 2049: "49" is read as 2049 and "50" as 1950.
			f.set2DigitYearStart(c.getTime());
		}
		// Any other length is rejected before parsing, and the non-lenient format also rejects
		// out-of-range fields such as month 13.
		if (s.length() != pattern.length())
			throw new ParseException("bad time: " + text, 0);
		Date d = f.parse(s);
		if (frac.length() > 0)
			d = new Date(d.getTime() + (long) (Double.parseDouble("0." + frac) * 1000));
		return d;
	}
	/**
	 * UTCTime for dates in 1950-2049, GeneralizedTime otherwise (RFC 5280)
	 */
	public static T_TIME createTIME(Date date) throws Exception {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		// Years 1950 to 2049 get UTCTime and all others GeneralizedTime, both written with seconds
		// and "Z".
		boolean utc = year >= 1950 && year < 2050;
		SimpleDateFormat f = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		byte[] bytes = f.format(date).getBytes(StandardCharsets.US_ASCII);
		return utc ? new T_UTC_TIME(bytes) : new T_GENERALIZED_TIME(bytes);
	}
	public int getTagNumber() {
		return tagNumber;
	}
	public Date getValue() {
		return value;
	}
	public byte[] encodeDER() throws Exception {
		return C_DERUtil.encode(UNIVERSAL, PRIMITIVE, tagNumber, text.getBytes(StandardCharsets.US_ASCII));
	}
	public String toString() {
		// No time zone is set here, so the display uses the JVM's default zone.
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss z");
		return f.format(value);
	}
	/** compares the instants, so UTCTime and GeneralizedTime order together */
	public int compareTo(C_DEREncodable other) {
		if (other instanceof T_TIME)
			return value.compareTo(((T_TIME) other).value);
		// Non-time values fall back to the base comparison.
		return super.compareTo(other);
	}
}
