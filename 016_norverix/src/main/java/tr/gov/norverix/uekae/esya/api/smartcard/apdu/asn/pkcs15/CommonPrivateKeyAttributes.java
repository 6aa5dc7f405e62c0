/*
 * Maps an ASN.1 SEQUENCE holding an optional X.509 Name, an optional [0]-tagged sequence of
 * credential identifiers and any trailing extension elements onto public fields, with BER decode,
 * BER encode and indented printing. decode first clears the fields through init. It then reads the
 * elements in their fixed order inside a length-bounded context and collects whatever remains into
 * extElem1. encode visits the fields in reverse, because each tag and length is written after the
 * content it covers, and returns the total byte count.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CommonPrivateKeyAttributes
		extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Name subjectName;

	public _SeqOfCredentialIdentifier keyIdentifiers;

	public Asn1OpenExt extElem1;

    /**
     * Calls init so every field starts null; the two-argument constructor skips init, leaving
     * extElem1 null only by field default.
     */
    public CommonPrivateKeyAttributes() {
        init();
    }

    public CommonPrivateKeyAttributes(
        Name subjectName_,
        _SeqOfCredentialIdentifier keyIdentifiers_
    ) {
        
        subjectName = subjectName_;
        keyIdentifiers = keyIdentifiers_;
    }

    public void init() {
        
        subjectName = null;
        keyIdentifiers = null;
        extElem1 = null;
    }

    /**
     * With explicit true the outer SEQUENCE tag is read here; with false the caller has already
     * consumed it and passes the content length as implicitLen.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int explicitLen = 0;
        IntHolder implicitLenHolder = new IntHolder();
        if (explicit) {
            try {
                explicitLen = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else explicitLen = implicitLen;

	 	// Clears results of any earlier decode on this object, so absent optional elements read as
	 	// null.
	 	init();

	 	// The context limits reading to explicitLen bytes, so expired() reports the end of this
	 	// SEQUENCE.
	 	Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, explicitLen);

        try {
            // Universal constructed tag 16 is the SEQUENCE tag a Name starts with; on any other
            // tag the field stays null and the next check sees the same element.
            if (_c.matchElemTag((short)0, (short)32, 16, implicitLenHolder, false)) {
                subjectName = new Name();
                subjectName.decode(_b, true, implicitLenHolder.value);
            }            
		} catch (Asn1Exception e) {
			throw e;
		}

        // Context-specific constructed tag 0 replaces the identifier sequence's own tag, so its
        // content is decoded with explicit false and the matched length.
        if (_c.matchElemTag((short)128, (short)32, 0, implicitLenHolder, true)) {
            {
                int elemStartPos = _b.getByteCount();
                keyIdentifiers = new _SeqOfCredentialIdentifier();
                keyIdentifiers.decode(_b, false, implicitLenHolder.value);
                // Bytes consumed must equal the declared [0] length: declared 12 with 10 read
                // throws. The value -9999 marks indefinite length, which skips this check and is
                // closed by the end-of-contents match below.
                if (((_b.getByteCount() - elemStartPos) != implicitLenHolder.value) && (implicitLenHolder.value != -9999))
                	throw new Asn1InvalidLengthException();

                try {
			         if (implicitLenHolder.value == -9999)
			            matchTag(_b,Asn1Tag.EOC);

			    }catch (Asn1Exception e) {
					throw e;
			    }
            }
        }

        // Elements left inside the bound are kept as extension content, but a [0] tag still
        // waiting here, such as a repeated one, is rejected as out of order.
        if (!_c.expired()) {
            Asn1Tag _tag = _b.peekTag();
            if (_tag.equals((short)128, (short)32, 0))
                throw new Asn1SeqOrderException();

            extElem1 = new Asn1OpenExt();
            while (!_c.expired()) {
                extElem1.decodeComponent(_b);
            }
        }
         else {
            
            extElem1 = null;
        }

        try {
		    // An indefinite-length outer SEQUENCE still has its own end-of-contents octets to
		    // consume after the last element.
		    if (explicit){
		        if (explicitLen == -9999)
		            matchTag(_b,Asn1Tag.EOC);
		    }

        } catch (Asn1Exception e) {
			throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        int explicitLen;
        explicitLen = 0;
        if (extElem1 != null)
        {
            explicitLen += extElem1.encode(_b, false);
        }

        if (keyIdentifiers != null) {
            
            // startLen makes the [0] header count only the identifier bytes: 30 extension bytes
            // plus 18 identifier bytes give a [0] length of 18, not 48.
            int startLen = explicitLen;
            explicitLen += keyIdentifiers.encode(_b, false);
            explicitLen += _b.encodeTagAndLength((short)128, (short)32, 0, explicitLen - startLen);
        }

        if (subjectName != null) {
            
            explicitLen += subjectName.encode(_b, true);
        }

        if (explicit) {
            explicitLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);
        }
        return explicitLen;
    }

    private static final String[] labels;
	static {
		// print labels are stored masked and unmasked at class load
		labels = new String[4];
		labels[0] = unmask("");
		labels[1] = unmask("");
		labels[2] = unmask("");
		labels[3] = unmask("");
		setKey(a.a);
	}

    /**
     * XORs each character with a value that repeats every five positions, and XOR applied twice
     * restores the input.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Prints the header line, then each non-null field under its own label one level deeper, and
     * ends with an indented empty line.
     */
    public void print(PrintStream _out, String _name, int _indentLevel) {
        indent(_out, _indentLevel);
		_out.println(_name + labels[2]);
        if (subjectName != null) subjectName.print(_out, labels[1], _indentLevel + 1);

        if (keyIdentifiers != null) keyIdentifiers.print(_out, labels[0], _indentLevel + 1);

        if (extElem1 != null) extElem1.print(_out, labels[3], _indentLevel + 1);
        indent(_out, _indentLevel);
		_out.println("");
    }

}
