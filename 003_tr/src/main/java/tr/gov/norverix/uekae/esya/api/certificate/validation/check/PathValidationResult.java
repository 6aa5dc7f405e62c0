package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The result of one check on the way to a trusted certificate.
 */
public enum PathValidationResult
{
    SUCCESS,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_EXTENSIONS_FAILURE,
    CRL_EXPIRED,
    CRL_NAME_CONTROL_FAILURE,
    CRL_EXTENSIONS_CONTROL_FAILURE
}
