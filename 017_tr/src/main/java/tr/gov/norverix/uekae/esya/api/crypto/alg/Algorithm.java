package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * An algorithm of the crypto layer: its JCA name and its object identifier (null where it has none).
 */
public interface Algorithm {

    String getName();

    int[] getOID();
}
