package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * IV and authentication tag of AES-GCM. An encryptor sets the tag it computed; a decryptor checks
 * the tag that is set.
 */
public class ParamsWithGCMSpec implements AlgorithmParams {

    private final byte[] iv;
    private byte[] tag;

    public ParamsWithGCMSpec(byte[] aIV) {
        iv = aIV;
    }

    public byte[] getIV() {
        return iv;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] aTag) {
        tag = aTag;
    }
}
