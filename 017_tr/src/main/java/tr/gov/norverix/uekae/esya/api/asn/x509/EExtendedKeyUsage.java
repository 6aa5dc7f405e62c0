package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The extended key usage extension, read with BouncyCastle's structure (no generated type holds it).
 */
public class EExtendedKeyUsage extends BaseASNWrapper<Asn1OpenType> {

    /** id-kp-timeStamping. */
    public static final Asn1ObjectIdentifier oid_kp_timeStamping = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 8});

    /** The key purpose of financial seal ("mali muhur") certificates, as 006's ResourceUtil names it. */
    public static final Asn1ObjectIdentifier oid_kp_maliMuhur = new Asn1ObjectIdentifier(new int[]{2, 16, 792, 1, 2, 1, 1, 5, 7, 50, 1});

    private final ExtendedKeyUsage value;

    public EExtendedKeyUsage(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OpenType());
        value = ExtendedKeyUsage.getInstance(aBytes);
    }

    public boolean hasElement(Asn1ObjectIdentifier aPurpose) {
        StringBuilder dotted = new StringBuilder();
        for (int arc : aPurpose.value)
            dotted.append(dotted.length() == 0 ? "" : ".").append(arc);
        return value.hasKeyPurposeId(KeyPurposeId.getInstance(new ASN1ObjectIdentifier(dotted.toString())));
    }
}
