package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * Whether all the signatures of a SignedData are valid.
 */
public enum SignedData_Status
{
    ALL_VALID,
    NOT_ALL_VALID
}
