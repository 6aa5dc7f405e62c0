/*
 * Wraps a secret key on the token. The constructor reads its ID, label and key type at once, with
 * fallbacks, so no PKCS11Exception escapes construction.
 */
package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_KEY_TYPE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_AES;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_DES;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_EC;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_RSA;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_SECRET_KEY;

import java.util.LinkedHashMap;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MTokenSecretKey extends MTokenObject
{
    public MTokenSecretKey(long objectHandle, MToken owner)
    {
        super(objectHandle, owner, CKO_SECRET_KEY, CKA_KEY_TYPE);
        this.typeString = "secret.key";
        this.fetch();
    }

    public boolean fetch()
    {
        try {
            ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
            // Each step below overwrites fetched, so after fetch returns it reflects only whether
            // the final key-type read succeeded.
            fetched = true;
        }catch (PKCS11Exception e)
        {
            if (this.ID == null)
            {
                this.ID = null;
                fetched = false;
            }
        }

        try {
            label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
            fetched = true;
        } catch (PKCS11Exception e)
        {
            // With no readable label, the key type picks a fallback display label for AES, EC, DES
            // or RSA, and each comparison queries the token again. Any other type leaves the label
            // null, and a failing key-type read only prints a message.
            try
            {
                if (MTokenObject.fetchKeyType(this.token.getSessionHandle(), this.handle) == CKK_AES)
                {
                    label = "AES Gizli Anahtarı";
                    this.fetched = false;
                } else if (MTokenObject.fetchKeyType(this.token.getSessionHandle(), this.handle) == CKK_EC)
                {
                    label = "EC Gizli Anahtarı";
                    this.fetched = false;
                }else if (MTokenObject.fetchKeyType(this.token.getSessionHandle(), this.handle) == CKK_DES)
                {
                    label = "DES Gizli Anahtarı";
                    this.fetched = false;
                }else if (MTokenObject.fetchKeyType(this.token.getSessionHandle(), this.handle) == CKK_RSA)
                {
                    label = "RSA Gizli Anahtarı";
                    this.fetched = false;
                }
            } catch (PKCS11Exception ex) {
                System.out.println("hata");
            }
        }
        try{
            key_type = MTokenObject.fetchKeyType(this.token.getSessionHandle(), this.handle);
            this.fetched = true;
        }catch (PKCS11Exception e){
        	// On failure key_type keeps the CKA_KEY_TYPE attribute constant, the same value the
        	// constructor stores before fetch runs.
        	key_type = CKA_KEY_TYPE;
            this.fetched = false;
        }
        return this.fetched;
    }

	@Override
	public LinkedHashMap<String, String> getInfo()
	{
		// Adds no rows beyond the base name and ID.
		LinkedHashMap<String, String> info = super.getInfo();
		return info;
	}

}
