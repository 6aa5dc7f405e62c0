/*
 * Walks a time-stamp token down to its content. getSignedData wraps the ContentInfo's content as
 * SignedData, and getTSTInfo reads the encapsulated content of that SignedData as a TSTInfo. Each
 * call builds new wrappers, and failures along the way surface as ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * An RFC 3161 time-stamp token: a ContentInfo holding a SignedData whose content is a TSTInfo.
 */
public class ETimeStampToken extends EContentInfo {

    public ETimeStampToken(ContentInfo aObject) {
        super(aObject);
    }

    public ETimeStampToken(byte[] aBytes) throws ESYAException {
        super(aBytes);
    }

    public ESignedData getSignedData() throws ESYAException {
        return new ESignedData(getContent());
    }

    public ETSTInfo getTSTInfo() throws ESYAException {
        return new ETSTInfo(getSignedData().getEncapsulatedContentInfo().getContent());
    }
}
