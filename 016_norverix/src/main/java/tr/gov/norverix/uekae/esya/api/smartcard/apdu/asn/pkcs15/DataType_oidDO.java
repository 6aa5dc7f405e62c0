/*
 * Decodes and encodes a BER SEQUENCE that pairs the common object and data-object attributes with
 * an optional [0] null and a required [1] OID data object, under its own [1] tag when explicit.
 * decode reads the elements in declaration order and checks each wrapped element's consumed
 * length. encode writes them in reverse into a buffer that fills from the end, so the bytes still
 * come out in declaration order. print walks the same four fields as an indented tree, using names
 * from the shared messages table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DataType_oidDO extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Context-specific class (128), constructed (32), number 1: the [1] tag wrapped around the
	 * whole value when explicit.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 1);

	public CommonObjectAttributes commonObjectAttributes;
	public CommonDataObjectAttributes classAttributes;
	public Asn1Null subClassAttributes;
	public OidDO typeAttributes;

	public DataType_oidDO() {
		init();
	}

	public DataType_oidDO(CommonObjectAttributes commonObjectAttributes_, CommonDataObjectAttributes classAttributes_, Asn1Null subClassAttributes_, OidDO typeAttributes_) {
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * Leaves subClassAttributes null, so encode omits the optional [0] element.
	 */
	public DataType_oidDO(CommonObjectAttributes commonObjectAttributes_, CommonDataObjectAttributes classAttributes_, OidDO typeAttributes_) {
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * decode calls this before reading, so fields left over from an earlier decode do not survive
	 * into a new one.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _expectedTotalLen) throws Asn1Exception, IOException {
		boolean exp = true;
		int totalElemsLen;
		// when this flag is set, each decoded element is reported as missing
		boolean xy = ReferencedValue.b;
		// When explicit, matchTag consumes the outer [1] tag and returns its content length;
		// otherwise the caller has already read the tag and passes that length.
		if (_explicit)
			totalElemsLen = matchTag(_decodeBuffer, TAG);
		else
			totalElemsLen = _expectedTotalLen;

		//Initialize
		init();

		// The context bounds element matching to totalElemsLen bytes, so the elements are searched
		// only inside this SEQUENCE.
		Asn1BerDecodeContext _decodeContext = new Asn1BerDecodeContext(_decodeBuffer, totalElemsLen);
		IntHolder lenHolder = new IntHolder();

		// Both attribute groups are universal constructed SEQUENCEs (0, 32, 16) and are required,
		// so a missing tag fails at once.
		if (!_decodeContext.matchElemTag((short)0, (short)32, 16, lenHolder, !exp))
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[2]);
		commonObjectAttributes = new CommonObjectAttributes();
		commonObjectAttributes.decode(_decodeBuffer, exp, lenHolder.value);
		if (xy)
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[2]);

		if (!_decodeContext.matchElemTag((short)0, (short)32, 16, lenHolder, !exp))
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[1]);
		classAttributes = new CommonDataObjectAttributes();
		classAttributes.decode(_decodeBuffer, exp, lenHolder.value);
		if (xy)
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[1]);

		// The [0] element is optional: if its tag is absent, decoding moves on with
		// subClassAttributes still null.
		if (_decodeContext.matchElemTag((short)128, (short)32, 0, lenHolder, exp)) {
			int startPos = _decodeBuffer.getByteCount();
			subClassAttributes = new Asn1Null();
			subClassAttributes.decode(_decodeBuffer, exp, lenHolder.value);

			// Bytes actually consumed must equal the declared length, e.g. declared 5 but read 4
			// throws; an indefinite length skips the check and needs an end-of-contents marker
			// instead.
			int elemLen = _decodeBuffer.getByteCount() - startPos;
			if (elemLen != lenHolder.value && lenHolder.value != Asn1Type.INDEFINITE_LENGTH)
				throw new Asn1InvalidLengthException();

			if (lenHolder.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(_decodeBuffer, Asn1Tag.EOC);
		}

		// The [1] element is required and is unwrapped and length-checked the same way as [0].
		if (!_decodeContext.matchElemTag((short)128, (short)32, 1, lenHolder, exp))
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[0]);
		int startPos = _decodeBuffer.getByteCount();
		typeAttributes = new OidDO();
		typeAttributes.decode(_decodeBuffer, exp, lenHolder.value);

		int elemLen = _decodeBuffer.getByteCount() - startPos;
		if (elemLen != lenHolder.value && lenHolder.value != Asn1Type.INDEFINITE_LENGTH)
			throw new Asn1InvalidLengthException();

		if (lenHolder.value == Asn1Type.INDEFINITE_LENGTH)
			matchTag(_decodeBuffer, Asn1Tag.EOC);

		if (xy)
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[0]);

		// Bytes left in the SEQUENCE that begin with one of its own element tags mean an element
		// is out of order or repeated; tags outside these three are not checked here.
		if (!_decodeContext.expired()) {
			Asn1Tag tag = _decodeBuffer.peekTag();
			if (	tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)32, 1)
			)
				throw new Asn1SeqOrderException();
		}

		// An indefinite outer length ends with its own end-of-contents marker, read only after all
		// elements.
		if( _explicit && totalElemsLen == Asn1Type.INDEFINITE_LENGTH )
			matchTag(_decodeBuffer, Asn1Tag.EOC);
	}

	/**
	 * Returns the total bytes written, outer tag included when _explicit is set.
	 */
	public int encode(Asn1BerEncodeBuffer _reverseBuffer, boolean _explicit) throws Asn1Exception {
		boolean exp = true;
		int len = 0;
		// when this flag is set, each encoded element is reported as missing
		boolean xy = ReferencedValue.b;
		// Fields go last to first because the buffer fills from the end; a 10-byte OID object plus
		// a 2-byte tag and short length adds 12 to len.
		if (typeAttributes != null) {
			int elemLen = typeAttributes.encode(_reverseBuffer, exp);
			len += elemLen + _reverseBuffer.encodeTagAndLength((short)128, (short)32, 1, elemLen);
		} else throw new Asn1MissingRequiredException( messages[3] );
		if (xy)
			throw new Asn1MissingRequiredException( messages[3] );

		// Only the optional [0] element may be null without throwing.
		if (subClassAttributes != null) {
			int elemLen = subClassAttributes.encode(_reverseBuffer, exp);
			len += elemLen + _reverseBuffer.encodeTagAndLength((short)128, (short)32, 0, elemLen);
		}

		// The SEQUENCE-typed attribute groups write their own tags, so no wrapper tag is added
		// here, unlike for [0] and [1].
		if (classAttributes != null) {
			len += classAttributes.encode(_reverseBuffer, exp);
		} else throw new Asn1MissingRequiredException( messages[5] );
		if (xy)
			throw new Asn1MissingRequiredException( messages[5] );

		if (commonObjectAttributes != null) {
			len += commonObjectAttributes.encode(_reverseBuffer, exp);
		} else throw new Asn1MissingRequiredException( messages[4] );
		if (xy)
			throw new Asn1MissingRequiredException( messages[4] );

		// The outer tag's length covers every element written above, which is why it is added
		// last.
		if (_explicit)
			len += _reverseBuffer.encodeTagAndLength(TAG, len);

		return len;
	}

	/**
	 * Prints the type name, then each non-null field one level deeper, then an indented blank
	 * line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level){
try {

		indent(_out, _level);
		_out.println(_varName + messages[10]);
		if (commonObjectAttributes != null)
			commonObjectAttributes.print(_out, messages[9], _level + 1);
} catch(Asn1MissingRequiredException e) {
throw e;
}

try {
		if (classAttributes != null)
			classAttributes.print(_out, messages[6], _level + 1);
} catch(Asn1MissingRequiredException e) {
throw e;
}

try {
		if (subClassAttributes != null)
			subClassAttributes.print(_out, messages[7], _level + 1);
} catch(Asn1MissingRequiredException e) {
throw e;
}

try {
		if (typeAttributes != null)
			typeAttributes.print(_out, messages[8], _level + 1);
} catch(Asn1MissingRequiredException e) {
throw e;
}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] messages;
	static {
		// message texts are stored XOR-encoded and decoded here
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] myMessages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] c = encoded[n].toCharArray();
			for (int q = 0; q < c.length; q++) {
				// Each character is XORed with one of five key values, chosen by its position
				// modulo 5.
				if (q % 5 == 0)
					c[q] ^= 119;
				else if (q % 5 == 1)
					c[q] ^= 73;
				else if (q % 5 == 2)
					c[q] ^= 123;
				else if (q % 5 == 3)
					c[q] ^= 55;
				else
					c[q] ^= 28;
			}
			myMessages[n] = new String(c).intern();
		}
		messages = myMessages;
		setKey(a.a);
	}
}
