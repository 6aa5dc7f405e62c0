/*
 * Holds a time-stamp response, a required status sequence followed by an optional token carried as
 * content info, with BER decode, encode and an indented print. Both elements are universal
 * SEQUENCEs, so decode tells them apart only by position: the first is the status, a second is the
 * token, and a third raises a sequence-order error. encode writes the token before the status and
 * the outer header last, and refuses a null status. init clears both fields and runs before each
 * decode.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class TimeStampResp extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public PKIStatusInfo status;
    public ContentInfo timeStampToken;

    public TimeStampResp() {
        init();
    }

    public TimeStampResp(PKIStatusInfo status, ContentInfo timeStampToken) {
        this.status = status;
        this.timeStampToken = timeStampToken;
    }

    /**
     * timeStampToken stays null, so encode omits it.
     */
    public TimeStampResp(PKIStatusInfo status) {
        this.status = status;
    }

    public void init() {
        status = null;
        timeStampToken = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1BerDecodeContext _context;
        IntHolder _lengthHolder = new IntHolder();
        int implLength;

        try {
            if (explicit) {
                implLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } else {
                implLength = implicitLength;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Runs after the tag match so a token from an earlier decode does not remain when the new
        // input has none.
        init();

        _context = new Asn1BerDecodeContext(buffer, implLength);
        try {
        	// A missing status, including an empty sequence, stops decoding with a missing-field
        	// error.
        	if (_context.matchElemTag((short)0x0, (short)0x20, 16, _lengthHolder, false)) {
        		status = new PKIStatusInfo();
	            status.decode(buffer, true, _lengthHolder.value);
        	} else {
	         	throw new Asn1MissingRequiredException(buffer,strings[0]);
        	}
        } catch(Asn1Exception ex) {
            throw ex;
        }
        try {
            // Uses the same SEQUENCE tag as the status, so any sequence that follows the status is
            // read as the token.
            if (_context.matchElemTag((short)0x0, (short)0x20, 16, _lengthHolder, false)) {
                timeStampToken = new ContentInfo();
                timeStampToken.decode(buffer, true, _lengthHolder.value);
        	}
        } catch(Asn1Exception ex) {
            throw ex;
        }

        // Only a further SEQUENCE counts as misplaced here; other trailing tags are not rejected.
        if (!_context.expired()) {
            Asn1Tag _tagItem;
            try {
                _tagItem = buffer.peekTag();
                if (_tagItem.equals((short)0x0, (short)0x20, 16) ) {
		    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

    }


    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The token is written before the status because the buffer fills from its end, so the
        // status comes first in the output.
        int _length = 0;

        try {
            if (timeStampToken != null) {
            	_length += timeStampToken.encode(buffer, true);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // The status is required; with a null status, encoding fails even if a token was set.
        if (status != null) {
            _length += status.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[1]);
        }


        if (explicit) {
            _length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _length);
        }



        return _length;
    }

    @Override
    public void print(PrintStream _out, String _varName,int _level) {
	 	// Prints the name line, then the status and token one level deeper when they are set, and
	 	// ends with an indented empty line.
	 	try {
        indent(_out, _level);
        _out.println(_varName+strings[2]);
        if (status != null) {
            status.print(_out, strings[4],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
	 	try {
        if (timeStampToken != null) {
            timeStampToken.print(_out, strings[3],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
		indent(_out, _level);
        _out.println("");
    }

    /**
     * Entries 0 and 1 go with the missing-status errors in decode and encode, and 2 to 4 with
     * print labels.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
        setKey(RuntimeKey.KEY);
    }

    // Unmasks a string constant by XOR-ing each character with a five-step repeating key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int k;
            // Same position-based XOR with this class's own values; for example, index 3 uses the
            // fourth value, 84.
            switch (i % 5) {
                case 0:
                    k = 7;
                    break;
                case 1:
                    k = 5;
                    break;
                case 2:
                    k = 44;
                    break;
                case 3:
                    k = 84;
                    break;
                default:
                    k = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
