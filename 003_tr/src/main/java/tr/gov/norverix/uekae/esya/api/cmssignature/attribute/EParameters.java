package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * Names of the parameters that signing and validation take in their parameter map.
 */
public class EParameters
{
    /** certificate.validation.policy.ValidationPolicy the certificates are validated with. */
    public static final String P_CERT_VALIDATION_POLICY = "P_CERT_VALIDATION_POLICY";
    /** signature.certval.CertValidationPolicies, policies by certificate kind. */
    public static final String P_CERT_VALIDATION_POLICIES = "P_CERT_VALIDATION_POLICIES";
    /** Boolean: validate the signer's certificate before signing. */
    public static final String P_VALIDATE_CERTIFICATE_BEFORE_SIGNING = "P_VALIDATE_CERTIFICATE_BEFORE_SIGNING";
    /** infra.tsclient.TSSettings of the time-stamp server. */
    public static final String P_TSS_INFO = "P_TSS_INFO";
    /** Calendar the certificates are validated at. */
    public static final String P_SIGNING_TIME = "P_SIGNING_TIME";
    /** ISignable: the content of a detached signature, for validation. */
    public static final String P_EXTERNAL_CONTENT = "P_EXTERNAL_CONTENT";

    /** The policy of P_CERT_VALIDATION_POLICY, else the default one of P_CERT_VALIDATION_POLICIES; null if none. */
    public static ValidationPolicy getValidationPolicy(Map<String, Object> aParameters)
    {
        ValidationPolicy policy = (ValidationPolicy) aParameters.get(P_CERT_VALIDATION_POLICY);
        CertValidationPolicies policies = (CertValidationPolicies) aParameters.get(P_CERT_VALIDATION_POLICIES);
        return policy != null || policies == null ? policy : policies.getPolicy(CertValidationPolicies.CertificateType.DEFAULT.toString());
    }
}
