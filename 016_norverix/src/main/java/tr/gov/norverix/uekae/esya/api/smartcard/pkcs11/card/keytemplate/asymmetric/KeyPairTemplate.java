package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric;

/**
 * The objects of a key pair to create on a card; either may be null.
 */
public class KeyPairTemplate {

    private final AsymmKeyTemplate mPublicKeyTemplate;
    private final AsymmKeyTemplate mPrivateKeyTemplate;

    public KeyPairTemplate(AsymmKeyTemplate aPublicKeyTemplate, AsymmKeyTemplate aPrivateKeyTemplate) {
        mPublicKeyTemplate = aPublicKeyTemplate;
        mPrivateKeyTemplate = aPrivateKeyTemplate;
    }

    public AsymmKeyTemplate getPublicKeyTemplate() {
        return mPublicKeyTemplate;
    }

    public AsymmKeyTemplate getPrivateKeyTemplate() {
        return mPrivateKeyTemplate;
    }
}
