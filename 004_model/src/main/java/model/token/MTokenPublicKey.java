/*
 * Tags a key object as CKO_PUBLIC_KEY with the type text public.key.
 */
package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PUBLIC_KEY;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A public key object.
 */
public class MTokenPublicKey extends MTokenKey
{
	public MTokenPublicKey(long objectHandle, MToken owner) throws PKCS11Exception
	{
		// MTokenKey's constructor then reads its ID, label and key type.
		super(objectHandle, owner, CKO_PUBLIC_KEY, "public.key");
	}
}
