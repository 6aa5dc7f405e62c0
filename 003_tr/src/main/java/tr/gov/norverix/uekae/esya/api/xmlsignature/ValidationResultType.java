package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * Outcome of a signature check.
 */
public enum ValidationResultType {
    ALL_VALID, VALID, WARNING, INCOMPLETE, INVALID
}
