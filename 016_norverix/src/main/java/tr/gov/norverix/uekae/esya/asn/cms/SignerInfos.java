/*
 * Holds a SET of SignerInfo values and converts it to and from BER through the inherited Asn1Type
 * helpers. decode reads SignerInfo elements until the enclosing length runs out and stores them in
 * the public elements array, which encode and print then walk.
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

public class SignerInfos extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public SignerInfos() {
        this.elements = null;
	}

	public SignerInfos(int n) {
        this.elements = new SignerInfo[n];
	}

	public SignerInfos(SignerInfo[] elements) {
        this.elements = elements;
	}

    public SignerInfo[] elements;

	static
	{
		setKey(CipherKeyTable.key);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTotalLen) throws Asn1Exception,
			IOException {
		try {
			// When explicit, the SET tag is read here and its content length returned; otherwise
			// the caller has already read the tag and passes the length in.
			int totalLen = explicit ? matchTag(buf, Asn1Tag.SET) : implTotalLen;
            LinkedList list = new LinkedList();
			Asn1BerDecodeContext dectxt = new Asn1BerDecodeContext(buf, totalLen);
			int i = 0;
			// The context counts bytes consumed against totalLen, so each pass decodes one whole
			// SignerInfo including its own tag; the loop also ends after one element when
			// CMSVersion.stopFlag is set.
			while(!dectxt.expired()) {
				SignerInfo elem = new SignerInfo();
				elem.decode(buf, true, i);
				list.add(elem);
				if(CMSVersion.stopFlag) {
					break;
				}
			}

			elements = new SignerInfo[list.size()];
			list.toArray(elements);
			// A length of -9999 marks the indefinite form, whose end-of-contents octets must be
			// consumed so the buffer ends up after this SET.
			if (explicit && totalLen == -9999) {
                matchTag(buf, Asn1Tag.EOC);
            }
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer bufref, boolean explicit) throws Asn1Exception {
		int _aal = 0;
		// The encode buffer grows backwards, so elements are written last to first to come out in
		// array order, and the SET header is added only once the content size in _aal is known.
		for(int i = elements.length - 1; i >= 0; i--) {
			int _bal = elements[i].encode(bufref, true);
			_aal += _bal;
			if(CMSVersion.stopFlag) {
				break;
			}
		}

		if (explicit)
			_aal += bufref.encodeTagAndLength(Asn1Tag.SET, _aal);
		return _aal;
	}

	@Override
	public void print(PrintStream out, String elemName, int indent) {
		if (elements != null)
			for (int i = 0; i < elements.length; i++) {
				String subelemName = elemName + "[" + i + "]";
				elements[i].print(out, subelemName, indent);
				if (CMSVersion.stopFlag) {
					break;
				}
			}
	}
}
