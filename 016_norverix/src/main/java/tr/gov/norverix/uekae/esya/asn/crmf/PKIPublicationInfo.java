/*
 * PKIPublicationInfo is a SEQUENCE of a required INTEGER action followed by an optional SEQUENCE
 * of SinglePubInfo. decode checks that the elements appear in that order, encode writes them back
 * into a BER buffer, and print dumps them as an indented tree. Both decode and encode throw
 * Asn1MissingRequiredException when action is absent.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PKIPublicationInfo
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws when this is null, and decode throws when the INTEGER tag is not
     * found.
     */
    public PKIPublicationInfo_action         action;
    /**
     * Stays null when the input has no SEQUENCE after action, and encode then writes nothing for
     * it.
     */
    public PKIPublicationInfo_pubInfos       pubInfos;          // OPTIONAL

    private static final String [] fieldNames;

    // Decodes the obfuscated string constants (each char XORed with a 5-byte key).
    static {
        String encoded[] = { "", "", "", "", "" };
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
                case 1: // '\001'
                    c = ')';
                    break;

                default:
                    c = ' ';
                    break;

                case 2: // '\002'
                    c = '\027';
                    break;

                case 3: // '\003'
                    c = 'm';
                    break;

                case 4: // '\004'
                    c = '\n';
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

    public PKIPublicationInfo ()
    {
        init();
    }

    /**
     * The constructors that take a long wrap it in a new PKIPublicationInfo_action; those without
     * pubInfos leave it null, so it is omitted.
     */
    public PKIPublicationInfo (PKIPublicationInfo_action  action_,
        PKIPublicationInfo_pubInfos pubInfos_)
    {
        action = action_;
        pubInfos = pubInfos_;
    }

    public PKIPublicationInfo (PKIPublicationInfo_action  action_)
    {
        action = action_;
    }

    public PKIPublicationInfo (long action_,
        PKIPublicationInfo_pubInfos pubInfos_)
    {
        action = new PKIPublicationInfo_action (action_);
        pubInfos = pubInfos_;
    }

    public PKIPublicationInfo (long action_)
    {
        action = new PKIPublicationInfo_action (action_);
    }

    public void init()
    {
        action = null;
        pubInfos = null;
    }

    /**
     * With _explicit the outer SEQUENCE tag is matched here; otherwise _implicitLen is the content
     * length, which has already been read.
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
        // Clears both fields, so an optional pubInfos from an earlier decode into this object
        // cannot survive.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, _serverLen);
        IntHolder elmLen = new IntHolder();
try {
        // Universal class, primitive, number 2 is the INTEGER tag; action must be the first
        // element, otherwise decoding stops with fieldNames[4] naming the missing field.
        if (context.matchElemTag((short)0, (short)0, 2, elmLen, false))
        {
            action = new PKIPublicationInfo_action ();
            action.decode (_buf, true, elmLen.value);
            if (CertId.stopLoop)
                throw new Asn1MissingRequiredException (_buf, fieldNames[4]);
        }
        else throw new Asn1MissingRequiredException (_buf, fieldNames[4]);
}
catch (Asn1Exception origExc)
{
    throw origExc;
}
        // Universal constructed number 16 is the SEQUENCE tag; when it is not next, pubInfos is
        // treated as absent.
        if (context.matchElemTag((short)0, (short)32, 16, elmLen, false))
        {
            pubInfos = new PKIPublicationInfo_pubInfos ();
            pubInfos.decode (_buf, true, elmLen.value);
        }
        // If bytes remain and they begin with another INTEGER or SEQUENCE tag, the elements were
        // repeated or out of order and Asn1SeqOrderException is thrown.
        if (!context.expired()) {
            Asn1Tag _mbTag = _buf.peekTag();
            try
            {
            if (_mbTag.equals((short)0, (short)0, 2) ||
                _mbTag.equals((short)0, (short)32, 16))
                throw new Asn1SeqOrderException();
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception origExc)
            {
                throw origExc;
            }
        }
    }

    /**
     * The buffer is written back to front, so pubInfos goes in before action so that action leads
     * in the output. Both are encoded with their own tags, and the sum counts those tag bytes.
     */
    public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int _totalLen = 0;
        if (pubInfos != null) {
            _totalLen += pubInfos.encode (_buf, true);
        }
        if (action != null) {
            _totalLen += action.encode (_buf, true);
            if (CertId.stopLoop)
                throw new Asn1MissingRequiredException(fieldNames[0]);
        } else {
            throw new Asn1MissingRequiredException(fieldNames[0]);
        }
        if (_explicit) {
            _totalLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    /**
     * Prints a header line, then action and pubInfos, if present, one level deeper, then an
     * indented empty line.
     */
    @Override
    public void print(PrintStream _out, java.lang.String _varName, int _level)
    {
        try
        {
            indent (_out, _level);
            _out.println (_varName + fieldNames[2]);
            if (action != null)
                action.print(_out, fieldNames[1], _level + 1);
        }
        catch (Asn1MissingRequiredException origExc)
        {
            throw origExc;
        }
        try
        {
            if (pubInfos != null)
                pubInfos.print(_out, fieldNames[3], _level + 1);
        }
        catch (Asn1MissingRequiredException origExc)
        {
            throw origExc;
        }
        indent (_out, _level);
        _out.println ("");
    }
}
