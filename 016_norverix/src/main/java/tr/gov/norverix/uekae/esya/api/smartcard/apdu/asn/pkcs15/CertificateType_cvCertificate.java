/*
 * Holds one BER-coded certificate entry made of four components and converts it between Java
 * fields and bytes. decode reads them in a fixed order: a required SEQUENCE, a second required
 * SEQUENCE, an optional context tag [0] holding a NULL, then a required context tag [1]. Each body
 * is handed to its own type's decode. encode writes the same components back, and print dumps
 * whichever fields are set. init clears every field; the no-argument constructor and the start of
 * every decode both call it, so a decoded object never keeps values from an earlier decode.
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

public class CertificateType_cvCertificate extends Asn1Type 
{
	private static final long serialVersionUID = 55L;

	public CommonObjectAttributes commonObjectAttributes;
	public CommonCertificateAttributes classAttributes;
	/**
	 * Optional component; while it is null, encode omits the [0] element and print skips it.
	 */
	public Asn1Null subClassAttributes;
	public CVCertificateAttributes typeAttributes;

	/**
	 * Outer tag used in explicit coding: context class (0x80), constructed (0x20), number 5, that
	 * is [5].
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)0x80, (short)0x20, (int)0x5);


	public CertificateType_cvCertificate()
	{
		init();
	}

	/**
	 * class constructor with all fields
	 *
	 */
	public CertificateType_cvCertificate(
		CommonObjectAttributes commonObjectAttributes_,

		CommonCertificateAttributes classAttributes_,

		Asn1Null subClassAttributes_,

		CVCertificateAttributes typeAttributes_)
	{
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}
		/**
	 * class constructor without optional fields
	 *
	 */
