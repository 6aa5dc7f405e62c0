/*
 * Reads the signed part of a basic OCSP response. The responder getters branch on the CHOICE tag,
 * so one of the name and key getters returns a value and the other returns null. A failure to read
 * the generalized time surfaces as a runtime exception.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class EResponseData extends BaseASNWrapper<ResponseData> {

    public EResponseData(ResponseData aObject) {
        super(aObject);
    }

    /** ResponderID._BYNAME or ResponderID._BYKEY. */
    public int getResponderIDType() {
        return mObject.responderID.getChoiceID();
    }

    /** The responder's name; null if it is given by key. */
    public EName getResponderIdByName() {
        // The cast to Name is reached only when the choice is by name, so the element has that
        // type.
        return getResponderIDType() == ResponderID._BYNAME ? new EName((Name) mObject.responderID.getElement()) : null;
    }

    /** The SHA-1 hash of the responder's key; null if it is given by name. */
    public byte[] getResponderIdByKey() {
        return getResponderIDType() == ResponderID._BYKEY ? ((Asn1OctetString) mObject.responderID.getElement()).value : null;
    }

    public Calendar getProducedAt() {
        try {
            return mObject.producedAt.getTime();
        } catch (Exception e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Gives zero when the responses field or its array is absent; getSingleResponse indexes the
     * array without this check.
     */
    public int getSingleResponseCount() {
        return mObject.responses == null || mObject.responses.elements == null ? 0 : mObject.responses.elements.length;
    }

    public ESingleResponse getSingleResponse(int aIndex) {
        return new ESingleResponse(mObject.responses.elements[aIndex]);
    }
}
