/*
 * Adapts the GNU crypto elliptic-curve agreement to this API's KeyAgreement interface by checking
 * the requested algorithm, building an ECKeyAgreement from a factory-made agreement and derivation
 * function, and forwarding init and generateKey calls to it.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;
import gnu.crypto.sig.ecdsa.ECKeyAgreement;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUKeyAgreement implements KeyAgreement {
    /**
     * Set only in the constructor; since every other algorithm path throws, any constructed
     * instance holds a non-null delegate.
     */
    private KeyAgreement agreement;

    public GNUKeyAgreement(KeyAgreementAlg aKeyAgreementAlg) throws CryptoException {
        if (aKeyAgreementAlg == null) {
            // A null algorithm fails with the message built in the static block below.
            throw new ArgErrorException(errorMessage);
        } else if (aKeyAgreementAlg.getAgreementAlg() != AgreementAlg.ECCDH &&
                aKeyAgreementAlg.getAgreementAlg() != AgreementAlg.ECDH) {
            // Only ECCDH and ECDH get past this check; any other agreement algorithm is rejected
            // before the factory is called.
            throw new UnknownElement(GenelDil.AGREEMENTALG_BILINMIYOR);
        } else {
            // Both parts come from the same algorithm descriptor, so the derivation function
            // follows whatever the caller paired with the agreement.
            BaseAgreement agreementAlgorithm = AlgorithmFactory.createAgreement(aKeyAgreementAlg.getAgreementAlg());
            DerivationFunction derivationFunction = AlgorithmFactory.createDerivationFunction(aKeyAgreementAlg.getDerivationFunctionAlg());

            if (aKeyAgreementAlg.getAgreementAlg() == AgreementAlg.ECCDH ||
                    aKeyAgreementAlg.getAgreementAlg() == AgreementAlg.ECDH) {
                agreement = new ECKeyAgreement(agreementAlgorithm, derivationFunction);
            }
        }
    }

    @Override
    public void init(Key aKey,AlgorithmParams aParams ) throws CryptoException {
        // Delegates directly, so the wrapped agreement's own rules on keys and parameters apply.
        agreement.init(aKey,aParams);
    }

    @Override
    public SecretKey generateKey(Key aKey,Algorithm aAlg ) throws CryptoException {
        // The secret is produced by the delegate from the other party's key and the requested
        // algorithm.
        return agreement.generateKey(aKey,aAlg);
    }

    private static final String errorMessage;

    // decodes the stored message text with a repeating XOR key
    static
    {
        char[] chars = "".toCharArray();
        int aSL = chars.length;
        int aK = 63;
        for (int i = 0;i<aSL;++i)
        {
            // The per-position key repeats every seven characters, each table value combined with
            // 63 before it is applied.
            chars[i] ^= (aK^((i%7==0)?65:((i%7==1)?67:((i%7==2)?116:((i%7==3)?108:((i%7==4)?17:((i%7==5)?103:41)))))));
        }
        // intern returns the pooled instance of the decoded text.
        errorMessage = new String(chars).intern();
    }


}
