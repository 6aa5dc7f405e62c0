/*
 * Builds the ISO/IEC 9796-2 scheme 1 message representative on the host and hands it to a card
 * that can only apply raw RSA. getSignatureInput picks the digest from the signing algorithm and
 * runs BouncyCastle's ISO9796d2Signer over the message. The signer gets a key built only to fix
 * the block size, and the Representative cipher returns its padded block unchanged. The card then
 * signs that block with CKM_RSA_X_509. init does nothing, so one instance serves repeated calls.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.ISO9796d2Signer;
import org.bouncycastle.jcajce.provider.util.DigestFactory;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * ISO/IEC 9796-2 signature scheme 1 on a card: the message representative is made here
 * (BouncyCastle's ISO9796d2Signer) and the card applies raw RSA (CKM_RSA_X_509) to it.
 */
public class Iso9796_2_SC1 implements ISignatureScheme {

    private final String mSigningAlg;
    private final int mKeySize;

    /** aKeySize: the modulus length in bytes. */
    public Iso9796_2_SC1(String aSigningAlg, int aKeySize) {
        mSigningAlg = aSigningAlg;
        mKeySize = aKeySize;
    }

    public void init(boolean aIsSigning) {
    }

    public CK_MECHANISM getMechanism() {
        return new CK_MECHANISM(PKCS11Constants.CKM_RSA_X_509);
    }

    public byte[] getSignatureInput(byte[] aMessage) throws SmartCardException {
        Digest digest;
        try {
            // Any failure of the name lookup is wrapped; the null check below covers a digest name
            // that the factory does not know.
            digest = DigestFactory.getDigest(Algorithms.getDigestAlgOfSignatureAlg(mSigningAlg));
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
        if (digest == null) {
            throw new SmartCardException("No digest for " + mSigningAlg);
        }
        // the signer's "cipher" hands the representative back unchanged: the card does the RSA
        ISO9796d2Signer signer = new ISO9796d2Signer(new Representative(), digest, false);
        // This key is never used for arithmetic, because Representative only reads its size. The
        // modulus 2^(8k)-1 has exactly 8k bits, so with mKeySize 256 the signer builds a 256-byte
        // block, which is the size a 2048-bit card key takes.
        signer.init(true, new RSAKeyParameters(true, BigInteger.ONE.shiftLeft(mKeySize * 8).subtract(BigInteger.ONE), BigInteger.ONE, true));
        signer.update(aMessage, 0, aMessage.length);
        try {
            return signer.generateSignature();
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    private static class Representative implements AsymmetricBlockCipher {
        private int mSize;

        public void init(boolean aForEncryption, CipherParameters aParams) {
            // Takes the block size as the modulus length in bytes, rounded up: a bit length of
            // 2048 gives (2048+7)/8 = 256.
            mSize = (((RSAKeyParameters) aParams).getModulus().bitLength() + 7) / 8;
        }

        public int getInputBlockSize() {
            return mSize;
        }

        public int getOutputBlockSize() {
            return mSize;
        }

        /**
         * Returns a copy of exactly the bytes it is given, so generateSignature yields the
         * representative itself rather than an RSA result.
         */
        public byte[] processBlock(byte[] aIn, int aOff, int aLen) {
            byte[] out = new byte[aLen];
            System.arraycopy(aIn, aOff, out, 0, aLen);
            return out;
        }
    }
}
