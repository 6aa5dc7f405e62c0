package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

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

/**
 * ASN.1 SEQUENCE type: AlgorithmIdentifier
 *
 */
public class AlgorithmIdentifier extends Asn1Type
{
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static int b;

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier algorithm;
    public Asn1OpenType parameters;
    public static int flag = 0;
    private static final String[] names;
    // Element names are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "" };
        char[] key = { 54, 32, 59, 67, 13 };
        names = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            names[n] = new String(chars).intern();
        }
        setKey(a.a);
    }


    /**
     * Constructor used to create a new instance of ASN type
     * AlgorithmIdentifier with no values assigned.  To
     * create and initialize a new instance of this type, use the
     *  AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_,
     * Asn1OpenType parameters_)
     * constructor method.
     */
    public AlgorithmIdentifier()
    {
        init();
    }

    /**
     * Used to create and initialize a new instance of ASN type
     * AlgorithmIdentifier.
     *
     * @param algorithm_
     * @param parameters_
     */
    public AlgorithmIdentifier(
        Asn1ObjectIdentifier algorithm_, 
        Asn1OpenType parameters_)
    {
        algorithm = algorithm_;
        parameters = parameters_;
    }

    /**
     * Used to create and initialize a new instance of ASN type
     * AlgorithmIdentifier.
     *
     * @param algorithm_
     */
    public AlgorithmIdentifier(
        Asn1ObjectIdentifier algorithm_)
    {
        algorithm = algorithm_;
    }

    /**
     * Used to create and initialize a new instance of ASN type
     * AlgorithmIdentifier.
     *
     * @param algorithm_
     * @param parameters_
     */
    public AlgorithmIdentifier(
        int  [] algorithm_, 
        Asn1OpenType parameters_)
    {
        algorithm = new Asn1ObjectIdentifier(algorithm_);
        parameters = parameters_;
    }

    /**
     * Used to create and initialize a new instance of ASN type
     * AlgorithmIdentifier.
     *
     * @param algorithm_
     */
    public AlgorithmIdentifier(
        int  [] algorithm_)
    {
        algorithm = new Asn1ObjectIdentifier(algorithm_);
    }

    /**
     * Method used to initialize or re-set optional members
     */
    public void init()
    {
        algorithm = null;
        parameters = null;
    }

    /**
     * Method used to decode a BER encoded stream for this
     * AlgorithmIdentifier.
     *
     * @param decodeBuffer BER decode buffer containing the encoded stream.
     * @param explicit Whether the SEQUENCE tag is present in the stream.
     * @param implLen Length to use when the tag is not present.
     *
     * @see Asn1BerDecodeBuffer
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implLen)
        throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext context;
        IntHolder lenHolder = new IntHolder();

        if (explicit)
            implLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        init();

        context = new Asn1BerDecodeContext(decodeBuffer, implLen);

        if (context.matchElemTag((short)0x00, (short)0x00, 0x06, lenHolder, false)) {
            algorithm = new Asn1ObjectIdentifier();
            algorithm.decode(decodeBuffer, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(decodeBuffer, names[0]);
        if (flag != 0)
            throw new Asn1MissingRequiredException(decodeBuffer, names[0]);

        if (!context.expired()) {
            parameters = new Asn1OpenType();
            parameters.decode(decodeBuffer, true, 0);
        }

        if (!context.expired()) {
            Asn1Tag peekedTag = decodeBuffer.peekTag();

            if (peekedTag.equals((short)0x00, (short)0x00, 0x06))
                throw new Asn1SeqOrderException();
        }
        if (explicit && implLen == -9999)
            matchTag(decodeBuffer, Asn1Tag.EOC);
    }

    /**
     * Method used to encode this AlgorithmIdentifier.
     *
     * @param __buf BER encode buffer that contains the real time stream
     * during encoding.
     * @param explicit Whether to write the SEQUENCE tag and length.
     *
     * @see Asn1BerEncodeBuffer
     */
    public int encode(Asn1BerEncodeBuffer __buf, boolean explicit) throws Asn1Exception
    {
        int len = 0;

        if (parameters != null)
            len += parameters.encode(__buf, true);

        if (algorithm != null)
            len += algorithm.encode(__buf, true);
        else
            throw new Asn1MissingRequiredException(names[4]);
        if (flag != 0)
            throw new Asn1MissingRequiredException(names[4]);
        if (explicit)
            len += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);

        return len;
    }


    @Override
    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + names[2]);
        if (algorithm != null)
            algorithm.print(out, names[3], level + 1);
        if (parameters != null) {
            parameters.print(out, names[1], level + 1);
        }
        indent(out, level);
        out.println("");
    }
}
