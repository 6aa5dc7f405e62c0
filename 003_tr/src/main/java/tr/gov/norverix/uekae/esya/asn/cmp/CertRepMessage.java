package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class CertRepMessage extends Asn1Type {
    /* Contents */
    public CertRepMessage_caPubs caPubs;
    public _SeqOfCertResponse response;

    public void init() {
        caPubs = null;
        response = null;
    }

    public CertRepMessage() {
        init();
    }

    public CertRepMessage(CertRepMessage_caPubs caPubs_, _SeqOfCertResponse response_) {
        caPubs = caPubs_; // CertRepMessage_caPubs
        response = response_; // _SeqOfCertResponse

    }

    public CertRepMessage(_SeqOfCertResponse response_) {
        response = response_;
    }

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
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _len)
            throws Asn1Exception, IOException {
        try {
            if (_expTag) {
                try {
                    _len = matchTag(_b, Asn1Tag.SEQUENCE);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
            }

            /* Initialize all of this object's elements. */
            init();

            /* Validate the next elements found in this decode buffer.
             * This includes optional elements since the next element
             * matches one of the optional ones specified at
             * this sequence level. */
            Asn1BerDecodeContext _context =
                    new Asn1BerDecodeContext(_b, _len);
            IntHolder bytebuf = new IntHolder();
		/* Decode CertRepMessage.caPubs (Tag = [1]). */
            try {
                if (_context.matchElemTag((short) 128, (short) 32, 1, bytebuf, false)) {
                    caPubs = new CertRepMessage_caPubs();
                    caPubs.decode(_b, true, bytebuf.value);
                } else
                    caPubs = null;
            } catch (Asn1Exception _e) {
                throw _e;
            }

		/* Decode CertRepMessage.response (SEQUENCE). */
            boolean _rtn = PKIStatusInfo.abortOnError;
            try {
                if (_context.matchElemTag((short) 0, (short) 32, 16, bytebuf, false)) {
                    response = new _SeqOfCertResponse();
                    response.decode(_b, true, bytebuf.value);
                } else {
                    try {
                        throw new Asn1MissingRequiredException
                                (_b, elemNames[0]);
                    } catch (Asn1Exception _e) {
                        throw _e;
                    }
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
            if (_rtn)
                throw new Asn1MissingRequiredException
                        (_b, elemNames[0]);

            /* Verify that this element contains no more component elements. */
            if (!_context.expired()) {
                /* Grab the next tag in the decode buffer. */
                Asn1Tag _t = _b.peekTag();

                /* A repeated element tag means the sequence is out of order. */
                try {
                    if (_t.equals((short) 128, (short) 32, 1) || _t.equals((short) 0, (short) 32, 16)) {
                        throw new Asn1SeqOrderException();
                    }
                } catch (Asn1Exception _e) {
                    throw _e;
                }
            }// if (! _context.expired())
        }
        // try
        finally {
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _codeLength = 0;
        try {
            int _len;
            boolean _rtn = PKIStatusInfo.abortOnError;

            /* Check if the component element is valid
             * and has a value assigned to it. */
            if (response == null) {
                try {
                    throw new Asn1MissingRequiredException(elemNames[4]);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
            }

		/* Encode the SEQUENCE element */
            _len = response.encode(_b, true);
            _codeLength += _len;
            if (_rtn)
                throw new Asn1MissingRequiredException(elemNames[4]);

            /* Encode the element tagged as [1] */
            if (caPubs != null) {
                _len = caPubs.encode(_b, true);
                _codeLength += _len;
            }

            /* End of the sequence */
            if (_explicit) {
                _codeLength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLength);
            }
            return _codeLength;
        }
        // try
        finally {
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        try {
            /* Print the SEQUENCE name, braces and any component elements
             * that have assigned values. */
            indent(_out, _level);
            _out.println(_varName + elemNames[3]);

            /* Print the element tagged as [1]. */
            if (caPubs != null) { // _present_(caPubs))
                caPubs.print(_out, elemNames[1], _level + 1);
            }
            /* Print the response element if it has a value assigned to it. */
            try {
                if (response != null) {
                    response.print(_out, elemNames[2], _level + 1);
                }
            } catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            /* Indent and print closing brace '}'. */
            indent(_out, _level);
            _out.println("");
        }
        // try
        finally {
        }
    }

    private static final long serialVersionUID = 55L;
}
