package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_DATA;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A data object. Data objects have no CKA_ID, so only the label is read.
 */
public class MTokenData extends MTokenObject
{
	public MTokenData(long objectHandle, MToken owner) throws PKCS11Exception
	{
		super(objectHandle, owner, CKO_DATA);
		this.typeString = "data";
		this.fetch();
	}

	public boolean fetch() throws PKCS11Exception
	{
		label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
		this.fetched = true;
		return this.fetched;
	}
}
