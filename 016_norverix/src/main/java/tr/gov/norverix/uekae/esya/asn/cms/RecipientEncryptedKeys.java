/*
 * Represents a SEQUENCE OF RecipientEncryptedKey held in the public array elements. decode reads
 * one RecipientEncryptedKey after another until the enclosing length is used up, then replaces the
 * array. encode walks the array from the end so that the items end up in array order, then adds
 * the SEQUENCE header when asked.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientEncryptedKeys extends Asn1Type {

	private static final long serialVersionUID = 55L;


// Constructors
	public RecipientEncryptedKeys () {
		super();
		elements = null;
	}


	/**
	 * The slots start null, and each one must be filled before encode or print reaches it.
	 */
	public RecipientEncryptedKeys (int numRecords) {

		super();
		elements = new RecipientEncryptedKey[numRecords];
	}


	public RecipientEncryptedKeys (RecipientEncryptedKey[] elements) {
		super();
		this.elements = elements;
	}



	/**
	 * This needs elements to be set; the no-argument constructor leaves it null.
	 */
	public int getLength () {

		return elements.length;
	}


	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
		throws Asn1Exception, IOException {

		Asn1BerDecodeContext _c;


		int _decodedLength;
		if (_explicit) {

			_decodedLength = matchTag (_b, Asn1Tag.SEQUENCE);
		} else {

			_decodedLength = _implicitLength;
		} // end if
		LinkedList<Asn1Type> _vseq = new LinkedList<Asn1Type>();

		// This stays 0 because each element is decoded as explicit and reads its own SEQUENCE
		// header.
		int _dlength1 = 0;

		_c = new Asn1BerDecodeContext(_b, _decodedLength);
		while (!_c.expired()) {
			RecipientEncryptedKey _e = new RecipientEncryptedKey();
			_e.decode(_b, true, _dlength1);
			_vseq.add(_e);
		} // end while
		// An empty SEQUENCE OF gives a zero-length array, not null.
		elements = new RecipientEncryptedKey[_vseq.size()];
		_vseq.toArray(elements);

		if (_explicit == true && _decodedLength == -9999) {

			matchTag(_b, Asn1Tag.EOC);
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception {

		int _total=0, _length;

		_length = 0;
		// Runs from last to first, matching the header being written after the contents. For
		// example, with three items, index 2 is written first and index 0 last.
		for (int i = (elements.length-1); i >= 0; i--) {

			_length += elements[i].encode(_b, true);
		} // end for
		_total += _length;

		if (_explicit) {

			_total += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _length);
		} // end if

		return _total;
	}

	@Override
	public void print(PrintStream _ps, String s, int _indentLevel) {

		// Each element gets the caller's label with its index appended; for example, s = "keys"
		// gives keys[0], keys[1].
		if (elements != null) { // check if array is null
			for (int i=0; i < elements.length; i++) {
				 String v = s + "[" + i + "]";
				 elements[i].print(_ps, v, _indentLevel);
			}

		} // end if
	}



	public RecipientEncryptedKey[]  elements;
	static
	{
		setKey(CipherKeyTable.KeyMaterial);
	}
}
