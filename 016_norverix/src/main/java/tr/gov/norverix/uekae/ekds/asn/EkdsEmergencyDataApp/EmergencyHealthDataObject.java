/*
 * Holds one emergency health record as seven required fields and converts it to and from BER,
 * where the record is a constructed [APPLICATION 10] element whose fields carry context tags [0]
 * through [6] in a fixed order. decode reads every field in that order, hands each one's bytes to
 * the field type's own decoder, and throws at the first missing field. encode writes the same
 * fields in reverse order and returns the total byte count. print walks the fields top to bottom
 * as an indented tree. Each field is a public reference that callers set directly or through a
 * constructor.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardDescriptor;
import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectAttributes;

public class EmergencyHealthDataObject extends Asn1Type {

    /**
     * Tag class 64 is APPLICATION and form 32 is constructed, so this is [APPLICATION 10]; decode
     * checks for it and encode writes it only when the explicit flag is set.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)32, 10);

    public CardDescriptor cardDesc;
    public EmergencyDataIssuanceInfo issuanceInfo;
    public LimitedEmergencyData limEmergencyData;
    public ImmunizationDetails immunDetails;
    public BloodGroupingAndTransfusionData bloodGroupingData;
    public DataObjectAttributes dataObjectAttributes;
    /**
     * Both decode and encode reject values outside 0 to 255.
     */
    public Asn1Integer errDetectionCode;

    public EmergencyHealthDataObject () {
        init();
    }

    public EmergencyHealthDataObject (CardDescriptor cardDesc_, EmergencyDataIssuanceInfo issuanceInfo_, LimitedEmergencyData limEmergencyData_, ImmunizationDetails immunDetails_, BloodGroupingAndTransfusionData bloodGroupingData_, DataObjectAttributes dataObjectAttributes_, Asn1Integer errDetectionCode_) {
        cardDesc = cardDesc_;
        issuanceInfo = issuanceInfo_;
        limEmergencyData = limEmergencyData_;
        immunDetails = immunDetails_;
        bloodGroupingData = bloodGroupingData_;
        dataObjectAttributes = dataObjectAttributes_;
        errDetectionCode = errDetectionCode_;
    }

    /**
     * Same as the constructor above, except that the raw long is wrapped in a new Asn1Integer.
     */
    public EmergencyHealthDataObject (CardDescriptor cardDesc_, EmergencyDataIssuanceInfo issuanceInfo_, LimitedEmergencyData limEmergencyData_, ImmunizationDetails immunDetails_, BloodGroupingAndTransfusionData bloodGroupingData_, DataObjectAttributes dataObjectAttributes_, long errDetectionCode_) {
        cardDesc = cardDesc_;
        issuanceInfo = issuanceInfo_;
        limEmergencyData = limEmergencyData_;
        immunDetails = immunDetails_;
        bloodGroupingData = bloodGroupingData_;
        dataObjectAttributes = dataObjectAttributes_;
        errDetectionCode = new Asn1Integer(errDetectionCode_);
    }

    /**
     * Clears every field; decode calls this first so values from an earlier decode of the same
     * object do not survive.
     */
    public void init() {
        cardDesc = null;
        issuanceInfo = null;
        limEmergencyData = null;
        immunDetails = null;
        bloodGroupingData = null;
        dataObjectAttributes = null;
        errDetectionCode = null;
    }

    @Override
    public  void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {
        int llen;
        Asn1Tag tag;
        // In explicit mode the outer tag is read here and yields the content length; in implicit
        // mode the enclosing decoder has already consumed the tag and passes the length in.
        if (_explicit) {
            llen = matchTag (_b, TAG);
        }
        else {
            llen = implicitLength;
        }
        init ();
        // The context limits field matching to llen bytes, so fields of the enclosing structure
        // are never taken as fields of this record.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, llen);
        IntHolder _elemLen = new IntHolder();
        // Field tags use class 128 (context-specific); form 32 marks constructed fields, and [2]
        // and [6] use form 0 (primitive). Each matched field is decoded implicitly with the length
        // taken from its tag. If a decode fails partway, the fields before it stay filled and the
        // rest stay null.
        if (_context.matchElemTag ((short)128,(short)32, 0, _elemLen, true)){
            cardDesc = new CardDescriptor();
            cardDesc.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)32, 1, _elemLen, true)){
            issuanceInfo = new EmergencyDataIssuanceInfo();
            issuanceInfo.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)0, 2, _elemLen, true)){
            limEmergencyData = new LimitedEmergencyData();
            limEmergencyData.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)32, 3, _elemLen, true)){
            immunDetails = new ImmunizationDetails();
            immunDetails.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)32, 4, _elemLen, true)){
            bloodGroupingData = new BloodGroupingAndTransfusionData();
            bloodGroupingData.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)32, 5, _elemLen, true)){
            dataObjectAttributes = new DataObjectAttributes();
            dataObjectAttributes.decode(_b, false, _elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag ((short)128,(short)0, 6, _elemLen, true)){
            errDetectionCode = new Asn1Integer();
            errDetectionCode.decode(_b, false, _elemLen.value);
            // The value is stored before this check, so after the exception errDetectionCode still
            // holds the rejected value, for example 256 or -1.
            if ((errDetectionCode.value < 0) ||
                    (errDetectionCode.value > 255))
                throw new Asn1ConsVioException
                        ("errDetectionCode.value",
                                errDetectionCode.value);
        }
        else {
            throw new Asn1MissingRequiredException(_b);
        }
        // If bytes remain and the next tag is one of [0]..[6], a field is repeated or out of
        // order, so Asn1SeqOrderException is thrown; a leftover element with any other tag raises
        // nothing here.
        if (!_context.expired()){
            tag = _b.peekTag();
            if (tag.equals((short)128,(short)32, 0) ||
                    tag.equals((short)128,(short)32, 1) ||
                    tag.equals((short)128,(short)0, 2) ||
                    tag.equals((short)128,(short)32, 3) ||
                    tag.equals((short)128,(short)32, 4) ||
                    tag.equals((short)128,(short)32, 5) ||
                    tag.equals((short)128,(short)0, 6))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * All seven fields must be non-null before calling. Fields are written from last to first, and
     * each one's content is written before its own tag and length because the length must already
     * be known; the result is the byte count of everything written.
     */
    public  int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _aal, len;
        _aal = 0;
        // The range check runs before anything is written, so a bad value leaves the buffer
        // unchanged.
        if ((errDetectionCode.value < 0) ||
                (errDetectionCode.value > 255))
            throw new Asn1ConsVioException
                    ("errDetectionCode.value",
                            errDetectionCode.value);
        len = errDetectionCode.encode(_b, false);
        // len grows from content size to full element size; for example, 1 content byte plus a
        // one-byte tag [6] and a one-byte length gives 3.
        len += _b.encodeTagAndLength ((short)128,(short)0, 6, len);
        _aal += len;
        len = dataObjectAttributes.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)32, 5, len);
        _aal += len;
        len = bloodGroupingData.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)32, 4, len);
        _aal += len;
        len = immunDetails.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)32, 3, len);
        _aal += len;
        len = limEmergencyData.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)0, 2, len);
        _aal += len;
        len = issuanceInfo.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)32, 1, len);
        _aal += len;
        len = cardDesc.encode(_b, false);
        len += _b.encodeTagAndLength ((short)128,(short)32, 0, len);
        _aal += len;
        // The outer [APPLICATION 10] header wraps the sum of all seven field sizes and is added
        // only in explicit mode.
        if (_explicit) {
            _aal += _b.encodeTagAndLength (TAG, _aal);
        }
        return _aal;
    }

    @Override
    public  void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (cardDesc != null) {
            cardDesc.print(_out, "cardDesc", _level+1);
        }
        if (issuanceInfo != null) {
            issuanceInfo.print(_out, "issuanceInfo", _level+1);
        }
        if (limEmergencyData != null) {
            limEmergencyData.print(_out, "limEmergencyData", _level+1);
        }
        if (immunDetails != null) {
            immunDetails.print(_out, "immunDetails", _level+1);
        }
        if (bloodGroupingData != null) {
            bloodGroupingData.print(_out, "bloodGroupingData", _level+1);
        }
        if (dataObjectAttributes != null) {
            dataObjectAttributes.print(_out, "dataObjectAttributes", _level+1);
        }
        if (errDetectionCode != null) {
            errDetectionCode.print(_out, "errDetectionCode", _level+1);
        }
        indent(_out, _level);
        _out.println("}");
    }

} // EmergencyHealthDataObject
