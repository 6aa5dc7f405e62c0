/*
 * Pairs a Name with an AuthorityInfoAccessSyntax and converts the pair to and from a BER SEQUENCE
 * in which both elements are required. Both elements carry the universal constructed SEQUENCE tag,
 * so decode tells them apart only by position: the first is read as issuer, the second as locator.
 * encode writes locator before issuer and the outer header last, which yields issuer-first output.
 * print dumps whichever fields are set, with labels and error texts taken from the messages table
 * filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ServiceLocator extends Asn1Type
{
    /**
     * First element of the encoding; required by both decode and encode.
     */
    public Name issuer;
    public AuthorityInfoAccessSyntax locator;

    /**
     * Leaves both fields null for decode to fill.
     */
    public ServiceLocator ()
    {
        init();
    }

    public ServiceLocator (Name issuer_, AuthorityInfoAccessSyntax locator_)
    {
        this.issuer = issuer_;
        this.locator = locator_;
    }

    public void init()
    {
        this.issuer = null;
        this.locator = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
     throws
    Asn1Exception, IOException
    {
        boolean disabled = _ocspValues.disabled;
          // With explicit set, the outer SEQUENCE tag is consumed and its length bounds the
          // context; otherwise implLen is the content length.
          int total = explicit ? matchTag (_b, Asn1Tag.SEQUENCE ) : implLen;
        // Clears both fields so nothing from an earlier decode survives on a reused instance.
        this.init();
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, total );
        Asn1Tag _t;
        IntHolder l = new IntHolder();
        // Class 0, constructed bit 32 and number 16 form the universal SEQUENCE tag, and the first
        // match is taken as issuer.
        if ( _c.matchElemTag((short)0, (short)32, 16, l, false) )
        {
            this.issuer = new Name();
            this.issuer.decode(_b, true, l.value);
            if (disabled)
                throw new Asn1MissingRequiredException(_b, messages[5]);
            // The same tag is matched again, and the second SEQUENCE becomes locator; if the
            // content ends after issuer, the decode throws with messages[6].
            if ( _c.matchElemTag((short)0, (short)32, 16, l, false) )
            {
                this.locator = new AuthorityInfoAccessSyntax();
                this.locator.decode (_b, true, l.value );
                if (disabled)
                    throw new Asn1MissingRequiredException(_b, messages[6]);
            } else
            {
                throw new Asn1MissingRequiredException(_b, messages[6]);
            }
            // A third SEQUENCE inside the bounds raises the order error, while any other trailing
            // tag is left unread.
            if (!_c.expired())
            {
                _t = _b.peekTag();
                if (_t.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } else
        {
            throw new Asn1MissingRequiredException(_b, messages[5]);
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        boolean disabled = _ocspValues.disabled;
            int total = 0;
        // Fields are written last-first, so locator is checked and encoded before issuer; if
        // issuer is missing, the locator bytes are already in the buffer when the exception is
        // thrown.
        if ( this.locator != null )
        {
            total += this.locator.encode(_b, true);
            if (disabled)
                throw new Asn1MissingRequiredException(messages[3]);
            if ( this.issuer != null )
            {
                total += this.issuer.encode(_b, true);
                if (disabled)
                    throw new Asn1MissingRequiredException(messages[4]);
                // For example, 40 content bytes take a tag byte and a one-byte short-form length,
                // so the method returns 42; without explicit it returns 40 and the caller adds the
                // tag.
                if (explicit) {
                    return total + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, total);
                }

            } else
            {
                throw new Asn1MissingRequiredException(messages[4]);
            }
        } else
        {
            throw new Asn1MissingRequiredException(messages[3]);
        }
        return total;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // Prints the header line, then each set child one level deeper, then an indented blank
        // line.
        _out.println (_varName + messages[2]);
        if ( this.issuer != null )
        {
            this.issuer.print (_out, messages[0], _level + 1);
        }
        if ( this.locator != null )
        {
            this.locator.print (_out, messages[1], _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }

    private static final long serialVersionUID = 55L;
    private static final String[] messages = new String[7];

    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++)
        {
            // Filled once per class load: print uses indexes 0 to 2, encode 3 and 4, and decode 5
            // and 6.
            messages[i] = decrypt(encoded[i]);
        }
        setKey(KeyConstants.KEY);
    }

    // Encrypted strings are stored XOR-ed with a repeating five-value key
    private static String decrypt(String s)
    {
        // Uses the same position-modulo-5 XOR scheme as the sibling class, but with its own five
        // values.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int k;
            switch (i % 5)
            {
                case 0:
                    k = 114;
                    break;
                case 1:
                    k = 4;
                    break;
                case 2:
                    k = 39;
                    break;
                case 3:
                    k = 11;
                    break;
                default:
                    k = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
