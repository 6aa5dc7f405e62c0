package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * Whether a revocation check found the certificate revoked.
 */
public enum RevokeCheckStatus
{
    NOT_REVOKED,
    REVOKED,
    CANT_CHECK
}
