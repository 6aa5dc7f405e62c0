package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Finds certificates: all it knows, or the possible issuers of a certificate.
 */
public abstract class CertificateFinder extends Finder
{
    /** Read and counted by the finders. */
    public static int loopGuard = 0;

    public List<ECertificate> findCertificate() { return _findCertificate(); }

    public List<ECertificate> findCertificate(ECertificate aCertificate) { return _findCertificate(aCertificate); }

    protected abstract List<ECertificate> _findCertificate();

    protected abstract List<ECertificate> _findCertificate(ECertificate aCertificate);
}
