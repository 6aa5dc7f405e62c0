/*
 * Overall container outcome; CONTAINS_INVALID wins over CONTAINS_INCOMPLETE when both occur.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public enum ContainerValidationResultType
{
    ALL_VALID, CONTAINS_INVALID, CONTAINS_INCOMPLETE
}
