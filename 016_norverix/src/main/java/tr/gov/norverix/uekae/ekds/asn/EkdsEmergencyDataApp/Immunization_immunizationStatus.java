/*
 * Represents an ASN.1 ENUMERATED value that carries its own context-specific tag [2] and allows
 * seven values, 0 through 6. The factory methods build one shared instance per value on first use,
 * and valueOf maps an integer onto those instances or throws Asn1InvalidEnumException. decode and
 * encode handle the tag themselves and reject any value outside 0..6. toString and print render
 * the value by its symbolic name.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;
import java.io.PrintStream;

public class Immunization_immunizationStatus extends Asn1Enumerated {

    /**
     * Tag class 128 is BER context-specific and form 0 is primitive, so this is tag [2] primitive;
     * decode and encode write out these same three numbers rather than reading TAG.
     */
    public static final Asn1Tag TAG = new Asn1Tag(
            (short) 128, (short) 0, 2);
    public static final int _UNSPECIFIED = 0;
    public static final int _FIRSTDOSE = 1;
    public static final int _SECONDDOSE = 2;
    public static final int _THIRDDOSE = 3;
    public static final int _COMPLETEDCOURSE = 4;
    public static final int _BOOSTER = 5;
    public static final int _NOTINITIALIZED = 6;
    /**
     * Holds the shared unspecified instance and stays null until unspecified() first runs; the six
     * fields below follow the same pattern for their values.
     */
    protected static Immunization_immunizationStatus _unspecified = null;
    protected static Immunization_immunizationStatus _firstDose = null;
    protected static Immunization_immunizationStatus _secondDose = null;
    protected static Immunization_immunizationStatus _thirdDose = null;
    protected static Immunization_immunizationStatus _completedCourse = null;
    protected static Immunization_immunizationStatus _booster = null;
    protected static Immunization_immunizationStatus _notInitialized = null;

    protected Immunization_immunizationStatus(int value_) {
        super(value_);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Immunization_immunizationStatus unspecified() {
        if (_unspecified == null) {
            _unspecified = new Immunization_immunizationStatus(_UNSPECIFIED);
        }
        return _unspecified;
    }

    public static Immunization_immunizationStatus firstDose() {
        if (_firstDose == null) {
            _firstDose = new Immunization_immunizationStatus(_FIRSTDOSE);
        }
        return _firstDose;
    }

    public static Immunization_immunizationStatus secondDose() {
        if (_secondDose == null) {
            _secondDose = new Immunization_immunizationStatus(_SECONDDOSE);
        }
        return _secondDose;
    }

    public static Immunization_immunizationStatus thirdDose() {
        if (_thirdDose == null) {
            _thirdDose = new Immunization_immunizationStatus(_THIRDDOSE);
        }
        return _thirdDose;
    }

    public static Immunization_immunizationStatus completedCourse() {
        if (_completedCourse == null) {
            _completedCourse = new Immunization_immunizationStatus(_COMPLETEDCOURSE);
        }
        return _completedCourse;
    }

    public static Immunization_immunizationStatus booster() {
        if (_booster == null) {
            _booster = new Immunization_immunizationStatus(_BOOSTER);
        }
        return _booster;
    }

    public static Immunization_immunizationStatus notInitialized() {
        if (_notInitialized == null) {
            _notInitialized = new Immunization_immunizationStatus(_NOTINITIALIZED);
        }
        return _notInitialized;
    }

    /**
     * Maps a raw integer to its shared instance; for example valueOf(4) returns completedCourse(),
     * while valueOf(7) or valueOf(-1) falls out of the switch and throws.
     */
    public static Immunization_immunizationStatus valueOf(int _value)
            throws Asn1InvalidEnumException {
        switch (_value) {
            case _UNSPECIFIED:
                return unspecified();
            case _FIRSTDOSE:
                return firstDose();
            case _SECONDDOSE:
                return secondDose();
            case _THIRDDOSE:
                return thirdDose();
            case _COMPLETEDCOURSE:
                return completedCourse();
            case _BOOSTER:
                return booster();
            case _NOTINITIALIZED:
                return notInitialized();
        }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * The explicit flag and implicitLength are not consulted: the [2] primitive tag is always
     * matched, and the length it yields bounds the content that the superclass decodes.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {
        int llen = matchTag(buffer,
                (short) 128,
                (short) 0,
                2);
        super.decode(buffer, false, llen);
        // The superclass decode stores whatever integer it read in value, so a well-formed but
        // unknown value such as 9 is rejected here, after decoding.
        if (value != _UNSPECIFIED
                && value != _FIRSTDOSE
                && value != _SECONDDOSE
                && value != _THIRDDOSE
                && value != _COMPLETEDCOURSE
                && value != _BOOSTER
                && value != _NOTINITIALIZED) {
            throw new Asn1InvalidEnumException(value);
        }
    }

    /**
     * The range check runs before anything is written, so an invalid value leaves the buffer
     * untouched. Content is encoded with no tag of its own, then the [2] tag and length are added,
     * and the returned count covers both.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        if (value != _UNSPECIFIED
                && value != _FIRSTDOSE
                && value != _SECONDDOSE
                && value != _THIRDDOSE
                && value != _COMPLETEDCOURSE
                && value != _BOOSTER
                && value != _NOTINITIALIZED) {
            throw new Asn1InvalidEnumException(value);
        }
        int len = super.encode(buffer, false);
        len += buffer.encodeTagAndLength(
                (short) 128, (short) 0,
                2, len);
        return len;
    }

    /**
     * Values outside 0..6 yield UNDEFINED rather than throwing, so an instance can still be
     * printed even when encode would reject it.
     */
    public String toString() {
        switch (value) {
            case _UNSPECIFIED:
                return "unspecified";
            case _FIRSTDOSE:
                return "firstDose";
            case _SECONDDOSE:
                return "secondDose";
            case _THIRDDOSE:
                return "thirdDose";
            case _COMPLETEDCOURSE:
                return "completedCourse";
            case _BOOSTER:
                return "booster";
            case _NOTINITIALIZED:
                return "notInitialized";
            default:
                return "UNDEFINED";
        }
    }

    /**
     * Writes a single line of the form name = symbol at the given indent level, taking the symbol
     * from toString.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + this.toString());
    }
}
