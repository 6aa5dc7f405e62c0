/*
 * Decodes the key usage BIT STRING and answers per-bit questions from its bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.KeyUsage;

/**
 * The key usage extension (RFC 5280 4.2.1.3), a BIT STRING.
 */
public class EKeyUsage extends BaseASNWrapper<KeyUsage> {

    public EKeyUsage(byte[] aBytes) throws ESYAException {
        super(aBytes, new KeyUsage());
    }

    /** Whether bit aBit (0 digitalSignature ... 8 decipherOnly) is set. */
    public boolean isSet(int aBit) {
        byte[] bits = mObject.value;
        // Bit 2 reads byte 0 with mask 0x20, and bit 8 reads byte 1 with mask 0x80. A null array,
        // or a bit past its end, counts as unset.
        return bits != null && aBit / 8 < bits.length && (bits[aBit / 8] & (0x80 >> (aBit % 8))) != 0;
    }

    public boolean isDigitalSignature() { return isSet(0); }

    public boolean isKeyEncipherment() { return isSet(2); }

    public boolean isDataEncipherment() { return isSet(3); }
}
