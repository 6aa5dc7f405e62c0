/*
 * Models an ASN.1 ENUMERATED value with eight codes, 0 through 7, and keeps one shared instance
 * per code. The factory methods and valueOf hand out those shared objects, and valueOf rejects any
 * other integer with Asn1InvalidEnumException. Decoding reads an integer from a BER buffer and
 * routes it through valueOf. Encoding checks the held value against the same eight codes before
 * delegating to the superclass. toString and print render a value by looking up entries in the
 * labels table.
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

public class ESYACAControlReqMsg_islemtipi extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;
    /**
     * These codes drive the switches in valueOf, encode and toString, so a new code must be added
     * to all three.
     */
    public static final int _INITCA = 0;
    public static final int _STARTCA = 1;
    public static final int _STOPCA = 2;
    public static final int _STARTCRLSERVICE = 3;
    public static final int _STOPCRLSERVICE = 4;
    public static final int _GETSTATUS = 5;
    public static final int _ONAYLANDI = 6;
    public static final int _REDDEDILDI = 7;
    /**
     * Ten entries are built through decode during class initialisation. Their index order does not
     * follow the code order: for example, _INITCA (0) reads index 2, and print uses index 0 as the
     * text between the name and the value.
     */
    private static final String labels[] = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Static initializers run in textual order, so this block runs after labels is filled and
     * before the shared instances below are constructed.
     */
    static 
    {
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Each factory method and valueOf returns one of these objects rather than a new one.
     */
    protected static final ESYACAControlReqMsg_islemtipi _initCA = new ESYACAControlReqMsg_islemtipi(_INITCA);
    protected static final ESYACAControlReqMsg_islemtipi _startCA = new ESYACAControlReqMsg_islemtipi(_STARTCA);
    protected static final ESYACAControlReqMsg_islemtipi _stopCA = new ESYACAControlReqMsg_islemtipi(_STOPCA);
    protected static final ESYACAControlReqMsg_islemtipi _startCRLService = new ESYACAControlReqMsg_islemtipi(_STARTCRLSERVICE);
    protected static final ESYACAControlReqMsg_islemtipi _stopCRLService = new ESYACAControlReqMsg_islemtipi(_STOPCRLSERVICE);
    protected static final ESYACAControlReqMsg_islemtipi _getStatus = new ESYACAControlReqMsg_islemtipi(_GETSTATUS);
    protected static final ESYACAControlReqMsg_islemtipi _onaylandi = new ESYACAControlReqMsg_islemtipi(_ONAYLANDI);
    protected static final ESYACAControlReqMsg_islemtipi _reddedildi = new ESYACAControlReqMsg_islemtipi(_REDDEDILDI);

    // Reverses the XOR obfuscation applied to the label strings.
    private static String decode(String s) {
        // Each character is XORed with one of five constants, chosen by its position modulo 5. For
        // example, the character at index 7 uses 7 % 5 = 2, so key 83. The resulting string is
        // interned.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 59;
                break;
            case 1:
                k = 104;
                break;
            case 2:
                k = 83;
                break;
            case 3:
                k = 22;
                break;
            default:
                k = 108;
                break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

    /**
     * The value is passed to Asn1Enumerated without a range check; only valueOf and encode test
     * it.
     */
    protected ESYACAControlReqMsg_islemtipi(int value_) {
        super(value_);
    }

    public static ESYACAControlReqMsg_islemtipi initCA() {
        return _initCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCA() {
        return _startCA;
    }

    public static ESYACAControlReqMsg_islemtipi stopCA() {
        return _stopCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCRLService() {
        return _startCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi stopCRLService() {
        return _stopCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi getStatus() {
        return _getStatus;
    }

    public static ESYACAControlReqMsg_islemtipi onaylandi() {
        return _onaylandi;
    }

    public static ESYACAControlReqMsg_islemtipi reddedildi() {
        return _reddedildi;
    }

    /**
     * Maps a wire integer to its shared instance. For example, 3 yields _startCRLService, while 8
     * or -1 reach the default branch and throw.
     */
    public static ESYACAControlReqMsg_islemtipi valueOf(int _value)
        throws Asn1InvalidEnumException {
        try {
            switch (_value) {

            case _INITCA:
                return _initCA;
            case _STARTCA:
                return _startCA;
            case _STOPCA:
                return _stopCA;
            case _STARTCRLSERVICE:
                return _startCRLService;
            case _STOPCRLSERVICE:
                return _stopCRLService;
            case _GETSTATUS:
                return _getStatus;
            case _ONAYLANDI:
                return _onaylandi;
            case _REDDEDILDI:
                return _reddedildi;
            default:
                throw new Asn1InvalidEnumException(_value);
            }

        }
        catch (Asn1InvalidEnumException e) {
            throw e;
        } 
    }

    /**
     * The if chain only validates the value, and the eight known codes fall through to the
     * inherited BER encoding. Any other value throws before super.encode writes to the buffer.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _bEncBuf, boolean explicit)
        throws Asn1Exception {

        try {
            if (value == _INITCA) {
            }
            else if (value == _STARTCA) {
            }
            else if (value == _STOPCA) {
            }
            else if (value == _STARTCRLSERVICE) {
            }
            else if (value == _STOPCRLSERVICE) {
            }
            else if (value == _GETSTATUS) {
            }
            else if (value == _ONAYLANDI) {
            }
            else if (value == _REDDEDILDI) {
            } else {
                throw new Asn1InvalidEnumException(value);
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }

        return super.encode(_bEncBuf, explicit);
    }

    /**
     * Has no fields, so the single DECODER instance below can be reused for every decode.
     */
    public static class Decoder
        implements Asn1BerDecoder
    {

        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer _bDecBuf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
        {
            // decodeEnumValue reads the integer using the caller's explicit flag and implicit
            // length. Passing it through valueOf makes an unknown code fail with
            // Asn1InvalidEnumException instead of yielding an object.
            return ESYACAControlReqMsg_islemtipi.valueOf(_bDecBuf.decodeEnumValue(explicit, implicitLength));
        }

    }

    public static final Decoder DECODER = new Decoder();

    @Override
    public String toString() {
        try 
        {
            // Each known code returns its fixed label index; for example, _STARTCA (1) returns
            // labels[9]. A code outside 0 to 7 leaves the switch and gets labels[6].
            switch (value) {

                case _INITCA:
                return labels[2];
                
                case _STARTCA:
                return labels[9];
                
                case _STOPCA:
                return labels[8];
                
                case _STARTCRLSERVICE:
                return labels[5];
                
                case _STOPCRLSERVICE:
                return labels[7];
                
                case _GETSTATUS:
                return labels[4];
                
                case _ONAYLANDI:
                return labels[3];
                
                case _REDDEDILDI:
                return labels[1];

            }
        } 
        catch (Asn1InvalidEnumException e) {
            throw e;
        } 
        return labels[6];
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Writes the indentation, then the variable name, labels[0] and the toString text on a
        // single line.
        _out.println(_varName + labels[0] + toString());
    }

}
