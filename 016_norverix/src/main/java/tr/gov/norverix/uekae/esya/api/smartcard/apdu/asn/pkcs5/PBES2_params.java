/*
 * Reads, writes and prints a BER SEQUENCE of two AlgorithmIdentifier values: a key-derivation
 * function followed by an encryption scheme. decode matches the outer SEQUENCE header only when
 * explicit is true. It then hands each element to AlgorithmIdentifier.decode in that fixed order
 * and throws when either is absent. encode writes both members plus the optional header and
 * returns the total length. print nests each member one level deeper, using labels from the
 * strings table that the static block fills once through decodeString.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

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

public class PBES2_params extends Asn1Type {
	public AlgorithmIdentifier keyDerivationFunc;
	public AlgorithmIdentifier encryptionScheme;

	/**
	 * Leaves both members null, so encode throws until both are assigned.
	 */
	public PBES2_params() {
		init();
	}

	public PBES2_params(AlgorithmIdentifier keyDerivationFunc, AlgorithmIdentifier encryptionScheme) {
		this.keyDerivationFunc = keyDerivationFunc;
		this.encryptionScheme = encryptionScheme;
	}

	public void init() {
		keyDerivationFunc = null;
		encryptionScheme = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf,
			boolean explicit,
			int implTagLen)
	throws Asn1Exception, IOException {

		int len = 0;
		int seqTagLen = implTagLen;

		if (explicit) {
			try {
				seqTagLen = matchTag (buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		len = seqTagLen;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, len);

		IntHolder lenHolder = new IntHolder();

		// Universal class, constructed form (32), tag 16 is SEQUENCE. Both members carry this same
		// tag, so only their position tells them apart.
		if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) 
		{
			keyDerivationFunc = new AlgorithmIdentifier();
			keyDerivationFunc.decode (buf, true, lenHolder.value);

		}
		else
			throw new Asn1MissingRequiredException (buf, strings[5]);

		if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) 
		{
			encryptionScheme = new AlgorithmIdentifier();
			encryptionScheme.decode (buf, true, lenHolder.value);

		}
		else
			throw new Asn1MissingRequiredException (buf, strings[6]);

		if (!context.expired()) {	// a known element left over here is out of order
			Asn1Tag FOLLOW_SeqOrder =
				buf.peekTag();

			// Because both members share this tag, any further SEQUENCE here is a third identifier
			// and is reported as an order error.
			if (FOLLOW_SeqOrder.equals ((short) 0, (short) 32, 16))
				throw new Asn1SeqOrderException();

		}
		// -9999 marks an indefinite length
		if (explicit && len == -9999)
			matchTag (buf, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	throws Asn1Exception {
		int totalLen = 0;
		// encryptionScheme is written before keyDerivationFunc because the buffer fills from the
		// back, as the header added after the contents shows, so keyDerivationFunc ends up first
		// in the output.
		if (encryptionScheme != null) 
		{
			totalLen += encryptionScheme.encode(buf, true);

		}
		else
			throw new Asn1MissingRequiredException (strings[1]);

		if (keyDerivationFunc != null) 
		{
			totalLen += keyDerivationFunc.encode(buf, true);

		}
		else
			throw new Asn1MissingRequiredException (strings[0]);

		// Adds the header's own bytes to the count; for example, 30 content bytes with a one-byte
		// tag and a one-byte short-form length give 32.
		if (explicit)
			totalLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);

		return totalLen;
	}

	@Override
	public void print(PrintStream _ps, String _varName,
			int level) {
		indent (_ps, level);
		_ps.println (_varName + strings[4]);

		if (keyDerivationFunc != null)
			keyDerivationFunc.print (_ps, strings[3], level + 1);

		if (encryptionScheme != null)
			encryptionScheme.print (_ps, strings[2], level + 1);

		indent (_ps, level);
		_ps.println("");
	}


	private static final long serialVersionUID = 55L;
	private static final String[] strings;

	static
	{
		// each literal is XOR-encoded with a repeating five-character key
		String[] encoded = {"", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decodeString(encoded[i]);

		setKey(a.a);
	}

	/**
	 * Index 3, for example, gives 3 % 5 = 3 and key 96. Interning makes equal results share one
	 * String instance.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89; break;
			case 1:
				key = 47; break;
			case 2:
				key = 87; break;
			case 3:
				key = 96; break;
			default:
				key = 9; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
