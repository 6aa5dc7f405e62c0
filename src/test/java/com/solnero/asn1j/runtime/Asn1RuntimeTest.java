/*
 * Checks the runtime's DER and BER codecs byte for byte against hex strings. der() encodes a value
 * into a DER buffer and returns a copy of the message. decode() fills a given value from hex
 * through a BER decode buffer and returns that same object for inspection. The tests cover minimal
 * integer and object-identifier forms, multi-byte tags and long-form lengths, chunked constructed
 * strings, bit strings with trailing zeros trimmed, and time parsing and formatting.
 */
package com.solnero.asn1j.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

/** The encoding rules of X.690 that the universal types rest on. */
class Asn1RuntimeTest
{
  static byte[] der(Asn1Type t)
  {
    Asn1DerEncodeBuffer b = new Asn1DerEncodeBuffer();
    t.encode(b);
    return b.getMsgCopy();
  }

  static <T extends Asn1Type> T decode(T t, String hex) throws Exception
  {
    t.decode(new Asn1BerDecodeBuffer(Hex.decode(hex)));
    return t;
  }

  @Test
  void integersAndIdentifiersUseMinimalEncodings() throws Exception
  {
    assertEquals("020100", Hex.toHexString(der(new Asn1Integer(0))));
    // 128 takes two content bytes, because 0x80 alone has its top bit set and would read as -128,
    // so a zero byte leads.
    assertEquals("02020080", Hex.toHexString(der(new Asn1Integer(128))));
    // -129 is 0xff7f in two's complement; one byte only reaches down to -128.
    assertEquals("0202ff7f", Hex.toHexString(der(new Asn1Integer(-129))));
    assertEquals(-129, decode(new Asn1Integer(), "0202ff7f").value);
    Asn1BigInteger big = decode(new Asn1BigInteger(), "02090100000000000000ff");
    assertEquals(new BigInteger("0100000000000000ff", 16), big.value);
    // The same nine-byte integer fits Asn1BigInteger but is too long for Asn1Integer, which
    // reports an invalid length.
    assertThrows(Asn1InvalidLengthException.class, () -> decode(new Asn1Integer(), "02090100000000000000ff"));

    // The first two arcs share one subidentifier, 2*40+999 = 1079. In base 128 that is 8*128+55,
    // written 0x88 0x37, with the high bit set on every byte but the last.
    Asn1ObjectIdentifier oid = decode(new Asn1ObjectIdentifier(), "0603883703");
    assertArrayEquals(new int[] {2, 999, 3}, oid.value);
    assertEquals("0603883703", Hex.toHexString(der(oid)));
    assertEquals("06092a864886f70d01010b", Hex.toHexString(der(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 1, 11}))));
  }

  @Test
  void tagsLengthsAndConstructedStrings() throws Exception
  {
    Asn1BerEncodeBuffer b = new Asn1BerEncodeBuffer();
    // Context class, constructed, tag 201 and length 300 take six bytes: bf for the identifier, 81
    // 49 for 201 = 1*128+73, and 82 01 2c for the long-form length 300. The method returns that
    // count.
    assertEquals(6, b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 201, 300));
    assertEquals("bf814982012c", Hex.toHexString(b.getMsgCopy()));
    Asn1Tag tag = new Asn1Tag();
    // decodeTagAndLength fills tag and returns the length. The 300 zero bytes give the declared
    // content something to cover.
    assertEquals(300, new Asn1BerDecodeBuffer(Hex.decode("bf814982012c" + "00".repeat(300))).decodeTagAndLength(tag));
    assertEquals(true, tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 201));

    // Indefinite-length constructed OCTET STRING whose two chunks, 6162 and 63, are joined into
    // one value before the end-of-contents 0000.
    Asn1OctetString os = decode(new Asn1OctetString(), "24800402616204016300000500");
    assertEquals("616263", os.toString());
    // Constructed UTF8String whose two chunks are joined into one value.
    Asn1UTF8String s = decode(new Asn1UTF8String(), "2c0a0c04c3966e650c026b00");
    assertEquals("Önek\0", s.value);
    Asn1BitString bits = new Asn1BitString(new boolean[] {true, false, true, false, false});
    // trimZeroBits drops the two trailing false bits. Five bits are encoded as three, so one
    // content byte a0 is written with 5 unused bits.
    bits.trimZeroBits = true;
    assertEquals("030205a0", Hex.toHexString(der(bits)));
    assertEquals("'101'B", decode(new Asn1BitString(), "030205a0").toString());
  }

  @Test
  void timesParseOffsetsAndFormatInUtc() throws Exception
  {
    // Two-digit UTC years pivot at 50: 49 reads as 2049 and 50 as 1950.
    Calendar c = new Asn1UTCTime("4912312359Z").getTime();
    assertEquals(2049, c.get(Calendar.YEAR));
    assertEquals(1950, new Asn1UTCTime("500101000000Z").getTime().get(Calendar.YEAR));
    // The +0300 offset is taken off, so 12:00 becomes 09:00Z, and the .25 fraction survives
    // formatting.
    Calendar g = new Asn1GeneralizedTime("20240229120000.25+0300").getTime();
    assertEquals(Hex.toHexString("20240229090000.25Z".getBytes()), Hex.toHexString(format(g).getBytes()));
    assertThrows(Asn1Exception.class, () -> new Asn1GeneralizedTime("2024022912X").getTime());

    // clear() drops the fields and milliseconds taken from the current time, so only the fields
    // set next count.
    Calendar local = new GregorianCalendar(TimeZone.getTimeZone("GMT+03:00"));
    local.clear();
    local.set(2031, Calendar.JANUARY, 1, 1, 30, 5);
    Asn1UTCTime utc = new Asn1UTCTime(true);
    utc.setTime(local);
    // 01:30:05 on 1 January 2031 at +03:00 is 22:30:05 on 31 December 2030 in UTC, and setTime
    // writes that UTC form with Z.
    assertEquals("301231223005Z", utc.value);
  }

  static String format(Calendar c)
  {
    Asn1GeneralizedTime t = new Asn1GeneralizedTime(true);
    t.setTime(c);
    return t.value;
  }
}
