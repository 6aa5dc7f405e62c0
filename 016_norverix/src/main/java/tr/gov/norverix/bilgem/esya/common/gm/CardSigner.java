/*
 * Adapts a smart card private key to the BaseSigner interface. sign logs a fixed text, then asks
 * the card to sign the given bytes with raw RSA, using the stored session and the key found by its
 * label. The algorithm string and the absent parameter spec describe that same raw RSA operation
 * to callers.
 */
package tr.gov.norverix.bilgem.esya.common.gm;

import java.security.spec.AlgorithmParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

/**
 * A signer created from a {@link SmartCard} and its key label.
 */
class CardSigner implements BaseSigner {
	private static final String message;

	// XOR-decodes the log text in place
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			// The key cycles every seven characters; for example, character 9 has 9 % 7 = 2 and is
			// XORed with 70.
			switch (index % 7) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 14;
					break;
				case 4:
					key = 81;
					break;
				case 5:
					key = 45;
					break;
				default:
					key = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		message = new String(chars).intern();
	}

	final SmartCard card;
	/**
	 * The session handle and key label are passed unchanged to every signData call, so this signer
	 * works only while that session on the card remains open.
	 */
	final long session;
	final String keyLabel;
	/** Enclosing context of this signer. */
	final CVCContext cvcContext;

	CardSigner(CVCContext context, SmartCard card, long session, String keyLabel) {
		this.cvcContext = context;
		this.card = card;
		this.session = session;
		this.keyLabel = keyLabel;
	}

	@Override
	public byte[] sign(byte[] data) throws ESYAException {
		try {
			CVCContext.a.info(message);
			// mechanism 3 is CKM_RSA_X_509 (raw RSA)
			return card.signData(session, keyLabel, data, 3L);
		} catch (PKCS11Exception e) {
			// Card failures are rethrown wrapped in ESYAException, the only checked exception that
			// sign declares.
			throw new ESYAException(e);
		}
	}

	@Override
	public String getSignatureAlgorithmStr() {
		return Algorithms.SIGNATURE_RSA_RAW;
	}

	@Override
	public AlgorithmParameterSpec getAlgorithmParameterSpec() {
		return null;
	}

}
