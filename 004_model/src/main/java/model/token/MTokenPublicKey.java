package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PUBLIC_KEY;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A public key object. The constructor reads ID, label and key type; a read failure throws, so
 * loadObjects leaves the object out.
 */
public class MTokenPublicKey extends MTokenObject
{
	public MTokenPublicKey(long objectHandle, MToken owner) throws PKCS11Exception
	{
		super(objectHandle, owner, CKO_PUBLIC_KEY);
		this.typeString = "public.key";
		this.fetch();
	}

	public boolean fetch() throws PKCS11Exception
	{
		ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
		label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
		key_type = MTokenObject.fetchKeyType(this.token.getSessionHandle(), this.handle);
		this.fetched = true;
		return this.fetched;
	}
}
