/*
 * Reads, writes and prints a certificate as a constructed [APPLICATION 33] BER value with two
 * required members: a CertContentTemplate under [APPLICATION 78] and a signature octet string
 * under [APPLICATION 55]. decode matches the outer tag unless the caller passes the length, then
 * reads the template and the signature in that order through one bounded decode context. encode
 * builds the same bytes from the end, signature first, and print lists the members indented below
 * a header line. Both members are public fields set by a constructor or directly, and if either is
 * null, encode throws.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SelfDescCVC extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    /**
     * Application class (64), constructed (32), number 33; used only when explicit is true in
     * decode and encode.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);
    public CertContentTemplate certContentTemplate;
    public Asn1OctetString signature;

    public SelfDescCVC()
    {
        init();
    }

    public SelfDescCVC(CertContentTemplate certContentTemplate_, Asn1OctetString signature_)
    {
        certContentTemplate = certContentTemplate_;
        signature = signature_;
    }

    /**
     * Wraps the signature bytes in an Asn1OctetString; the template is stored as passed.
     */
    public SelfDescCVC(CertContentTemplate certContentTemplate_, byte signature_[])
    {
        certContentTemplate = certContentTemplate_;
        signature = new Asn1OctetString(signature_);
    }

    /**
     * Resets both members; decode calls it after the outer tag so that no value from an earlier
     * decode survives into a new one.
     */
    public void init()
    {
        certContentTemplate = null;
        signature = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen)
        throws Asn1Exception, IOException
    {
        boolean strictMode = NonSelfDescCVCwithHeader.strictMode;
        int len = 0;
        // With explicit false the caller has already read the outer tag and passes its length as
        // tlen. The value -9999 marks indefinite length and triggers the end-of-contents match at
        // the end.
        if(explicit)
            try
            {
                len = matchTag(buffer, TAG);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        else
            len = tlen;
        init();
        Asn1BerDecodeContext subContext = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        try
        {
            // The last argument false leaves the [APPLICATION 78] tag unread, because
            // CertContentTemplate.decode is called with explicit true and matches that tag itself.
            if(subContext.matchElemTag((short) 64, (short) 32, 78, lenHolder, false))
            {
                certContentTemplate = new CertContentTemplate();
                certContentTemplate.decode(buffer, true, lenHolder.value);
                if(strictMode)
                    throw new Asn1MissingRequiredException(buffer, strings[1]);
                // Here the true argument consumes the [APPLICATION 55] header, and only the
                // content length is passed on to the octet string.
                if(subContext.matchElemTag((short) 64, (short) 0, 55, lenHolder, true))
                {
                    int startingCount = buffer.getByteCount();
                    signature = new Asn1OctetString();
                    signature.decode(buffer, false, lenHolder.value);
                    int numBytes = buffer.getByteCount() - startingCount;
                    // A signature whose decoded bytes differ from the stated length is rejected,
                    // for example 256 declared but 255 consumed. The check is skipped when the
                    // length is the indefinite marker -9999.
                    if(numBytes != lenHolder.value && lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                    if(strictMode)
                        throw new Asn1MissingRequiredException(buffer, strings[0]);
                    // Extra content is tolerated unless it starts with one of the two member tags,
                    // which would mean a repeated or out-of-order member.
                    if(!subContext.expired())
                    {
                        Asn1Tag tag = buffer.peekTag();
                        if(tag.equals((short) 64, (short) 32, 78) || tag.equals((short) 64, (short) 0, 55))
                            throw new Asn1SeqOrderException();
                    }
                    try
                    {
                        // An explicit indefinite-length value must close with an end-of-contents
                        // marker, read here so that the caller continues after it.
                        if(explicit && len == -9999)
                            matchTag(buffer, Asn1Tag.EOC);
                    }
                    catch(Asn1Exception e)
                    {
                        throw e;
                    }
                    return;
                } else
                {
                    // The template was found but no signature tag follows it.
                    throw new Asn1MissingRequiredException(buffer, strings[0]);
                }
            } else
            {
                // The content does not start with the template tag.
                throw new Asn1MissingRequiredException(buffer, strings[1]);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        boolean strictMode = NonSelfDescCVCwithHeader.strictMode;
        int codeLength = 0;
        try
        {
            // The signature is encoded before the template because the buffer fills from the end
            // toward the front. Each content goes in before its header, so the first member
            // written appears last in the output.
            if(signature != null)
            {
                int seqOstringLen = signature.encode(buffer, false);
                // Tag number 55 needs the two-byte high-tag form. A 64-byte signature with a
                // one-byte length therefore adds 64 + 3 = 67.
                codeLength += seqOstringLen + buffer.encodeTagAndLength((short) 64, (short) 0, 55, seqOstringLen);
                if(strictMode)
                    throw new Asn1MissingRequiredException(strings[3]);
                if(certContentTemplate != null)
                {
                    // The template writes its own [APPLICATION 78] header because explicit is
                    // true, and its return value already includes that header.
                    codeLength += certContentTemplate.encode(buffer, true);
                    if(strictMode)
                        throw new Asn1MissingRequiredException(strings[2]);
                    // The outer header covers the summed length of both members.
                    if(explicit)
                        codeLength += buffer.encodeTagAndLength(TAG, codeLength);
                    return codeLength;
                } else
                {
                    throw new Asn1MissingRequiredException(strings[2]);
                }
            } else
            {
                throw new Asn1MissingRequiredException(strings[3]);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    @Override
    public void print(PrintStream ps, String varName, int level)
    {
        try
        {
            indent(ps, level);
            ps.println(varName + strings[6]);
            if(certContentTemplate != null)
                certContentTemplate.print(ps, strings[5], level + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        try
        {
            if(signature != null)
                signature.print(ps, strings[4], level + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        indent(ps, level);
        ps.println("");
    }

    private static final String strings[];

    // Encoded strings are decoded with a repeating five-value XOR mask.
    static 
    {
        String encoded[] = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            // Each character is XORed with the mask for its index modulo 5, so positions 0, 5 and
            // 10 share one mask.
            for(int pos = 0; pos < chars.length; pos++)
            {
                char mask;
                switch(pos % 5)
                {
                case 0:
                    mask = '{';
                    break;

                case 1:
                    mask = 'V';
                    break;

                case 2:
                    mask = 24;
                    break;

                case 3:
                    mask = 'b';
                    break;

                default:
                    mask = 'i';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            // Interning lets equal labels share a single String instance.
            strings[index] = (new String(chars)).intern();
        }
        setKey(KeyConstants.KeyHolder);
    }
}
