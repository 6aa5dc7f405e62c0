/*
 * Tests the DER encoder and parser against hand-written byte strings: short and long length forms,
 * indefinite lengths rewritten as definite, UTC and generalized times, object identifiers, several
 * objects read from one stream, multi-byte and context tags, and time-stamp structures built by
 * Bouncy Castle. Most cases parse bytes with C_DERObject, check the decoded values, then re-encode
 * and compare bytes, so each works as a round trip.
 */
package tr.com.cs.signer.der;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.tsp.TimeStampReq;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.junit.jupiter.api.Test;

import tr.com.cs.signer.ts.C_TSTInfo;
import tr.com.cs.signer.ts.C_TimeStampReq;

/** The DER rules the toolkit's own encoder and parser rest on. */
class C_DERRulesTest {

	/**
	 * Reads two characters per byte, so the text must hold only hex digits; callers with spaces
	 * strip them first with replace, and an odd last character is dropped because the length is
	 * halved.
	 */
	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	void definiteLengthsShortAndLongForm() throws Exception {
		// 127 fits the one-byte short form; 128 needs the long form, where 0x81 says one length
		// byte follows, and 256 needs 0x82 and then two bytes, 01 00.
		assertArrayEquals(hex("7F"), C_DERUtil.encodeLength(127));
		assertArrayEquals(hex("8180"), C_DERUtil.encodeLength(128));
		assertArrayEquals(hex("820100"), C_DERUtil.encodeLength(256));
		byte[] content = new byte[300];
		// A nonzero last byte lets the value check show the final content byte survived.
		content[299] = 7;
		byte[] der = new T_OCTETSTRING(content).encodeDER();
		// 300 is 0x012C, so the header is tag 04, then 82 and the two length bytes, four bytes in
		// all.
		assertArrayEquals(hex("04820 12C".replace(" ", "")), java.util.Arrays.copyOf(der, 4));
		C_DERObject parsed = new C_DERObject(der);
		assertEquals(300, parsed.getLength());
		assertArrayEquals(content, ((T_OCTETSTRING) parsed.getValue()).getValue());
	}

	@Test
	void indefiniteLengthIsConvertedToDefinite() throws Exception {
		// SEQUENCE (indefinite) { OCTET STRING "abc", SEQUENCE (indefinite) { INTEGER 5 } } 00 00
		C_DERObject seq = new C_DERObject(hex("3080040361626330800201050000" + "0000"));
		assertEquals(2, seq.getChildren().size());
		assertArrayEquals("abc".getBytes(), ((T_OCTETSTRING) seq.getChild(0).getValue()).getValue());
		assertEquals(5, ((T_INTEGER) seq.getChild(1).getChild(0).getValue()).intValue());
		// With definite lengths the inner sequence holds 3 bytes, and the outer one holds 5 + 5 =
		// 10 = 0x0A.
		assertArrayEquals(hex("300A040361626330030201 05".replace(" ", "")), seq.encodeDER());
		// Without the closing 00 00 the parse must fail.
		assertThrows(Exception.class, () -> new C_DERObject(hex("30800403616263")));
		// SEQUENCE { SEQUENCE (indefinite) { INTEGER 5 } 00 00, INTEGER 7 }: the sibling after it is kept
		C_DERObject def = new C_DERObject(hex("300A" + "30800201050000" + "020107"));
		assertEquals(7, ((T_INTEGER) def.getChild(1).getValue()).intValue());
		// The inner sequence shrinks from 7 to 5 bytes, so the outer length drops from 0x0A to
		// 0x08.
		assertArrayEquals(hex("3008" + "3003020105" + "020107"), def.encodeDER());
	}

	@Test
	void timesUtcWindowAndGeneralized() throws Exception {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Two-digit years 49 and below map to 20xx and 50 and above to 19xx.
		c.setTime(new T_UTC_TIME("491231235959Z".getBytes()).getValue());
		assertEquals(2049, c.get(Calendar.YEAR));
		c.setTime(new T_UTC_TIME("500101000000Z".getBytes()).getValue());
		assertEquals(1950, c.get(Calendar.YEAR));
		c.setTime(new T_GENERALIZED_TIME("20501231120000.5Z".getBytes()).getValue());
		assertEquals(2050, c.get(Calendar.YEAR));
		// The fraction .5 of a second becomes 500 milliseconds.
		assertEquals(500, c.get(Calendar.MILLISECOND));
		// A UTC time with an offset instead of Z is rejected.
		assertThrows(Exception.class, () -> new T_UTC_TIME("491231235959+0100".getBytes()));

		// Clearing zeroes the milliseconds, so the later Date comparison is exact.
		c.clear();
		c.set(2049, 11, 31, 23, 59, 59);
		assertEquals(UTC_TIME, T_TIME.createTIME(c.getTime()).encodeDER()[0]);
		c.set(2050, 0, 1, 0, 0, 0);
		T_TIME t = T_TIME.createTIME(c.getTime());
		// From 2050 on a generalized time is chosen: tag 0x18 and length 15, the size of
		// "20500101000000Z".
		assertArrayEquals(hex("180F") , java.util.Arrays.copyOf(t.encodeDER(), 2));
		assertEquals(c.getTime(), ((T_TIME) new C_DERObject(t.encodeDER()).getValue()).getValue());
		// Comparison works across the two time types.
		assertTrue(new T_UTC_TIME("491231235959Z".getBytes()).compareTo(t) < 0);
	}

