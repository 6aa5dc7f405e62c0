package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.key;

import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * A secret key object to make on a card: its label (a), value (b, null when the card generates
 * it) and length in bytes (c), as the subclasses set them.
 */
public abstract class SecretKey {

    protected String a;
    protected byte[] b;
    protected int c;

    public String getLabel() {
        return a;
    }

    public abstract long getGenerationMechanism();

    public abstract long getKeyType();

    public abstract List<CK_ATTRIBUTE> getCreationTemplate();
}
