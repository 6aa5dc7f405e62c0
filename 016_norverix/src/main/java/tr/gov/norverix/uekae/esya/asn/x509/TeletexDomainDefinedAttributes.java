package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class TeletexDomainDefinedAttributes extends Asn1Type {

	private static final long serialVersionUID = 55;
	public TeletexDomainDefinedAttribute[] elements;

	public TeletexDomainDefinedAttributes() {
		super();
		elements = null;
	}

	public TeletexDomainDefinedAttributes(int size) {
		super();
		elements = new TeletexDomainDefinedAttribute[size];
	}

	public TeletexDomainDefinedAttributes(TeletexDomainDefinedAttribute[] elements) {
		super();
		this.elements = elements;
	}

	public int getLength() {
		return elements.length;
	}

	/**
	 * Equals function
	 *
	 * @param obj The object to compare with
	 */
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (!(obj instanceof TeletexDomainDefinedAttributes))
			return false;
		TeletexDomainDefinedAttributes cmp = (TeletexDomainDefinedAttributes) obj;

		if (elements == null) {
			if (cmp.elements != null)
				return false;
		}
		else
			if (cmp.elements == null)
				return false;
		else {
			if (elements.length != cmp.elements.length) {
				return false;
			}
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] == null) {
					if (cmp.elements[i] != null)
						return false;
				}
				else if (cmp.elements[i] == null)
					return false;
				else if (elements[i] != null) {
					if (!elements[i].equals(cmp.elements[i])) {
						return false;
					}
				}
			}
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

		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] != null) {
					_hashCode = 31*_hashCode + elements[i].hashCode();
				}
			}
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

		if (elements.length < 1 || 
			elements.length > 4) {
			throw new Asn1ConsVioException(stringTable[1], elements.length);
		}

		for(int i = elements.length - 1; i >= 0; i--) {
			_totalLen += elements[i].encode(buffer, true);

		}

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

		LinkedList _list = new LinkedList();
		Asn1BerDecodeContext _lenCtxt =
			new Asn1BerDecodeContext(buffer, _decodedLen);


		while (!_lenCtxt.expired()) {
			TeletexDomainDefinedAttribute element = new TeletexDomainDefinedAttribute();

			element.decode(buffer, true, 0);
			_list.add(element);
		}

		elements = new TeletexDomainDefinedAttribute[_list.size()];
		_list.toArray(elements);

		if (elements.length < 1 || 
			elements.length > 4) {
			throw new Asn1ConsVioException(stringTable[0], elements.length);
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

		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String varName = _varName + "" + i + "";
				elements[i].print(_out, varName, _level);

			}
		}

	}

	// Constant string table
	private static final String[] stringTable;
	static {
		String[] ss = new String[2];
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
					y = (char)(y ^ 8);
					break;
				case 1:
					y = (char)(y ^ 127);
					break;
				case 2:
					y = (char)(y ^ 8);
					break;
				case 3:
					y = (char)(y ^ 114);
					break;
				default:
					y = (char)(y ^ 7);
					break;
				}
				xs[z] = y;
				z++;
			}
			s = new String(xs).intern();
			switch(i) {
			case 0:
				ss[1] = s;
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
