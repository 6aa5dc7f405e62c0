package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TeletexDomainDefinedAttribute extends Asn1Type {

	private static final long serialVersionUID = 55;
	public Asn1T61String type;
	public Asn1T61String value;

	public TeletexDomainDefinedAttribute() {
		super();
		init();
	}

	public TeletexDomainDefinedAttribute(Asn1T61String type, Asn1T61String value) {
		super();

		this.type = type;
		this.value = value;
	}

	public TeletexDomainDefinedAttribute(String type, String value) {
		super();

		this.type = new Asn1T61String(type);
		this.value = new Asn1T61String(value);
	}

	public void init() {

		type = null;
		value = null;
	}

	/**
	 * Equals function
	 *
	 * @param obj The object to compare with
	 */
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (!(obj instanceof TeletexDomainDefinedAttribute))
			return false;
		TeletexDomainDefinedAttribute cmp = (TeletexDomainDefinedAttribute) obj;

		if (type == null) {
			if (cmp.type != null)
				return false;
		}
		else
			if (!type.equals(cmp.type)) {
				return false;
			}

		if (value == null) {
			if (cmp.value != null)
				return false;
		}
		else
			if (!value.equals(cmp.value)) {
				return false;
			}

		return true;
	}

	/**
	 * hashCode function
	 *
	 * @return The hash code for this object.
	 */
	public int hashCode() {

		int _hashCode = 1;

		if (type != null) {
			_hashCode = 31*_hashCode + type.hashCode();
		}

		if (value != null) {
			_hashCode = 31*_hashCode + value.hashCode();
		}

		return _hashCode;
	}

	/**
	 * BER encode function.
	 *
	 * @param buffer BER encode buffer that implements output stream.
	 * @param explicit If true, this type is encoded with a header
	 *		consisting of the type's tag and its length.  Otherwise,
	 *		only the type is encoded.  This is usually false for simple
	 *		types.  Structs and SEQUENCE OF types usually set it
	 *		to true.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {

		int _totalLen = 0;

		if (value == null) {
			throw new Asn1MissingRequiredException(stringTable[9]);
		}
		if (value.getLength() < 1 || 
			value.getLength() > 128) {
			throw new Asn1ConsVioException(stringTable[8], value.getLength());
		}
		_totalLen += value.encode(buffer, true);

		if (type == null) {
			throw new Asn1MissingRequiredException(stringTable[10]);
		}
		if (type.getLength() < 1 || 
			type.getLength() > 8) {
			throw new Asn1ConsVioException(stringTable[7], type.getLength());
		}
		_totalLen += type.encode(buffer, true);

		if (explicit) {
			_totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;

	}

	/**
	 * BER decode function.
	 *
	 * @param buffer BER decode buffer that implements input stream.
	 * @param explicit If true, this type has a header consisting of the
	 * 		type's tag and its length, which must be decoded.
	 *		otherwise only the type is decoded.  This is usually
	 *		false for simple types.  Structs and SEQUENCE OF
	 *		types usually set it to true.
	 * @param implicitLen If explicit is false, this must hold
	 *		the number of content octets passed in by the
	 *		parent type.  If explicit is true, this is
	 *		ignored.
	 * @exception Asn1Exception Decoding error occurred.  See subclass
	 *		for error-specific exceptions.
	 * @exception java.io.IOException An I/O occurred while reading from
	 *		the stream.
	 */
	public void decode(Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int implicitLen) throws Asn1Exception, IOException {

		int _decodedLen = implicitLen;

		if (explicit) {
			_decodedLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		init();

		Asn1BerDecodeContext _lenCtxt =
			new Asn1BerDecodeContext(buffer, _decodedLen);

		IntHolder lenHolder = new IntHolder();

		// 0 
		if (_lenCtxt.matchElemTag((short)0, (short)0, 20, lenHolder, false)) {

			type = new Asn1T61String();
			type.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, stringTable[4]);
		}

		if (type.getLength() < 1 || 
			type.getLength() > 8) {
			throw new Asn1ConsVioException(stringTable[3], type.getLength());
		}

		// 1 
		if (_lenCtxt.matchElemTag((short)0, (short)0, 20, lenHolder, false)) {

			value = new Asn1T61String();
			value.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, stringTable[5]);
		}

		if (value.getLength() < 1 || 
			value.getLength() > 128) {
			throw new Asn1ConsVioException(stringTable[6], value.getLength());
		}
		if (!_lenCtxt.expired()) {
			Asn1Tag _tag = buffer.peekTag();
			if (_tag.equals((short)0, (short)0, 20)) {
				throw new Asn1SeqOrderException();
			}
		}

	}

	/**
	 * Print function.  Useful for debugging the type.
	 *
	 * @param _out The output stream.
	 * @param _varName A string representing the name of this instance
	 *		of the type.
	 * @param _level An indent level (normally 0). Values > 0 are
	 *		indented.
	 */
	public void print(PrintStream _out,
		String _varName, int _level) {

		indent(_out, _level); _out.println(_varName + stringTable[1]);

		if (type != null) {
			type.print(_out, stringTable[0], _level + 1);

		}


		if (value != null) {
			value.print(_out, stringTable[2], _level + 1);

		}

		indent(_out, _level); _out.println("");

	}

	// Constant string table
	private static final String[] stringTable;
	static {
		String[] ss = new String[11];
		String s = "";
		int i = -1;
		decoding:
		while (true) {
			char[] xs = s.toCharArray();
			int z = 0;
			// each character is XORed with a repeating five-value key
			while (z < xs.length) {
				char y = xs[z];
				switch(z % 5) {
				case 0:
					y = (char)(y ^ 95);
					break;
				case 1:
					y = (char)(y ^ 48);
					break;
				case 2:
					y = (char)(y ^ 127);
					break;
				case 3:
					y = (char)(y ^ 36);
					break;
				default:
					y = (char)(y ^ 72);
					break;
				}
				xs[z] = y;
				z++;
			}
			s = new String(xs).intern();
			switch(i) {
			case 0:
				ss[1] = s;
				s = "";
				i = 1;
				break;
			case 1:
				ss[2] = s;
				s = "";
				i = 2;
				break;
			case 2:
				ss[3] = s;
				s = "";
				i = 3;
				break;
			case 3:
				ss[4] = s;
				s = "";
				i = 4;
				break;
			case 4:
				ss[5] = s;
				s = "";
				i = 5;
				break;
			case 5:
				ss[6] = s;
				s = "";
				i = 6;
				break;
			case 6:
				ss[7] = s;
				s = "";
				i = 7;
				break;
			case 7:
				ss[8] = s;
				s = "";
				i = 8;
				break;
			case 8:
				ss[9] = s;
				s = "";
				i = 9;
				break;
			case 9:
				ss[10] = s;
				break decoding;
			default:
				ss[0] = s;
				s = "";
				i = 0;
				break;
			}
		}
		stringTable = ss;
		setKey(KeyConstants.KeyMaterial);
	}
}
