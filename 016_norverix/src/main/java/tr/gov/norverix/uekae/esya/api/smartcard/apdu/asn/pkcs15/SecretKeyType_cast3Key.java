/*
 * Reads and writes a BER-encoded key record made of two required SEQUENCE elements, an optional
 * context [0] element and a required context [1] element, wrapped in context tag [6] when the tag
 * is explicit. decode fills the four public fields in that order and rejects missing required
 * elements, wrong wrapper lengths and known elements left over out of order. encode writes the
 * elements in reverse order and returns the byte count. print writes the present fields as an
 * indented tree. The labels and error messages come from the strings table built once at class
 * initialization.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_cast3Key extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	public CommonSecretKeyAttributes subClassAttributes;
	public GenericSecretKeyAttributes typeAttributes;

	/**
	 * constructor for SecretKeyType_cast3Key
	 */
	public SecretKeyType_cast3Key() {
		init ();
	}

	/**
	 * constructor for SecretKeyType_cast3Key
	 */
	public SecretKeyType_cast3Key(CommonObjectAttributes commonObjectAttributes_,
	                              CommonKeyAttributes classAttributes_,
	                              CommonSecretKeyAttributes subClassAttributes_,
	                              GenericSecretKeyAttributes typeAttributes_ ) {
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * constructor for SecretKeyType_cast3Key w/o optional elements.
	 */
	public SecretKeyType_cast3Key(CommonObjectAttributes commonObjectAttributes_,
	                              CommonKeyAttributes classAttributes_,
	                              GenericSecretKeyAttributes typeAttributes_ ) {
		// subClassAttributes is left null here, so encode omits the optional [0] element.
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * Resets all elements to null.
	 */
	public void init()
	{
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}


	/**
	 * decode along with Asn1 Tag and length of SecretKeyType_cast3Key component
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _bd, boolean expTag, int len_) throws Asn1Exception, IOException  {
		// With expTag, the outer [6] tag must come next and its length is read from it; otherwise
		// the caller has already consumed the tag and passes the length in len_.
		int llen = expTag ? matchTag (_bd, TAG) : len_;

		// Clearing first means an optional element absent from this input stays null instead of
		// keeping a value from an earlier decode.
		init ();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bd, llen);
		IntHolder lenHolder = new IntHolder( );

		if (_bc.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
			commonObjectAttributes = new CommonObjectAttributes();
			commonObjectAttributes.decode(_bd, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException(_bd, strings[5]);

		if (_bc.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
			classAttributes = new CommonKeyAttributes();
			classAttributes.decode(_bd, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException(_bd, strings[7]);

		// The [0] and [1] elements are explicitly tagged, so the wrapper length is checked against
		// the bytes the inner decode consumed; for example, a wrapper of 20 bytes whose content
		// uses 18 fails. When the length is -9999, the wrapper instead ends with an
		// end-of-contents tag, which is matched after the inner decode.
		if (_bc.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
			int enclen = _bd.getByteCount();
			subClassAttributes = new CommonSecretKeyAttributes();
			subClassAttributes.decode(_bd, true, lenHolder.value);
			enclen = _bd.getByteCount() - enclen;
			if ((enclen != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
			if (lenHolder.value == -9999)
				matchTag (_bd, Asn1Tag.EOC);
		}
		if (_bc.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
			int enclen = _bd.getByteCount();
			typeAttributes = new GenericSecretKeyAttributes();
			typeAttributes.decode(_bd, true, lenHolder.value);
			enclen = _bd.getByteCount() - enclen;
			if ((enclen != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
			if (lenHolder.value == -9999)
				matchTag (_bd, Asn1Tag.EOC);
		}
		else
			throw new Asn1MissingRequiredException(_bd, strings[6]);

		// Content left after the last element must not start with a tag of this sequence; for
		// example, input with [1] before [0] decodes [1], skips the optional [0], and then fails
		// here.
		if (!_bc.expired()) {
			Asn1Tag _tag = _bd.peekTag();
			if ((_tag.equals((short)0, (short)32, 16)) ||
			     (_tag.equals((short)128, (short)32, 0)) ||
			     (_tag.equals((short)128, (short)32, 1)))
				throw new Asn1SeqOrderException();
		}
		// The outer wrapper follows the same end-of-contents rule, but only when this method read
		// the tag itself.
		if (expTag && llen == -9999)
			matchTag (_bd, Asn1Tag.EOC);
	}

	/**
	 * encode SecretKeyType_cast3Key component
	 */
	public int encode(Asn1BerEncodeBuffer bs, boolean explicit) throws Asn1Exception {
	 	// Elements are encoded last to first, and each [1] or [0] tag and length is written after
	 	// its content, so the content size is known when the header is made.
	 	int _totallen = 0;

		if (typeAttributes == null)
			throw new Asn1MissingRequiredException(strings[10]);

		int _lenpos3 = typeAttributes.encode(bs, true);

		// The total counts both the inner encoding and the context tag header around it.
		_totallen += _lenpos3 + bs.encodeTagAndLength((short)128, (short)32, 1, _lenpos3);

		if (subClassAttributes != null) {
			int _lenpos2 = subClassAttributes.encode(bs, true);
			_totallen += _lenpos2 + bs.encodeTagAndLength ((short)128, (short)32, 0, _lenpos2);
		}

		if (classAttributes == null)
			throw new Asn1MissingRequiredException(strings[8]);

		int _lenpos1 = classAttributes.encode(bs, true);
		_totallen += _lenpos1;

		if (commonObjectAttributes == null)
			throw new Asn1MissingRequiredException(strings[9]);

		int _lenpos0 = commonObjectAttributes.encode(bs, true);
		_totallen += _lenpos0;

		// Only when explicit is true is the outer [6] header added to the count and the buffer.
		if (explicit)
			_totallen += bs.encodeTagAndLength(TAG, _totallen);

		return _totallen;
	}


	/** 
	 * Prints the component and its present elements.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Writes the name line, then each non-null element one level deeper, then an indented
		// empty line.
		indent(_out, _level);
		_out.println(_varName + strings[1]);

		if (commonObjectAttributes != null)
			commonObjectAttributes.print(_out, strings[4], _level+1);
		if (classAttributes != null)
			classAttributes.print(_out, strings[0], _level+1);
		if (subClassAttributes != null)
			subClassAttributes.print(_out, strings[2], _level+1);
		if (typeAttributes != null)
			typeAttributes.print(_out, strings[3], _level+1);

		indent(_out, _level);
		_out.println("");
	}


	/**
	 * Filled by the static block below; indices 0 to 4 are used by print, and indices 5 to 10 name
	 * missing elements in exceptions.
	 */
	static private final String[] strings = new String[11];

	static {
		String[] encoded = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decodeString(encoded[i]);
	}

	/**
	 * ASN tag for encoding or decoding SecretKeyType_cast3Key
	 */
	public static final Asn1Tag TAG = new Asn1Tag ((short)128, (short)32, 6);

	static {
		// Runs once when the class is initialized, after strings and TAG are set, since static
		// blocks run in text order.
		setKey(RuntimeKey.VALUE);
	}

	// Reverses the position-dependent XOR applied to the stored literals
	private static String decodeString(String s) {
		// Each character is XORed with one of five constants chosen by its index mod 5, so the
		// pattern repeats every five characters; an empty input yields an empty string. The result
		// is interned, so equal labels share one instance.
		char[] chars = s.toCharArray();
		for (int j = 0; j < chars.length; j++)
		{
			int k;
			switch (j % 5)
			{
			case 0:
				k = 105;
				break;
			case 1:
				k = 35;
				break;
			case 2:
				k = 77;
				break;
			case 3:
				k = 43;
				break;
			default:
				k = 104;
				break;
			}
			chars[j] = (char) (chars[j] ^ k);
		}
		return new String(chars).intern();
	}

}
