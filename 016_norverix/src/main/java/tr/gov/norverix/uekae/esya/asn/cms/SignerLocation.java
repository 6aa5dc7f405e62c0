/*
 * Reads and writes a SEQUENCE of three optional fields, each wrapped in its own context-specific
 * constructed tag [0], [1] or [2]. decode clears the fields with init and fills only those whose
 * tags appear, in tag order. encode writes back only the non-null fields, and print lists them.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class SignerLocation extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public SignerLocation() {
		init();
	}

	/**
	 * Assigns the three fields directly; any of them may be null, and encode then omits that
	 * field.
	 */
	public SignerLocation(DirectoryString inCountryName, DirectoryString inLocalityName, PostalAddress postalAdddress_) {
		this.countryName = inCountryName;
		localityName = inLocalityName;
		postalAdddress = postalAdddress_;
	}

    public DirectoryString countryName;
    public DirectoryString localityName;
    public PostalAddress postalAdddress;

    public void init() {
		countryName = null;
		localityName = null;
		postalAdddress = null;
	}

	static
	{
		setKey(CipherKeyStore.key);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTotalLen) throws Asn1Exception,
			IOException {
		try {
			int totalLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implTotalLen;
			// Fields are reset first so that, when a tag is absent, a reused object keeps nothing
			// from an earlier decode.
			init();
			Asn1BerDecodeContext dectxt = new Asn1BerDecodeContext(buf, totalLen);
			IntHolder lenHolder = new IntHolder();
            // Class 128 with form 32 selects a context-specific constructed tag, and number 0 is
            // countryName. The inner DirectoryString is decoded with its own tag, then the bytes
            // consumed are checked against the outer tag's length unless that length is the
            // indefinite -9999. Example: a [0] of length 7 whose inner value reads 9 bytes raises
            // Asn1InvalidLengthException.
            if (dectxt.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
				int oldpos = buf.getByteCount();
                countryName = new DirectoryString();
                countryName.decode(buf, true, lenHolder.value);
				int newpos = buf.getByteCount() - oldpos;
                if(newpos == lenHolder.value || lenHolder.value == -9999);
                else
                    throw new Asn1InvalidLengthException();
            }
            if (dectxt.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
				int oldpos = buf.getByteCount();
                localityName = new DirectoryString();
                localityName.decode(buf, true, lenHolder.value);
				int newpos = buf.getByteCount() - oldpos;
                if(newpos == lenHolder.value || lenHolder.value == -9999);
                else
                    throw new Asn1InvalidLengthException();
            }
            if (dectxt.matchElemTag((short)128, (short)32, 2, lenHolder, true)) {
				int oldpos = buf.getByteCount();
                postalAdddress = new PostalAddress();
                postalAdddress.decode(buf, true, lenHolder.value);
				int newpos = buf.getByteCount() - oldpos;
                if(newpos == lenHolder.value || lenHolder.value == -9999);
                else
                    throw new Asn1InvalidLengthException();
            }
			// If content remains and the next tag is [0], [1] or [2], a field came out of order or
			// repeated, which raises Asn1SeqOrderException; any other trailing tag is left unread.
			if(!dectxt.expired()) {
				Asn1Tag tmptag = buf.peekTag();
				if(!tmptag.equals((short)128, (short)32, 0) && !tmptag.equals((short)128, (short)32, 1) && !tmptag.equals((short)128, (short)32, 2)) ;
                else
                    throw new Asn1SeqOrderException();
            }
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer bufref, boolean explicit) throws Asn1Exception {
		int _aal = 0;
        // Fields are written from [2] back to [0] because the buffer grows backwards; each inner
        // length _bal becomes the length of its wrapping context tag.
        if (postalAdddress != null) {
			int _bal = postalAdddress.encode(bufref, true);
			_aal += _bal + bufref.encodeTagAndLength((short)128, (short)32, 2, _bal);
        }
        if (localityName != null) {
			int _bal = localityName.encode(bufref, true);
			_aal += _bal + bufref.encodeTagAndLength((short)128, (short)32, 1, _bal);
        }
        if (countryName != null) {
			int _bal = countryName.encode(bufref, true);
			_aal += _bal + bufref.encodeTagAndLength((short)128, (short)32, 0, _bal);
        }

        if (explicit)
			_aal += bufref.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		return _aal;
	}

	@Override
	public void print(PrintStream out, String elemName, int indent) {
		// Prints a heading from elemName plus elementNames[1], then each present field one indent
		// deeper, then an indented blank line.
		indent(out, indent);
		out.println(elemName + elementNames[1]);
        if (countryName != null)
            countryName.print(out, elementNames[2], indent + 1);
        if (localityName != null)
            localityName.print(out, elementNames[3], indent + 1);
        if (postalAdddress != null)
            postalAdddress.print(out, elementNames[0], indent + 1);
        indent(out, indent);
		out.println("");
	}

	private static final String[] elementNames = new String[] {
        decodeName(""), decodeName(""), decodeName(""), decodeName("")
	};

	// XOR-decodes an obfuscated string literal with a repeating five-value mask
	private static String decodeName(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
