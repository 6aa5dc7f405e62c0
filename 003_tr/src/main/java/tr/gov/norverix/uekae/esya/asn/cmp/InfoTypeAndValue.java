package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/*
    InfoTypeAndValue ::= SEQUENCE {
            infoType               OBJECT IDENTIFIER,
            infoValue              ANY DEFINED BY infoType  OPTIONAL

    -- the actual format of infoValue is the same as the format
    -- of MIME body of the corresponding infoType
    }

 */

public class InfoTypeAndValue extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier infoType;

    public Asn1OpenType infoValue;


    /**
     * Default constructor
     */
    public InfoTypeAndValue()
    {
        init();
    }


    /**
     * Initializing constructor
     * @param infoType Initializing value
     * @param infoValue Initializing value
     */
    public InfoTypeAndValue(Asn1ObjectIdentifier infoType, Asn1OpenType infoValue)
    {
        this.infoType = infoType;
        this.infoValue = infoValue;
    }


    /**
     * Initializing constructor
     *
     * @param infoType Initializing value
     */
    public InfoTypeAndValue(Asn1ObjectIdentifier infoType)
    {
        this.infoType = infoType;
    }


    /**
     * Initializing constructor
     * @param infoType Identifier value
     * @param infoValue DER open type
     */
    public InfoTypeAndValue(int[] infoType, Asn1OpenType infoValue)
    {
        this.infoType = new Asn1ObjectIdentifier(infoType);
        this.infoValue = infoValue;
    }


    /**
     * Initializing constructor
     *
     * @param infoType Identifier value
     */
    public InfoTypeAndValue(int[] infoType)
    {
        this.infoType = new Asn1ObjectIdentifier(infoType);
    }


    /**
     * Initialize ASN.1 value.
     */
    public void init()
    {
        infoType = null;
        infoValue = null;
    }


    /**
     * Decode ASN.1 value.
     * @param decodeBuffer Stream to decode.
     * @param explicit True if the tag is explicit, false otherwise.
     * @param _tlen  Length of the contents if the tag is implicit.
     * @exception com.solnero.asn1j.runtime.Asn1Exception If Decoding error.
     * @exception java.io.IOException If IO error.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int _tlen)
            throws Asn1Exception, IOException
    {

        int tlen;
        try
        {
            // match and decode the header if explicit
            tlen = explicit ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : _tlen;
            init();
            Asn1BerDecodeContext ctx =
                    new Asn1BerDecodeContext(decodeBuffer, tlen);
            // create a place to store information about the each element
            IntHolder elmLen = new IntHolder();

            // decode element /* 1*/ :  infoType
            if (ctx.matchElemTag (Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elmLen, false) )
            {
                infoType = new Asn1ObjectIdentifier();
                infoType.decode(decodeBuffer, true, elmLen.value);
                // a set flag reports the required element as missing
                if (PKIStatusInfo.forceMissingRequired)
                {
                    throw new Asn1MissingRequiredException
                            (decodeBuffer, messages[4]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException
                        (decodeBuffer, messages[4]);
            }

            // decode element /* 2*/ :  infoValue
            if (!ctx.expired())
            {
                infoValue = new Asn1OpenType();
                infoValue.decode(decodeBuffer, true, 0); // decode untagged
            }
            if (!ctx.expired())
            {
                Asn1Tag likelyTag = decodeBuffer.peekTag();
                if (likelyTag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 6))
                {
                    throw new Asn1SeqOrderException();
                }
            }

        }
        catch (Asn1Exception ae)
        {
            throw ae;
        }
    }


    /**
     * Encode ASN.1 value.
     * @param encodeBuffer Stream to encode.
     * @param explicit True to encode the tag and length, false otherwise.
     * @exception com.solnero.asn1j.runtime.Asn1Exception If Encoding error.
     * @return Length of encoded data, in bytes.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws   Asn1Exception
    {

        int codeLen = 0;

        // Encode elements in reverse order
        if (infoValue != null)
        {
            codeLen += infoValue.encode(encodeBuffer, true);
        }

        if (infoType != null)
        {
            codeLen += infoType.encode(encodeBuffer, true);
            // a set flag reports the required element as missing
            if (PKIStatusInfo.forceMissingRequired)
            {
                throw new Asn1MissingRequiredException (messages[0]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException (messages[0]);
        }

        if (explicit)
        {
            codeLen += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLen);
        }

        return (codeLen);
    }


    /**
     * Print ASN.1 value.
     * @param p Stream to print on.
     * @param varName Name of the variable to print.
     * @param indent Indentation level.
     */
    @Override
    public void print(java.io.PrintStream p, String varName, int indent)
    {
        try
        {
            indent(p, indent);
            p.println(varName + messages[3]);

            if (infoType != null)
            {
                infoType.print(p, messages[2], indent + 1);
            }
            if (infoValue != null)
            {
                infoValue.print(p, messages[1], indent + 1);
            }

            indent(p, indent);
            p.println("");
        }
        catch (Asn1MissingRequiredException mre)
        {
            throw mre;
        }
    }


    private static final String[] messages;

    static
    {
        String[] temp = new String[5];
        temp[0] = decodeMessage("");
        temp[1] = decodeMessage("");
        temp[2] = decodeMessage("");
        temp[3] = decodeMessage("");
        temp[4] = decodeMessage("");
        messages = temp;
        setKey(KeyConstants.KeyHolder);
    }


    // Runtime error messages are stored XOR-masked with a repeating five-value pattern.
    private static String decodeMessage(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
