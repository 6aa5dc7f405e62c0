/*
 * Represents a CHOICE between an IssuerAndSerialNumber SEQUENCE and a subject key identifier octet
 * string carrying the implicit context tag [0]. The constructors, setters and decode all record
 * the chosen option through setElement. encode switches on choiceID to write the matching form,
 * and print uses getElemName to label the stored element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientIdentifier extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	public RecipientIdentifier(){

	}

	public RecipientIdentifier(byte id, Asn1Type elem){

		setElement(id, elem);
	}

	/**
	 * Any choiceID other than the two defined options falls through to the default name at index
	 * 0.
	 */
	public String getElemName(){

		try{

        switch(choiceID){

		case _ISSUERANDSERIALNUMBER: return(decodedStrings[1]);
		case _SUBJECTKEYIDENTIFIER: return(decodedStrings[2]);
        }
        } catch (Asn1InvalidChoiceOptionException ex){
		throw ex;
		}

		return(decodedStrings[0]);
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber val){

		setElement(_ISSUERANDSERIALNUMBER, val);
	}

	public void set_subjectKeyIdentifier(Asn1OctetString val){

		setElement(_SUBJECTKEYIDENTIFIER, val);
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
		throws Asn1Exception, IOException {

		int _bytesDecoded;
		int _totalLength;

		Asn1Tag _tag = new Asn1Tag();
		// Marks the buffer before reading the tag and length, so the SEQUENCE branch can rewind
		// and let IssuerAndSerialNumber read its own header.
		_b.mark(8);
		_totalLength = _b.decodeTagAndLength(_tag);

		_bytesDecoded = _b.getByteCount();
		if (_tag.equals ((short) 0, (short) 32, 16)) {
			_b.reset();
			IssuerAndSerialNumber _s1 = new IssuerAndSerialNumber();
			_s1.decode(_b, true, _totalLength);
			setElement(_ISSUERANDSERIALNUMBER, _s1);
		} else if (_tag.equals((short) 128, (short) 0, 0)) {
			Asn1OctetString _s1 = new Asn1OctetString();
			_s1.decode(_b, false, _totalLength);
			setElement(_SUBJECTKEYIDENTIFIER, _s1);
		} else throw new Asn1InvalidChoiceOptionException (_b, _tag);

		// The bytes consumed must equal the header length unless the length is indefinite (-9999).
		_bytesDecoded = _b.getByteCount() - _bytesDecoded;
		if (_totalLength != -9999 && _totalLength != _bytesDecoded)
			throw new Asn1InvalidLengthException();
	}

	/**
	 * With no option set, this throws the invalid-choice exception.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception {

		int _total = 0, _length;

		switch(choiceID){
		case _ISSUERANDSERIALNUMBER:{
			_length = ((IssuerAndSerialNumber)getElement()).encode(_b, true);
			_total += _length;
		}
		break;
		case _SUBJECTKEYIDENTIFIER:{
			// The octet string is written without its universal tag, and the [0] tag and length
			// are then added ahead of it to form the implicit tagging.
			_length = ((Asn1OctetString)getElement()).encode(_b, false);
			_length += _b.encodeTagAndLength((short) 128, (short) 0, 0, _length);
			_total += _length;
		}
		break;
		default:{
			throw new Asn1InvalidChoiceOptionException();
 }
		}
		return _total;
	}

	@Override
	public void print(PrintStream _ps, String s, int _indentLevel) {

		indent(_ps, _indentLevel);
		_ps.println(s + decodedStrings[3]);
		if (element != null) {
			 element.print(_ps, getElemName(), _indentLevel + 1);
		}

		indent(_ps, _indentLevel);
		_ps.println("");

	}

	/**
	 * These are the choiceID values that encode, decode and getElemName switch on.
	 */
	public static final byte _ISSUERANDSERIALNUMBER=1;
	public static final byte _SUBJECTKEYIDENTIFIER=2;

	/**
	 * Index 0 is the fallback element name, indexes 1–2 are the option names, and index 3 is the
	 * print header.
	 */
	private static final String[] decodedStrings;

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0: k = 68; break;
			case 1: k = 59; break;
			case 2: k = 78; break;
			case 3: k = 12; break;
			default: k = 121; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	/**
	 * Fills the labels at class load so that getElemName and print can use them.
	 */
	static
	{
		String[] d = new String[4];
		d[0]=decode("");
		d[1]=decode("");
		d[2]=decode("");
		d[3]=decode("");
		decodedStrings=d;
	};

	static{
		setKey(CipherKeyTable.KeyMaterial);
	}
}
