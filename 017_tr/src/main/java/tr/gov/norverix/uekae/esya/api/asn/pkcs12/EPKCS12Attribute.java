/*
 * Holds one PKCS#12 safe bag attribute, either built around a decoded structure or decoded from
 * bytes by the base class, which may throw ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;

/** Wraps an attribute of a PKCS#12 safe bag. */
public class EPKCS12Attribute extends BaseASNWrapper<PKCS12Attribute> {

    public EPKCS12Attribute(PKCS12Attribute aObject) {
        super(aObject);
    }

    public EPKCS12Attribute(byte[] aBytes) throws ESYAException {
        super(aBytes, new PKCS12Attribute());
    }
}
