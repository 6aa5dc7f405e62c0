/*
 * ENUMERATED type whose only allowed values are the numbers 0 to 3, each backed by one shared
 * instance built in the static initializer. valueOf turns a decoded number into its shared
 * instance and throws on any other number. encode checks the value the same way before handing off
 * to the superclass. toString picks a label from lookupStrings, and print and the nested Decoder
 * build on valueOf and toString. CRLResponse.decode also goes through valueOf.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CRLResponseStatus extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;

    /**
     * The four numeric values of this enumeration; valueOf, encode and toString each switch over
     * exactly these.
     */
    public static final int _SUCCESSFUL = 0;
    public static final int _NORESULT = 1;
    public static final int _MALFORMEDREQUEST = 2;
    public static final int _INTERNALERROR = 3;

    /**
     * Shared instances created once in the static initializer; valueOf and the accessors hand
     * these out, so two instances of one value obtained that way are the same object.
     */
    protected static final CRLResponseStatus _successful;
    protected static final CRLResponseStatus _noResult;
    protected static final CRLResponseStatus _malformedRequest;
    protected static final CRLResponseStatus _internalError;

    public static boolean skipValidation;

    /**
     * Protected, so callers normally go through valueOf or the accessors and receive the shared
     * instances rather than fresh ones.
     */
    protected CRLResponseStatus (int value_) { super (value_); }

    public static CRLResponseStatus successful()
    {
        return _successful;
    }

    public static CRLResponseStatus noResult()
    {
        return _noResult;
    }

    public static CRLResponseStatus malformedRequest()
    {
        return _malformedRequest;
    }

    public static CRLResponseStatus internalError()
    {
        return _internalError;
    }

    /**
     * Maps a decoded number to its shared instance; e.g. 2 returns malformedRequest(), while 4 or
     * -1 throws Asn1InvalidEnumException carrying that number.
     */
    public static CRLResponseStatus valueOf(int _value) throws Asn1InvalidEnumException
    {
        try
        {
            switch (_value)
            {
                case _SUCCESSFUL: return successful();
                case _NORESULT: return noResult();
                case _MALFORMEDREQUEST: return malformedRequest();
                case _INTERNALERROR: return internalError();
                default: throw new Asn1InvalidEnumException(_value);
            }
        }
        catch (Asn1InvalidEnumException _ex)
        {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        // Checks the inherited value before any byte is written, so a value outside 0 to 3 throws
        // and super.encode is never reached.
        try
        {
            switch (value)
            {
                case _SUCCESSFUL: break;
                case _NORESULT: break;
                case _MALFORMEDREQUEST: break;
                case _INTERNALERROR: break;
                default: throw new Asn1InvalidEnumException(value);
            }
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }
        return super.encode(_b, _explicit);
    }

    public int getValue () { return value; }

    @Override
    public String toString ()
    {
        // Label indexes do not follow the numeric order: value 0 uses index 1 and value 1 uses
        // index 4, while any value outside 0 to 3 falls back to index 0.
        switch (value)
        {
            case _SUCCESSFUL: return lookupStrings[1];
            case _NORESULT: return lookupStrings[4];
            case _MALFORMEDREQUEST: return lookupStrings[2];
            case _INTERNALERROR: return lookupStrings[3];
            default: return lookupStrings[0];
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // Writes the variable name, the string at index 5 and the label from toString on a single
        // line.
        _out.println(_varName + lookupStrings[5] + toString());
    }

    public static final Decoder DECODER;
    /**
     * Lets generic decoding code build this type: it reads the enumerated number with the caller's
     * explicit flag and length, then maps it through valueOf, so an unknown number throws.
     */
    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int tlvByteCount)
            throws Asn1Exception, IOException
        {
            return valueOf(_b.decodeEnumValue(_explicit, tlvByteCount));
        }
    }

    private static final String[] lookupStrings;
    static
    {
        // Strings are stored XOR-encoded with a five-value key
        final String[] encryptedStrings_table = { "", "", "", "", "", "" };
        final String[] target_table = new String[encryptedStrings_table.length];
        // Same position-keyed XOR as in CRLResponse, but with this class's own five key values;
        // e.g. position 7 gives 7 % 5 = 2 and uses 98.
        for (int i = 0; i < encryptedStrings_table.length; i++)
        {
            char[] decodedString = encryptedStrings_table[i].toCharArray();
            for (int j = 0; j < decodedString.length; j++)
            {
                int key;
                switch (j % 5)
                {
                    case 0: key = 84; break;
                    case 1: key = 37; break;
                    case 2: key = 98; break;
                    case 3: key = 48; break;
                    default: key = 45; break;
                }
                decodedString[j] = (char) (decodedString[j] ^ key);
            }
            target_table[i] = new String(decodedString).intern();
        }
        lookupStrings = target_table;
        setKey(KeyConstants.KeyMaterial);
        // The shared instances and DECODER are created only after lookupStrings has been filled,
        // at the end of class initialization.
        _successful = new CRLResponseStatus(_SUCCESSFUL);
        _noResult = new CRLResponseStatus(_NORESULT);
        _malformedRequest = new CRLResponseStatus(_MALFORMEDREQUEST);
        _internalError = new CRLResponseStatus(_INTERNALERROR);
        DECODER = new Decoder();
    }
}
