/*
 * Holds one immunization entry and converts it to and from BER as a SEQUENCE of five
 * context-tagged fields: [0] category number, [1] indicator and [2] status enumerations, optional
 * [3] UTC date and [4] coded vaccine data. decode matches the fields in that order and throws if
 * any required one is missing. The enumerated fields read and write their own tags, while the rest
 * are wrapped by this class. encode emits the fields in reverse and leaves out the date when it is
 * null. ImmunizationDetails decodes a sequence of these entries.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CodedData;

public class Immunization extends Asn1Type {

    public Asn1Integer immunizationEmergencyCategory;
    public Immunization_immunizationIndicator immunizationIndicator = null;
    public Immunization_immunizationStatus immunizationStatus = null;
    public Asn1UTCTime lastDateImmunized;
    public CodedData immunizationCode;

    public Immunization () {
        init();
    }

    public Immunization (Asn1Integer immunizationEmergencyCategory_, Immunization_immunizationIndicator immunizationIndicator_, Immunization_immunizationStatus immunizationStatus_, Asn1UTCTime lastDateImmunized_, CodedData immunizationCode_) {
        immunizationEmergencyCategory = immunizationEmergencyCategory_;
        immunizationIndicator = immunizationIndicator_;
        immunizationStatus = immunizationStatus_;
        lastDateImmunized = lastDateImmunized_;
        immunizationCode = immunizationCode_;
    }

    /**
     * Constructors without a date leave lastDateImmunized null, so encode leaves out field [3].
     */
    public Immunization (Asn1Integer immunizationEmergencyCategory_, Immunization_immunizationIndicator immunizationIndicator_, Immunization_immunizationStatus immunizationStatus_, CodedData immunizationCode_) {
        immunizationEmergencyCategory = immunizationEmergencyCategory_;
        immunizationIndicator = immunizationIndicator_;
        immunizationStatus = immunizationStatus_;
        immunizationCode = immunizationCode_;
    }

    /**
     * The date string is passed straight to Asn1UTCTime; its format is whatever that type accepts.
     */
    public Immunization (long immunizationEmergencyCategory_, Immunization_immunizationIndicator immunizationIndicator_, Immunization_immunizationStatus immunizationStatus_, String lastDateImmunized_, CodedData immunizationCode_) {
        immunizationEmergencyCategory = new Asn1Integer(immunizationEmergencyCategory_);
        immunizationIndicator = immunizationIndicator_;
        immunizationStatus = immunizationStatus_;
        lastDateImmunized = new Asn1UTCTime(lastDateImmunized_);
        immunizationCode = immunizationCode_;
    }

    public Immunization (long immunizationEmergencyCategory_, Immunization_immunizationIndicator immunizationIndicator_, Immunization_immunizationStatus immunizationStatus_, CodedData immunizationCode_) {
        immunizationEmergencyCategory = new Asn1Integer(immunizationEmergencyCategory_);
        immunizationIndicator = immunizationIndicator_;
        immunizationStatus = immunizationStatus_;
        immunizationCode = immunizationCode_;
    }

    public void init() {
        immunizationEmergencyCategory = null;
        immunizationIndicator = null;
        immunizationStatus = null;
        lastDateImmunized = null;
        immunizationCode = null;
    }

    @Override
    public  void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {
        int llen;
        Asn1Tag tag;
        if (_explicit) {
            // Explicit mode expects the universal SEQUENCE tag; in implicit mode the caller
            // supplies the length.
            llen = matchTag (_b, Asn1Tag.SEQUENCE);
        }
        else {
            llen = implicitLength;
        }
        init ();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, llen);
        IntHolder _elemLen = new IntHolder();
        // [0] is primitive and required, and its content is decoded implicitly as an integer.
        if (_context.matchElemTag ((short)128,(short)0, 0, _elemLen, true)){
            immunizationEmergencyCategory = new Asn1Integer();
            immunizationEmergencyCategory.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        // This tag check passes false, unlike the others, and the enumerated value is then decoded
        // with its own [1] tag matched explicitly, so the tag itself is read by decodeEnumValue.
        // valueOf rejects numbers outside the defined set.
        if (_context.matchElemTag ((short)128,(short)0, 1, _elemLen, false)){
            int tval = _b.decodeEnumValue (Immunization_immunizationIndicator.TAG, true, _elemLen.value);
            immunizationIndicator = Immunization_immunizationIndicator.valueOf(tval);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)0, 2, _elemLen, false)){
            // Decoded the same way as [1], but with the status type's tag and values.
            int tval = _b.decodeEnumValue (Immunization_immunizationStatus.TAG, true, _elemLen.value);
            immunizationStatus = Immunization_immunizationStatus.valueOf(tval);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        // [3] is optional: if it is absent, no exception is thrown, the date stays null, and
        // matching goes on to [4].
        if (_context.matchElemTag ((short)128,(short)0, 3, _elemLen, true)){
            lastDateImmunized = new Asn1UTCTime(true);
            lastDateImmunized.decode(_b, false, _elemLen.value);
        }
        // [4] is constructed (form 32) and required.
        if (_context.matchElemTag ((short)128,(short)32, 4, _elemLen, true)){
            immunizationCode = new CodedData();
            immunizationCode.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        // A leftover element tagged [0]..[4] means a field is repeated or out of order; other
        // leftover tags raise nothing here.
        if (!_context.expired()){
            tag = _b.peekTag();
            if (tag.equals((short)128,(short)0, 0) ||
                    tag.equals((short)128,(short)0, 1) ||
                    tag.equals((short)128,(short)0, 2) ||
                    tag.equals((short)128,(short)0, 3) ||
                    tag.equals((short)128,(short)32, 4))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * immunizationCode, immunizationStatus, immunizationIndicator and
     * immunizationEmergencyCategory must be non-null. Fields are emitted last to first, with each
     * content before its header, and the return value is the total bytes written.
     */
    public  int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _aal, len;
        _aal = 0;
        len = immunizationCode.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)32, 4, len);
        _aal += len;
        // The date is the only field this encoder skips when it is null.
        if (lastDateImmunized != null) {
            len = lastDateImmunized.encode(_b, false);
            len += _b.encodeTagAndLength ((short)128,(short)0, 3, len);
            _aal += len;
        }
        // The enumerated fields are encoded with their own tags, so no encodeTagAndLength is added
        // here. The indicator writes [1] whatever flag it is given.
        len = immunizationStatus.encode(_b, true);
        _aal += len;
        len = immunizationIndicator.encode(_b, true);
        _aal += len;
        len = immunizationEmergencyCategory.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)0, 0, len);
        _aal += len;
        // Wraps all fields in a universal SEQUENCE header only in explicit mode.
        if (_explicit) {
            _aal += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
        }
        return _aal;
    }

    @Override
    public  void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (immunizationEmergencyCategory != null) {
            immunizationEmergencyCategory.print(_out, "immunizationEmergencyCategory", _level+1);
        }
        if (immunizationIndicator != null) {
            immunizationIndicator.print(_out, "immunizationIndicator", _level+1);
        }
        if (immunizationStatus != null) {
            immunizationStatus.print(_out, "immunizationStatus", _level+1);
        }
        if (lastDateImmunized != null) {
            lastDateImmunized.print(_out, "lastDateImmunized", _level+1);
        }
        if (immunizationCode != null) {
            immunizationCode.print(_out, "immunizationCode", _level+1);
        }
        indent(_out, _level);
        _out.println("}");
    }

} // Immunization
