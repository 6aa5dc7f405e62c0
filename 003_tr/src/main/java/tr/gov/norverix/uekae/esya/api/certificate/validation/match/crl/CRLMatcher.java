/*
 * Base for CRL matchers named by a policy; setParameters stores the parameters for _matchCRL to
 * read, and matchCRL forwards to the subclass test unchanged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ParameterList;

/**
 * Decides whether a CRL is one that covers a certificate.
 */
public abstract class CRLMatcher
{
    /**
     * Null until setParameters is called.
     */
    protected ParameterList mParameters;

    public void setParameters(ParameterList aParameters) { mParameters = aParameters; }

    public boolean matchCRL(ECertificate aCertificate, ECRL aCRL) { return _matchCRL(aCertificate, aCRL); }

    protected abstract boolean _matchCRL(ECertificate aCertificate, ECRL aCRL);
}
