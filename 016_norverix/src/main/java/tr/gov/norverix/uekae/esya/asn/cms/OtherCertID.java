/*
 * Encodes and decodes the OtherCertID sequence: a required hash value followed by optional
 * issuer-and-serial details. decode first checks that the body is not empty, accepts the hash only
 * when the next tag is an OCTET STRING or a SEQUENCE, then takes issuerSerial if a SEQUENCE
 * follows, and fails on any further SEQUENCE. encode writes issuerSerial first into the
 * back-filled buffer so that the hash leads the output. print labels both fields from the static
 * elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ASN.1 sequence type OtherCertID
 */
public class OtherCertID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public OtherCertID() {
		init();
	}

	public void init() {
		otherCertHash = null;
		issuerSerial = null;
	}

	public OtherCertID(
		OtherHash otherCertHash_, IssuerSerial issuerSerial_) {
		otherCertHash = otherCertHash_;
		issuerSerial = issuerSerial_;
	}

	/**
	 * issuerSerial is left null here, so encode omits it.
	 */
	public OtherCertID(
		OtherHash otherCertHash_) {
		otherCertHash = otherCertHash_;
	}

	public void decode (Asn1BerDecodeBuffer b,
		boolean explicit, 
		int implicitLength) 
		throws Asn1Exception, IOException {
		boolean flowFlag = CMSVersion.flowFlag;
		int dataLen;
		Asn1Tag tag;

		if (explicit) {
			try {dataLen = matchTag (b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {throw e;}

		} 
		else dataLen = implicitLength;

		init();
		Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(b, dataLen);
		IntHolder len = new IntHolder ();

		// An empty body means the required hash is absent; this case is reported under
		// elementNames[5] rather than under the hash's own name.
		if (lcontext.expired ())
			throw new Asn1MissingRequiredException(b, elementNames[5]);

		// otherCertHash starts with either an OCTET STRING or a SEQUENCE tag
		tag = b.peekTag();
		// Any other tag, for example an INTEGER, is reported as a missing hash, and no bytes are
		// consumed.
		if (!(tag.equals((short)0, (short)0, 4) ||
				tag.equals((short)0, (short)32, 16) ))
			throw new Asn1MissingRequiredException(b, elementNames[4]);

		try {
			otherCertHash = new OtherHash();
			otherCertHash.decode (b, true, len.value);
		}
		catch (Asn1Exception e) {throw e;}
		if (flowFlag)
			throw new Asn1MissingRequiredException(b, elementNames[4]);
		if (flowFlag)
			throw new Asn1MissingRequiredException(b, elementNames[5]);

		try {
			// A SEQUENCE in this position is taken as issuerSerial; if none is present, the field
			// stays null because it is optional.
			if (lcontext.matchElemTag ((short)0, (short)32, 16, len, false)) {
				issuerSerial = new IssuerSerial();
				issuerSerial.decode (b, true, len.value);
			}
		}
		catch (Asn1Exception e) {throw e;}

		try {
			// A second SEQUENCE after issuerSerial has no slot in this type, so it is reported as
			// an order error instead of being skipped.
			if (!lcontext.expired ()) {
				tag = b.peekTag();
				if (tag.equals((short)0, (short)32, 16) ) {
					throw new Asn1SeqOrderException();
				}
			}
		} 
		catch (Asn1Exception e) {throw e;}
		// An outer SEQUENCE of indefinite length ends with EOC, which is consumed only after both
		// fields have been read.
		if (explicit && dataLen == Asn1BerDecodeBuffer.indefinite)
			matchTag (b, Asn1Tag.EOC);
	}

	public int encode (Asn1BerEncodeBuffer b, boolean explicit) throws Asn1Exception {
		int len = 0;

		// issuerSerial is optional and is written first because the buffer fills from the back, so
		// it ends up after the hash in the output.
		if (this.issuerSerial != null) {
			len += this.issuerSerial.encode(b, true);
		}

		if (this.otherCertHash != null) {
			len += this.otherCertHash.encode(b, true);
		} else { throw new Asn1MissingRequiredException(elementNames[3]);}
		// This check comes after the hash is encoded, so while the flag is set, encode aborts with
		// the hash's name even though the hash is present.
		if (CMSVersion.flowFlag)
			throw new Asn1MissingRequiredException(elementNames[3]);

		if (explicit) 
			len += b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);

		return len;
	}

	private static final String[] elementNames;

	/*
	 * Unmasks the element names used by print and in error messages.
	 */
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String [] names = new String[6];

		for (int n = 0; n < encoded.length; n++) {
			char[] arr = encoded[n].toCharArray();
			int pos = 0;
			while (pos < arr.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 118;
					break;
				}
				arr[pos] = (char) (arr[pos] ^ mask);
				pos++;
			}
			names[n] = new String(arr).intern();
		}
		elementNames = names;
		setKey (CipherKeyStore.key);
	}

	@Override
	public void print (PrintStream ps, String label, int depth) {
		try {
			indent (ps, depth);
			// Index 2 follows the label on the header line, while indexes 0 and 1 label the hash
			// and issuerSerial one level deeper.
			ps.println (label + elementNames[2]);
			if (otherCertHash != null)
				otherCertHash.print (ps, elementNames[0], depth + 1);
		}
		catch (Asn1MissingRequiredException e) {throw e;}

		try {
			if (issuerSerial != null)
				issuerSerial.print (ps, elementNames[1], depth + 1);
		}
		catch (Asn1MissingRequiredException e) {throw e;}

		indent (ps, depth); ps.println ("");
	}

	public OtherHash otherCertHash;
	public IssuerSerial issuerSerial;
}
