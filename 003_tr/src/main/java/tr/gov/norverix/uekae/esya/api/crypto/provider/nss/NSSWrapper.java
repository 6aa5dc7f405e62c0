/*
 * Wraps and unwraps keys through a PKCS#11 smart card session. init turns the wrapping key into a
 * KeyTemplate and stores the algorithm parameters. An RSA public key is first imported onto the
 * card, a KeyTemplate is used as given, and a private or secret key is resolved to its card object
 * by reflection. wrap and unwrap then describe the target key as a template, rebuild the
 * CK_MECHANISM from wrapAlg and the stored parameters, and delegate to SmartCard. init must
 * therefore run before either call. Error texts come from a messages table decoded when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.nss;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_AES_CBC;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_AES_CBC_PAD;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_AES_ECB;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS;

import java.lang.reflect.Field;
import java.security.Key;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.SecretKey;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplateFactory;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAKeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAPublicKeyTemplate;

public class NSSWrapper
	implements Wrapper
{

	private WrapAlg wrapAlg;
	/**
	 * Only reported by isWrapper; wrap and unwrap do not check it.
	 */
	private boolean wrapMode;
	private SmartCard smartCard;
	/**
	 * Passed unchanged to every SmartCard call, so the session must stay open for this object's
	 * lifetime.
	 */
	private long sessionId;
	/**
	 * The wrapping or unwrapping key set by init; it is the first key passed to both
	 * SmartCard.wrapKey and SmartCard.unwrapKey.
	 */
	private KeyTemplate keyTemplate;
	private AlgorithmParams algParams;
	/**
	 * Overwritten by prepareMechanism on every wrap and unwrap call.
	 */
	private CK_MECHANISM mechanism;
	
	public NSSWrapper(WrapAlg algorithm, boolean wrapMode, SmartCard smartCard, long sessionId) throws CryptoException
	{
		this.wrapAlg = algorithm;
		this.wrapMode = wrapMode;
		this.smartCard = smartCard;
		this.sessionId = sessionId;
	}

	@Override
	public void init(Key key) throws CryptoException {
		// With null parameters, plain AES algorithms fall back to ECB and the *_CBC algorithms
		// throw in prepareMechanism.
		init(key, null);
	}
	
	@Override
	public void init(Key key, AlgorithmParams algParams) throws CryptoException {
		if (key instanceof RSAPublicKey) {
		    // The label joins a table prefix with the current time in milliseconds.
		    String id = messages[12] + System.currentTimeMillis();
		    keyTemplate = new RSAPublicKeyTemplate(id, (RSAPublicKey)key);
		    try {
                // The key is imported as a key pair with no private part, so the card holds an
                // object it can use as the wrapping key.
                smartCard.importKeyPair(sessionId, new RSAKeyPairTemplate((RSAPublicKeyTemplate) keyTemplate, null));
            } catch (PKCS11Exception e) {
                throw new CryptoException(messages[13]+e.getMessage(),e);
            } catch (SmartCardException e) {
                throw new CryptoException(messages[10]+e.getMessage(),e);
            }
		} else if (key instanceof KeyTemplate){
			keyTemplate = (KeyTemplate)key;
		} else if ( (key instanceof PrivateKey) || (key instanceof SecretKey) ){
			// Accepted only when the key object carries a card handle; see createKeyTemplate.
			keyTemplate = createKeyTemplate(key);
		} else throw new CryptoException(messages[11]);
		
		this.algParams = algParams;
	}
	
	@Override
	public byte[] wrap(Key keyToBeWrapped) throws CryptoException {
		
		KeyTemplate keyTemplate2;
		if (keyToBeWrapped instanceof KeyTemplate)
			keyTemplate2 = (KeyTemplate) keyToBeWrapped;
		else
			keyTemplate2 = createKeyTemplate(keyToBeWrapped);
		
		// Whether the target is asymmetric decides between padded and unpadded CBC for the *_CBC
		// algorithms.
		prepareMechanism(keyTemplate2 instanceof AsymmKeyTemplate);
		try {
			return smartCard.wrapKey(sessionId, mechanism, keyTemplate, keyTemplate2);
		} catch (Exception e) {
			throw new CryptoException(messages[6]+e.getMessage(),e);
		}
	}

	/**
	 * Reads a long card object handle from a field of a class, both named in the messages table,
	 * so only keys of that class or its subclasses are accepted. It then asks the card for the
	 * object's CKA_LABEL to use as the template id, and sets the handle on the template so it
	 * refers to the existing card object. Every failure, including the class check, ends up as a
	 * CryptoException.
	 */
	private KeyTemplate createKeyTemplate(Key keyToBeWrapped) throws CryptoException {
		try {
			Class keyClazz = Class.forName(messages[5]);
			if (keyClazz.isAssignableFrom(keyToBeWrapped.getClass())){
				Field field = keyClazz.getDeclaredField(messages[4]);   
				field.setAccessible(true);
				long kId = field.getLong(keyToBeWrapped);
			    CK_ATTRIBUTE template = new CK_ATTRIBUTE(CKA_LABEL);
			    smartCard.getAttributeValue(sessionId, kId, new CK_ATTRIBUTE[]{template});

			    // Fallback id, kept when the card returns no label value.
			    String id = messages[1] + System.currentTimeMillis(); //prevent null
			    if (template.pValue != null)
			    	id = String.valueOf(template.pValue); 
			    
			    KeyTemplate keyTemplate = KeyTemplateFactory.getKeyTemplate(id, keyToBeWrapped);
			    keyTemplate.setKeyId(kId);
			    return keyTemplate;
			}
			else
				throw new CryptoException(messages[2]);
		} catch(Exception e) {
			throw new CryptoException(messages[3]+e.getMessage(),e);
		}
	}

	/**
	 * Example: AES128 with ParamsWithIV gives CKM_AES_CBC with that IV, and AES128 without it
	 * gives CKM_AES_ECB. AES256_CBC wrapping an RSA private-key template gives CKM_AES_CBC_PAD,
	 * because an encoded asymmetric key need not be a multiple of the 16-byte AES block.
	 */
	private void prepareMechanism(boolean keyToWrapAsymmetric) throws CryptoException {
		
		if( wrapAlg.equals(WrapAlg.RSA_PKCS1) || wrapAlg.equals(WrapAlg.RSA_ECB_PKCS1) ){
			mechanism = new CK_MECHANISM(CKM_RSA_PKCS);
		}
		else if( wrapAlg.equals(WrapAlg.AES128) || wrapAlg.equals(WrapAlg.AES192) || 
				wrapAlg.equals(WrapAlg.AES256) ){
            if(algParams instanceof ParamsWithIV)
                mechanism = new CK_MECHANISM(CKM_AES_CBC,((ParamsWithIV)algParams).getIV());
            else
                mechanism = new CK_MECHANISM(CKM_AES_ECB);
		}
		else if( wrapAlg.equals(WrapAlg.AES128_CBC) || wrapAlg.equals(WrapAlg.AES192_CBC) || 
				wrapAlg.equals(WrapAlg.AES256_CBC) ){
			
			// Unlike plain AES, the *_CBC algorithms have no ECB fallback.
			if (!(algParams instanceof ParamsWithIV))
				throw new CryptoException("An IV is required for " + wrapAlg.getName());
			
			if (keyToWrapAsymmetric)
				mechanism = new CK_MECHANISM(CKM_AES_CBC_PAD, ((ParamsWithIV)algParams).getIV());	
			else
				mechanism = new CK_MECHANISM(CKM_AES_CBC, ((ParamsWithIV)algParams).getIV());
		}
		else
			throw new CryptoException(messages[9]+wrapAlg.getName());
		
	}
	
	@Override
	public Key unwrap(byte[] wrappedKey) throws CryptoException {
		// Unwrapping needs a template that describes the resulting key, so this overload always
		// throws.
		throw new CryptoException(messages[0]);
	}

	@Override
	public Key unwrap(byte[] wrappedKey, Object keyTemplateO) throws CryptoException {

		KeyTemplate keyTemplate2;
		try {
			// Any other object, including null, is rejected; its string form goes into the
			// message.
			if (keyTemplateO instanceof KeyTemplate)
				keyTemplate2 = (KeyTemplate) keyTemplateO;
			else
				throw new CryptoException(messages[7]+keyTemplateO);
		} catch (Exception e) {
			throw e;
		}
		
		prepareMechanism(keyTemplate2 instanceof AsymmKeyTemplate);
		try {
			// The card creates the unwrapped key as described by keyTemplate2, and that same
			// template object is returned as the Key.
			smartCard.unwrapKey(sessionId, mechanism, keyTemplate, wrappedKey, keyTemplate2);
			return keyTemplate2;
		} catch (Exception e) {
			throw new CryptoException(messages[8], e);
		}
	}
	
	@Override
	public boolean isWrapper()
	{
		return wrapMode;
	}

    /**
     * Filled once by the static block below; indexes are fixed by where the methods above use
     * them.
     */
    private static final String[] messages;

    // messages are stored XOR-masked and decoded once when the class is loaded
    static 
    {
        String encoded[] = new String[]{
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String as[] = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                char c1;
                // Each character is XORed with one of five mask characters chosen by its index mod
                // 5; XOR with the same mask restores the input.
                switch(l % 5)
                {
                case 0: // '\0'
                    c1 = '\u0055';
                    break;

                case 1: // '\001'
                    c1 = '}';
                    break;

                case 2: // '\002'
                    c1 = '(';
                    break;

                case 3: // '\003'
                    c1 = '\034';
                    break;

                default:
                    c1 = 'G';
                    break;
                }
                ac[l] = (char)(c ^ c1);
            }
            as[i] = (new String(ac)).intern();
        }
        messages = as;
    }
}
