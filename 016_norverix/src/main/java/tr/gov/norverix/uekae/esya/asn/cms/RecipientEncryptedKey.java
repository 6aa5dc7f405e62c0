/*
 * Holds a key-agreement recipient identifier paired with an encrypted key octet string as an ASN.1
 * SEQUENCE, and converts it to and from BER. decode reads rid and then encryptedKey, and throws if
 * either is absent. encode writes encryptedKey, then rid, then the SEQUENCE header: it writes last
 * to first, and the header comes after its contents. Both encode and decode require both fields.
 * print indents one level per nesting step and skips null fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientEncryptedKey extends Asn1Type {

	private static final long serialVersionUID = 55L;


	public RecipientEncryptedKey() {

		init();
	}

	public RecipientEncryptedKey(KeyAgreeRecipientIdentifier _rid, Asn1OctetString _encryptedKey){

		rid = _rid;
		encryptedKey = _encryptedKey;
	}

	public RecipientEncryptedKey(KeyAgreeRecipientIdentifier _rid, byte[] _encryptedKey) {

		rid = _rid;
		encryptedKey = new Asn1OctetString(_encryptedKey);
	}

	public void init(){

		rid = null;
		encryptedKey = null;
	}

	/**
	 * When _explicit is true, matchTag consumes the outer SEQUENCE tag and returns its length.
	 * Otherwise the caller has already read the tag and passes the length in.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
		throws Asn1Exception, IOException {

		Asn1BerDecodeContext _c;

		int _decodedLength;
		if (_explicit) {

			_decodedLength = matchTag (_b, Asn1Tag.SEQUENCE);
		} else {

			_decodedLength = _implicitLength;
		} // end if

		// Clears both fields first so that a failed decode leaves no values from an earlier decode
		// on this object.
		init();
		_c = new Asn1BerDecodeContext(_b, _decodedLength);
		IntHolder _dlength = new IntHolder();

		// Decode rid 
		if (_c.expired())
			throw new Asn1MissingRequiredException (_b, decodedStrings[2]);		

		// The identifier is accepted in either form: a universal constructed SEQUENCE (tag 16) or
		// a context-specific constructed [0]. rid is decoded as explicit, so it reads its own tag,
		// and _dlength.value is still 0 here.
		Asn1Tag _identifier = _b.peekTag();
		if (_identifier.equals((short) 0, (short) 32, 16) ||
				_identifier.equals((short) 128, (short) 32, 0)) {

			rid= new KeyAgreeRecipientIdentifier();
			rid.decode(_b, true, _dlength.value);
		} else {

			throw new Asn1MissingRequiredException (_b, decodedStrings[3]);		
		} // end if


		// Decode encryptedKey 
		if (_c.matchElemTag((short) 0, (short) 0, 4, _dlength, false)) {

			encryptedKey= new Asn1OctetString();
			encryptedKey.decode(_b, true, _dlength.value);
		} else {

			throw new Asn1MissingRequiredException (_b, decodedStrings[4]);		
		} // end if

		// After both fields, another OCTET STRING is reported as an element out of order. Other
		// trailing tags are not examined.
		if (!_c.expired() ){

			Asn1Tag _elemTag = _b.peekTag();
			if(_elemTag.equals((short) 0, (short) 0, 4)){

				throw new Asn1SeqOrderException();
			}
		} // end if


		// A length of -9999 marks indefinite-length form, so the closing end-of-contents octets
		// must be consumed here.
		if (_explicit == true && _decodedLength == -9999) {

			matchTag(_b, Asn1Tag.EOC);
		}
	}

	/**
	 * Returns the number of bytes written. It throws before writing the header if either field is
	 * null.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) 
		throws Asn1Exception {

		int _total=0, _length;

		_length = 0;

		// encode encryptedKey (required)

		if(encryptedKey != null){

		_length += encryptedKey.encode (_b, true);
		} else{

			throw new Asn1MissingRequiredException(decodedStrings[0]);
		}


		// encode rid (required)

		if(rid != null){

		_length += rid.encode (_b, true);
		} else{

			throw new Asn1MissingRequiredException(decodedStrings[1]);
		}

		_total += _length;

		if (_explicit) {

			// The header length covers only the two fields' bytes, so a typical call gives _total
			// = _length plus the header size.
			_total += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _length);
		} // end if

		return _total;
	}

	@Override
	public void print(PrintStream _ps, String s, int _indentLevel) {

		indent(_ps, _indentLevel);
		_ps.println(s + decodedStrings[5]);

		if(rid != null){
		rid.print (_ps, decodedStrings[6], _indentLevel + 1);
		}

		if(encryptedKey != null){
		encryptedKey.print (_ps, decodedStrings[7], _indentLevel + 1);
		}

		indent(_ps, _indentLevel);
		_ps.println("");

	}

	/**
	 * Holds the encode error messages at indexes 0–1, the decode error messages at 2–4, and the
	 * print labels at 5–7.
	 */
	private static final String[] decodedStrings;

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0: k = 8; break;
			case 1: k = 46; break;
			case 2: k = 5; break;
			case 3: k = 5; break;
			default: k = 69; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	public KeyAgreeRecipientIdentifier  rid;
	public Asn1OctetString  encryptedKey;
	/**
	 * Runs at class load, so the labels exist before any encode, decode or print call uses them.
	 */
	static
	{
		String[] d = new String[8];
		d[0]=decode("");
		d[1]=decode("");
		d[2]=decode("");
		d[3]=decode("");
		d[4]=decode("");
		d[5]=decode("");
		d[6]=decode("");
		d[7]=decode("");

		decodedStrings=d;
	}

	static{
		setKey(CipherKeyTable.KeyMaterial);
	}
}
