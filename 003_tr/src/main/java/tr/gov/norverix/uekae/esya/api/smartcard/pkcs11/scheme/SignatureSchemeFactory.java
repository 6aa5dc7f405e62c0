/*
 * Builds the signature scheme for an algorithm name by testing it against fixed string tokens in a
 * set order. The first match wins, so a name that fits several tokens takes the earliest branch.
 * Each branch also passes on the card's mechanism list, the key length or the PSS parameters.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class SignatureSchemeFactory {
	public static ISignatureScheme getSignatureScheme(boolean aIsSigning,
			String aSigningAlg,
			AlgorithmParameterSpec aParamSpec,
			long[] aMechanisms,
			KeyFinder aKeyFinder)
	throws SmartCardException, PKCS11Exception {
		ISignatureScheme scheme;

		if(aSigningAlg.contains(tokens[5])){
			// Shifting right by 3 divides by 8 and rounds down, so 2048 bits gives 256 bytes.
			int keySize = aKeyFinder.getKeyLenght() >> 3; // bits to byte conversion
			scheme = new Iso9796_2_SC1(aSigningAlg, keySize);
		}
		else if(aSigningAlg.startsWith(tokens[3])){
			// The PSS scheme gets the length in bits, unconverted.
			int keyLenght = aKeyFinder.getKeyLenght();
			PSSParameterSpec pssParams = null;

			// A null spec falls back to PSSParameterSpec.DEFAULT, and RSAPSSParams is converted.
			// Any other spec type is rejected.
			if(aParamSpec == null)
			   pssParams = PSSParameterSpec.DEFAULT;
			else if(aParamSpec instanceof PSSParameterSpec)
				pssParams = (PSSParameterSpec) aParamSpec;
			else if(aParamSpec instanceof RSAPSSParams)
				pssParams = ((RSAPSSParams) aParamSpec).toPSSParameterSpec();
			else{
				throw new SmartCardException(tokens[1]);
			}

			RSAPSS_SS temp = new RSAPSS_SS(pssParams, keyLenght, aMechanisms);
			// Only this branch applies aIsSigning. The other schemes are returned without init.
			temp.init(aIsSigning);
			scheme = temp;
		}
		else if(aSigningAlg.contains(tokens[0]))	
			scheme = new Rsa_SS(aSigningAlg, aMechanisms);
		else if(aSigningAlg.contains(tokens[4]))
			scheme = new ECDSA_SS(aSigningAlg, aMechanisms);
		else{
			// Reached when no token matches the algorithm name.
			throw new SmartCardException(tokens[2]);
		}

		return scheme;

	}
	private final static String[] tokens;
	static {
		String[] value = new String[6];
		value[0] = "".intern();
		value[1] = "".intern();
		value[2] = "".intern();
		value[3] = "".intern();
		value[4] = "".intern();
		value[5] = "".intern();
		tokens = value;
	}
}
