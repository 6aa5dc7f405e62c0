package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.x509.IssuingDistributionPoint;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

/**
 * The issuing distribution point extension of a CRL, read with BouncyCastle's structure (no generated
 * type holds it); its parts are handed on as the generated types.
 */
public class EIssuingDistributionPoint extends BaseASNWrapper<Asn1OpenType> {

    private final IssuingDistributionPoint value;

    public EIssuingDistributionPoint(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OpenType());
        value = IssuingDistributionPoint.getInstance(aBytes);
    }

    public boolean isOnlyContainsUserCerts() {
        return value.onlyContainsUserCerts();
    }

    public boolean isOnlyContainsCACerts() {
        return value.onlyContainsCACerts();
    }

    public boolean isOnlyContainsAttributeCerts() {
        return value.onlyContainsAttributeCerts();
    }

    public boolean isIndirectCRL() {
        return value.isIndirectCRL();
    }

    /** The distribution point's name; null if there is none. */
    public EDistributionPointName getDistributionPoint() {
        if (value.getDistributionPoint() == null)
            return null;
        DistributionPointName name = new DistributionPointName();
        decode(name, value.getDistributionPoint());
        return new EDistributionPointName(name);
    }

    /** The reasons the CRL covers; null if it covers all. */
    public ReasonFlags getOnlySomeReasons() {
        if (value.getOnlySomeReasons() == null)
            return null;
        ReasonFlags flags = new ReasonFlags();
        decode(flags, value.getOnlySomeReasons());
        return flags;
    }

    private static void decode(com.solnero.asn1j.runtime.Asn1Type aTarget, org.bouncycastle.asn1.ASN1Encodable aValue) {
        try {
            aTarget.decode(new Asn1DerDecodeBuffer(aValue.toASN1Primitive().getEncoded()));
        } catch (Exception e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }
}
