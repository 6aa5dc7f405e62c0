/*
 * Holds a list of object identifiers that sits under the context-specific constructed tag [0], and
 * converts it to and from BER. decode collects identifiers until the enclosing length runs out and
 * then fixes them into the elements array. encode writes that array back and adds the [0] header,
 * and print lists each entry by index.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class X509AttributeCertificateAttributes_attrTypes extends Asn1Type {

	private static final long serialVersionUID = 0x37L;
	/**
	 * Matched on an explicit decode and written on an explicit encode; it is the same [0] tag the
	 * parent looks for before decoding attrTypes.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);
	public Asn1ObjectIdentifier elements[];

	/**
	 * Leaves elements null: getLength and encode need it to be assigned first, while print just
	 * returns.
	 */
	public X509AttributeCertificateAttributes_attrTypes() {
		elements = null;
	}

	public X509AttributeCertificateAttributes_attrTypes(int size) {
		elements = new Asn1ObjectIdentifier[size];
	}

	public X509AttributeCertificateAttributes_attrTypes(
			Asn1ObjectIdentifier initVal[]) {
		elements = initVal;
	}

	public int getLength() {
		return elements.length;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit,
			int elmLen) throws Asn1Exception, IOException {
		boolean flag = ReferencedValue.b;
		try {
			if (explicit)
				elmLen = matchTag(_decBuf, TAG);
		} catch (Asn1Exception ae) {
			throw ae;
		}
		// A list is used because the number of identifiers is known only once the content length
		// is used up; an empty [0] gives a zero-length array.
		java.util.List list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decBuf,
				elmLen);
		int _count = 0;
		do {
			if (context.expired())
				break;
			Asn1ObjectIdentifier _elem = new Asn1ObjectIdentifier();
			// _count stays 0 here; passing explicit true lets each identifier take its length from
			// its own tag.
			_elem.decode(_decBuf, true, _count);
			list.add(_elem);
		} while (!flag);
		elements = new Asn1ObjectIdentifier[list.size()];
		list.toArray(elements);
		if (!explicit || elmLen != -9999)
			return;
		try {
			matchTag(_decBuf, Asn1Tag.EOC);
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
			throws Asn1Exception {
		boolean flag = ReferencedValue.b;
		int _bytesEncoded = 0;
		// Goes from the last index down to 0 so that the backward-filled buffer holds the
		// identifiers in array order; with three elements the write order is 2, 1, 0.
		int _i = elements.length - 1;
		do {
			if (_i < 0)
				break;
			_bytesEncoded += elements[_i].encode(_encBuf, true);
			_i--;
		} while (!flag);
		if (explicit)
			_bytesEncoded += _encBuf.encodeTagAndLength(TAG, _bytesEncoded);
		return _bytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		boolean flag = ReferencedValue.b;
		if (elements == null)
			return;
		int i = 0;
		do {
			if (i >= elements.length)
				return;
			// Each entry is labelled with the caller's name plus its index, for example name[1],
			// and is printed at the caller's level rather than one level deeper.
			String elmtName = _varName + "[" + i + "]";
			elements[i].print(_out, elmtName, _level);
			i++;
		} while (!flag);
	}

	static {
		setKey(a.a);
	}
}
