/*
 * Models an ASN.1 enumerated operation type whose legal values are the integers 0 to 7, with one
 * shared instance per value created during class initialisation. Callers obtain instances through
 * the named factory methods or valueOf, and BER decoding goes through Decoder, which passes the
 * decoded integer to valueOf. Encoding checks the range before handing off to the runtime. Display
 * text comes from a label table built once in the static block and read by toString and print.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

public class ESYACAControlReqMsg_islemtipi extends com.solnero.asn1j.runtime.Asn1Enumerated {
    public static final int _INITCA = 0;
    public static final int _STARTCA = 1;
    public static final int _STOPCA = 2;
    public static final int _STARTCRLSERVICE = 3;
    public static final int _STOPCRLSERVICE = 4;
    public static final int _GETSTATUS = 5;
    public static final int _ONAYLANDI = 6;
    public static final int _REDDEDILDI = 7;

    /**
     * Holds ten entries, although only eight enum values exist; toString and print use every index
     * from 0 to 9.
     */
    private static final String[] labels;
    static {
        // Java runs static initialisers in source order, so this block fills the table and sets
        // the key before the instance fields below construct any objects.
        String[] table = new String[10];

        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");

        labels = table;
        // the runtime key has to be set before any instance is created
        setKey(RuntimeKey.key);
    }

    /**
     * These eight instances are shared, so values obtained from the factory methods or valueOf can
     * be compared by reference.
     */
    protected static final ESYACAControlReqMsg_islemtipi _initCA =
            new ESYACAControlReqMsg_islemtipi(_INITCA);
    protected static final ESYACAControlReqMsg_islemtipi _startCA =
            new ESYACAControlReqMsg_islemtipi(_STARTCA);
    protected static final ESYACAControlReqMsg_islemtipi _stopCA =
            new ESYACAControlReqMsg_islemtipi(_STOPCA);
    protected static final ESYACAControlReqMsg_islemtipi _startCRLService =
            new ESYACAControlReqMsg_islemtipi(_STARTCRLSERVICE);
    protected static final ESYACAControlReqMsg_islemtipi _stopCRLService =
            new ESYACAControlReqMsg_islemtipi(_STOPCRLSERVICE);
    protected static final ESYACAControlReqMsg_islemtipi _getStatus =
            new ESYACAControlReqMsg_islemtipi(_GETSTATUS);
    protected static final ESYACAControlReqMsg_islemtipi _onaylandi =
            new ESYACAControlReqMsg_islemtipi(_ONAYLANDI);
    protected static final ESYACAControlReqMsg_islemtipi _reddedildi =
            new ESYACAControlReqMsg_islemtipi(_REDDEDILDI);

    protected ESYACAControlReqMsg_islemtipi (int value_)
    {
        super (value_);
    }

    public static ESYACAControlReqMsg_islemtipi initCA()
    {
        return _initCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCA()
    {
        return _startCA;
    }

    public static ESYACAControlReqMsg_islemtipi stopCA()
    {
        return _stopCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCRLService()
    {
        return _startCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi stopCRLService()
    {
        return _stopCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi getStatus()
    {
        return _getStatus;
    }

    public static ESYACAControlReqMsg_islemtipi onaylandi()
    {
        return _onaylandi;
    }

    public static ESYACAControlReqMsg_islemtipi reddedildi()
    {
        return _reddedildi;
    }

    /**
     * Maps each legal integer to its shared instance. Any other value, such as 8 or -1, throws
     * instead of returning null.
     */
    public static ESYACAControlReqMsg_islemtipi valueOf (int _value)
            throws Asn1InvalidEnumException
    {
        switch (_value) {
            case 0:
                return initCA();

            case 1:
                return startCA();

            case 2:
                return stopCA();

            case 3:
                return startCRLService();

            case 4:
                return stopCRLService();

            case 5:
                return getStatus();

            case 6:
                return onaylandi();

            case 7:
                return reddedildi();

        }
        throw new Asn1InvalidEnumException (_value);
    }

    /**
     * Rejects any stored value outside 0 to 7 before writing any bytes, so an out-of-range value
     * never reaches the BER output.
     */
    public int encode(Asn1BerEncodeBuffer _enc, boolean explicit)
            throws Asn1Exception
    {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;

            default:
                throw new Asn1InvalidEnumException(value);
        }

        return super.encode(_enc, explicit);
    }

    /**
     * Label indexes do not follow the enum order. For example, value 0 reads labels[1], value 4
     * reads labels[8], and any value outside 0 to 7 falls through to labels[3].
     */
    public String toString()
    {
        switch (value) {
            case 0:
                return labels[1];

            case 1:
                return labels[0];

            case 2:
                return labels[4];

            case 3:
                return labels[5];

            case 4:
                return labels[8];

            case 5:
                return labels[2];

            case 6:
                return labels[7];

            case 7:
                return labels[6];

        }
        return labels[3];
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // labels[9] is placed between the variable name and the label text for this value.
        _out.println(_varName + labels[9] + toString());
    }

    public static final Decoder DECODER = new Decoder();

    /**
     * Stateless, so the single shared DECODER instance can be reused. An unknown decoded integer
     * makes valueOf throw, and no object is returned for it.
     */
    public static class Decoder implements com.solnero.asn1j.runtime.Asn1BerDecoder
    {
        public com.solnero.asn1j.runtime.Asn1Type decode(
                Asn1BerDecodeBuffer _dec, boolean explicit, int len)
                throws Asn1Exception, java.io.IOException
        {
            return ESYACAControlReqMsg_islemtipi.valueOf(_dec.decodeEnumValue(explicit, len));
        }
    }

    private static final long serialVersionUID = 55L;

    // Stored strings are masked with a five-step rolling XOR key
    private static String decode(String masked)
    {
        // Each character is XORed with a mask picked by its index modulo 5. For example, index 6
        // gives 6 % 5 = 1, so mask 39 is used.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
