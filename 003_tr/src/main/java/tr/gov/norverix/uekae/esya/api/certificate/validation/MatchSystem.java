/*
 * Builds the CRL matchers the policy names, and reports a CRL as covering a certificate only when
 * every matcher agrees.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl.CRLMatcher;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * The CRL matchers of a policy: a CRL covers a certificate when all of them say so.
 */
public class MatchSystem
{
    private final List<CRLMatcher> mCRLMatchers;

    MatchSystem(ValidationPolicy aPolicy) throws ESYAException
    {
        // Built with FindSystem.create, so a bad class name in the policy fails the construction
        // of the whole validation system.
        mCRLMatchers = FindSystem.create(aPolicy.getCRLMatchers(), CRLMatcher.class);
    }

    public boolean matchCRL(ECertificate aCertificate, ECRL aCRL)
    {
        // Stops at the first matcher that refuses; with no matchers in the policy, every CRL
        // matches.
        for (CRLMatcher matcher : mCRLMatchers)
            if (!matcher.matchCRL(aCertificate, aCRL))
                return false;
        return true;
    }
}
