package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * The outcome of validating a certificate.
 */
public enum CertificateStatus
{
    VALID,
    CERTIFICATE_SELF_CHECK_FAILURE,
    NO_TRUSTED_CERT_FOUND,
    ISSUER_CHECK_FAILURE,
    REVOKED,
    REVOCATION_CHECK_FAILURE
}
