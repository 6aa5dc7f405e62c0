/*
 * Wraps each finder's _findCRL so that a null result or an ESYAException reaches callers as an
 * empty list, with the failure logged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Finds the CRLs that may cover a certificate.
 */
public abstract class CRLFinder extends Finder
{
    private static final Logger logger = LoggerFactory.getLogger(CRLFinder.class);

    /** The CRLs found; none where the finder fails. */
    public List<ECRL> findCRL(ECertificate aCertificate)
    {
        try
        {
            List<ECRL> crls = _findCRL(aCertificate);
            // A subclass that returns null is read as having found nothing.
            return crls == null ? new ArrayList<ECRL>() : crls;
        } catch (ESYAException e)
        {
            // Only ESYAException is caught here; runtime exceptions from a finder still propagate.
            logger.error(getClass().getSimpleName() + ": " + e.getMessage(), e);
            return new ArrayList<ECRL>();
        }
    }

    protected abstract List<ECRL> _findCRL(ECertificate aCertificate) throws ESYAException;
}
