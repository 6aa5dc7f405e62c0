/*
 * Holds the three optional algorithm identifiers of RSAES-OAEP parameters and converts them to and
 * from BER as a SEQUENCE whose members sit inside explicit context-specific tags [0], [1] and [2].
 * decode reads the members in tag order into fresh AlgorithmIdentifier objects, leaves absent ones
 * null, and rejects a known tag found after its slot. encode writes only the non-null members, and
 * print writes an indented text dump. The label table print uses is built once, when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSAES_OAEP_params
	extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Every member is optional: null means absent for encode, decode and print, and no default
	 * value is ever substituted.
	 */
	public AlgorithmIdentifier hashAlgorithm;
	public AlgorithmIdentifier maskGenAlgorithm;
	public AlgorithmIdentifier pSourceAlgorithm;

	/**
	 * Constructs an empty RSAES_OAEP_params.
	 */
	public RSAES_OAEP_params () {
		init();
	}

	/**
	 * Constructs a fully initialized RSAES_OAEP_params.
	 */
	public RSAES_OAEP_params (AlgorithmIdentifier hashAlgorithm_, AlgorithmIdentifier maskGenAlgorithm_, AlgorithmIdentifier pSourceAlgorithm_){

		// The references are stored as passed, so a null argument leaves that member out of the
		// encoding.
		hashAlgorithm = hashAlgorithm_;

		maskGenAlgorithm = maskGenAlgorithm_;

		pSourceAlgorithm = pSourceAlgorithm_;

	}

	/**
	 * Initialize this class's members to an "empty" state.
	 */
	public void init() {

		hashAlgorithm = null;

		maskGenAlgorithm = null;

		pSourceAlgorithm = null;

	}

	/**
	 * Decode our data from the given BER input stream.
	 */
	public void decode(final Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
		throws Asn1Exception, IOException {

		int len = 0;

		// With explicit true, the outer SEQUENCE tag is read here and its length is used;
		// otherwise the caller has already consumed the tag and passes the content length in
		// implLen.
		try { 	if (explicit)
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		else
			len = implLen;

	} catch (Asn1Exception _e) {
		throw _e;
}
		// init runs before any member is read, so a reused object keeps nothing from an earlier
		// decode and members missing from the input end up null.
		int totalLen = len;
		// Initialize all objects to an "empty" state
		init ();
		// The context confines element matching to the totalLen content bytes of this SEQUENCE.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext
			(buffer, totalLen);
		IntHolder l = new IntHolder();
		// 128 and 32 select the context-specific class and the constructed form. Without a match,
		// hashAlgorithm stays null and decoding moves on to [1]. The inner value is decoded with
		// explicit true, so AlgorithmIdentifier reads its own SEQUENCE tag inside the [0] wrapper.
		try { 	if (context.matchElemTag ((short) 128, (short) 32, 0, l, true)) {
		hashAlgorithm = new AlgorithmIdentifier();
		hashAlgorithm.decode (buffer, true, l.value);
		}
} catch (Asn1Exception _e) {
	throw _e;
}
		try { 	if (context.matchElemTag ((short) 128, (short) 32, 1, l, true)) {
		maskGenAlgorithm = new AlgorithmIdentifier();
		maskGenAlgorithm.decode (buffer, true, l.value);
		}
} catch (Asn1Exception _e) {
	throw _e;
}
		try { 	if (context.matchElemTag ((short) 128, (short) 32, 2, l, true)) {
		pSourceAlgorithm = new AlgorithmIdentifier();
		pSourceAlgorithm.decode (buffer, true, l.value);
		}
} catch (Asn1Exception _e) {
	throw _e;
}
		// If content remains, a known tag here means a member came after a later one, for example
		// [0] after [1], and that is reported as Asn1SeqOrderException. Any other tag raises no
		// error at this point.
		if (!context.expired())
		{
			final Asn1Tag t = buffer.peekTag();
			try { 			if (t.equals ((short) 128, (short) 32, 0))
		throw new Asn1SeqOrderException();
			try { 			if (t.equals ((short) 128, (short) 32, 1))
		throw new Asn1SeqOrderException();
			try { 			if (t.equals ((short) 128, (short) 32, 2))
		throw new Asn1SeqOrderException();
} catch (Asn1Exception _e) {
	throw _e;
}
} catch (Asn1Exception _e) {
	throw _e;
}
} catch (Asn1Exception _e) {
	throw _e;
}
		}
	}

	/**
	 * Encode our data to the given BER output stream.
	 */
	public int encode(final Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {

		int dataLen = 0;
		int dataLen_ = 0;

		// Members are encoded last to first, and the SEQUENCE header is added after the content
		// once dataLen is known, which fits a buffer that fills from its end. Each member's length
		// is its content plus its [n] tag and length bytes.
		if (pSourceAlgorithm != null) {
			dataLen_ = pSourceAlgorithm.encode(buffer, true);
			dataLen += (dataLen_
						    + buffer.encodeTagAndLength ((short) 128, (short) 32, 2, dataLen_));
		}

		if (maskGenAlgorithm != null) {
			dataLen_ = maskGenAlgorithm.encode(buffer, true);
			dataLen += (dataLen_
						    + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, dataLen_));
		}

		if (hashAlgorithm != null) {
			dataLen_ = hashAlgorithm.encode(buffer, true);
			dataLen += (dataLen_
						    + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, dataLen_));
		}

		// The SEQUENCE tag and length are added only when explicit is true, and the returned count
		// then includes them.
		if (explicit)
			dataLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
		return dataLen;
	}

	/**
	 * Prints this class value in textual form.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		try {
			// The printLabels indices do not follow member order: [1] follows the variable name,
			// [2] labels hashAlgorithm, [0] maskGenAlgorithm and [3] pSourceAlgorithm, so
			// reordering the table changes the output.
			indent(_out, _level);_out.println (_varName
											      + printLabels[1]);

			if (hashAlgorithm != null) {
				hashAlgorithm.print (_out, printLabels[2], _level + 1);

			}

			if (maskGenAlgorithm != null) {
				maskGenAlgorithm.print (_out, printLabels[0], _level + 1);

			}

			if (pSourceAlgorithm != null) {
				pSourceAlgorithm.print (_out, printLabels[3], _level + 1);

			}
		} catch (Asn1SeqOrderException e) {
			throw e;

		}
		indent(_out, _level);_out.println( "");
	}
	private static final String[] printLabels;


	static {
		String[] encoded_ = { "", "", "", "" };
		String[] printLabels_ = new String[encoded_.length];
		// Each character is XORed with a mask chosen by its position modulo 5, so positions 0 and
		// 5 share a mask, as do 1 and 6. Each result is interned.
		for (int index_ = 0; index_ < encoded_.length; index_++) {
			// Each character is XORed with a repeating five-value mask
			char[] keyChars_ = encoded_[index_].toCharArray();
			for (int i_ = 0; i_ < keyChars_.length; i_++) {
				int mask_;
				switch (i_ % 5) {
				case 0:
					mask_ = 2;
					break;
				case 1:
					mask_ = 125;
					break;
				case 2:
					mask_ = 6;
					break;
				case 3:
					mask_ = 34;
					break;
				default:
					mask_ = 103;
					break;
				}
				keyChars_[i_] = (char) (keyChars_[i_] ^ mask_);
			}
			printLabels_[index_] = new String(keyChars_).intern();
		}
		printLabels = printLabels_;
		setKey(CharTwoKeys.key);
	}

}
