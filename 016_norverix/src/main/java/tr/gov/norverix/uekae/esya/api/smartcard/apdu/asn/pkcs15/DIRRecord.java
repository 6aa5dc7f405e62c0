package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DIRRecord extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)32, 1);

	/** Primary constructor */
	public DIRRecord() {
		init();
	}

	/**
     * A constructor that sets all elements to references to the given objects.
     */
	public DIRRecord(
		Asn1OctetString aid_,
		Asn1UTF8String label_,
		Asn1OctetString path_,
		DDO ddo_
	) {
		aid = aid_;
		label = label_;
		path = path_;
		ddo = ddo_;
	}

	/**
     * A constructor that sets the required elements to references to the given objects.
     */
	public DIRRecord(
		Asn1OctetString aid_,
		Asn1OctetString path_
	) {
		aid = aid_;
		path = path_;
	}

	/**
     * A constructor that accepts primitives for any primitive SEQUENCE data
     * elements or choices.
     */
	public DIRRecord(
		byte[] aid_,
		String label_,
		byte[] path_,
		DDO ddo_
	) {
		aid = new Asn1OctetString (aid_);
		label = new Asn1UTF8String (label_);
		path = new Asn1OctetString (path_);
		ddo = ddo_;
	}

	/**
     * A constructor that accepts primitives for any primitive SEQUENCE data
     * elements or choices.
     */
	public DIRRecord(
		byte[] aid_,
		byte[] path_
	) {
		aid = new Asn1OctetString (aid_);
		path = new Asn1OctetString (path_);
	}

	/** Initialize the entire tree of data elements. */
	public void init() {
		aid = null;
		label = null;
		path = null;
		ddo = null;
	}

	 //Decode method declarations.
	public void decode(Asn1BerDecodeBuffer _buf, boolean _expTag, int _expLen)
			throws Asn1Exception, IOException 	{
		// When this shared flag is set, required elements are reported as missing.
		boolean b=ReferencedValue.b;
		int len;
		if (_expTag)
			len = matchTag(_buf, TAG);
		else
			len = _expLen;

		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, len);
		IntHolder _lenHolder = new IntHolder();

		if (_context.matchElemTag((short)0x40, (short)0x00, 15, _lenHolder, true))
		{
			int _startCount = _buf.getByteCount();

			aid = new Asn1OctetString();
			aid.decode(_buf, false, _lenHolder.value);

			// The element must consume exactly its declared length
			int _elemLen = _buf.getByteCount() - _startCount;
			if ((_elemLen != _lenHolder.value) && (_lenHolder.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}

			if (b)
				throw new Asn1MissingRequiredException(_buf, strings[8]);
		}
		else throw new Asn1MissingRequiredException(_buf, strings[8]);

		if (_context.matchElemTag((short)0x40, (short)0x00, 16, _lenHolder, true))
		{
			int _startCount = _buf.getByteCount();

			label = new Asn1UTF8String();
			label.decode(_buf, false, _lenHolder.value);

			// The element must consume exactly its declared length
			int _elemLen = _buf.getByteCount() - _startCount;
			if ((_elemLen != _lenHolder.value) && (_lenHolder.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (_context.matchElemTag((short)0x40, (short)0x00, 17, _lenHolder, true))
		{
			int _startCount = _buf.getByteCount();

			path = new Asn1OctetString();
			path.decode(_buf, false, _lenHolder.value);

			// The element must consume exactly its declared length
			int _elemLen = _buf.getByteCount() - _startCount;
			if ((_elemLen != _lenHolder.value) && (_lenHolder.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}

			if (b)
				throw new Asn1MissingRequiredException(_buf, strings[7]);
		}
		else throw new Asn1MissingRequiredException(_buf, strings[7]);

		if (_context.matchElemTag((short)0x40, (short)0x20, 19, _lenHolder, true))
		{
			int _startCount = _buf.getByteCount();

			ddo = new DDO();
			ddo.decode(_buf, false, _lenHolder.value);

			// The element must consume exactly its declared length
			int _elemLen = _buf.getByteCount() - _startCount;
			if ((_elemLen != _lenHolder.value) && (_lenHolder.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}

			// See if we consumed an end-of-contents octets. Consume it
			// if we did to avoid creating an empty choice in a sequence
			// or set of choices.
			if (_lenHolder.value == -9999)
				matchTag(_buf, Asn1Tag.EOC);
		}

		// Check for sequence order.
		if (!_context.expired()) {
			 Asn1Tag _tag = _buf.peekTag();
			if (_tag.equals((short)0x40, (short)0x00, 15) ||
			    _tag.equals((short)0x40, (short)0x00, 16) ||
			    _tag.equals((short)0x40, (short)0x00, 17) ||
			    _tag.equals((short)0x40, (short)0x20, 19)) {
				throw new Asn1SeqOrderException();
			}
		}

		if (_expTag && len == -9999)
			matchTag(_buf, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception	{
		// When this shared flag is set, required elements are reported as missing.
		boolean b=ReferencedValue.b;
		int _totalLen = 0;

		if (ddo != null) {
			int len = ddo.encode(_buf, false);
			_totalLen += len;
			len = _buf.encodeTagAndLength((short)0x40, (short)0x20, 19, len);
			_totalLen += len;
		}

		if (path != null) {
			int len = path.encode(_buf, false);
			_totalLen += len;
			len = _buf.encodeTagAndLength((short)0x40, (short)0x00, 17, len);
			_totalLen += len;
			if (b)
				throw new Asn1MissingRequiredException(strings[1]);
		}
		else throw new Asn1MissingRequiredException(strings[1]);

		if (label != null) {
			int len = label.encode(_buf, false);
			_totalLen += len;
			len = _buf.encodeTagAndLength((short)0x40, (short)0x00, 16, len);
			_totalLen += len;
		}

		if (aid != null) {
			int len = aid.encode(_buf, false);
			_totalLen += len;
			len = _buf.encodeTagAndLength((short)0x40, (short)0x00, 15, len);
			_totalLen += len;
			if (b)
				throw new Asn1MissingRequiredException(strings[0]);
		}
		else throw new Asn1MissingRequiredException(strings[0]);

		if (_explicit) {
			int _len = _totalLen;
			_len += _buf.encodeTagAndLength(TAG, _len);
			return _len;
		}

		return _totalLen;
	}

	/** Print this ASN.1 value and all of its sub-values. */
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
   		_out.println(_varName + strings[5]);

		if (aid != null) 
		aid.print(_out, strings[2], _level + 1);

		if (label != null) 
		label.print(_out, strings[4], _level + 1);

		if (path != null) 
		path.print(_out, strings[6], _level + 1);

		if (ddo != null) 
		ddo.print(_out, strings[3], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	public Asn1OctetString aid;
	public Asn1UTF8String label;
	public Asn1OctetString path;
	public DDO ddo;

	static private final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = unmask(encoded[i]);
		setKey(a.a);
	}

	/** Reverses the XOR masking applied to the string table entries. */
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