	/**
	 * Held as an int so assertEquals compares it with the widened tag byte.
	 */
	private static final int UTC_TIME = I_DER_Tags.UTC_TIME;

	@Test
	void objectIdentifierEncoding() throws Exception {
		// The arcs 1.2 join as 1*40+2 = 42 = 0x2A, and 840 becomes 86 48 in base 128 with the high
		// bit set on every byte but the last.
		assertArrayEquals(hex("06092A864886F70D01010B"), new T_OBJECTIDENTIFIER("1.2.840.113549.1.1.11").encodeDER());
		assertEquals("1.2.840.113549.1.1.11", new C_DERObject(hex("06092A864886F70D01010B")).getValue().toString());
		// first arc 2 lets the second exceed 39: 2*40+999 = 1079 = 0x88 0x37
		assertArrayEquals(hex("06038837 03".replace(" ", "")), new T_OBJECTIDENTIFIER("2.999.3").encodeDER());
		assertEquals("2.999.3", new C_DERObject(hex("0603883703")).getValue().toString());
		// 0x86 has its continuation bit set, so the last arc is cut short.
		assertThrows(Exception.class, () -> new C_DERObject(hex("06022A86")));
	}

	@Test
	void streamOfObjectsAndBitString() throws Exception {
		// Three top-level objects in a row: NULL, a BIT STRING and BOOLEAN TRUE.
		Collection<C_DERObject> objs = C_DERUtil.decode(new ByteArrayInputStream(hex("0500" + "03020680" + "0101FF")));
		assertEquals(3, objs.size());
		T_BITSTRING bits = (T_BITSTRING) objs.stream().skip(1).findFirst().get().getValue();
		// Content 06 80: the first byte gives 6 unused bits, and 0x80 sets bit 0, the most
		// significant.
		assertEquals(6, bits.getUnusedBits());
		assertTrue(bits.isSet(0));
		assertArrayEquals(hex("03020680"), bits.encodeDER());
	}

	@Test
	void multiByteAndContextTagsRoundTrip() throws Exception {
		// SEQUENCE { [31] "ab", [1] "c", [40] { INTEGER 5 }, NULL }
		byte[] der = hex("3010" + "9F1F026162" + "810163" + "BF2803020105" + "0500");
		// 9F 1F means a tag number too large for five bits follows, here 0x1F = 31, and BF 28 is
		// constructed context tag 40.
		C_DERObject seq = new C_DERObject(der);
		assertEquals(4, seq.getChildren().size());
		assertEquals(31, seq.getChild(0).getTagno());
		assertEquals(40, seq.getChild(2).getTagno());
		// Byte-for-byte equality shows tag class, number and constructed flag are all kept.
		assertArrayEquals(der, seq.encodeDER());
	}

	@Test
	void timeStampExtensionsAreImplicitlyTagged() throws Exception {
		// Bouncy Castle writes the extensions under an implicit context tag, so equal bytes show
		// the toolkit classes keep that tag without an extra wrapper.
		Extensions exts = new Extensions(new Extension(new ASN1ObjectIdentifier("1.2.3.4"), false, new ASN1Integer(7).getEncoded()));
		MessageImprint imprint = new MessageImprint(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new byte[32]);
		// The null is the policy; the nonce is 5 and the certificate request flag is set.
		byte[] req = new TimeStampReq(imprint, null, new ASN1Integer(5), ASN1Boolean.TRUE, exts).getEncoded("DER");
		assertArrayEquals(req, new C_TimeStampReq(new C_DERObject(req)).encodeDER());
		byte[] tst = new TSTInfo(new ASN1ObjectIdentifier("1.2.3.5"), imprint, new ASN1Integer(9),
				new ASN1GeneralizedTime("20240101120000Z"), null, null, null, null, exts).getEncoded("DER");
		assertArrayEquals(tst, new C_TSTInfo(new C_DERObject(tst)).encodeDER());
	}
}
