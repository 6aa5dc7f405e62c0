/*
 * Tags a key object as CKO_PRIVATE_KEY with the type text private.key.
 */
package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A private key object.
 */
public class MTokenPrivateKey extends MTokenKey
{
	public MTokenPrivateKey(long objectHandle, MToken owner) throws PKCS11Exception
	{
		// MTokenKey's constructor then reads its ID, label and key type.
		super(objectHandle, owner, CKO_PRIVATE_KEY, "private.key");
	}
}
