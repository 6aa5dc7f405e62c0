/*
 * Encodes and decodes, in BER, a SEQUENCE of an object identifier and a value of any type, both
 * required. decode takes the identifier, then one open-type element, throwing
 * Asn1MissingRequiredException if either is absent, and rejects a further identifier. encode
 * handles the value before the identifier and then prefixes the SEQUENCE tag and length sized to
 * their sum. print writes the set fields one indent level below the variable name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 *             OtherRecipientInfo ::= SEQUENCE {
 *                 oriType OBJECT IDENTIFIER,
 *                 oriValue ANY DEFINED BY oriType }
 *
 */
public class OtherRecipientInfo extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * Required in both directions; a null value makes encode throw.
	 */
	public Asn1ObjectIdentifier oriType;

	/**
	 * Also required: decode throws if the content ends after oriType, and encode throws if this is
	 * null.
	 */
	public Asn1OpenType oriValue;

	/**
	 * Both fields start null until decode or the caller sets them.
	 */
	public OtherRecipientInfo () {
		init();
	}

	public OtherRecipientInfo (Asn1ObjectIdentifier oriType, Asn1OpenType oriValue) {
		this.oriType = oriType;
		this.oriValue = oriValue;
	}

	/**
	 * The int array gives the identifier's arcs.
	 */
	public OtherRecipientInfo (int[] oriType, Asn1OpenType oriValue) {
		this.oriType = new Asn1ObjectIdentifier(oriType);
		this.oriValue = oriValue;
	}

	public void init() {
		oriType = null;
		oriValue = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, java.io.IOException
	{
		int len;

		// With explicit false, the caller has consumed the tag and supplies the content length.
		len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Resetting before decoding keeps a partially failed decode from mixing old and new
		// fields.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();

		// Tag 0x06 in the universal class, primitive form, is OBJECT IDENTIFIER.
		if (context.matchElemTag((short)0, (short)0, 0x06, lenHolder, false)) {
			oriType = new Asn1ObjectIdentifier();
			oriType.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, strings[0]);
		}

		// Unlike the optional case, running out of content here is an error, since oriValue has no
		// default.
		if (!context.expired()) {
			oriValue = new Asn1OpenType();
			oriValue.decode(buffer, true, 0);
		}
		else {
			throw new Asn1MissingRequiredException(buffer);
		}

		// Any trailing identifier after the value breaks the component order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 0x06))
				throw new Asn1SeqOrderException();
		}

		// -9999 marks an indefinite length, which is closed by an end-of-contents tag
		if (explicit && (len == -9999)) {
			matchTag(buffer, Asn1Tag.EOC);
		}

	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		int size = 0;

		// The value's size is counted first, so the header added below covers both components.
		if( oriValue != null ) {
			size += oriValue.encode( buffer , true);
		}
		else {
			throw new Asn1MissingRequiredException(
					strings[2]);
		}

		if( oriType != null ) {
			size += oriType.encode( buffer , true );
		}
		else {
			throw new Asn1MissingRequiredException(
					strings[1]);
		}

		// For example, a 3-byte value and a 5-byte identifier give size 8, and the header encodes
		// length 8 before its own bytes are added to size.
		if( explicit ) {
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}

		return size;
	}

	/**
	 * Prints the variable name with a label, then each non-null field at _level + 1.
	 */
	public void print(java.io.PrintStream _ps, String _varName, int _level) {
		indent(_ps, _level);
		_ps.println(_varName + strings[4]);

		if (oriType != null) {
			oriType.print(_ps, strings[5], _level + 1);
		}

		if (oriValue != null) {
			oriValue.print(_ps, strings[3], _level + 1);
		}

		indent(_ps, _level);
		_ps.println("");
	}

	private static final String[] strings;

	// XOR-decodes the string table, then registers the runtime key
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// the first character is always processed
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 12;
						break;
					case 1:
						key = 63;
						break;
					case 2:
						key = 35;
						break;
					case 3:
						key = 96;
						break;
					default:
						key = 97;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		setKey(CertKeyConstants.KeyHolder);
	}
}
