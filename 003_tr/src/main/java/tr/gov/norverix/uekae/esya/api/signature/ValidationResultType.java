/*
 * Outcome of one check or signature; INVALID outranks INCOMPLETE, which outranks VALID.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public enum ValidationResultType
{
    VALID, INVALID, INCOMPLETE
}