public CertificateType_cvCertificate(
		CommonObjectAttributes commonObjectAttributes_,

		CommonCertificateAttributes classAttributes_,

		CVCertificateAttributes typeAttributes_)
	{
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	public void init()
	{
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	public void decode(Asn1BerDecodeBuffer _decBuf, boolean _explicit,
		int _implLength)
		throws Asn1Exception, IOException
	{
		boolean _flag = ReferencedValue.b;
		// With _explicit the outer [5] tag is consumed here and its length bounds the context;
		// otherwise _implLength gives the content length of a tag already read.
		int _totalLen = _explicit ? matchTag(_decBuf, TAG) : _implLength;

		init();
		Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_decBuf, _totalLen);

		IntHolder _lenHolder = new IntHolder();

		// Universal, constructed, number 16 is the SEQUENCE tag; if it is not next, the first
		// required component is absent and decoding stops.
		if (!_ctxt.matchElemTag((short)0x00, (short)0x20, (int)0x10, 
			_lenHolder, false)) 
			throw new Asn1MissingRequiredException(_decBuf,
				messages[2]);
	// CommonObjectAttributes(sequence)
		commonObjectAttributes = new CommonObjectAttributes();
		commonObjectAttributes.decode(_decBuf, true, 
			_lenHolder.value);
		if (_flag)
			throw new Asn1MissingRequiredException(_decBuf,
				messages[2]);

		if (!_ctxt.matchElemTag((short)0x00, (short)0x20, (int)0x10, 
			_lenHolder, false)) 
			throw new Asn1MissingRequiredException(_decBuf,
				messages[0]);
	// classAttributes(sequence)
		classAttributes = new CommonCertificateAttributes();
		classAttributes.decode(_decBuf, true, _lenHolder.value);
		if (_flag)
			throw new Asn1MissingRequiredException(_decBuf,
				messages[0]);

		// When the next tag is not [0], subClassAttributes stays null from init and decoding moves
		// on to [1].
		if (_ctxt.matchElemTag((short)0x80,
			(short)0x20, (int)0x00, _lenHolder, true)) 
		{
			int _bytesDecoded_ = _decBuf.getByteCount();
	// subClassAttributes(tagtype:0)
			subClassAttributes = new Asn1Null();
			subClassAttributes.decode(_decBuf, true, _lenHolder.value);
			// Bytes consumed by the inner decode must equal the length in the [0] header; a NULL
			// with its own tag and zero length takes 2 bytes, so a header announcing 3 throws.
			int _len_ = _decBuf.getByteCount() - _bytesDecoded_;
			if (_len_ != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
			// -9999 marks an indefinite length, which has no count to compare, so the element is
			// closed by matching its end-of-contents octets instead.
			if (_lenHolder.value == -9999)
				matchTag(_decBuf, Asn1Tag.EOC);
		};

		if (!_ctxt.matchElemTag((short)0x80,
			(short)0x20, (int)0x01, _lenHolder, true)) 
			throw new Asn1MissingRequiredException(_decBuf,
				messages[1]);
		int _bytesDecoded_ = _decBuf.getByteCount();
	// typeAttributes(tagtype:1)
		typeAttributes = new CVCertificateAttributes();
		typeAttributes.decode(_decBuf, true, _lenHolder.value);
		// Same length rule as for [0]: the bytes typeAttributes consumed must equal the [1] header
		// length unless that length is indefinite.
		int _len_ = _decBuf.getByteCount() - _bytesDecoded_;
		if (_len_ != _lenHolder.value && _lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		if (_lenHolder.value == -9999)
			matchTag(_decBuf, Asn1Tag.EOC);
		if (_flag)
			throw new Asn1MissingRequiredException(_decBuf,
				messages[1]);

		// any further element of this sequence is out of order
		if (!_ctxt.expired()) 
		{
			// A leftover SEQUENCE, [0] or [1] tag means a component came after the required [1];
			// any other remaining tag is left unread.
			Asn1Tag _peekTag = _decBuf.peekTag();
			if (_peekTag.equals((short)0x00, (short)0x20, (int)0x10) ||
				_peekTag.equals((short)0x80, (short)0x20, (int)0x00) ||
				_peekTag.equals((short)0x80, (short)0x20, (int)0x01)) 
			{
				throw new Asn1SeqOrderException();
			};
		}

		// Closes an indefinite-length outer [5] element with its end-of-contents octets.
		if (_explicit && _totalLen == -9999) 
			matchTag(_decBuf, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer _encBuf, boolean _explicit)
		throws Asn1Exception 
	{
		boolean _flag = ReferencedValue.b;
		int _totalLen = 0;

		if (typeAttributes == null)
			throw new Asn1MissingRequiredException(messages[3]);
		// Components are written in reverse of decode order, each [1] or [0] header after its
		// content, because the header needs the content length just returned; this fits a buffer
		// that grows toward its front.
		int _tmpLen = typeAttributes.encode(_encBuf, true);
		_totalLen += _tmpLen;
		_totalLen += _encBuf.encodeTagAndLength((short)0x80,
			(short)0x20, (int)0x01, _tmpLen);
		if (_flag)
			throw new Asn1MissingRequiredException(messages[3]);

		if (subClassAttributes != null) 
		{
			_tmpLen = subClassAttributes.encode(_encBuf, true);
			_totalLen += _tmpLen;
			_totalLen += _encBuf.encodeTagAndLength((short)0x80,
				(short)0x20, (int)0x00, _tmpLen);
		};

		// Unlike [0] and [1], no wrapper header is added here for the two SEQUENCE components.
		if (classAttributes == null)
			throw new Asn1MissingRequiredException(messages[4]);
		_tmpLen = classAttributes.encode(_encBuf, true);
		_totalLen += _tmpLen;
		if (_flag)
			throw new Asn1MissingRequiredException(messages[4]);

		if (commonObjectAttributes == null)
			throw new Asn1MissingRequiredException(messages[5]);
		_tmpLen = commonObjectAttributes.encode(_encBuf, true);
		_totalLen += _tmpLen;
		if (_flag)
			throw new Asn1MissingRequiredException(messages[5]);

		// _totalLen already counts every component, so the [5] header's length covers exactly the
		// content; the returned value then includes the header bytes as well.
		if (_explicit) 
			_totalLen += _encBuf.encodeTagAndLength(TAG, _totalLen);
		return _totalLen;
	}
		

	/**
	 * Prints a header line at _level and each set component one level deeper, in decode order,
	 * skipping null fields.
	 */
	public void print(PrintStream _out, String _varName, int _level) 
	{
		indent(_out, _level);
		_out.println(_varName + messages[6]);
		if (commonObjectAttributes != null) 
		{
			commonObjectAttributes.print(_out, messages[7], _level + 1);
		}
		if (classAttributes != null) 
		{
			classAttributes.print(_out, messages[9], _level + 1);
		}
		if (subClassAttributes != null) 
		{
			subClassAttributes.print(_out, messages[10], _level + 1);
		};
		if (typeAttributes != null) 
		{
			typeAttributes.print(_out, messages[8], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
		/************************ Decoding local static arrays  **************************/
	private static final String[] messages;
	static 
	{
		String[] encoded = { "LIOE$^=j\b", "O^GT[~]\b:/V", "WQGTIgX\":Pmyu", "LjjNa6", "LjjNa6FW", "WQGTIgX\":Pmyu", "So\31", "Co\26R`[ldL# -d^Ru", "Co\26Rbh|$ h", "Co\30]XMldL# -d^Ru", "Co\30]X\n^$ <dl" };
		// each character is xor-ed with the mask entry at its position modulo 5
		char[] mask = { 106, 82, 6, 107, 29 };
		// Each decoded entry lands at the same index in messages; the error paths in decode and
		// encode and the labels in print refer to entries by that index.
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char)(chars[j] ^ mask[j % 5]);
			// Interned so that equal labels share one String instance.
			messages[i] = new String(chars).intern();
		}
		setKey(a.a);
	}

}
