/*
 * Wraps one CMS SignerInfo. Its getters build new wrappers over the signer id and algorithms, and
 * it filters unsigned attributes by type.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    public ESignerInfo(SignerInfo aObject) {
        super(aObject);
    }

    public ESignerInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignerInfo());
    }

    public ESignerIdentifier getSignerIdentifier() {
        return new ESignerIdentifier(mObject.sid);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    /** The unsigned attributes of the type. */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        // An absent unsignedAttrs gives an empty list rather than null.
        return select(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
    }

    /**
     * Two types match when the value arrays of both identifiers hold the same entries. Every
     * matching attribute is returned in stored order, so duplicates all appear. aType is only read
     * when there are attributes to compare.
     */
    private static List<EAttribute> select(Attribute[] aAttributes, Asn1ObjectIdentifier aType) {
        List<EAttribute> out = new ArrayList<EAttribute>();
        if (aAttributes != null)
            for (Attribute attribute : aAttributes)
                if (Arrays.equals(attribute.type.value, aType.value))
                    out.add(new EAttribute(attribute));
        return out;
    }
}
