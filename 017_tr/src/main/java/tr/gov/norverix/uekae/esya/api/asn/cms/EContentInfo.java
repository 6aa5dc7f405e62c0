package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * A CMS ContentInfo: a content type and the DER encoding of the content.
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(ContentInfo aObject) {
        super(aObject);
    }

    public EContentInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new ContentInfo());
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }

    public void setContentType(Asn1ObjectIdentifier aContentType) {
        mObject.contentType = aContentType;
    }

    /** The DER encoding of the content (for signed data, the SignedData). */
    public byte[] getContent() {
        return mObject.content == null ? null : mObject.content.value;
    }

    public void setContent(byte[] aContent) {
        mObject.content = new Asn1OpenType(aContent);
    }
}
