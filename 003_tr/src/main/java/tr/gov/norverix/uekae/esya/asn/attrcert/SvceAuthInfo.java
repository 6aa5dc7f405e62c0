/*
 * Holds one service-authentication record of three parts (a service GeneralName, an identity
 * GeneralName and an optional octet string of authentication data) and converts it to and from BER
 * as an ASN.1 SEQUENCE. Decoding reads the parts in order, checking that each required one is
 * present and starts with a tag a GeneralName can begin with. Encoding writes them in the reverse
 * order and then adds the SEQUENCE header. Both directions read the static
 * IssuerSerial.checksDisabled flag, and a shared label table supplies the print names and the
 * missing-field error messages.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type
{

    public SvceAuthInfo()
    {
        // Clearing all three fields means a default instance fails to encode until service and
        // ident are assigned.
        init();
    }

    public SvceAuthInfo(GeneralName _service, GeneralName _ident, Asn1OctetString _authInfo)
    {
        service = _service;
        ident = _ident;
        authInfo = _authInfo;
    }

    /**
     * authInfo stays null here, and encode treats null as absent and leaves it out of the output.
     */
    public SvceAuthInfo(GeneralName _service, GeneralName _ident)
    {
        service = _service;
        ident = _ident;
    }

    public SvceAuthInfo(GeneralName _service, GeneralName _ident, byte _authInfo[])
    {

        service = _service;
        ident = _ident;
        // The raw bytes are wrapped in an Asn1OctetString so that encode and print can treat this
        // case like the three-argument form.
        authInfo = new Asn1OctetString(_authInfo);
    }

    /**
     * Decode calls this first, so an optional authInfo left over from an earlier decode on the
     * same object does not survive into the new result.
     */
    public void init()
    {
        service = null;
        ident = null;
        authInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLengthLeft)
        throws Asn1Exception, IOException
    {
        // When explicit, the SEQUENCE tag is consumed here and its content length replaces the
        // caller's value; otherwise the caller has already read the tag and passes the remaining
        // length.
        int implicitLength = implicitLengthLeft;
        if (explicit)
            implicitLength = matchTag(_b, Asn1Tag.SEQUENCE);
        init();
        // The context tracks how many bytes of the sequence content remain, so expired() reports
        // when nothing is left to read.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, implicitLength);
        IntHolder _intHolder = new IntHolder();
        boolean disabledCheck = IssuerSerial.checksDisabled;
        try
        {
            // An empty sequence cannot hold service, the first required field, so decoding fails
            // at once.
            if (_context.expired())
            {
                throw new Asn1MissingRequiredException(_b, lookupStrings[7]);
            }
            Asn1Tag _tag1 = _b.peekTag();
            // Only the nine context-specific tags [0] to [8] that can open a GeneralName choice
            // are accepted. [0], [3], [4] and [5] are matched as constructed and the rest as
            // primitive, and any other tag counts as a missing service.
            if (_tag1.equals((short) 128, (short) 32, 0) || _tag1.equals((short) 128, (short) 0, 1) || _tag1.equals((short) 128, (short) 0, 2) || _tag1.equals((short) 128, (short) 32, 3) || _tag1.equals((short) 128, (short) 32, 4) || _tag1.equals((short) 128, (short) 32, 5) || _tag1.equals((short) 128, (short) 0, 6) || _tag1.equals((short) 128, (short) 0, 7) || _tag1.equals((short) 128, (short) 0, 8))
            {
                service = new GeneralName();
                service.decode(_b, true, _intHolder.value);
                if (!disabledCheck)
                {
                    if (_context.expired())
                    {
                        throw new Asn1MissingRequiredException(_b, lookupStrings[9]);
                    }
                    Asn1Tag _tag2 = _b.peekTag();
                    if (_tag2.equals((short) 128, (short) 32, 0) || _tag2.equals((short) 128, (short) 0, 1) || _tag2.equals((short) 128, (short) 0, 2) || _tag2.equals((short) 128, (short) 32, 3) || _tag2.equals((short) 128, (short) 32, 4) || _tag2.equals((short) 128, (short) 32, 5) || _tag2.equals((short) 128, (short) 0, 6) || _tag2.equals((short) 128, (short) 0, 7) || _tag2.equals((short) 128, (short) 0, 8))
                    {
                        ident = new GeneralName();
                        ident.decode(_b, true, _intHolder.value);
                        if (!disabledCheck)
                        {
                            // authInfo is optional: it is decoded only when the next element
                            // carries the universal OCTET STRING tag, and otherwise it stays null.
                            if (_context.matchElemTag((short) 0, (short) 0, 4, _intHolder, false))
                            {
                                authInfo = new Asn1OctetString();
                                authInfo.decode(_b, true, _intHolder.value);
                            }
                            // An OCTET STRING still waiting after authInfo is out of sequence
                            // order, so decoding stops with an error instead of ignoring it.
                            if (!_context.expired())
                            {
                                Asn1Tag _tag3 = _b.peekTag();
                                if (_tag3.equals((short) 0, (short) 0, 4))
                                {
                                    throw new Asn1SeqOrderException();
                                }
                            }
                        } else
                        {
                            throw new Asn1MissingRequiredException(_b, lookupStrings[6]);
                        }
                    } else
                    {
                        throw new Asn1MissingRequiredException(_b, lookupStrings[6]);
                    }
                } else
                {
                    throw new Asn1MissingRequiredException(_b, lookupStrings[8]);
                }
            } else
            {
                throw new Asn1MissingRequiredException(_b, lookupStrings[8]);
            }
        }
        catch (Asn1Exception asn1exception)
        {
            throw asn1exception;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        // Running total of bytes written, returned so that an enclosing type can add it to its own
        // length.
        int _start = 0;
        boolean disabledCheck = IssuerSerial.checksDisabled;
        // Fields go out last to first (authInfo, ident, service), the reverse of the order decode
        // reads them, and the SEQUENCE header follows them.
        if (authInfo != null)
            _start += authInfo.encode(_b, true);
        if (ident != null)
            _start += ident.encode(_b, true);
        else
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        if (disabledCheck)
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        if (service != null)
            _start += service.encode(_b, true);
        else
            throw new Asn1MissingRequiredException(lookupStrings[4]);
        // Example: if authInfo takes 10 bytes, ident 12 and service 15, then _start is 37; a short
        // BER header of one tag byte and one length byte adds 2, so 39 is returned.
        if (explicit)
            _start += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _start);
        return _start;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println(_varName + lookupStrings[0]);
            // Each field present is printed one level deeper under its own label, and null fields
            // are skipped without output.
            if (service != null)
                service.print(_out, lookupStrings[3], _level + 1);
            if (ident != null)
                ident.print(_out, lookupStrings[1], _level + 1);
            if (authInfo != null)
                authInfo.print(_out, lookupStrings[2], _level + 1);
            indent(_out, _level);
            _out.println("");
        }
        catch (Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
    }

    /**
     * service and ident are required, and encode throws if either is null; authInfo may be null,
     * which marks it as omitted.
     */
    public GeneralName service;
    public GeneralName ident;
    public Asn1OctetString authInfo;
    private static final long serialVersionUID = 55L;
    /**
     * Entries 0 to 3 are print labels, 4 and 5 are used by encode's missing-field errors, and 6 to
     * 9 by decode's.
     */
    private static final String lookupStrings[];

    // Decodes the XOR-obfuscated label table, then registers the runtime key.
    static
    {
        String _s[] = new String[10];
        String _buf = "";
        char _cx[] = _buf.toCharArray();
        int _ix = -1;
        decodeLoop:
        do
        {
            int _mx = _cx.length;
            int _i = 0;
            do
            {
                int _m = _i % 5;
                _cx[_i++] ^= _m != 0 ? _m != 1 ? _m != 2 ? _m != 3 ? 113 : 105 : 90 : 61 : 88;
            } while (_i < _mx);
            String _s0 = (new String(_cx)).intern();
            switch (++_ix)
            {
            case 0:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 1:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 2:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 3:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 4:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 5:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 6:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 7:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 8:
                _s[_ix] = _s0;
                _buf = "";
                break;

            case 9:
                _s[_ix] = _s0;
                break decodeLoop;
            }
            _cx = _buf.toCharArray();
        } while (true);
        lookupStrings = _s;
        setKey(KeyHolder.key);
    }
}
