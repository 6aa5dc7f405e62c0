package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.math.BigInteger;

import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The authority key identifier extension, read with BouncyCastle's structure (no generated type holds it).
 */
public class EAuthorityKeyIdentifier extends BaseASNWrapper<Asn1OpenType> {

    private final AuthorityKeyIdentifier value;

    public EAuthorityKeyIdentifier(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OpenType());
        value = AuthorityKeyIdentifier.getInstance(aBytes);
    }

    /** The key identifier; null if there is none. */
    public byte[] getKeyIdentifier() {
        return value.getKeyIdentifier();
    }

    /** The issuer's serial number; null if there is none. */
    public BigInteger getAuthorityCertSerialNumber() {
        return value.getAuthorityCertSerialNumber();
    }
}
