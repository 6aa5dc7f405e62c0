package tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import tr.gov.norverix.bilgem.esya.smartcardservice.common.RandomUtil;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SmartCardServiceException;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

/**
 * Authenticates a client of the service: the client signs the nonce it was given (its bytes, not the
 * Base64 text) with SHA-256 under the key of the root certificate; the signature is verified through JCA.
 * A nonce serves one attempt.
 */
public class SCServiceAuthenticationVerifier implements AuthenticationVerifier {

	private final ECertificate rootCertificate;
	private byte[] nonce;
	private boolean nonceVerified = false;

	public SCServiceAuthenticationVerifier(ECertificate rootCertificate) {
		this.rootCertificate = rootCertificate;
	}

	@Override
	public synchronized String getAuthenticationNonce() {
		nonce = RandomUtil.generateRandom(32);
		nonceVerified = false;
		return Base64.encode(nonce);
	}

	@Override
	public synchronized void authenticate(byte[] authenticationData) throws SmartCardServiceException {
		nonceVerified = false;
		if (nonce == null) {
			throw new SmartCardServiceException("No authentication nonce was given out");
		}
		boolean verified;
		try {
			PublicKey key = rootCertificate.asX509Certificate().getPublicKey();
			String keyAlg = key.getAlgorithm();
			Signature signature = Signature.getInstance("SHA256with" + ("EC".equals(keyAlg) ? "ECDSA" : keyAlg));
			signature.initVerify(key);
			signature.update(nonce);
			verified = signature.verify(authenticationData);
		} catch (GeneralSecurityException e) {
			throw new SmartCardServiceException("Authentication nonce signature can not be verified", e);
		} finally {
			nonce = null;
		}
		if (!verified) {
			throw new SmartCardServiceException("Authentication nonce signature does not verify");
		}
		nonceVerified = true;
	}

	public synchronized boolean isAuthenticationNonceVerified() {
		return nonceVerified;
	}
}
