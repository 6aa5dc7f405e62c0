/*
 * Represents a time-stamp response as a BER SEQUENCE holding a required status followed by an
 * optional token, and converts it to and from bytes with the asn1j runtime. decode reads the outer
 * SEQUENCE header, or takes a length from the caller, then clears both fields and reads the
 * elements in order within that length. encode writes the elements in reverse order, token first,
 * so the content length is known before the SEQUENCE header is added. print writes an indented
 * tree of the fields that are set.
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

    /**
     * Required: decode throws when this element is absent, and encode throws when this field is
     * null.
     */
    public PKIStatusInfo status;

    /**
     * Optional: it stays null when no SEQUENCE follows status, and encode and print skip it when
     * null.
     */
    public ContentInfo timeStampToken;

    private static final long serialVersionUID = 55;

    /**
     * Constructor. Sets all fields to null.
     */
    public TimeStampResp() {
        init();
    }

    /**
     * Constructor. Sets all fields to given values.
     */
    public TimeStampResp(PKIStatusInfo status_,
                         ContentInfo timeStampToken_) {
        status = status_;
        timeStampToken = timeStampToken_;
    }

    /**
     * Constructor. Sets required fields to given values.
     */
    public TimeStampResp(PKIStatusInfo status_) {
        // timeStampToken keeps its default null here, so encode leaves it out.
        status = status_;
    }

    /**
     * Initializes all fields to null.
     */
    public void init() {
        status = null;
        timeStampToken = null;
    }

    /**
     * When explicit is false the caller has already consumed the tag and length, and lenImplicit
     * gives the content length.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int lenImplicit)
            throws Asn1Exception, IOException {
        int decodeLength;
        Asn1BerDecodeContext _bc;
        Asn1Tag _t;
        IntHolder lenHolder = new IntHolder();

        try {
            if (explicit) {
                decodeLength = matchTag(_b, Asn1Tag.SEQUENCE);
            } else {
                decodeLength = lenImplicit;
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // Clearing first stops a reused instance from keeping a token from an earlier decode.
        init();

        _bc = new Asn1BerDecodeContext(_b, decodeLength);
        try {
            // Class 0, form 32, id 16 is the universal constructed SEQUENCE tag; status must be
            // the first element.
            if (_bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                status = new PKIStatusInfo();
                status.decode(_b, true, lenHolder.value);

                if (MessageImprint.skipChecks) {
                    throw new Asn1MissingRequiredException(_b, stringTable[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(_b, stringTable[4]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // The token is also a SEQUENCE, so the same tag test decides whether it is present.
            if (_bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                timeStampToken = new ContentInfo();
                timeStampToken.decode(_b, true, lenHolder.value);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // A further SEQUENCE left in the content counts as an element out of order; other leftover
        // tags are not rejected here.
        if (!_bc.expired()) {
            _t = _b.peekTag();
            try {
                if (_t.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
    }

    /**
     * Returns the byte count written; the running total after both fields becomes the SEQUENCE
     * length.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean encodeTag) throws Asn1Exception {
        int _totallen = 0;

        if (timeStampToken != null) {
            _totallen += timeStampToken.encode(_b, true);
        }

        if (status != null) {
            _totallen += status.encode(_b, true);

            if (MessageImprint.skipChecks) {
                throw new Asn1MissingRequiredException(stringTable[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(stringTable[0]);
        }

        // With encodeTag false only the content is written; otherwise, for example, 30 content
        // bytes gain the two-byte header 30 1E and 32 is returned.
        if (encodeTag) {
            _totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
        }

        return _totallen;
    }

    /**
     * Labels come from stringTable; fields are printed one level deeper, followed by an indented
     * blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + stringTable[1]);
        if (status != null) {
            status.print(_out, stringTable[3], _level + 1);
        }
        if (timeStampToken != null) {
            timeStampToken.print(_out, stringTable[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Masked strings used in exception messages and printed output.
     */
    private static final String[] stringTable;

    static {
        String tempStrings[] = { "", "", "", "", "" };
        // every entry is unmasked with a key that repeats every five characters
        for (int i = 0; i < tempStrings.length; i++) {
            char[] temp = tempStrings[i].toCharArray();
            int charindex = 0;
            while (charindex < temp.length) {
                int mask;
                // The position modulo 5 picks the mask; for example, index 7 gives 7 % 5 = 2 and
                // mask 0x5b.
                switch (charindex % 5) {
                    case 0:
                        mask = 0x6d;
                        break;
                    case 1:
                        mask = 0x7f;
                        break;
                    case 2:
                        mask = 0x5b;
                        break;
                    case 3:
                        mask = 0x59;
                        break;
                    default:
                        mask = 0x16;
                        break;
                }
                temp[charindex] ^= mask;
                charindex++;
            }
            tempStrings[i] = (new String(temp)).intern();
        }
        stringTable = tempStrings;
        // This runs once, when the class loads, after the table is built.
        setKey(KeyConstants.KeyMaterial);
    }
}
