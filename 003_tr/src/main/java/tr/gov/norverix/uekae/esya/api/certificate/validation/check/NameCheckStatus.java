package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The result of comparing an issuer's name with a subject name.
 */
public enum NameCheckStatus
{
    ISSUER_SUBJECT_MATCH_OK,
    ISSUER_SUBJECT_MISMATCH
}
