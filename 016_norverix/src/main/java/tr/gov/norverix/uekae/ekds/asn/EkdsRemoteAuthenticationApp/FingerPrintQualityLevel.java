/*
 * Represents an ASN.1 ENUMERATED fingerprint quality level limited to five values, 0 through 4.
 * Shared instances for each value are created lazily, and valueOf maps integers onto them. No
 * context tag is added here: encode checks the range and then passes the explicit flag on to
 * Asn1Enumerated. No decode is defined in this class, so decoding uses the inherited method
 * without this range check.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

public class FingerPrintQualityLevel extends Asn1Enumerated {

    public static final int _LEVEL_0 = 0;
    public static final int _LEVEL_1 = 1;
    public static final int _LEVEL_2 = 2;
    public static final int _LEVEL_3 = 3;
    public static final int _LEVEL_4 = 4;
    /**
     * Per-value caches, each null until its factory method first runs.
     */
    protected static FingerPrintQualityLevel _level_0 = null;
    protected static FingerPrintQualityLevel _level_1 = null;
    protected static FingerPrintQualityLevel _level_2 = null;
    protected static FingerPrintQualityLevel _level_3 = null;
    protected static FingerPrintQualityLevel _level_4 = null;

    protected FingerPrintQualityLevel(int value_) {
        super(value_);
    }

    public static FingerPrintQualityLevel level_0() {
        if (_level_0 == null)
            _level_0 = new FingerPrintQualityLevel(_LEVEL_0);
        return _level_0;
    }

    public static FingerPrintQualityLevel level_1() {
        if (_level_1 == null)
            _level_1 = new FingerPrintQualityLevel(_LEVEL_1);
        return _level_1;
    }

    public static FingerPrintQualityLevel level_2() {
        if (_level_2 == null)
            _level_2 = new FingerPrintQualityLevel(_LEVEL_2);
        return _level_2;
    }

    public static FingerPrintQualityLevel level_3() {
        if (_level_3 == null)
            _level_3 = new FingerPrintQualityLevel(_LEVEL_3);
        return _level_3;
    }

    public static FingerPrintQualityLevel level_4() {
        if (_level_4 == null)
            _level_4 = new FingerPrintQualityLevel(_LEVEL_4);
        return _level_4;
    }

    /**
     * For example, valueOf(3) returns the shared level_3 instance, while any value outside 0..4,
     * such as 5, throws Asn1InvalidEnumException.
     */
    public static FingerPrintQualityLevel valueOf(int _value)
            throws Asn1InvalidEnumException {
        switch (_value) {
            case _LEVEL_0:
                return level_0();
            case _LEVEL_1:
                return level_1();
            case _LEVEL_2:
                return level_2();
            case _LEVEL_3:
                return level_3();
            case _LEVEL_4:
                return level_4();
        }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * The check runs before anything is written, so an out-of-range value leaves the buffer
     * unchanged; the returned length comes entirely from the superclass encode.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        if (value != _LEVEL_0
                && value != _LEVEL_1
                && value != _LEVEL_2
                && value != _LEVEL_3
                && value != _LEVEL_4) {
            throw new Asn1InvalidEnumException(value);
        }
        int len = super.encode(buffer, explicit);
        return len;
    }

    /**
     * Out-of-range values print as UNDEFINED instead of throwing.
     */
    public String toString() {
        switch (value) {
            case _LEVEL_0:
                return "level_0";
            case _LEVEL_1:
                return "level_1";
            case _LEVEL_2:
                return "level_2";
            case _LEVEL_3:
                return "level_3";
            case _LEVEL_4:
                return "level_4";
            default:
                return "UNDEFINED";
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + this.toString());
    }
}
