package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Calendar;

import org.bouncycastle.asn1.x509.IssuingDistributionPoint;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * A certificate revocation list.
 */
public class ECRL extends BaseASNWrapper<CertificateList> {

    public ECRL(CertificateList aObject) {
        super(aObject);
    }

    public ECRL(byte[] aBytes) throws ESYAException {
        super(aBytes, new CertificateList());
    }

    public ECRL(InputStream aStream) throws ESYAException {
        super(aStream, new CertificateList());
    }

    public ECRL(File aFile) throws ESYAException {
        this(ECertificate.readFile(aFile));
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate() {
        return ECertificate.time(new ETime(mObject.tbsCertList.thisUpdate));
    }

    /** The next update; null if the CRL gives none. */
    public Calendar getNextUpdate() {
        return mObject.tbsCertList.nextUpdate == null ? null : ECertificate.time(new ETime(mObject.tbsCertList.nextUpdate));
    }

    public EExtensions getCRLExtensions() {
        return new EExtensions(mObject.tbsCertList.crlExtensions);
    }

    /** The CRL number; null if the CRL has none. */
    public BigInteger getCRLNumber() throws ESYAException {
        return getCRLExtensions().getCRLNumber();
    }

    /** The number of revoked certificates. */
    public int getSize() {
        return mObject.tbsCertList.revokedCertificates == null || mObject.tbsCertList.revokedCertificates.elements == null
                ? 0 : mObject.tbsCertList.revokedCertificates.elements.length;
    }

    public ERevokedCertificateElement getRevokedCerticateElement(int aIndex) {
        return new ERevokedCertificateElement(mObject.tbsCertList.revokedCertificates.elements[aIndex]);
    }

    /**
     * The certificate issuer of entry aIndex of an indirect CRL: the entry's own certificate issuer
     * extension, else that of the nearest entry before it (RFC 5280 5.3.3); null if none gives one.
     */
    public ECertificateIssuer getCertificateIssuer(int aIndex) throws ESYAException {
        for (int i = aIndex; i >= 0; i--) {
            EExtension ext = getRevokedCerticateElement(i).getCrlEntryExtensions().getExtension(EExtensions.oid_ce_certificateIssuer);
            if (ext != null)
                return new ECertificateIssuer(ext.getValue());
        }
        return null;
    }

    /** Whether the issuing distribution point extension marks the CRL indirect. */
    public boolean isIndirectCRL() {
        EExtension idp = getCRLExtensions().getExtension(EExtensions.oid_ce_issuingDistributionPoint);
        return idp != null && IssuingDistributionPoint.getInstance(idp.getValue()).isIndirectCRL();
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    @Override
    public String toString() {
        return getIssuer().stringValue() + " " + getThisUpdate().getTime() + " (" + getSize() + " revoked)";
    }
}
