/*
 * Models a two-element BER SEQUENCE: an object identifier followed by an open-type value inside
 * explicit context tag [0]. decode clears the fields and reads both elements in order. encode
 * writes them in reverse order and then the SEQUENCE header. print gives an indented dump. Both
 * elements are required, and their absence raises Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SecretBag extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Required first element; encode throws if it is null.
     */
    public Asn1ObjectIdentifier secretTypeId;

    /**
     * Required value, encoded inside an explicit [0] wrapper.
     */
    public Asn1OpenType secretValue;

    public SecretBag() { init(); }

	    public SecretBag(Asn1ObjectIdentifier secretTypeId_, Asn1OpenType secretValue_) {
		secretTypeId = secretTypeId_;
		secretValue = secretValue_;
	}

	    /**
	     * Builds the identifier from an array of arc numbers.
	     */
	    public SecretBag(int[] secretTypeId_, Asn1OpenType secretValue_) {
		secretTypeId = new Asn1ObjectIdentifier(secretTypeId_);
		secretValue = secretValue_;
	}

	    public void init() {
		secretTypeId = null;
		secretValue = null;
	}

	    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
	throws Asn1Exception, java.io.IOException {
		int _bytesLeft;
		boolean _matchedTag;

		// When explicit, the SEQUENCE header is matched here and its content length read;
		// otherwise implLen supplies that length.
		if (explicit) {
			_bytesLeft = matchTag(_b, Asn1Tag.SEQUENCE);
		}

		else {
			_bytesLeft = implLen;
		}

		// Resets both fields so that a failed decode cannot leave values from an earlier one.
		init();

		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext(_b, _bytesLeft);

		IntHolder _len = new IntHolder();

		// Tag 6 (OBJECT IDENTIFIER) must open the content.
		_matchedTag = _context.matchElemTag((short)0x00, (short)0x00, 0x06, _len, false);
		if (_matchedTag == true)
		{
			secretTypeId = new Asn1ObjectIdentifier();
			secretTypeId.decode(_b, true, _len.value);

		}
		else
		{
			throw new Asn1MissingRequiredException(_b,
				labels[2]);
		}


		// Explicit [0]: the wrapper is matched first, then the open type reads its own inner tag
		// and length.
		_matchedTag = _context.matchElemTag((short)0x80, (short)0x20, 0, _len, true);
		if (_matchedTag == true)
		{
			secretValue = new Asn1OpenType();
			secretValue.decode(_b, true, 0);

			// -9999 marks an indefinite length
			if (_len.value == -9999) {
				matchTag(_b, Asn1Tag.EOC);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(_b);
		}


		// Leftover content that starts with another identifier means the elements are out of order
		// or repeated; other leftover tags are not rejected.
		if (!_context.expired()) {
			Asn1Tag _asn1Tag = _b.peekTag();
			if (_asn1Tag.equals((short)0x00, (short)0x00, 0x06)) {
				throw new Asn1SeqOrderException();
			}

		}

		// Consumes the end-of-contents marker that closes an indefinite-length outer SEQUENCE.
		if (explicit && (_bytesLeft == -9999))
			matchTag(_b, Asn1Tag.EOC);



	}



	    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception {

		int _bytesEncoded = 0;

		// The value is encoded before the identifier, the reverse of decode order, because each
		// header is written after its content.
		if (secretValue == null)
			throw new Asn1MissingRequiredException(
				labels[0]);

		int secretValue_explicit_length = secretValue.encode(_b, true);

		// The [0] header's length equals the inner encoding's length; for example, 30 inner bytes
		// give 32 in total with a one-byte tag and length.
		secretValue_explicit_length += _b.encodeTagAndLength((short) (0x80), (short) (0x20), (int) (0), secretValue_explicit_length);
		_bytesEncoded += secretValue_explicit_length;


		if (secretTypeId == null)
			throw new Asn1MissingRequiredException(
				labels[1]);

		_bytesEncoded += secretTypeId.encode(_b, true);

		if (explicit) {
			// The outer header wraps the combined length of both elements.
			_bytesEncoded += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}

		return _bytesEncoded;
	}

    /**
     * Labels used by print and by the missing-field exceptions, decoded once at class load.
     */
    private static final String[] labels = {
decodeLabel(""),
decodeLabel(""),
decodeLabel(""),
decodeLabel(""),
decodeLabel(""),
decodeLabel(""),
    };

    // Reverses the per-character XOR applied to the label literals.
    private static String decodeLabel(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Index i selects one of five keys by i % 5; for example, index 6 gives 1, so that
			// character is XORed with 114.
			switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
		try {
			// Writes the header line, then each non-null member indented one level more, then a
			// blank closing line.
			indent(_out, _level);
			_out.println(_varName + labels[3]);

			if (secretTypeId != null)
				secretTypeId.print(_out, labels[4], _level+1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (secretValue != null)
				secretValue.print(_out, labels[5],_level+1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	static {
	setKey(KeyMaterial.key);
	}
}
