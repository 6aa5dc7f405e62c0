/*
 * Fetches one CRL per address that the subclass reads from a certificate, and returns the ones
 * that came back.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

/**
 * Finds CRLs at the addresses that a certificate's CRL distribution points give.
 */
public abstract class CRLFinderFromCDP extends CRLFinder
{
    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate)
    {
        List<ECRL> crls = new ArrayList<ECRL>();
        for (String address : _getAddresses(aCertificate))
        {
            ECRL crl = fetchCRL(address);
            // A null from fetchCRL is dropped, so the list may be shorter than the address list,
            // or empty.
            if (crl != null)
                crls.add(crl);
        }
        return crls;
    }

    protected abstract List<String> _getAddresses(ECertificate aCert);

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract ECRL fetchCRL(String aAddress);

    protected abstract EName _getCRLIssuer(ECertificate aCert);
}
