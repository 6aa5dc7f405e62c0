/*
 * Wraps a subject key identifier, an OCTET STRING, built from its encoded bytes through the base
 * class. getValue() hands out its octets, and toString() turns them into upper-case hex through
 * StringUtil, so the bytes 0x1A 0x2B read as "1A2B".
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;

/**
 * The subject key identifier extension, an OCTET STRING.
 */
public class ESubjectKeyIdentifier extends BaseASNWrapper<Asn1OctetString> {

    public ESubjectKeyIdentifier(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OctetString());
    }

    public byte[] getValue() {
        return mObject.value;
    }

    @Override
    public String toString() {
        return StringUtil.toString(getValue());
    }
}
