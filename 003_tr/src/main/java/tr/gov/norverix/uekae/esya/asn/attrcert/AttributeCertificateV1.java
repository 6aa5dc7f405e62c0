/*
 * Decodes and encodes, in BER, a version-1 attribute certificate as a SEQUENCE of three required
 * parts: the certificate info, the signature algorithm and the signature bit string. decode reads
 * them strictly in that order through a decode context that tracks the sequence's content length.
 * encode writes them in reverse order and then adds the SEQUENCE header, so each length is known
 * before its header is written. print dumps whichever fields are set. fieldNames supplies the
 * names used in exceptions and in printed output.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificateV1 extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * All three fields are required. encode throws if any is null, and decode fills all of them or
	 * throws.
	 */
	public AttributeCertificateInfoV1 acInfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
	
	public AttributeCertificateV1() {
		init();
	}
	
	/**
	 * Constructor for the AttributeCertificateV1 data type.
	 */
	public AttributeCertificateV1(
		AttributeCertificateInfoV1 acInfo_,
		AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_)
	{
		// The references are stored as given, without checks. Null values are only rejected later,
		// by encode.
		acInfo = acInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}
	
	/**
	 * decode calls this first, so values left from an earlier decode or from the constructor are
	 * never kept.
	 */
	public void init() {
		acInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}
	
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
		boolean checks = IssuerSerial.checksDisabled;
		int explLen;
		try {
			// When explicit is true, matchTag reads the universal SEQUENCE header and returns its
			// content length. When it is false, the caller has already read a tag and passes the
			// length in implLen.
			explLen = explicit ? matchTag(buffer,Asn1Tag.SEQUENCE) : implLen;
		}
		catch (Asn1Exception ex) { throw ex; }
		int implicitLen = explLen;
		init();
		// The context limits element matching to implicitLen content bytes, so expired() can tell
		// when the sequence is fully read.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,implicitLen);
		IntHolder lenHolder = new IntHolder();
		// 0x20 with number 16 is a universal constructed SEQUENCE. If the next element does not
		// match, the field name goes into the missing-field exception.
		if (!context.matchElemTag((short)0x0, (short)0x20, 16, lenHolder, false)) 
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
		}
		acInfo = new AttributeCertificateInfoV1();
		acInfo.decode(buffer, true, lenHolder.value);
		if (checks) throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
		if (!context.matchElemTag((short)0x0, (short)0x20, 16, lenHolder, false)) 
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
		}
		signatureAlgorithm = new AlgorithmIdentifier();
		signatureAlgorithm.decode(buffer, true, lenHolder.value);
		if (checks) throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
		// A primitive universal tag 3 is a BIT STRING, which holds the signature.
		if (!context.matchElemTag((short)0x0, (short)0x0, 3, lenHolder, false)) 
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
		}
		signature = new Asn1BitString();
		signature.decode(buffer, true, lenHolder.value);
		if (checks) throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
		// Once all content bytes are used, decoding is done. If a SEQUENCE or BIT STRING tag
		// follows, elements are out of order. Any other trailing tag is left without error.
		if (context.expired()) return;
		Asn1Tag tag = buffer.peekTag();
		if (tag.equals((short)0x0, (short)0x20, 16) || tag.equals((short)0x0, (short)0x0, 3)) 
		{
			throw new Asn1SeqOrderException();
		}
	}
	
	/**
	 * Fields are written back to front: signature, then algorithm, then info. Example: 260, 15 and
	 * 300 bytes give a size of 575. Because 575 is over 255, the SEQUENCE header takes 4 bytes
	 * (tag, 0x82, two length bytes), for a total of 579.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		boolean checks = IssuerSerial.checksDisabled;
		int size = 0;
		if (signature == null) 
		{
			throw new Asn1MissingRequiredException(fieldNames[7]);
		}
		size += signature.encode(buffer, true);
		if (checks) throw new Asn1MissingRequiredException(fieldNames[7]);
		if (signatureAlgorithm == null) 
		{
			throw new Asn1MissingRequiredException(fieldNames[9]);
		}
		size += signatureAlgorithm.encode(buffer, true);
		if (checks) throw new Asn1MissingRequiredException(fieldNames[9]);
		if (acInfo == null) 
		{
			throw new Asn1MissingRequiredException(fieldNames[8]);
		}
		size += acInfo.encode(buffer, true);
		if (checks) throw new Asn1MissingRequiredException(fieldNames[8]);
		// With explicit false, no header is written, so an enclosing type can put its own implicit
		// tag here instead.
		if (explicit) 
		{
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}
	
	/**
	 * Fields that are null are skipped. The set fields are printed one level deeper than the
	 * header line.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + fieldNames[1]);
		if (acInfo != null) 
		{
			acInfo.print(out, fieldNames[3], level + 1);
		}
		if (signatureAlgorithm != null) 
		{
			signatureAlgorithm.print(out, fieldNames[0], level + 1);
		}
		if (signature != null) 
		{
			signature.print(out, fieldNames[2], level + 1);
		}
		indent(out, level);
		out.println("");
	}
	
	/**
	 * Names read by index for exception messages and print labels.
	 */
	private static final String[] fieldNames;

	// Decodes the XOR-masked field names, then registers the runtime key.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0: mask = 90; break;
					case 1: mask = 22; break;
					case 2: mask = 92; break;
					case 3: mask = 5; break;
					default: mask = 95; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		fieldNames = decoded;
		setKey(KeyHolder.KEY);
	}
}
