/*
 * Models the choice between a CMPCertificate and an EncryptedValue, each carried under an explicit
 * context-specific tag, and converts it to and from BER. Setters or the constructor store the
 * element with its choice number. Decode reads the outer [0] or [1] header and hands the rest to
 * the matching inner type. Encode writes the inner element first and then its wrapping header.
 * Decode and encode both read PKIStatusInfo.abortOnError, which decides whether handling stops
 * after the matching option, and the name table is filled once when the class loads.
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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

public class CertOrEncCert extends Asn1Choice {
    /**
     * Decode maps tag [0] to choice number 1 and tag [1] to choice number 2, and getElemName and
     * encode switch on these numbers.
     */
    public final static byte _CERTIFICATE = 1;
    public final static byte _ENCRYPTEDCERT = 2;

    public CertOrEncCert() {
    }

    public CertOrEncCert(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public void set_certificate(CMPCertificate value) {
        setElement(_CERTIFICATE, value);
    }

    public void set_encryptedCert(EncryptedValue value) {
        setElement(_ENCRYPTEDCERT, value);
    }

    /**
     * Index 3 names the certificate option, 1 the encrypted option, 2 any other choice number, and
     * 0 the print header.
     */
    private final static String[] elemNames;

    static {
        String[] names = new String[4];
        names[0] = unmask("");
        names[1] = unmask("");
        names[2] = unmask("");
        names[3] = unmask("");
        elemNames = names;
        setKey(RuntimeKey.value);
    }

    /* Reverses the character masking applied to the element name table. */
    private static String unmask(String masked) {
        // Same scheme as the other choice classes but with keys 20, 9, 108, 64 and 7; for example,
        // position 6 uses key 9 because 6 % 5 = 1.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /* Get the name of the currently-selected choice element. */
    public String getElemName() {
		/* Get the name from elemNames[] and return it. */
        try {
            switch (choiceID) {
                case _CERTIFICATE:
                    return elemNames[3];
                case _ENCRYPTEDCERT:
                    return elemNames[1];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        // Returned for choice numbers other than 1 and 2, such as 0 on an object that was never
        // set.
        return elemNames[2];
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _len)
            throws Asn1Exception, IOException {
        boolean _rtn = PKIStatusInfo.abortOnError;
        try {
		/* Declare and decode tag/length variables. */
            Asn1Tag _t = new Asn1Tag();
            // No reset follows in this class: the outer header stays consumed, and the inner
            // element reads its own tag next.
            _b.mark(8);
            // After this call, _len is the content length of the [0] or [1] wrapper, and it is
            // passed on as the length the inner element must fill.
            _len = _b.decodeTagAndLength(_t);
            int _bytesDecoded = _b.getByteCount();

		/* Attempt to decode every choice element.
		 * Check for the one that matches the tag found above. */
            while (true) {
		   /* CertOrEncCert.certificate - CMPCertificate */
                if (_t.equals((short) 128, (short) 32, 0)) {
                    CMPCertificate field1 = new CMPCertificate();
                    try {
                        field1.decode(_b, true, _len);
                        setElement(_CERTIFICATE, field1);
                    } catch (Asn1Exception _e) {
                        throw _e;
                    }
                    if (!_rtn) {
				   /* break out of the while (true) loop */
                        break;
                    }
                }
                // CertOrEncCert.encryptedCert - EncryptedValue
                if (_t.equals((short) 128, (short) 32, 1)) {
                    EncryptedValue field1 = new EncryptedValue();
                    try {
                        field1.decode(_b, true, _len);
                        setElement(_ENCRYPTEDCERT, field1);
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
                    // A tag outside [0] and [1] ends here, and so does a match while the flag is
                    // set.
                    throw new Asn1InvalidChoiceOptionException(_b, _t);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
            }// while(true)
            // Since no reset happened, this difference counts only the wrapper's content, so for a
            // wrapper length of 300 the inner element must consume exactly 300 bytes; -9999 skips
            // the check.
            int _decLen = _b.getByteCount() - _bytesDecoded;
            try {
                if (_len != -9999 && _len != _decLen) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }// try
        finally {
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _codeLength = 0;
        boolean _rtn = PKIStatusInfo.abortOnError;
        try {
            int _len;
            while (true) {
			/* Encode element based on choice selected; while the flag is set,
			 * encoding carries on into the following option. */
                switch (choiceID) {
                    case _CERTIFICATE:
                        // The inner encoding, with its own tag, is written first so that its
                        // length is known for the [0] header; for 300 inner bytes the header is A0
                        // 82 01 2C, which is four bytes, so 304 is counted.
                        _len = ((CMPCertificate) getElement()).encode(_b, true);
                        _codeLength += _len;
                        _codeLength += _b.encodeTagAndLength((short) 128,
                                (short) 32, 0, _len);
                        if (!_rtn) {
                            break;
                        }
                    case _ENCRYPTEDCERT:
                        // The same wrapping, using tag [1] around the encrypted value.
                        _len = ((EncryptedValue) getElement())
                                .encode(_b, true);
                        _codeLength += _len;
                        _codeLength += _b.encodeTagAndLength((short) 128,
                                (short) 32, 1, _len);
                        if (!_rtn) {
                            break;
                        }
                    // This branch is reached for an unset or unknown choice number, and after
                    // falling through while the flag is set.
                    default:
                        try {
                            throw new Asn1InvalidChoiceOptionException();
                        } catch (Asn1Exception _e) {
                            throw _e;
                        }
                }// switch
                // The outer loop runs only once; this break leaves it after the switch has
                // finished.
                break;
            }
            return _codeLength;
        }
        // try
        finally {
        }
    }

    /**
     * Prints the header line, then the chosen element one level deeper under its getElemName name,
     * then an empty line at the original level.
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
