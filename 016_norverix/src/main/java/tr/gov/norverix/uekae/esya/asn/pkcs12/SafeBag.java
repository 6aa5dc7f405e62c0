/*
 * Models a BER SEQUENCE of an object identifier, an open-type value wrapped in explicit context
 * tag [0], and an optional SET of attributes. decode reads the elements in that order, after
 * clearing earlier state. encode writes them in reverse order and adds a SEQUENCE header when
 * explicit. print dumps the non-null members with indentation. A missing required element raises
 * Asn1MissingRequiredException in both decode and encode.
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

public class SafeBag extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Required first element; encode throws if it is null.
     */
    public Asn1ObjectIdentifier bagId;

    /**
     * Required value, always carried inside an explicit [0] tag; this class does not fix its
     * content type.
     */
    public Asn1OpenType bagValue;

    /**
     * Optional; null means absent, so encode skips it and decode leaves it null when no SET tag
     * follows the value.
     */
    public _SetOfPKCS12Attribute bagAttributes;

    public SafeBag() { init(); }

	    public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
		bagId = bagId_;
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}

	    /**
	     * Leaves bagAttributes null, so the encoded bag has no attribute SET.
	     */
	    public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_) {
		bagId = bagId_;
		bagValue = bagValue_;
	}

	    /**
	     * Builds the identifier from its arc numbers.
	     */
	    public SafeBag(int[] bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
		bagId = new Asn1ObjectIdentifier(bagId_);
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}

	    public SafeBag(int[] bagId_, Asn1OpenType bagValue_) {
		bagId = new Asn1ObjectIdentifier(bagId_);
		bagValue = bagValue_;
	}

	    public void init() {
		bagId = null;
		bagValue = null;
		bagAttributes = null;
	}

	    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
	throws Asn1Exception, java.io.IOException {
		int _bytesLeft;
		boolean _matchedTag;

		// With an explicit tag the SEQUENCE header is consumed here; otherwise the caller has
		// already read it and passes the content length.
		if (explicit) {
			_bytesLeft = matchTag(_b, Asn1Tag.SEQUENCE);
		}

		else {
			_bytesLeft = implLen;
		}

		// Clears every field so an absent optional element cannot keep a value from an earlier
		// decode on this object.
		init();

		// Limits element matching to this SEQUENCE's content, which is what expired() later
		// checks.
		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext(_b, _bytesLeft);

		IntHolder _len = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER, and it must come first.
		_matchedTag = _context.matchElemTag((short)0x00, (short)0x00, 0x06, _len, false);
		if (_matchedTag == true)
		{
			bagId = new Asn1ObjectIdentifier();
			bagId.decode(_b, true, _len.value);

		}
		else
		{
			throw new Asn1MissingRequiredException(_b,
				labels[6]);
		}


		// The true flag marks [0] as explicit, so the inner open type is decoded with its own tag
		// and length.
		_matchedTag = _context.matchElemTag((short)0x80, (short)0x20, 0, _len, true);
		if (_matchedTag == true)
		{
			bagValue = new Asn1OpenType();
			bagValue.decode(_b, true, 0);

			// -9999 marks an indefinite length
			if (_len.value == -9999) {
				matchTag(_b, Asn1Tag.EOC);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(_b);
		}


		// Universal constructed tag 17 (0x11) is SET; its absence is not an error.
		_matchedTag = _context.matchElemTag((short)0x00, (short)0x20, 0x11, _len, false);
		if (_matchedTag == true)
		{
			bagAttributes = new _SetOfPKCS12Attribute();
			bagAttributes.decode(_b, true, _len.value);

		}

		// If content remains and the next tag is another identifier or SET, an element is repeated
		// or out of order; any other tag raises nothing here.
		if (!_context.expired()) {
			Asn1Tag _asn1Tag = _b.peekTag();
			if (_asn1Tag.equals((short)0x00, (short)0x00, 0x06) ||
				_asn1Tag.equals((short)0x00, (short)0x20, 0x11)) {
				throw new Asn1SeqOrderException();
			}

		}

		// An indefinite-length SEQUENCE ends with an end-of-contents marker, which is consumed so
		// the buffer is left after this bag.
		if (explicit && (_bytesLeft == -9999))
			matchTag(_b, Asn1Tag.EOC);



	}



	    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception {

		int _bytesEncoded = 0;

		// Elements are encoded last to first. Each header is written after its content, once that
		// content's length is known.
		if (bagAttributes == null)
		{
		}
		else
		{
			_bytesEncoded +=
				bagAttributes.encode(_b, true);
		}


		if (bagValue == null)
			throw new Asn1MissingRequiredException(
				labels[0]);

		int bagValue_explicit_length = bagValue.encode(_b, true);

		// For example, a 20-byte value gains a one-byte [0] tag and a one-byte length, so 22 is
		// added.
		bagValue_explicit_length += _b.encodeTagAndLength((short) (0x80), (short) (0x20), (int) (0), bagValue_explicit_length);
		_bytesEncoded += bagValue_explicit_length;


		if (bagId == null)
			throw new Asn1MissingRequiredException(
				labels[1]);

		_bytesEncoded += bagId.encode(_b, true);

		if (explicit) {
			// The SEQUENCE header covers the sum of all element lengths and is counted in the
			// result.
			_bytesEncoded += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}

		return _bytesEncoded;
	}

    /**
     * Labels used by print and by the missing-field exceptions, each passed through decodeLabel
     * once when the class loads.
     */
    private static final String[] labels = {
decodeLabel(""),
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
			// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so that
			// character is XORed with 1.
			switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
		try {
			// Prints a header line at this level and then each non-null member one level deeper;
			// null members are skipped.
			indent(_out, _level);
			_out.println(_varName + labels[4]);

			if (bagId != null)
				bagId.print(_out, labels[2], _level+1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (bagValue != null)
				bagValue.print(_out, labels[3],_level+1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (bagAttributes != null)
				bagAttributes.print(_out, labels[5],_level+1);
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
