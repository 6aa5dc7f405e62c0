package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * One card with one open session: what the programs do with a signer's card.
 */
public abstract class BaseSmartCard {

    public abstract void openSession(long aSlotID);

    public abstract void closeSession();

    public abstract void login(String aPIN);

    public abstract void logout();

    public abstract byte[] getSerial();

    /** Encoded signature certificates on the card. */
    public abstract List<byte[]> getSignatureCertificates() throws ESYAException;

    /** Encoded encryption certificates on the card. */
    public abstract List<byte[]> getEncryptionCertificates() throws ESYAException;

    public BaseSigner getSigner(X509Certificate aCert, String aSigningAlg) {
        return getSigner(aCert, aSigningAlg, null);
    }

    public abstract BaseSigner getSigner(X509Certificate aCert, String aSigningAlg, AlgorithmParameterSpec aParams);
}
