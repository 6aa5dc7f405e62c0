/*
 * Stores validation policies keyed by certificate type name, with fallback to the DEFAULT entry.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * Certificate validation policies by kind of certificate; the DEFAULT one serves every kind that has none.
 */
public class CertValidationPolicies
{
    public enum CertificateType
    {
        DEFAULT, MaliMuhurCertificate, KurumsalMuhurCertificate
    }

    private final Map<String, ValidationPolicy> mPolicies = new HashMap<String, ValidationPolicy>();

    public void register(String aCertificateType, ValidationPolicy aPolicy)
    {
        // Registering the same name again replaces its policy.
        mPolicies.put(aCertificateType, aPolicy);
    }

    public ValidationPolicy getPolicy(String aCertificateType)
    {
        // Looks up the exact name, then DEFAULT's name, and gives null when neither is registered;
        // getPolicy("MaliMuhurCertificate") with only DEFAULT registered returns the DEFAULT
        // policy.
        ValidationPolicy policy = mPolicies.get(aCertificateType);
        return policy != null ? policy : mPolicies.get(CertificateType.DEFAULT.toString());
    }
}
