/*
 * Holds only an IV; GNUEncryptor passes it to its block mode as IMode.IV.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithIV implements AlgorithmParams {

    private final byte[] iv;

    public ParamsWithIV(byte[] aIV) {
        iv = aIV;
    }

    public byte[] getIV() {
        return iv;
    }
}
