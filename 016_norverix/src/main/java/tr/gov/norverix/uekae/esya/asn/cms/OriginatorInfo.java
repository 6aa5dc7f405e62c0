/*
 * Holds the optional certificate set and revocation-info choices of an OriginatorInfo sequence and
 * converts them to and from BER. decode reads the outer SEQUENCE header when explicit is true,
 * then looks for each field under its own context tag, [0] and then [1], and checks that each
 * field used exactly its stated length. encode writes the same fields in reverse, and print lists
 * them under labels from the static elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ASN.1 sequence type OriginatorInfo
 */
public class OriginatorInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public OriginatorInfo() {
		init();
	}

	public void init() {
		certs = null;
		crls = null;
	}

	public OriginatorInfo(
		CertificateSet certs_, 
		RevocationInfoChoices crls_) {
		certs = certs_;
		crls = crls_;
	}

	public void decode (Asn1BerDecodeBuffer b,
		boolean explicit, 
		int implicitLength) 
		throws Asn1Exception, IOException {
		int dataLen;
		Asn1Tag tag;

		if (explicit) {
			try {dataLen = matchTag (b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {throw e;}

		} 
		else dataLen = implicitLength;

		int origLen = dataLen;
		// Both fields are reset first, so a reused object keeps nothing from an earlier decode
		// when a tag is absent.
		init();
		Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(b, dataLen);
		IntHolder len = new IntHolder ();

		// Class 128 is context-specific and 32 marks constructed form, so this matches tag [0]; on
		// a miss certs stays null because the field is optional.
		if (lcontext.matchElemTag ((short)128, (short)32, 0, len, true)) {
			int curPos = b.getByteCount();
			certs = new CertificateSet();
			certs.decode (b, false, len.value);
			// The bytes the nested decode consumed must equal the announced length; when len.value
			// is -9999 the content ends with an EOC marker instead, which is matched here.
			int numDecoded = b.getByteCount() - curPos;
			try {
				if (! ((numDecoded == len.value) || (len.value == -9999)))
					throw new Asn1InvalidLengthException();

				if (len.value == -9999) 
					matchTag(b, Asn1Tag.EOC);
			} 
			catch (Asn1Exception e) {throw e;}
		}

		if (lcontext.matchElemTag ((short)128, (short)32, 1, len, true)) {
			int curPos = b.getByteCount();
			crls = new RevocationInfoChoices();
			crls.decode (b, false, len.value);
			int numDecoded = b.getByteCount() - curPos;
			try {
				if (! ((numDecoded == len.value) || (len.value == -9999)))
					throw new Asn1InvalidLengthException();

				if (len.value == -9999) 
					matchTag(b, Asn1Tag.EOC);
			} 
			catch (Asn1Exception e) {throw e;}
		}

		try {
			// If bytes remain and the next tag is [0] or [1] again, a field is repeated or out of
			// order, so decoding fails rather than leaving it unread.
			if (!lcontext.expired ()) {
				tag = b.peekTag();
				if (tag.equals((short)128, (short)32, 0) ||
						tag.equals((short)128, (short)32, 1) )
					throw new Asn1SeqOrderException();
			}

			if (explicit && (origLen == -9999))
				matchTag(b, Asn1Tag.EOC);
		} 
		catch (Asn1Exception e) {throw e;}
	}

	public int encode (Asn1BerEncodeBuffer b, boolean explicit) throws Asn1Exception {
		int len = 0;

		// Contents are encoded before their tag and length, so the buffer fills from the back;
		// crls goes in first so that certs ([0]) comes first in the output.
		if (this.crls != null) {
			int origLen = this.crls.encode (b, false);
			len += origLen;
			len += b.encodeTagAndLength ((short)128, (short)32, 1, origLen);
		}

		if (this.certs != null) {
			int origLen = this.certs.encode (b, false);
			len += origLen;
			len += b.encodeTagAndLength ((short)128, (short)32, 0, origLen);
		}

		// len already covers both tagged fields, so the SEQUENCE header wraps their total; with
		// explicit false the caller supplies the outer tag.
		if (explicit) 
			len += b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);

		return len;
	}

	private static final String[] elementNames;

	/*
	 * Unmasks the element names used by print.
	 */
	static {
		String[] encoded = { "", "", "" };
		String [] names = new String[3];

		for (int n = 0; n < encoded.length; n++) {
			char[] arr = encoded[n].toCharArray();
			int pos = 0;
			while (pos < arr.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 81;
					break;
				default:
					mask = 58;
					break;
				}
				arr[pos] = (char) (arr[pos] ^ mask);
				pos++;
			}
			names[n] = new String(arr).intern();
		}
		elementNames = names;
		setKey (CipherKeyTable.key);
	}

	@Override
	public void print (PrintStream ps, String label, int depth) {
		try {
			indent (ps, depth);
			// Index 2 follows the label on the header line, while indexes 0 and 1 label the nested
			// fields one level deeper.
			ps.println (label + elementNames[2]);
			if (certs != null)
				certs.print (ps, elementNames[0], depth + 1);
		}
		catch (Asn1InvalidLengthException e) {throw e;}

		try {
			if (crls != null)
				crls.print (ps, elementNames[1], depth + 1);
		}
		catch (Asn1InvalidLengthException e) {throw e;}

		indent (ps, depth); ps.println ("");
	}

	public CertificateSet certs;
	public RevocationInfoChoices crls;
}
