/*
 * Signs data with a GNU Crypto ISignature behind the library's Signer API. init builds the engine
 * for the stored algorithm and parameters, converts the private key, and hands it to setupSign in
 * a map under a name fixed at class load. update feeds bytes and sign returns the finished
 * signature. init must run before update or sign, because signature stays null until then, and
 * reset rebuilds the engine from the saved key and params.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;

import java.security.Key;
import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

public class GNUSigner extends Signer
{
	private PrivateKey		privateKey;
	private AlgorithmParams	params;
	private SignatureAlg	algorithm;
	private ISignature		signature;
	
	/**
	 * Map key under which init passes the private key to setupSign; the static initializer below
	 * sets it once.
	 */
	private static final String privateKeyName;

	// Decodes the stored key-name constant at class initialization
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 117;
					break;
			}
			chars[index] = (char) (chars[index] ^ (24 ^ mask));
			index++;
		} while (index < chars.length);
		privateKeyName = new String(chars).intern();
	}
	
	public GNUSigner(SignatureAlg aSignatureAlg) throws CryptoException {
		algorithm = aSignatureAlg;
	}

	@Override
	public void init(PrivateKey aPrivateKey) throws CryptoException {
		init(aPrivateKey, null);
	}

	@Override
	public void init(PrivateKey aPrivateKey, AlgorithmParams aParams) throws CryptoException {
		params = aParams;
		signature = GNUProviderUtil.createSignature(algorithm, aParams);
		// The converted key is what gets stored, so reset re-runs init with an already converted
		// key.
		privateKey = GNUProviderUtil.convertPrivateKey(aPrivateKey);

		HashMap<String, Key> signatureParams = new HashMap<String, Key>();
		try {
			signatureParams.put(privateKeyName, privateKey);
			signature.setupSign(signatureParams);
		} catch (Exception e) {
			throw new ArgErrorException( GenelDil.mesaj( GenelDil.IMZANAH_HATALI ), e);
		}
	}

	@Override
	public void reset() throws CryptoException {
		// The engine is created here and again inside init; the one init builds is the one that is
		// kept.
		signature = GNUProviderUtil.createSignature(algorithm, params);
		init(privateKey, params);
	}

	@Override
	public void update(byte[] aData) {
		// Null data is skipped instead of raising NullPointerException.
		if (aData != null)
			update(aData, 0, aData.length);
	}

	@Override
	public void update(byte[] aData, int aOffset, int aLength) {
		if (aData != null)
			signature.update(aData, aOffset, aLength);
	}

	@Override
	public byte[] sign(byte[] aData) {
		// With null data, the signature covers only the bytes given to earlier update calls.
		if (aData != null)
			update(aData);
		
		return (byte[]) signature.sign();
	}

	@Override
	public AlgorithmParameterSpec getAlgorithmParameterSpec() {
		// PSS parameters become a JCA PSSParameterSpec; any other params, including null, are
		// returned unchanged.
		if (params instanceof RSAPSSParams)
			return ((RSAPSSParams) params).toPSSParameterSpec();
		return params;
	}

	@Override
	public SignatureAlg getSignatureAlgorithm() {
		return algorithm;
	}
	
}
