package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.math.BigInteger;

import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.x509.BasicConstraints;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The basic constraints extension. The value is held as it was decoded and read with BouncyCastle's
 * structure, since no generated type holds this SEQUENCE.
 */
public class EBasicConstraints extends BaseASNWrapper<Asn1OpenType> {

    private final BasicConstraints value;

    public EBasicConstraints(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OpenType());
        value = BasicConstraints.getInstance(aBytes);
    }

    public boolean isCA() {
        return value.isCA();
    }

    /** The path length constraint; null if there is none. */
    public BigInteger getPathLenConstraint() {
        return value.getPathLenConstraint();
    }
}
