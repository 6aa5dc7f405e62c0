/*
 * Maps an OCSP response to and from BER as a SEQUENCE holding a required ENUMERATED status
 * followed by optional ResponseBytes under context-specific constructed tag [0]. decode reads the
 * header, resets both fields through init, then reads the status and, when present, the response
 * bytes. encode writes the fields last-to-first and returns the total byte count. print shows both
 * as an indented tree. The two public fields are the shared state, and fieldNames provides labels
 * and names for missing-field exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPResponse extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Required: encode throws when this is null, and decode fails when no ENUMERATED element
     * starts the sequence.
     */
    public OCSPResponseStatus responseStatus = null;
    /**
     * Optional: null means no [0] element is written, and decode leaves it null when none is
     * present.
     */
    public ResponseBytes responseBytes;

    public OCSPResponse()
    {
        init();
    }

    public OCSPResponse(OCSPResponseStatus responseStatus_, ResponseBytes responseBytes_) {
        responseStatus = responseStatus_;
        responseBytes = responseBytes_;
    }

    /**
     * responseBytes stays null, so encoding yields only the status.
     */
    public OCSPResponse(OCSPResponseStatus responseStatus_)
    {
        responseStatus = responseStatus_;
    }

    public void init()
    {
        responseStatus = null;
        responseBytes = null;
    }

    /**
     * _explicit true reads the SEQUENCE tag and its length from the buffer; false uses _tlvLength
     * because the caller already consumed the tag.
     */
    public void decode(Asn1BerDecodeBuffer _aDecBuf, boolean _explicit, int _tlvLength)
            throws Asn1Exception, IOException
    {
        int decodeLength = 0;

        try
        {
            if (_explicit) {
                decodeLength = matchTag(_aDecBuf, Asn1Tag.SEQUENCE);
            }
            else
                decodeLength = _tlvLength;
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }

        // Resetting both fields keeps an earlier decode on this object from leaking values into
        // this one.
        init();

        Asn1BerDecodeContext dc = new Asn1BerDecodeContext(_aDecBuf, decodeLength);
        IntHolder len = new IntHolder();

        // Universal primitive tag 10 is ENUMERATED; the status must be the first element.
        if (!dc.matchElemTag((short)0, (short)0, 10, len, false))
            throw new Asn1MissingRequiredException(_aDecBuf, fieldNames[1]);
        // The raw integer is turned into an OCSPResponseStatus by valueOf below.
        int tmpEnum = _aDecBuf.decodeEnumValue(OCSPResponseStatus.TAG, true, len.value);
        try
        {
            responseStatus = OCSPResponseStatus.valueOf(tmpEnum);
            if (_ocspValues.forceMissing)
                throw new Asn1MissingRequiredException(_aDecBuf, fieldNames[1]);
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }

        if (dc.matchElemTag((short)128, (short)32, 0, len, true))
        {
            // Starting byte count, compared afterwards with the [0] length to catch a
            // ResponseBytes that consumed too much or too little.
            int aN = _aDecBuf.getByteCount();
            responseBytes = new ResponseBytes();
            try
            {
                responseBytes.decode(_aDecBuf, true, len.value);
                int actualLen = _aDecBuf.getByteCount() - aN;
                // For example a [0] length of 64 with 60 bytes consumed throws; -9999 skips the
                // comparison.
                if (((actualLen != len.value) && (len.value != -9999)))
                throw new Asn1InvalidLengthException();
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        // Returns as soon as the bounded contents are fully read.
        if (dc.expired()) return;
        Asn1Tag _tag = _aDecBuf.peekTag();
        try {
            // A repeated ENUMERATED or [0] is out of order; other tags stay unread in the buffer.
            if ((_tag.equals((short)0, (short)0, 10)) || (_tag.equals((short)128, (short)32, 0)))
                throw new Asn1SeqOrderException();
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer _aEncBuf, boolean _explicit) throws Asn1Exception
    {
        int _seqLen = 0;

        // Encoded before the status because fields are written last-to-first with each header
        // after its contents. A 128-byte responseBytes needs a 3-byte [0] header (tag, 0x81, one
        // length byte), adding 131; a 100-byte one needs 2, adding 102.
        if (responseBytes != null) {
            int _bytesLen = responseBytes.encode(_aEncBuf, true);
            _seqLen += _bytesLen + _aEncBuf.encodeTagAndLength(
                    (short)128, (short)32, 0, _bytesLen);
        }
        try
        {
            if (responseStatus == null) {
                throw new Asn1MissingRequiredException(
                        fieldNames[0]);
            }
            _seqLen += responseStatus.encode(_aEncBuf, true);
            if (_ocspValues.forceMissing) {
                throw new Asn1MissingRequiredException(
                        fieldNames[0]);
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        int _totLen = _seqLen;
        if (_explicit) {
            // The outer SEQUENCE header is added only for explicit encoding and is counted in the
            // returned length.
            _totLen += _aEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
        }
        return _totLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            // Prints the name line at _level, then each non-null field one level deeper, then an
            // indented blank line.
            indent(_out, _level);
            _out.println(_varName + fieldNames[4]);
            if (responseStatus != null) {
                responseStatus.print(_out, fieldNames[3], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try
        {
            if (responseBytes != null)
                responseBytes.print(_out, fieldNames[2], _level + 1);
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Built once in the static initializer by unmask; indexes pick labels for print and names for
     * missing-field exceptions.
     */
    private static final String[] fieldNames;

    static {
        fieldNames = new String[] {
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask("")
        };
        setKey(RuntimeKey.value);
    }

    // Field names are stored XOR-masked with a repeating five-value key
    private static String unmask(String masked) {
        // The key repeats every five characters, so index 6 uses 6 % 5 = 1 and is XORed with 17;
        // the decoded string is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
