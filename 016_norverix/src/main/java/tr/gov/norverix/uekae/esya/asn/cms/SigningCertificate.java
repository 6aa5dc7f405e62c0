/*
 * Reads and writes a SEQUENCE holding a required certs sequence and an optional policies sequence,
 * both bare universal SEQUENCE elements with no context tags. Because both start with the same
 * tag, decode tells them apart only by position: the first SEQUENCE is certs and a second one is
 * policies. encode refuses to run without certs, and print lists whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningCertificate extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public SigningCertificate() {
		init();
	}

	public SigningCertificate(_SeqOfESSCertID certs_, _SeqOfPolicyInformation policies_) {
        certs = certs_;
        policies = policies_;
	}

	/**
	 * policies keeps its default null, so encode writes only certs.
	 */
	public SigningCertificate(_SeqOfESSCertID certs_) {
        certs = certs_;
	}

    public _SeqOfESSCertID certs;
    public _SeqOfPolicyInformation policies;

    public void init() {
        certs = null;
        policies = null;
	}

	static
	{
		setKey(CipherKeyTable.key);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTotalLen) throws Asn1Exception,
			IOException {
		try {
			int totalLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implTotalLen;
			init();
			Asn1BerDecodeContext dectxt = new Asn1BerDecodeContext(buf, totalLen);
			IntHolder lenHolder = new IntHolder();
            // Class 0, form 32, number 16 is the universal constructed SEQUENCE tag; if the first
            // element lacks it, the required certs is missing and Asn1MissingRequiredException is
            // raised.
            if (dectxt.matchElemTag((short)0, (short)32, 16, lenHolder, false)) ;
            else
                throw new Asn1MissingRequiredException(buf, elementNames[0]);
            certs = new _SeqOfESSCertID();
            certs.decode(buf, true, lenHolder.value);
            // The same exception is raised after certs when CMSVersion.stopFlag is set, so
            // policies is then never read.
            if(CMSVersion.stopFlag)
                throw new Asn1MissingRequiredException(buf, elementNames[0]);
            if (dectxt.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
                policies = new _SeqOfPolicyInformation();
                policies.decode(buf, true, lenHolder.value);
            }
			// A further SEQUENCE after policies matches no field, so it raises
			// Asn1SeqOrderException.
			if(!dectxt.expired()) {
				Asn1Tag tmptag = buf.peekTag();
                if(tmptag.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException();
            }
            // For the indefinite length -9999 the end-of-contents octets are consumed here.
            if (explicit && totalLen == -9999)
				matchTag(buf, Asn1Tag.EOC);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer bufref, boolean explicit) throws Asn1Exception {
		int _aal = 0;
        // policies is encoded before certs because the buffer grows backwards, so certs comes
        // first in the output; a null certs raises Asn1MissingRequiredException rather than
        // producing an encoding without it.
        if (policies != null)
			_aal += policies.encode(bufref, true);
        if (certs != null) {
			int _bal = certs.encode(bufref, true);
			_aal += _bal;
            if(CMSVersion.stopFlag)
                throw new Asn1MissingRequiredException(elementNames[4]);
        }
		else
            throw new Asn1MissingRequiredException(elementNames[4]);
        if (explicit)
			_aal += bufref.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		return _aal;
	}

	@Override
	public void print(PrintStream out, String elemName, int indent) {
		// Prints a heading from elemName plus elementNames[1], then certs and policies one indent
		// deeper, then an indented blank line.
		indent(out, indent);
		out.println(elemName + elementNames[1]);
        if (certs != null)
            certs.print(out, elementNames[3], indent + 1);
        if (policies != null)
            policies.print(out, elementNames[2], indent + 1);
        indent(out, indent);
		out.println("");
	}

	private static final String[] elementNames = new String[] {
        decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName("")
	};

	// XOR-decodes an obfuscated string literal with a repeating five-value mask
	private static String decodeName(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 24;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
