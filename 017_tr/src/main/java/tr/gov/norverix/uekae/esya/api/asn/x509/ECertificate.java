/*
 * Wraps a decoded X.509 certificate and reads its fields for callers. Each constructor decodes
 * into the generated Certificate type, whether it starts from an object, bytes, a stream, a file
 * or Base64 text. The getters wrap parts of tbsCertificate in E* wrappers, and the extension-based
 * checks go through EExtensions. Most of those checks turn a decoding failure into false, and
 * getCRLIssuer turns one into a fallback to the certificate's issuer. The static helpers readFile
 * and time are shared, and ERevokedCertificateElement uses time for its dates.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * An X.509 certificate.
 */
public class ECertificate extends BaseASNWrapper<Certificate> {

    public ECertificate(Certificate aObject) {
        super(aObject);
    }

    public ECertificate(byte[] aBytes) throws ESYAException {
        super(aBytes, new Certificate());
    }

    public ECertificate(InputStream aStream) throws ESYAException {
        super(aStream, new Certificate());
    }

    /**
     * The whole file is read into memory first, then decoded by the byte-array constructor.
     */
    public ECertificate(File aFile) throws ESYAException {
        this(readFile(aFile));
    }

    /** A certificate from its Base64 (PEM body) form. */
    public ECertificate(String aBase64Encoded) throws ESYAException {
        super(aBase64Encoded, new Certificate());
    }

    /**
     * Reads every byte of the file at once. An I/O failure becomes an ESYAException that keeps the
     * original message and cause.
     */
    static byte[] readFile(File aFile) throws ESYAException {
        try {
            return Files.readAllBytes(aFile.toPath());
        } catch (IOException e) {
            throw new ESYAException(e.getMessage(), e);
        }
    }

    /**
     * Re-parses getEncoded() with the platform's X.509 CertificateFactory to give a JCA
     * certificate. A parse failure is rethrown unchecked as ESYARuntimeException.
     */
    public X509Certificate asX509Certificate() {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    /** The serial number in hexadecimal, upper case. */
    public String getSerialNumberHex() {
        // Hex digits are not zero-padded, so 255 gives "FF" and 10 gives "A". A negative value
        // keeps its leading "-".
        return getSerialNumber().toString(16).toUpperCase();
    }

    public Calendar getNotBefore() {
        return time(new ETime(mObject.tbsCertificate.validity.notBefore));
    }

    public Calendar getNotAfter() {
        return time(new ETime(mObject.tbsCertificate.validity.notAfter));
    }

    /**
     * Turns ETime's checked ESYAException into ESYARuntimeException, so date getters here and in
     * ERevokedCertificateElement need no throws clause.
     */
    static Calendar time(ETime aTime) {
        try {
            return aTime.getTime();
        } catch (ESYAException e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }

    /** The extensions; an empty set for a certificate without any. */
    public EExtensions getExtensions() {
        return new EExtensions(mObject.tbsCertificate.extensions);
    }

    public ETBSCertificate getTBSCertificate() {
        return new ETBSCertificate(mObject.tbsCertificate);
    }

    /** The CRL issuer that a distribution point names; the certificate's issuer if none does. */
    public EName getCRLIssuer() {
        // Points are scanned in order and the first one naming an issuer wins. A null cdp means
        // the extension is absent. An ESYARuntimeException from decoding the extension or a point
        // ends the scan and falls through to the certificate's issuer.
        try {
            ECRLDistributionPoints cdp = getExtensions().getCRLDistributionPoints();
            for (int i = 0; cdp != null && i < cdp.getCRLDistributionPointCount(); i++) {
                EName issuer = cdp.getCRLDistributionPoint(i).getCRLIssuer();
                if (issuer != null)
                    return issuer;
            }
        } catch (ESYARuntimeException e) {
            // unreadable distribution points name no CRL issuer
        }
        return getIssuer();
    }

    /** Whether a distribution point names a CRL issuer (the CRLs are then indirect). */
    public boolean hasIndirectCRL() {
        // Compares with EName.equals, so a distribution point that names the certificate's own
        // issuer gives false.
        return !getCRLIssuer().equals(getIssuer());
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.tbsCertificate.subjectPublicKeyInfo);
    }

    public EAlgorithmIdentifier getPublicKeyAlgorithm() {
        return getSubjectPublicKeyInfo().getAlgorithm();
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    /** Whether the basic constraints say the subject is a CA. */
    public boolean isCACertificate() {
        // An undecodable basic constraints extension makes make() throw ESYARuntimeException, and
        // that counts as not a CA.
        try {
            EBasicConstraints bc = getExtensions().getBasicConstraints();
            return bc != null && bc.isCA();
        } catch (ESYARuntimeException e) {
            return false;
        }
    }

    /** Whether a QC statement declares the certificate qualified (QcCompliance). */
    public boolean isQualifiedCertificate() {
        // Only the checked ESYAException from decoding the extension is caught here, and it counts
        // as not qualified.
        try {
            EQCStatements qc = getExtensions().getQCStatements();
            return qc != null && qc.checkStatement(EQCStatements.oid_etsi_qcs_QcCompliance);
        } catch (ESYAException e) {
            return false;
        }
    }

    /** Whether the extended key usage allows time stamping. */
    public boolean isTimeStampingCertificate() {
        try {
            EExtendedKeyUsage eku = getExtensions().getExtendedKeyUsage();
            return eku != null && eku.hasElement(EExtendedKeyUsage.oid_kp_timeStamping);
        } catch (ESYAException e) {
            return false;
        }
    }

    /** Whether the extended key usage marks a financial seal ("mali muhur") certificate. */
    public boolean isMaliMuhurCertificate() {
        try {
            EExtendedKeyUsage eku = getExtensions().getExtendedKeyUsage();
            return eku != null && eku.hasElement(EExtendedKeyUsage.oid_kp_maliMuhur);
        } catch (ESYAException e) {
            return false;
        }
    }

    public boolean isSelfIssued() {
        // Uses EName.equals, which compares the X500Name forms, not the raw bytes.
        return getSubject().equals(getIssuer());
    }

    @Override
    public String toString() {
        // Prints, for example, "CN=Ali Veli,O=Kurum,C=TR [1A2B]", with the subject in stringValue
        // order and the serial in hex.
        return getSubject().stringValue() + " [" + getSerialNumberHex() + "]";
    }
}
