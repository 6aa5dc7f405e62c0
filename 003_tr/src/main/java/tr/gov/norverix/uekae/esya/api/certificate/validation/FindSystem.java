/*
 * Builds the finders of trusted certificates, other certificates and CRLs from the policy's find
 * section, and gathers their results. Its static create is also how the check and match systems
 * build their lists: each class the policy names is instantiated and given its parameters by
 * reflection. CertificateValidation asks it for trusted certificates and issuer candidates. The
 * CRL revocation checker asks it for CRLs, with the user's initial ones first.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * The finders of a policy: trusted certificates, issuer certificates, CRLs and OCSP responses.
 */
public class FindSystem
{
    private final List<CertificateFinder> mTrustedFinders;
    private final List<CertificateFinder> mCertificateFinders;
    private final List<CRLFinder> mCRLFinders;

    FindSystem(ValidationPolicy aPolicy) throws ESYAException
    {
        mTrustedFinders = create(aPolicy.bulmaPolitikasiAl().getTrustedCertificateFinders(), CertificateFinder.class);
        mCertificateFinders = create(aPolicy.bulmaPolitikasiAl().getCertificateFinders(), CertificateFinder.class);
        mCRLFinders = create(aPolicy.bulmaPolitikasiAl().getCRLFinders(), CRLFinder.class);
    }

    static <T> List<T> create(List<PolicyClassInfo> aInfos, Class<T> aType) throws ESYAException
    {
        List<T> list = new ArrayList<T>();
        for (PolicyClassInfo info : aInfos)
        {
            try
            {
                T item = aType.cast(info.newInstance());
                // getMethod finds only public methods and matches the parameter type exactly
                // against the runtime class of the parameters.
                item.getClass().getMethod("setParameters", info.getParameters().getClass()).invoke(item, info.getParameters());
                list.add(item);
            } catch (ReflectiveOperationException | ClassCastException e)
            {
                // A reflective failure (including setParameters throwing) or an object of the
                // wrong type stops the whole build with one ESYAException naming the class.
                throw new ESYAException("validation policy names " + info.getClassName() + ", not a usable " + aType.getSimpleName(), e);
            }
        }
        return list;
    }

    public List<ECertificate> findTrustedCertificates()
    {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        // Results of every trusted finder are joined in finder order; a certificate found by two
        // finders appears twice.
        for (CertificateFinder finder : mTrustedFinders)
            certificates.addAll(finder.findCertificate());
        return certificates;
    }

    /** Certificates, trusted or found, whose subject is the certificate's issuer. */
    public List<ECertificate> findIssuerCertificates(ECertificate aCertificate)
    {
        List<ECertificate> issuers = new ArrayList<ECertificate>();
        // Trusted finders come first, so findIssuer tries trusted candidates before the others.
        List<CertificateFinder> finders = new ArrayList<CertificateFinder>(mTrustedFinders);
        finders.addAll(mCertificateFinders);
        for (CertificateFinder finder : finders)
            for (ECertificate c : finder.findCertificate(aCertificate))
                if (c.getSubject().equals(aCertificate.getIssuer()) && !issuers.contains(c))
                    issuers.add(c);
        return issuers;
    }

    /** The user's initial CRLs, then those the CRL finders find. */
    public List<ECRL> findCRL(ValidationSystem aSystem, ECertificate aCertificate)
    {
        // A new list is built, so adding found CRLs leaves the user's initial set unchanged.
        List<ECRL> crls = new ArrayList<ECRL>(aSystem.getUserInitialCRLSet());
        for (CRLFinder finder : mCRLFinders)
            crls.addAll(finder.findCRL(aCertificate));
        return crls;
    }

    /** The user's initial OCSP response about the certificate, or null. */
    public EOCSPResponse findOCSPResponseFromInitial(ValidationSystem aSystem, ECertificate aIssuerCertificate,
            CertificateStatusInfo aCertificateStatusInfo)
    {
        for (EOCSPResponse response : aSystem.getUserInitialOCSPResponses())
        {
            ESingleResponse single = response.getSingleResponse();
            // Matched only on the serial number of the single response's cert ID. A response with
            // no single response is skipped, and the first match wins.
            if (single != null && single.getCertID().getSerialNumber().equals(aCertificateStatusInfo.getCertificate().getSerialNumber()))
                return response;
        }
        return null;
    }
}
