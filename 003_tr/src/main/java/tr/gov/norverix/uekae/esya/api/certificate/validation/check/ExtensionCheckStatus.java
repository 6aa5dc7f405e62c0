package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The result of an extension check of a certificate or a CRL.
 */
public enum ExtensionCheckStatus
{
    VALID_EXTENSIONS,
    INVALID_EXTENSION,
    NO_EXTENSION,
    DUPLICATE_EXTENSION
}
