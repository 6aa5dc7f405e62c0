/*
 * Represents the immunization indicator as an ASN.1 ENUMERATED with five values, 0 to 4, always
 * tagged context-specific primitive [1]. Each value has a static accessor that creates its
 * instance once and caches it. valueOf maps a decoded number to that cached instance. decode and
 * encode both check the value against the same five cases, and toString turns it into a lowercase
 * name for print.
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

public class Immunization_immunizationIndicator extends Asn1Enumerated {

    /**
     * Class 128 (context-specific), form 0 (primitive), number 1; Immunization's decoder passes
     * this tag to decodeEnumValue.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)0, 1);

    /**
     * The wire values run from 0 to 4; every switch in this class lists these five constants.
     */
    public static final int _NEVER = 0;
    public static final int _ONEORMORE = 1;
    public static final int _UNKNOWN = 2;
    public static final int _ADVERSEREACTION = 3;
    public static final int _NOTINITIALIZED = 4;

    /**
     * The constructor is protected, so callers outside the package and its subclasses get
     * instances through the accessors or valueOf.
     */
    protected Immunization_immunizationIndicator (int value_) { super(value_); }

    /**
     * Each accessor creates its instance on the first call and returns the cached object on later
     * calls; the other four follow the same pattern.
     */
    protected static Immunization_immunizationIndicator _never = null;
    public static Immunization_immunizationIndicator never() {
        if (_never == null)
            _never = new Immunization_immunizationIndicator(_NEVER);
        return _never;
    }

    protected static Immunization_immunizationIndicator _oneOrMore = null;
    public static Immunization_immunizationIndicator oneOrMore() {
        if (_oneOrMore == null)
            _oneOrMore = new Immunization_immunizationIndicator(_ONEORMORE);
        return _oneOrMore;
    }

    protected static Immunization_immunizationIndicator _unknown = null;
    public static Immunization_immunizationIndicator unknown() {
        if (_unknown == null)
            _unknown = new Immunization_immunizationIndicator(_UNKNOWN);
        return _unknown;
    }

    protected static Immunization_immunizationIndicator _adverseReaction = null;
    public static Immunization_immunizationIndicator adverseReaction() {
        if (_adverseReaction == null)
            _adverseReaction = new Immunization_immunizationIndicator(_ADVERSEREACTION);
        return _adverseReaction;
    }

    protected static Immunization_immunizationIndicator _notInitialized = null;
    public static Immunization_immunizationIndicator notInitialized() {
        if (_notInitialized == null)
            _notInitialized = new Immunization_immunizationIndicator(_NOTINITIALIZED);
        return _notInitialized;
    }

    /**
     * Maps a number to its cached instance; for example, 3 returns adverseReaction(), and 5 or -1
     * throws Asn1InvalidEnumException.
     */
    public static Immunization_immunizationIndicator valueOf (int _value)
            throws Asn1InvalidEnumException {
        switch (_value) {
            case _NEVER: return never();
            case _ONEORMORE: return oneOrMore();
            case _UNKNOWN: return unknown();
            case _ADVERSEREACTION: return adverseReaction();
            case _NOTINITIALIZED: return notInitialized();
            default:
                throw new Asn1InvalidEnumException(_value);
        }
    }

    @Override
    public  void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {
        int llen;
        llen = matchTag (_b, (short)128,(short)0, 1);
        super.decode(_b, false, llen);
        switch (value) {
            case _NEVER: break;
            case _ONEORMORE: break;
            case _UNKNOWN: break;
            case _ADVERSEREACTION: break;
            case _NOTINITIALIZED: break;
            default: throw new Asn1InvalidEnumException(value);
        }
    }

    @Override
    public  int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int len;

        switch (value) {
            case _NEVER: break;
            case _ONEORMORE: break;
            case _UNKNOWN: break;
            case _ADVERSEREACTION: break;
            case _NOTINITIALIZED: break;
            default: throw new Asn1InvalidEnumException(value);
        }

        len = super.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)0, 1, len);
        return len;
    }

    @Override
    public  String toString() {
        switch (value) {
            case _NEVER: return "never";
            case _ONEORMORE: return "oneOrMore";
            case _UNKNOWN: return "unknown";
            case _ADVERSEREACTION: return "adverseReaction";
            case _NOTINITIALIZED: return "notInitialized";
            default: return "UNDEFINED";
        }
    }

    public  void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

} // Immunization_immunizationIndicator
