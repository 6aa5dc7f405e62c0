/*
 * Reads the content type and content bytes of an encapsulated content info. getContent returns the
 * open type's value array itself, or null when eContent is absent.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

    public EEncapsulatedContentInfo(EncapsulatedContentInfo aObject) {
        super(aObject);
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.eContentType;
    }

    /** The encapsulated content; null for a detached signature. */
    public byte[] getContent() {
        return mObject.eContent == null ? null : mObject.eContent.value;
    }
}
