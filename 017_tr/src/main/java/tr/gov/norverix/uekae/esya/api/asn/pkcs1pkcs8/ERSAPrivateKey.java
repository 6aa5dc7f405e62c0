/*
 * Wraps a PKCS#1 RSAPrivateKey decoded from bytes and exposes its integer fields as BigInteger.
 * These are the modulus, both exponents, the primes, their CRT exponents and the CRT coefficient.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPrivateKey;

public class ERSAPrivateKey extends BaseASNWrapper<RSAPrivateKey>{

	public ERSAPrivateKey(byte[] aBytes) throws ESYAException {		
		super(aBytes, new RSAPrivateKey());
	}

	/**
	 * Each getter reads the field's value directly, so it throws NullPointerException if that
	 * field is absent.
	 */
	public BigInteger getPrivateExponent() {
		return mObject.privateExponent.value;
	}

	public BigInteger getModulus() {
		return mObject.modulus.value;
	}

	public BigInteger getPublicExponent() {
		return mObject.publicExponent.value;
	}

	/**
	 * Following PKCS#1, prime1 and prime2 are p and q, exponent1 and exponent2 are d mod (p-1) and
	 * d mod (q-1), and coefficient is q inverse mod p.
	 */
	public BigInteger getPrimeP() {
		return mObject.prime1.value;
	}

	public BigInteger getPrimeQ() {
		return mObject.prime2.value;
	}

	public BigInteger getPrimeExponentP() {
		return mObject.exponent1.value;
	}

	public BigInteger getPrimeExponentQ() {
		return mObject.exponent2.value;
	}

	public BigInteger getCrtCoefficient() {
		return mObject.coefficient.value;
	}

	static {
		if (getSharedWrappers() != null) {
			setSharedWrappers(new BaseASNWrapper[2]);
		}
	}

	private static  BaseASNWrapper[] sharedWrappers;

	public static void setSharedWrappers(BaseASNWrapper[] wrappers) {
		sharedWrappers = wrappers;
	}

	public static BaseASNWrapper[] getSharedWrappers() {
		return sharedWrappers;
	}
}
