/*
 * Holds a required GeneralizedTime and an optional CRLReason and converts them to and from BER as
 * a SEQUENCE. decode reads the time, then an optional context-tagged [0] reason, and rejects a
 * repeated or misplaced field. encode writes the same fields in reverse order and adds the
 * SEQUENCE header last, so the output reads time first, then reason. print dumps whichever fields
 * are set as an indented tree, taking its labels, like the error texts, from the messages table
 * that the static initializer fills once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedInfo extends Asn1Type
{
    public Asn1GeneralizedTime revocationTime;
    /**
     * Null means the reason is absent: encode then writes no [0] element, and decode leaves it
     * null when no [0] tag follows the time.
     */
    public CRLReason revocationReason=null;

    /**
     * Leaves both fields null so that decode can fill the instance.
     */
    public RevokedInfo ()
    {
        init();
    }

    public RevokedInfo (Asn1GeneralizedTime revocationTime_,
                        CRLReason revocationReason_)
    {
        this.revocationTime = revocationTime_;
        this.revocationReason = revocationReason_;
    }

    /**
     * Leaves revocationReason null, so encode produces a SEQUENCE holding only the time.
     */
    public RevokedInfo (Asn1GeneralizedTime revocationTime_)
    {
        this.revocationTime = revocationTime_;
    }

    public RevokedInfo (String revocationTime_,
                        CRLReason revocationReason_)
    {
        this.revocationTime = new Asn1GeneralizedTime (revocationTime_);
        this.revocationReason = revocationReason_;
    }

    public RevokedInfo (String revocationTime_)
    {
        this.revocationTime = new Asn1GeneralizedTime (revocationTime_);
    }

    /**
     * decode calls this first, so a reused instance keeps no reason from an earlier message that
     * lacks one.
     */
    public void init()
    {
        revocationTime = null;
        revocationReason = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
     throws Asn1Exception, IOException
    {
        // With explicit set, the outer SEQUENCE tag is read here and its length bounds the
        // context; otherwise the caller passes the content length in implLen.
        int total = explicit ? matchTag (_b, Asn1Tag.SEQUENCE ) : implLen;
        this.init();
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, total );
        Asn1Tag _t;
        IntHolder l = new IntHolder();
        // Class 0, primitive form 0, number 24 is the universal GeneralizedTime tag; the time is
        // required, so the else branch throws.
        if ( _c.matchElemTag((short)0, (short)0, 24, l, false) )
        {
            this.revocationTime = new Asn1GeneralizedTime(true);
            this.revocationTime.decode(_b, true, l.value);
            if (_ocspValues.disabled)
                throw new Asn1MissingRequiredException(_b, messages[1]);
        } else
        {
            throw new Asn1MissingRequiredException(_b, messages[1]);
        }
        // Class 128 with the constructed bit 32 and number 0 is the [0] wrapper; it is optional,
        // so there is no else branch.
        if ( _c.matchElemTag((short)128, (short)32, 0, l, true) )
        {
            int cur = _b.getByteCount();
            this.revocationReason = CRLReason.valueOf(_b.decodeEnumValue(CRLReason.TAG, true, l.value));
            // The enum must fill the wrapper exactly: a wrapper of length 3 holding an ENUMERATED
            // tag byte, a length byte and one value byte consumes 3, which equals l.value and
            // passes; any extra bytes inside the wrapper throw.
            int diff = _b.getByteCount() - cur;
            // -9999 marks an indefinite length
            if ( diff != l.value && l.value != -9999 )
            {
                throw new Asn1InvalidLengthException();
            }
        }
        // Leftover content is checked only for the two known tags: a second time or a second [0]
        // raises the order error, while any other tag is left unread.
        if (!_c.expired())
        {
            _t = _b.peekTag();
            if (_t.equals((short)0, (short)0, 24) || _t.equals((short)128, (short)32, 0))
            throw new Asn1SeqOrderException();
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int total = 0;

        // The reason is encoded with its own ENUMERATED tag and then wrapped in a [0] header whose
        // length is dataLen1; for example, 3 enum bytes plus a 2-byte header add 5 to total.
        if ( this.revocationReason != null )
        {
            int dataLen1 = this.revocationReason.encode(_b, true);
            total += (dataLen1 +
                      _b.encodeTagAndLength ((short)128,
                                             (short)32, 0, dataLen1));
        }
        if ( this.revocationTime != null )
        {
            total += this.revocationTime.encode(_b, true);
            if (_ocspValues.disabled) {
                throw new Asn1MissingRequiredException(messages[0]);
            }
            // Without explicit, only the content length is returned and the caller writes its own
            // tag.
            if (explicit) {
                return total + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, total);
            }

        } else
        {
            // A missing time throws even when the reason has already been written into the buffer.
            throw new Asn1MissingRequiredException(messages[0]);
        }
        return total;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + messages[3]);
        if ( this.revocationTime != null )
        {
            this.revocationTime.print (_out, messages[2], _level + 1);
        }
        if ( this.revocationReason != null )
        {
            this.revocationReason.print (_out, messages[4], _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }

    private static final long serialVersionUID = 55L;
    private static final String[] messages = new String[5];

    static
    {
        String[] encoded = { "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++)
        {
            // Filled once per class load: decode uses index 1, encode index 0, and print indexes 2
            // to 4.
            messages[i] = decrypt(encoded[i]);
        }
        setKey(KeyConstants.KEY);
    }

    // Encrypted strings are stored XOR-ed with a repeating five-value key
    private static String decrypt(String s)
    {
        // Each character is XOR-ed with the value picked by its index modulo 5; intern returns the
        // pooled instance, so equal labels share one object.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int k;
            switch (i % 5)
            {
                case 0:
                    k = 11;
                    break;
                case 1:
                    k = 39;
                    break;
                case 2:
                    k = 47;
                    break;
                case 3:
                    k = 98;
                    break;
                default:
                    k = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
