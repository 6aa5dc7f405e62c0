/*
 * Holds one of three certificate forms as an ASN.1 CHOICE and converts it to and from BER. Setters
 * or the two-argument constructor store an element with its choice number. Decode picks the form
 * from the leading tag, builds that element and stores it the same way. Encode and print then
 * dispatch on the stored choice number. Decode and encode both read the shared
 * PKIStatusInfo.abortOnError flag, which decides whether handling stops after the matching option.
 * The name table elemNames is filled once at class load and is read only by getElemName, print and
 * the static block that fills it.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CMPCertificate extends Asn1Choice {
    /**
     * These are the choice numbers that setElement stores and that getElemName and encode switch
     * on; any other value reaches their default branches.
     */
    public final static byte _X509V3PKCERT = 1;
    public final static byte _SELFDESCCVC = 2;
    public final static byte _NONSELFDESCCVCWITHHEADER = 3;

    public CMPCertificate() {
    }

    public CMPCertificate(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public void set_x509v3PKCert(Certificate value) {
        setElement(_X509V3PKCERT, value);
    }

    public void set_selfDescCVC(SelfDescCVC value) {
        setElement(_SELFDESCCVC, value);
    }

    public void set_nonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader value) {
        setElement(_NONSELFDESCCVCWITHHEADER, value);
    }

    /**
     * getElemName reads indexes 1, 2 and 4 for the three options and index 3 for anything else;
     * print reads index 0 for its header line.
     */
    private final static String[] elemNames;

    static {
        String[] names = new String[5];
        names[0] = unmask("");
        names[1] = unmask("");
        names[2] = unmask("");
        names[3] = unmask("");
        names[4] = unmask("");
        elemNames = names;
        setKey(RuntimeKey.value);
    }

    /* Reverses the character masking applied to the element name table. */
    private static String unmask(String masked) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // position 7 uses key 81 because 7 % 5 = 2; applying the same keys twice gives back the
        // input.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /* Get the name of the currently-selected choice element. */
    public String getElemName() {
		/* Get the name from elemNames[] and return it. */
        try {
            switch (choiceID) {
                case _X509V3PKCERT:
                    return elemNames[1];
                case _SELFDESCCVC:
                    return elemNames[2];
                case _NONSELFDESCCVCWITHHEADER:
                    return elemNames[4];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        // Index 3 is not used by any of the three options and is returned for a choice number
        // outside 1 to 3, such as 0 on an object that was never set.
        return elemNames[3];
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _len)
            throws Asn1Exception, IOException {
        boolean _rtn = PKIStatusInfo.abortOnError;
        try {
		/* Declare and decode tag/length variables. */
            Asn1Tag _t = new Asn1Tag();
            // The mark allows the buffer to be rewound after the tag and length are read, so the
            // chosen element can decode its own tag again from the same start.
            _b.mark(8);
            _len = _b.decodeTagAndLength(_t);
            int _bytesDecoded = _b.getByteCount();

		/* Attempt to decode every choice element.
		 * Check for the one that matches the tag found above. */
            while (true) {
		   /* CMPCertificate.x509v3PKCert - Certificate */
                if (_t.equals((short) 0, (short) 32, 16)) {
                    _b.reset();
                    Certificate field1 = new Certificate();
                    try {
                        field1.decode(_b, true, _len);
                        setElement(_X509V3PKCERT, field1);
                    } catch (Asn1Exception _e) {
                        throw _e;
                    }
                    // With the flag false, the loop ends after this one element; with it set,
                    // control goes on to the remaining tag checks and finally to the throw below.
                    if (!_rtn) {
				   /* break out of the while (true) loop */
                        break;
                    }
                }
                // _selfDescCVC
                if (_t.equals((short) 64, (short) 32, 33)) {
                    _b.reset();
                    PassportCVCerticate asn1 = new PassportCVCerticate();
                    try {
                        asn1.decode(_b, true, _len);
                        setElement(_SELFDESCCVC, asn1);
                    } catch (Asn1Exception _e) {
                        throw _e;
                    }
                    if (!_rtn) {
				   /* break out of the while (true) loop */
                        break;
                    }
                }
                // _nonSelfDescCVCwithHeader
                if (_t.equals((short) 64, (short) 32, 34)) {
                    _b.reset();
                    NonSelfDescCVCwithHeader asn1 = new NonSelfDescCVCwithHeader();
                    try {
                        asn1.decode(_b, true, _len);
                        setElement(_NONSELFDESCCVCWITHHEADER, asn1);
                    } catch (Asn1Exception _e) {
                        throw _e;
                    }
                    if (!_rtn) {
				   /* break out of the while (true) loop */
                        break;
                    }
                }
				/* Found a tag that does not match any choice options. */
                try {
                    // Control reaches this throw when the tag matched none of the three checks,
                    // and also after a match while the flag is set.
                    throw new Asn1InvalidChoiceOptionException(_b, _t);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
            }// while(true)
            // The bytes consumed since the header was read are compared with _len; a _len of -9999
            // skips the comparison, and any other mismatch is rejected.
            int _decLen = _b.getByteCount() - _bytesDecoded;
            try {
                if (_len != -9999 && _len != _decLen) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // try
        finally {
        }
    }

    /**
     * This method writes no tag of its own and does not use _explicit, because each option's
     * encode call emits its own complete tag; the count returned is the chosen element's encoded
     * length.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _codeLength = 0;
        boolean _rtn = PKIStatusInfo.abortOnError;
        try {
            while (true) {
			/* Encode element based on choice selected; while the flag is set,
			 * encoding carries on into the following option. */
                switch (choiceID) {
                    case _X509V3PKCERT:
                        _codeLength += ((Certificate) getElement()).
                                encode(_b, true);
                        if (!_rtn) {
                            break;
                        }
                    case _SELFDESCCVC:
                        _codeLength += ((PassportCVCerticate) getElement())
                                .encode(_b, true);
                        if (!_rtn) {
                            break;
                        }
                    case _NONSELFDESCCVCWITHHEADER:
                        _codeLength += ((NonSelfDescCVCwithHeader) getElement())
                                .encode(_b, true);
                        if (!_rtn) {
                            break;
                        }
                    // This branch is reached for a choice number outside 1 to 3, including one
                    // that was never set, and after falling through the last case while the flag
                    // is set.
                    default:
                        try {
                            throw new Asn1InvalidChoiceOptionException();
                        } catch (Asn1Exception _e) {
                            throw _e;
                        }
                }// switch
                break;
            }
            return _codeLength;
        }
        // try
        finally {
        }
    }

    /**
     * Prints the header line at _level, then the chosen element one level deeper under its
     * getElemName name, then an empty line at _level; if no element is set, only the two outer
     * lines appear.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + elemNames[0]);
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
}
