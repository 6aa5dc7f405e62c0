package model.token;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A private or public key object. The constructor reads ID, label and key type; a read failure
 * throws, so loadObjects leaves the object out.
 */
public abstract class MTokenKey extends MTokenObject
{
	protected MTokenKey(long objectHandle, MToken owner, long type, String typeString) throws PKCS11Exception
	{
		super(objectHandle, owner, type);
		this.typeString = typeString;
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
