/*
 * Models a BER ENUMERATED with exactly three allowed codes (0, 1, 2), and each code has one shared
 * instance built in the static block. valueOf maps an integer to its shared instance and throws
 * for any other code. The nested Decoder reads an enumerated integer from the buffer and passes it
 * through valueOf, so decoded results are always one of the shared instances. encode checks the
 * code before delegating to the base class, and toString and print render the value through the
 * labels array.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <p/>
 * 0 SUCCESS,1 FAILURE, 2 NEEDMOREINFO
 */

public class ESYACAControlRepMsg_donuskodu extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;
    /**
     * Codes as carried in the encoding; valueOf, encode and toString all switch on these three
     * constants.
     */
    public static final int _SUCCESS =0;
    public static final int _FAILURE =1;
    public static final int _NEEDMOREINFO =2;

    /** Return an instance of ESYACAControlRepMsg_donuskodu with a value {@link #success() success}. */
    public static ESYACAControlRepMsg_donuskodu success () {
        // Returns the object created in the static initializer, so every call yields the same
        // instance.
        return _success;
    }

    /** Return an instance of ESYACAControlRepMsg_donuskodu with a value {@link #failure() failure}. */
    public static ESYACAControlRepMsg_donuskodu failure () {
        return _failure;
    }

    /** Return an instance of ESYACAControlRepMsg_donuskodu with a value {@link #needmoreinfo() needmoreinfo}. */
    public static ESYACAControlRepMsg_donuskodu needmoreinfo () {
        return _needmoreinfo;
    }

    /** Return an instance of ESYACAControlRepMsg_donuskodu containing the specified value. */
    public static ESYACAControlRepMsg_donuskodu valueOf (int _value)	throws Asn1InvalidEnumException
    {
        // For example, valueOf(2) returns needmoreinfo(), while valueOf(3) throws
        // Asn1InvalidEnumException.
        switch (_value) {
        case _SUCCESS:
            return success();
        case _FAILURE:
            return failure();
        case _NEEDMOREINFO:
            return needmoreinfo();
        default:
            throw new Asn1InvalidEnumException (_value);
        }
    }

    /**
     * Each is assigned exactly once, near the end of the static block.
     */
    protected static final ESYACAControlRepMsg_donuskodu _success;
    protected static final ESYACAControlRepMsg_donuskodu _failure;
    protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo;


    /**
     * Protected, so outside code obtains values through the factory methods or valueOf.
     */
    protected ESYACAControlRepMsg_donuskodu (int value_)
    {
        super (value_);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _enc, boolean explicit)
    	throws Asn1Exception
    {
        // A code outside 0..2 throws here, before super.encode writes any bytes to the buffer.
        switch (value) {
        case _SUCCESS:
        case _FAILURE:
        case _NEEDMOREINFO:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }

        return super.encode (_enc, explicit);
    }

    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode (Asn1BerDecodeBuffer _dec,
                                boolean explicit,
                                int implicitLen)
        	throws Asn1Exception, IOException
        {
            // decodeEnumValue yields the raw integer, and valueOf turns an unknown code into
            // Asn1InvalidEnumException rather than a new instance.
            return valueOf (_dec.decodeEnumValue (explicit, implicitLen));
        }
    }

    /**
     * Holds no state, so a single instance serves all decodes.
     */
    public static final Decoder DECODER;


    @Override
    public String toString ()
    {
        // Label positions do not follow the codes: 0 maps to labels[3], 1 to labels[0], 2 to
        // labels[1], and any other value to labels[2].
        switch (value) {
        case _SUCCESS:
            return labels[3];
        case _FAILURE:
            return labels[0];
        case _NEEDMOREINFO:
            return labels[1];
        default:
            return labels[2];
        }
    }


    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // labels[4] is placed between the variable name and the rendered value.
        _out.println (_varName + labels[4] + toString ());
    }

    /**
     * Five entries, filled once in the static block; toString uses indexes 0 to 3 and print uses
     * index 4.
     */
    private static final String[] labels;

    static {
        String[] buf = new String [5];
        String[] buf1 = { "", "", "", "", "" };
        for (int k = 0; k < buf1.length; k++) {
            char[] array = buf1[k].toCharArray();
            int j = 0;
            // each char is XOR-ed with a five-value rotating key
            while (j < array.length) {
                int i;
                // The key is chosen by position modulo 5; for example, the character at index 7
                // uses 80.
                switch (j%5) {
                case 0: i = 100; break;
                case 1: i = 36; break;
                case 2: i = 80; break;
                case 3: i = 92; break;
                default: i = 7;
                    break;
                }
                array [j] = (char)(array[j]^i);
                j++;
            }
            
            buf[k] = (new String (array)).intern();
        }
        // labels is assigned before the instances are created, so toString works on them as soon
        // as they exist.
        labels = buf;
        setKey(KeyConstants.KeyMaterial);
        _success = new ESYACAControlRepMsg_donuskodu (_SUCCESS);
        _failure = new ESYACAControlRepMsg_donuskodu (_FAILURE);
        _needmoreinfo = new ESYACAControlRepMsg_donuskodu (_NEEDMOREINFO);
        DECODER = new Decoder ();
    }
}
