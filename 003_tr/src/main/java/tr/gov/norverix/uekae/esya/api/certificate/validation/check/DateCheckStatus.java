package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The result of a date check of a certificate or a CRL.
 */
public enum DateCheckStatus
{
    VALID_DATE,
    INVALID_DATE,
    CORRUPT_DATE_INFO
}
