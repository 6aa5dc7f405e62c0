/*
 * Holds one certificate object whose type component is an attribute-certificate description, as an
 * ASN.1 sequence that is converted to and from BER. decode reads the four components in a fixed
 * order from one shared buffer. The common object attributes, the class attributes and the
 * [1]-tagged type attributes are required, and an optional [0]-tagged null may sit between them.
 * encode writes the same fields last-first, each tag after its content, and print dumps whichever
 * fields are set as an indented tree. Messages and labels come from a static string table filled
 * at class load.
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

public class CertificateType_x509AttributeCertificate extends Asn1Type
{
private static final long serialVersionUID = 55L;
	/**
	 * Context-specific class (128), constructed (32), number 0. It is matched or written only when
	 * decode or encode runs with explicit set.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128,(short)32,0);

	public CommonObjectAttributes commonObjectAttributes;
	public CommonCertificateAttributes classAttributes;
	public Asn1Null subClassAttributes;
	public X509AttributeCertificateAttributes typeAttributes;

	/**
	 * Leaves every field null, so encode throws until the three required fields are assigned.
	 */
	public CertificateType_x509AttributeCertificate() {
		init();
	}

	// Constructor for sequence with optional elements
	public CertificateType_x509AttributeCertificate(
	  CommonObjectAttributes commonObjectAttributes_,
	  CommonCertificateAttributes classAttributes_,
	  Asn1Null subClassAttributes_,
	  X509AttributeCertificateAttributes typeAttributes_)
	{
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}

	// Constructor for sequence with mandatory elements
	public CertificateType_x509AttributeCertificate(
	  CommonObjectAttributes commonObjectAttributes_,
	  CommonCertificateAttributes classAttributes_,
	  X509AttributeCertificateAttributes typeAttributes_)
	{
		// subClassAttributes stays null here, so encode leaves out the optional [0] element.
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * decode calls this first so that a reused object cannot keep an optional field from an
	 * earlier decode.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
	  throws Asn1Exception, IOException
	{
		int l;
		int l2;
		if (explicit) {
			// Consumes the outer [0] tag and returns the content length. When not explicit, the
			// caller has already read the tag and passes that length in.
			l = matchTag(_b, TAG);
		} else {
            l = implicitLen;
		}

		init();
		// Bounds element matching to l bytes, which lets matchElemTag and expired tell where the
		// sequence ends.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, l);
		IntHolder _lh = new IntHolder();

		// Both leading elements carry the universal constructed SEQUENCE tag (16), so they are
		// told apart only by position.
		if (_c.matchElemTag((short)0,(short)32,16, _lh,false))
		{
        	commonObjectAttributes = new CommonObjectAttributes();
            commonObjectAttributes.decode(_b, true, _lh.value);
        } else
            throw new Asn1MissingRequiredException(_b, strings[2]);
        if (_c.matchElemTag((short)0,(short)32,16, _lh,false))
		{
        	classAttributes = new CommonCertificateAttributes();
            classAttributes.decode(_b, true, _lh.value);
        } else
            throw new Asn1MissingRequiredException(_b, strings[0]);
        if (_c.matchElemTag((short)128,(short)32,0, _lh, true))
		{
            // Bytes read before and after the inner decode are compared with the wrapper length.
            // For example, a wrapper of length 2 around a two-byte NULL gives l2 = 2 and passes.
            l2 = _b.getByteCount();
        	subClassAttributes = new Asn1Null();
            subClassAttributes.decode(_b, true, _lh.value);
            l2 = _b.getByteCount() - l2;
            // -9999 marks an indefinite length, closed by an end-of-contents tag
            if ((l2 != _lh.value) && (_lh.value != -9999))
            	throw new Asn1InvalidLengthException();
      		if (_lh.value == -9999)
        		matchTag(_b, Asn1Tag.EOC);
        }
        // Unlike [0], a missing [1] wrapper throws rather than being skipped.
        if (_c.matchElemTag((short)128,(short)32,1, _lh, true))
		{
            l2 = _b.getByteCount();
        	typeAttributes = new X509AttributeCertificateAttributes();
            typeAttributes.decode(_b, true, _lh.value);
            l2 = _b.getByteCount() - l2;
            if ((l2 != _lh.value) && (_lh.value != -9999))
            	throw new Asn1InvalidLengthException();
      		if (_lh.value == -9999)
        		matchTag(_b, Asn1Tag.EOC);
        }
        else
            throw new Asn1MissingRequiredException(_b, strings[1]);
        // Leftover content starting with the tag of any component means a repeated or misplaced
        // element. Any other tag is left unread.
        if (!_c.expired())
        {
			Asn1Tag tag = _b.peekTag();
			if (tag.equals((short)0,(short)32,16))
				throw new Asn1SeqOrderException();
			else if (tag.equals((short)128,(short)32,0))
				throw new Asn1SeqOrderException();
			else if (tag.equals((short)128,(short)32,1))
				throw new Asn1SeqOrderException();
		}
      	// An indefinite outer length needs its own end-of-contents marker after the inner ones.
      	if (explicit && l == -9999)
        	matchTag(_b, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	  throws Asn1Exception
	{
		int totalLen=0;
		int _len;
		// Fields are written in reverse sequence order, and each wrapper tag is added after its
		// content with the content length just returned.
		if (typeAttributes != null) {
			_len = typeAttributes.encode(_b, true);
			totalLen += _len;
			totalLen += _b.encodeTagAndLength((short)128, (short)32,1, _len);
		}
		else
			throw new Asn1MissingRequiredException(strings[4]);

		if (subClassAttributes != null) {
			_len = subClassAttributes.encode(_b, true);
			totalLen += _len;
			totalLen += _b.encodeTagAndLength((short)128, (short)32,0, _len);
		}

		// The two SEQUENCE components get no extra wrapper, so their own encode adds their
		// universal tags.
		if (classAttributes != null) {
			_len = classAttributes.encode(_b, true);
			totalLen += _len;
		}
		else
			throw new Asn1MissingRequiredException(strings[3]);

		if (commonObjectAttributes != null) {
			_len = commonObjectAttributes.encode(_b, true);
			totalLen += _len;
		}
		else
			throw new Asn1MissingRequiredException(strings[5]);

		// totalLen now covers every component, so the outer tag's length field is exact.
		if (explicit)
			totalLen += _b.encodeTagAndLength(TAG, totalLen);
		return totalLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Each catch only rethrows, so a failure in one field's print stops the whole dump.
		try {
		indent(_out, _level);
		_out.println(_varName + strings[7]);
		if (commonObjectAttributes != null)
			commonObjectAttributes.print(_out, strings[10], _level + 1);
		}catch(Asn1MissingRequiredException _e){throw _e;}
		try {
		if (classAttributes != null)
			classAttributes.print(_out, strings[9], _level + 1);
		}catch(Asn1MissingRequiredException _e){throw _e;}
		try {
		if (subClassAttributes != null)
			subClassAttributes.print(_out, strings[6], _level + 1);
		}catch(Asn1MissingRequiredException _e){throw _e;}
		try {
		if (typeAttributes != null)
			typeAttributes.print(_out, strings[8], _level + 1);
		}catch(Asn1MissingRequiredException _e){throw _e;}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Indices 0 to 2 name the elements missing during decode, 3 to 5 those missing during encode,
	 * and 6 to 10 are print labels.
	 */
	private static final String[] strings;

	static {
		String[] s = new String[11];
		s[0] = decrypt("");
		s[1] = decrypt("");
		s[2] = decrypt("");
		s[3] = decrypt("");
		s[4] = decrypt("");
		s[5] = decrypt("");
		s[6] = decrypt("");
		s[7] = decrypt("");
		s[8] = decrypt("");
		s[9] = decrypt("");
		s[10] = decrypt("");
		strings = s;
		setKey(a.a);
	}

	// Reverses the XOR masking of the string constants, key cycling over five values
	private static String decrypt(String workString) {
		// Each character is XORed with the value picked by its position mod 5. For example, index
		// 7 gives 7 % 5 = 2 and uses 22. Applying the same masking twice returns the input.
		char[] chars = workString.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int delimiter;
			switch (i % 5) {
			case 0: delimiter = 115; break;
			case 1: delimiter = 20; break;
			case 2: delimiter = 22; break;
			case 3: delimiter = 95; break;
			default: delimiter = 35;
			}
			chars[i] = (char)(chars[i] ^ delimiter);
		}
		// Interning returns the pooled instance for equal text.
		return (new String(chars)).intern();
	}

}
