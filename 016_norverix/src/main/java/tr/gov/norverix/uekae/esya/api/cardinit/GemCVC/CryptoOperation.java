/*
 * Static helpers around the Crypto API and the JCA for SHA-256 or named hashing, random bytes,
 * cipher encryption and decryption, RSA-SHA1 signing and verification, and ISO 9796-2 SHA-256
 * signing. No state is shared except the error text the static initializer sets. Each call creates
 * and initializes its own digester, cipher, signer or verifier.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class CryptoOperation {

	/**
	 * The message carried by the CryptoException that generateHash(input, algorithm) throws for
	 * null or empty input.
	 */
	private static final String emptyInputMessage;

	/**
	 * Always uses SHA-256. Unlike the two-argument overload, it has no null or empty check.
	 */
	public static byte[] generateHash(byte[] plain) throws CryptoException {
		Digester digester = Crypto.getDigester(DigestAlg.SHA256);
		digester.update(plain);
		return digester.digest();
	}

	/**
	 * A size of zero yields an empty array. A negative size throws NegativeArraySizeException when
	 * the array is created.
	 */
	public static byte[] generateRandom(int size) {
		byte[] randomBytes = new byte[size];
		Crypto.getRandomGenerator().nextBytes(randomBytes);
		return randomBytes;
	}

	/**
	 * No algorithm parameters are passed to init. Giving decrypt the matching key and the same
	 * cipherAlg reverses the result.
	 */
	public static byte[] encrypt(Key key, byte[] plain, CipherAlg cipherAlg) throws CryptoException {
		BufferedCipher encryptor = Crypto.getEncryptor(cipherAlg);
		encryptor.init(key, (AlgorithmParams) null);
		byte[] encrypted = encryptor.doFinal(plain);
		return encrypted;
	}

	public static byte[] decrypt(Key key, byte[] crypted, CipherAlg cipherAlg) throws CryptoException {
		BufferedCipher decryptor = Crypto.getDecryptor(cipherAlg);
		decryptor.init(key, (AlgorithmParams) null);
		byte[] decrypted = decryptor.doFinal(crypted);
		return decrypted;
	}

	/**
	 * Uses RSA with SHA-1, the same algorithm verify checks with, so a signature from here
	 * verifies there with the matching public key.
	 */
	public static byte[] sign(PrivateKey key, byte[] data) throws CryptoException {
		Signer signing = Crypto.getSigner(SignatureAlg.RSA_SHA1);
		signing.init(key);
		byte[] sign = signing.sign(data);
		return sign;
	}

	public static boolean verify(PublicKey key, byte[] data, byte[] sign) throws CryptoException {
		Verifier verify = Crypto.getVerifier(SignatureAlg.RSA_SHA1);
		verify.init(key);
		verify.update(data);
		boolean verify2 = verify.verifySignature(sign);
		return verify2;
	}

	/**
	 * Null input and zero-length input both skip to the CryptoException with emptyInputMessage. An
	 * unknown algorithm name is rethrown as a CryptoException that keeps the cause.
	 */
	public static byte[] generateHash(byte[] input, String algorithm) throws CryptoException {
		if (input != null) {
			if (input.length != 0) {
				try {
					MessageDigest md = MessageDigest.getInstance(algorithm);
					md.update(input);
					return md.digest();
				} catch (NoSuchAlgorithmException e) {
					throw new CryptoException(e.getMessage(), e);
				}
			}
		}
		throw new CryptoException(emptyInputMessage);
	}

	/**
	 * Signs with the ISO 9796-2 scheme over SHA-256. Any exception, including unchecked ones, is
	 * wrapped in a CryptoException with the same message.
	 */
	public static byte[] signForExternalAuth(PrivateKey prK, byte[] data) throws CryptoException {
		try {
			Signer sign = Crypto.getSigner(SignatureAlg.RSA_ISO9796_2_SHA256);
			sign.init(prK);
			byte[] signature = sign.sign(data);
			return signature;
		} catch (Exception e) {
			throw new CryptoException(e.getMessage(), e);
		}
	}

	// XOR-decodes the message text
	static {
		// Runs once at class load. Each character is XORed with a key picked by its position
		// modulo 5, and the result is interned and stored in emptyInputMessage.
		char[] charArray = "".toCharArray();
		int length = charArray.length;
		int pos = 0;
		int phase;
		if (length == 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		String decoded;
		while (true) {
			if (phase == 0) {
				int n = pos;
				while (true) {
					char c = charArray[n];
					int key;
					switch (pos % 5) {
						case 0:
							key = 25;
							break;
						case 1:
							key = 6;
							break;
						case 2:
							key = 31;
							break;
						case 3:
							key = 25;
							break;
						default:
							key = 50;
							break;
					}
					charArray[n] = (char) (c ^ key);
					pos++;
					if (length != 0) {
						break;
					}
					n = length;
				}
				phase = 1;
				continue;
			}
			if (length <= pos) {
				decoded = new String(charArray).intern();
				break;
			}
			phase = 0;
		}
		emptyInputMessage = decoded;
	}
}
