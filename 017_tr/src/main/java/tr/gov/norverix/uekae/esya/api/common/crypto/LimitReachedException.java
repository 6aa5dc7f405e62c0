package tr.gov.norverix.uekae.esya.api.common.crypto;

/**
 * Thrown by an IRandom that has given out all it may before it is seeded again.
 */
public class LimitReachedException extends Exception {
}
