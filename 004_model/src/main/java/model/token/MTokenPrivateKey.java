package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A private key object. The constructor reads ID, label and key type; a read failure throws, so
 * loadObjects leaves the object out.
 */
public class MTokenPrivateKey extends MTokenObject
{
	public MTokenPrivateKey(long objectHandle, MToken owner) throws PKCS11Exception
	{
		super(objectHandle, owner, CKO_PRIVATE_KEY);
		this.typeString = "private.key";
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
