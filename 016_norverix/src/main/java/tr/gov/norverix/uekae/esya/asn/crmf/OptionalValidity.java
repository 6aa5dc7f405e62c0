/*
 * OptionalValidity holds an optional validity window as two optional Time values, each carried in
 * a context-specific constructed tag ([0] for notBefore, [1] for notAfter) inside a SEQUENCE.
 * decode fills the fields from a BER buffer, encode writes them back, and print dumps them as an
 * indented tree. A null field means the element is absent: decode leaves it null when its tag is
 * not found, and encode and print skip it.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class OptionalValidity
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Either field may be null at any time; null is how absence is represented throughout this
     * class.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.Time         notBefore;
    public tr.gov.norverix.uekae.esya.asn.x509.Time         notAfter;

    /**
     * print uses index 2 as the header suffix, index 1 as the label for notBefore and index 0 as
     * the label for notAfter.
     */
    private static final String [] fieldNames;

    // Decodes the obfuscated string constants (each char XORed with a 5-byte key).
    static {
        String encoded[] = { "", "", "" };
        String strings[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            int k = 0;
            while (k < ac.length)
            {
                char c;
                switch(k % 5)
                {
                case 0: // '\0'
                    c = 'n';
                    break;

                case 1: // '\001'
                    c = 'I';
                    break;

                case 2: // '\002'
                    c = '\005';
                    break;

                case 3: // '\003'
                    c = '\020';
                    break;

                default:
                    c = 'S';
                    break;
                }
                ac[k] = (char)(ac[k] ^ c);
                k++;
            }
            strings[n] = (new String(ac)).intern();
        }
        fieldNames = strings;
        setKey(KeyConstants.KeyMaterial);
    }

    public OptionalValidity ()
    {
        init();
    }

    /**
     * Both fields are assigned directly, so there is no init call here; either argument may be
     * null to leave that element out.
     */
    public OptionalValidity (tr.gov.norverix.uekae.esya.asn.x509.Time  notBefore_, tr.gov.norverix.uekae.esya.asn.x509.Time  notAfter_)
    {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    public void init()
    {
        notBefore = null;
        notAfter = null;
    }

    /**
     * When _explicit is true the outer SEQUENCE tag is read here and its length used; otherwise
     * the caller has already consumed the tag and passes the content length in _implicitLen.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int _serverLen;
        if (_explicit) {
            try {
                _serverLen = super.matchTag (_buf, Asn1Tag.SEQUENCE);
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception origExc) {
                throw origExc;
            }
        }
        else _serverLen = _implicitLen;
        // Reset first, so an element missing from this input ends up null instead of keeping a
        // value from an earlier decode into the same object.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, _serverLen);
        IntHolder elmLen = new IntHolder();
        // Class bits 128 with constructed bit 32 and number 0 match the [0] tag; on a match elmLen
        // receives that element's length, which is handed to Time as its implicit length.
        if (context.matchElemTag((short)128, (short)32, 0, elmLen, true)) {
            int _elemStartPos = _buf.getByteCount();
            notBefore = new tr.gov.norverix.uekae.esya.asn.x509.Time();
            notBefore.decode (_buf, false, elmLen.value);

            int _len;
            try
            {
                // Unless elmLen holds -9999, the bytes Time consumed must equal the declared
                // length; for example a declared 15 with only 13 consumed throws
                // Asn1InvalidLengthException.
                _len = _buf.getByteCount() - _elemStartPos;
                if (_len != elmLen.value &&
                    elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception origExc)
            {
                throw origExc;
            }

        }
        if (context.matchElemTag((short)128, (short)32, 1, elmLen, true)) {
            int _elemStartPos = _buf.getByteCount();
            notAfter = new tr.gov.norverix.uekae.esya.asn.x509.Time();
            notAfter.decode (_buf, false, elmLen.value);

            int _len;
            try
            {
                _len = _buf.getByteCount() - _elemStartPos;
                if (_len != elmLen.value &&
                    elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception origExc)
            {
                throw origExc;
            }

        }
        // Content left after both optional slots that starts with a [0] or [1] tag means the
        // elements came out of order, such as [1] before [0], and is rejected; any other trailing
        // tag is left unread.
        if (!context.expired()) {
            Asn1Tag _mbTag = _buf.peekTag();
try {
            if (_mbTag.equals((short)128, (short)32, 0) ||
                _mbTag.equals((short)128, (short)32, 1))
                throw new Asn1SeqOrderException();
}catch (com.solnero.asn1j.runtime.Asn1Exception origExc)
{
    throw origExc;
}

        }
    }

    /**
     * The buffer is filled from the end, so each value's content is written first and its tag and
     * length are prefixed after it. notAfter is therefore encoded before notBefore so that
     * notBefore comes first in the output. The result counts every byte written; for example 15
     * content bytes plus a 2-byte [0] header gives 17.
     */
    public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int _curLen;
        int _totalLen = 0;
        if (notAfter != null) {
            _curLen = notAfter.encode (_buf, false);
            _totalLen += _curLen;
            _totalLen += _buf.encodeTagAndLength ((short)128, (short)32, 1, _curLen);
        }
        if (notBefore != null) {
            _curLen = notBefore.encode (_buf, false);
            _totalLen += _curLen;
            _totalLen += _buf.encodeTagAndLength ((short)128, (short)32, 0, _curLen);
        }
        // The SEQUENCE header is added only for explicit encoding, and its length covers all the
        // field bytes counted so far.
        if (_explicit) {
            _totalLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    /**
     * Prints a header line, then each present field one level deeper, then an indented empty line
     * to close the block.
     */
    @Override
    public void print(PrintStream _out, java.lang.String _varName, int _level)
    {
        try
        {
            indent (_out, _level);
            _out.println (_varName + fieldNames[2]);
            if (notBefore != null)
                notBefore.print(_out, fieldNames[1], _level + 1);
        }
        catch (Asn1InvalidLengthException origExc)
        {
            throw origExc;
        }
        try
        {
            if (notAfter != null)
                notAfter.print(_out, fieldNames[0], _level + 1);
        }
        catch (Asn1InvalidLengthException origExc)
        {
            throw origExc;
        }
        indent (_out, _level);
        _out.println ("");
    }
}
