/*
 * Carries an algorithm identifier and a public-key bit string as a BER SEQUENCE in which both
 * fields are required. decode expects a SEQUENCE tag for the algorithm and then a BIT STRING tag
 * for the key, and throws a missing-required error naming the field when either is absent. encode
 * writes the key before the algorithm so that the output reads algorithm first. Error messages and
 * print labels come from the static elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * Class for ASN.1 sequence type OriginatorPublicKey
 */
public class OriginatorPublicKey extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public OriginatorPublicKey() {
		init();
	}

	public void init() {
		algorithm = null;
		publicKey = null;
	}

	public OriginatorPublicKey(
		AlgorithmIdentifier algorithm_, 
		Asn1BitString publicKey_) {
		algorithm = algorithm_;
		publicKey = publicKey_;
	}

	public void decode (Asn1BerDecodeBuffer b,
		boolean explicit, 
		int implicitLength) 
		throws Asn1Exception, IOException {
		// The flag is read once on entry; while it is set, each required field raises a
		// missing-required error right after it is decoded.
		boolean flowFlag = CMSVersion.flowFlag;
		int dataLen;
		Asn1Tag tag;

		if (explicit) {
			try {dataLen = matchTag (b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {throw e;}

		} 
		else dataLen = implicitLength;

		int origLen = dataLen;
		init();
		Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(b, dataLen);
		IntHolder len = new IntHolder ();

		// Universal class 0 with constructed bit 32 and number 16 is SEQUENCE;
		// AlgorithmIdentifier.decode is then called with explicit true, so it handles its own tag
		// and length.
		if (!lcontext.matchElemTag ((short)0, (short)32, 16, len, false))
			throw new Asn1MissingRequiredException(b, elementNames[6]);
		algorithm = new AlgorithmIdentifier();
		algorithm.decode (b, true, len.value);
		if (flowFlag)
			throw new Asn1MissingRequiredException(b, elementNames[6]);

		// Universal number 3 in primitive form is BIT STRING, the key's tag.
		if (!lcontext.matchElemTag ((short)0, (short)0, 3, len, false))
			throw new Asn1MissingRequiredException(b, elementNames[5]);
		publicKey = new Asn1BitString();
		publicKey.decode (b, true, len.value);
		if (flowFlag)
			throw new Asn1MissingRequiredException(b, elementNames[5]);

		try {
			// A leftover SEQUENCE or BIT STRING tag means a field appeared twice, which is
			// reported as an order error.
			if (!lcontext.expired ()) {
				tag = b.peekTag();
				if (tag.equals((short)0, (short)32, 16) ||
						tag.equals((short)0, (short)0, 3) )
					throw new Asn1SeqOrderException();
			}

			if (explicit && (origLen == -9999))
				matchTag(b, Asn1Tag.EOC);
		} 
		catch (Asn1Exception e) {throw e;}
	}

	public int encode (Asn1BerEncodeBuffer b, boolean explicit) throws Asn1Exception {
		boolean flowFlag = CMSVersion.flowFlag;
		int len = 0;

		// The buffer fills from the back, so the key is written before the algorithm; a null in
		// either field fails with that field's name instead of producing an incomplete sequence.
		if (this.publicKey != null) {
			len += this.publicKey.encode(b, true);
		} else { throw new Asn1MissingRequiredException(elementNames[4]);}
		if (flowFlag)
			throw new Asn1MissingRequiredException(elementNames[4]);

		if (this.algorithm != null) {
			len += this.algorithm.encode(b, true);
		} else { throw new Asn1MissingRequiredException(elementNames[3]);}
		if (flowFlag)
			throw new Asn1MissingRequiredException(elementNames[3]);

		// The header covers the combined length of both encoded fields.
		if (explicit) 
			len += b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);

		return len;
	}

	private static final String[] elementNames;

	/*
	 * Unmasks the element names used by print and in error messages.
	 */
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String [] names = new String[7];

		for (int n = 0; n < encoded.length; n++) {
			char[] arr = encoded[n].toCharArray();
			int pos = 0;
			while (pos < arr.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 29;
					break;
				default:
					mask = 89;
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
			// Index 2 follows the caller's label, and indexes 1 and 0 label the algorithm and the
			// key.
			ps.println (label + elementNames[2]);
			if (algorithm != null)
				algorithm.print (ps, elementNames[1], depth + 1);
		}
		catch (Asn1MissingRequiredException e) {throw e;}

		try {
			if (publicKey != null)
				publicKey.print (ps, elementNames[0], depth + 1);
		}
		catch (Asn1MissingRequiredException e) {throw e;}

		indent (ps, depth); ps.println ("");
	}

	public AlgorithmIdentifier algorithm;
	public Asn1BitString publicKey;
}
