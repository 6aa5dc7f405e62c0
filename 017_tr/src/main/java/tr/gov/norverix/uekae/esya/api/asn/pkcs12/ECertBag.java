/*
 * Holds a PKCS#12 certificate bag, either wrapping a structure already decoded or decoding one
 * from its bytes through the base class.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.CertBag;

/** Wraps a PKCS#12 certificate bag. */
public class ECertBag extends BaseASNWrapper<CertBag> {

    public ECertBag(CertBag aObject) {
        super(aObject);
    }

    public ECertBag(byte[] aBytes) throws ESYAException {
        super(aBytes, new CertBag());
    }
}
