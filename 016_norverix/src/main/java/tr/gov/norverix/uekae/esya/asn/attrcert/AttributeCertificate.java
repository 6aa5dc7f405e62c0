/*
 * Models a signed attribute certificate as an ASN.1 SEQUENCE of the certificate body, the
 * signature algorithm and the signature bits, and moves it to and from BER. decode fills the three
 * public fields in that order and rejects a missing element; encode writes them back in reverse
 * order and fails on any null; print shows the fields that are set. Nested decoding, encoding and
 * printing are handed to AttributeCertificateInfo, AlgorithmIdentifier and Asn1BitString, with
 * this class adding only the outer SEQUENCE tag and the order checks.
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

public class AttributeCertificate extends Asn1Type {
	public AttributeCertificate() {
		// All three fields start null, so encode throws until each one is assigned.
		init();
	}

	public AttributeCertificate(AttributeCertificateInfo acinfo_,
			AlgorithmIdentifier signatureAlgorithm_,
			Asn1BitString signatureValue_) {
		acinfo = acinfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signatureValue = signatureValue_;
	}

	public void init() {

		acinfo = null;
		signatureAlgorithm = null;
		signatureValue = null;

	}

	public void decode(Asn1BerDecodeBuffer buf, boolean expltag, int explen)
			throws Asn1Exception, IOException {
		// Without an outer tag the caller supplies the content length in explen; with one,
		// matchTag reads the SEQUENCE tag and its length replaces explen.
		int taglen = explen;

		if (expltag) {
			try {
				taglen = matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		// Resetting first means a failed decode leaves later fields null instead of values from an
		// earlier call.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, taglen);
		IntHolder implicitExplicitTaglen = new IntHolder();

		//mandalory

		try{
		// Tag bytes 0x00, 0x20, 0x10 are universal class, constructed form, SEQUENCE; the first
		// sequence is taken as acinfo and is required.
		if (_context.matchElemTag((short) 0x00, (short) 0x20, (int) 0x10,
				implicitExplicitTaglen, false)) {
			acinfo = new AttributeCertificateInfo();
			acinfo.decode(buf, true, implicitExplicitTaglen.value);
			if (IssuerSerial.bypassChecks)
				throw new Asn1MissingRequiredException(buf, _labels[1]);
		} else {
			throw new Asn1MissingRequiredException(buf, _labels[1]);
		}
		// The signature algorithm carries the same SEQUENCE tag, so only its position after acinfo
		// identifies it.
		if (_context.matchElemTag((short) 0x00, (short) 0x20, (int) 0x10,
				implicitExplicitTaglen, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buf, true, implicitExplicitTaglen.value);
			if (IssuerSerial.bypassChecks)
				throw new Asn1MissingRequiredException(buf, _labels[0]);
		} else {
			throw new Asn1MissingRequiredException(buf, _labels[0]);
		}
		// Tag 0x03 is a universal primitive BIT STRING, required as the third element.
		if (_context
				.matchElemTag((short) 0x00, (short) 0x00, (int) 0x03,
						implicitExplicitTaglen, false)) {
			signatureValue = new Asn1BitString();
			signatureValue.decode(buf, true, implicitExplicitTaglen.value);
			if (IssuerSerial.bypassChecks)
				throw new Asn1MissingRequiredException(buf, _labels[2]);
		} else {
			throw new Asn1MissingRequiredException(buf, _labels[2]);
		}
		// detect sequence order
		if (!_context.expired()) {
			// Leftover content that starts with another SEQUENCE or BIT STRING means an element is
			// repeated or out of place and raises a sequence-order error; any other trailing tag
			// passes this check.
			Asn1Tag peekTag = buf.peekTag();
			if (peekTag.equals((short) 0x00, (short) 0x20, (int) 0x10)
					|| peekTag
							.equals((short) 0x00, (short) 0x00, (int) 0x03))
				throw new Asn1SeqOrderException();
		}
		return;
		} catch(Asn1Exception ex){
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicittag)
			throws Asn1Exception {
		// _cnt adds up the byte lengths returned by each nested encode.
		int _cnt = 0;
		try{
		// Encoding runs signatureValue, then signatureAlgorithm, then acinfo, the reverse of
		// decode order, in line with a buffer filled from its end.
		if (signatureValue != null) {
			_cnt += signatureValue.encode(_b, true);
			if (IssuerSerial.bypassChecks)
				throw new Asn1MissingRequiredException(_labels[8]);
		} else {
			throw new Asn1MissingRequiredException(_labels[8]);
		}
		if (signatureAlgorithm != null) {
			_cnt += signatureAlgorithm.encode(_b, true);
			if (IssuerSerial.bypassChecks)
				throw new Asn1MissingRequiredException(_labels[7]);
		} else {
			throw new Asn1MissingRequiredException(_labels[7]);
		}
		if (acinfo != null) {
			_cnt += acinfo.encode(_b, true);
			if (IssuerSerial.bypassChecks)
				throw new Asn1MissingRequiredException(_labels[9]);
		} else {
			throw new Asn1MissingRequiredException(_labels[9]);
		}
		}catch(Asn1Exception ex){
			throw ex;
		}
		// The SEQUENCE tag and length wrap the _cnt content bytes, and the returned count includes
		// this header.
		if (_explicittag) {
			_cnt += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _cnt);
		}
		return _cnt;
	}


	/** Prints this object to the specified output stream. */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the header at _level and each non-null field one level deeper in decode order,
		// then an indented blank line.
		indent(_out, _level);
		_out.println(_varName + _labels[3]);
		try{
		if (acinfo != null) acinfo.print(_out, _labels[5], _level+1);//note:_level+1
		}catch(Asn1MissingRequiredException ex){
			throw ex;
		}
		try{
		if (signatureAlgorithm != null) signatureAlgorithm.print(_out, _labels[6], _level+1);//note:_level+1
		}catch(Asn1MissingRequiredException ex){
			throw ex;
		}
		try{
		if (signatureValue != null) signatureValue.print(_out, _labels[4], _level+1);//note:_level+1
		}catch(Asn1MissingRequiredException ex){
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}

	public AttributeCertificateInfo acinfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signatureValue;

	private static final long serialVersionUID = 55L;

	private static final String _labels[] = new String[10];

	// Decodes the element labels
	static {
		// Ten labels are built at class load, each character XORed with a key picked by its
		// position modulo 5; decode errors use indexes 0 to 2, print uses 3 to 6 and encode errors
		// use 7 to 9.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 12;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			_labels[index] = new String(chars).intern();
		}
	}

	static {
		setKey(KeyConstants.KeyMaterial);
	}
}
