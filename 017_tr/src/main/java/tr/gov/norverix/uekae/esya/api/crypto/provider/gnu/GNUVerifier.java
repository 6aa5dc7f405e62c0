/*
 * Checks signatures with a GNU Crypto ISignature behind the Verifier interface. init creates the
 * engine for the algorithm and params and passes the public key, unconverted, to setupVerify in a
 * map under a name fixed at class load. update feeds the signed data, and verifySignature checks
 * it against the given signature. init must come before update or verification.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;

import java.security.Key;
import java.security.PublicKey;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUVerifier implements Verifier
{
	private PublicKey			publicKey;
	private AlgorithmParams		params;
	private SignatureAlg		algorithm;
	private ISignature			signature;
	
	/**
	 * Map key under which init passes the public key to setupVerify; the static initializer below
	 * sets it once.
	 */
	private static final String publicKeyName;

	// Decodes the stored key-name constant at class initialization
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 106;
					break;
			}
			chars[index] = (char) (chars[index] ^ (108 ^ mask));
			index++;
		} while (index < chars.length);
		publicKeyName = new String(chars).intern();
	}
	
	public GNUVerifier(SignatureAlg aSignatureAlg) throws CryptoException {
		algorithm = aSignatureAlg;
	}

	@Override
	public void init(PublicKey aPublicKey) throws CryptoException {
		init(aPublicKey, null);
	}

	@Override
	public void init(PublicKey aPublicKey, AlgorithmParams aParams) throws CryptoException {
		// Key and params are kept so that reset can run init again.
		this.publicKey = aPublicKey;
		this.params = aParams;
		signature = GNUProviderUtil.createSignature(algorithm, params);
		
		HashMap<String, Key> signatureParams = new HashMap<String, Key>();
		signatureParams.put(publicKeyName, aPublicKey);
		// Unlike the signer, setup failures are not wrapped, so whatever setupVerify throws
		// reaches the caller.
		signature.setupVerify(signatureParams);
	}

	@Override
	public void reset() throws CryptoException {
		signature = GNUProviderUtil.createSignature(algorithm, params);
		init(publicKey, params);
	}

	@Override
	public void update(byte[] aData) {
		// There is no null check here, so null data throws NullPointerException, unlike the
		// signer's update.
		update(aData, 0, aData.length);
	}

	@Override
	public void update(byte[] aData, int aOffset, int aLength) {
		signature.update(aData, aOffset, aLength);
	}

	@Override
	public boolean verifySignature(byte[] aSignature) {
		// The result covers every byte fed since the last init or reset.
		return signature.verify(aSignature);
	}
}
