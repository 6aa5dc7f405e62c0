/*
 * Extends the inherited SmartCard with extra PKCS#11 operations for a remote card service. It
 * lists HMAC key labels, sets raw object attributes, imports keys and certificates from encoded
 * bytes, imports public keys only, lists card terminals and returns encoded public keys. Most
 * methods hand off to inherited SmartCard calls. Import failures are logged and rethrown as
 * ESYAException. Log text comes from the static logMessages table, read by a fixed index at each
 * call site.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SIGN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_TOKEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_SECRET_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKS_RW_USER_FUNCTIONS;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_SESSION_INFO;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec.ECKeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec.ECPublicKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAKeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAPublicKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.PKCS11Ops;

public class RemoteSmartCard extends SmartCard implements IRemoteSmartCard
{

    /**
     * Instance field rather than static, so each card object gets its own logger reference.
     */
    Logger logger = LoggerFactory.getLogger(RemoteSmartCard.class);
	
	
	public RemoteSmartCard(CardType aCardType) throws PKCS11Exception, IOException {
		super(aCardType);
	}

	public RemoteSmartCard( String aCardType) throws PKCS11Exception, IOException {
		// The name is resolved to a CardType by CardType.getCardType before the superclass is
		// built.
		super(CardType.getCardType(aCardType));
	}

	public RemoteSmartCard( String aCardTypeName, String cardDllName) throws PKCS11Exception, IOException {
		// The type name and library name go straight to the superclass constructor, which picks
		// the PKCS#11 module.
		super(aCardTypeName,cardDllName);
	}	
	
	public List<String> getHMACKeyLabels(long session) throws PKCS11Exception{
		
		// Template matches token objects of class secret key that allow signing, which is how HMAC
		// keys are picked out.
		CK_ATTRIBUTE[]attr = new CK_ATTRIBUTE[]{
				new CK_ATTRIBUTE(CKA_TOKEN, true),
				new CK_ATTRIBUTE(CKA_CLASS	, CKO_SECRET_KEY),
				new CK_ATTRIBUTE(CKA_SIGN,true)};

		List<String> keyLabels = new ArrayList<String>();
		// One label template is reused for every key, so each getAttributeValue call overwrites
		// pValue before it is read.
		CK_ATTRIBUTE[] labels = new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_LABEL)};
		long [] keys = objeAra(session,attr);
		for(long key:keys){
	
			getAttributeValue(session, key, labels);
			// PKCS#11 labels come back as char arrays, so pValue is cast and copied into a new
			// String for each key.
			String label = new String((char[])labels[0].pValue);
			keyLabels.add(label);
        }
        return keyLabels;
    }
	public void setObjectAttribute(long session,long keyID, CK_ATTRIBUTE attribute) throws PKCS11Exception
	{
		// Wraps the single attribute in an array because C_SetAttributeValue takes a template,
		// then calls the raw PKCS11 module of the card template directly.
		CK_ATTRIBUTE[] persistPublicAttr = new CK_ATTRIBUTE[] { attribute };
		((PKCS11Ops) getCardType().getCardTemplate().getPKCS11Ops()).getmPKCS11().C_SetAttributeValue(session, keyID, persistPublicAttr);
	}

	@Override
	public void login(long aSessionID, String aCardPIN) throws PKCS11Exception 
	{
		try{
			CK_SESSION_INFO info = getSessionInfo(aSessionID);
			// If the session is already in the read/write user state it is logged out first.
			// PKCS#11 rejects a login on a session whose user is already logged in.
			if(info.state == CKS_RW_USER_FUNCTIONS)
				logout(aSessionID);
		}catch(Throwable e)
		{
			// Any failure while checking or logging out is only warned about, so login below still
			// runs.
			logger.warn(logMessages[2],e);
		}
		
		super.login(aSessionID, aCardPIN);
	}

	
	@Override
	public void importCertificateAndKey(long aSessionID, String certLabel,
			String keyLabel, AsymmetricAlg asymmetricAlg, byte[] privateKeyEncoded,
			X509Certificate aCert) throws ESYAException {
		try
		{
			logger.info(logMessages[0]);
			PrivateKey k = KeyUtil.decodePrivateKey(asymmetricAlg, privateKeyEncoded);
			logger.info(logMessages[1]);
			// Delegates to the inherited overload that takes a decoded PrivateKey; any failure in
			// decoding or import is wrapped in ESYAException.
			importCertificateAndKey(aSessionID, certLabel, keyLabel, k,aCert);
		}
		catch(Exception ex)
		{
			logger.info(ex.getMessage(),ex);
			throw new ESYAException(ex.getMessage(),ex);
		}
	}

	@Override
	public void importCertificateAndKey(long aSessionID, String certLabel,
			String keyLabel, AsymmetricAlg asymmetricAlg, byte[] privateKeyEncoded,
			byte[] aCertificate) throws ESYAException {
		try
		{
			// Parses the DER bytes into an X509Certificate and reuses the overload above. An
			// ESYAException thrown from there is caught and wrapped again here.
			importCertificateAndKey(aSessionID, certLabel, keyLabel, asymmetricAlg, privateKeyEncoded,new ECertificate(aCertificate).asX509Certificate());
		}
		catch(Exception ex)
		{
			logger.info(ex.getMessage(),ex);
			throw new ESYAException(ex.getMessage(),ex);
		}
	}

	@Override
	public void importCertificate(long aSessionID, String aCertLabel, byte[] aCertData) throws ESYAException {
		// Parsing happens outside the try, so its exceptions pass through unwrapped; only
		// PKCS11Exception from the import is converted.
		ECertificate cert = new ECertificate(aCertData);
		try {
			importCertificate(aSessionID, aCertLabel, cert.asX509Certificate());
		} catch (PKCS11Exception e) {
			throw new ESYAException(e.getMessage(),e);
		}
	}

    
    public void importECPublicKey(long aSessionID, ECPublicKeyTemplate template) throws PKCS11Exception, SmartCardException {

         // Passes null as the second template argument, so importKeyPair receives only the public
         // part.
         importKeyPair(aSessionID, new ECKeyPairTemplate(template, null));
    }
    
    public void importRSAPublicKey(long aSessionID, RSAPublicKeyTemplate template) throws PKCS11Exception, SmartCardException {

         importKeyPair(aSessionID, new RSAKeyPairTemplate(template, null));
    }
    
    public String[] terminalList() throws ESYAException
    {
    	logger.info(logMessages[9]);
    	TerminalFactory factory = TerminalFactory.getDefault();

        List<CardTerminal> terminals = null;
        
        try
        {
        	logger.info(logMessages[11]);
        	// State ALL lists every reader, whether or not a card is present.
        	terminals = factory.terminals().list(CardTerminals.State.ALL);    
        	logger.info(logMessages[3]);
        }
        catch(Exception ex)
        {
        	logger.info(logMessages[4],ex);
        	throw new ESYAException(ex);
        }
        
        try{
        	// No readers gives null, not an empty array, so callers must check for null.
        	if(terminals == null || terminals.size() == 0){
        		logger.info(logMessages[5]);
        		return null;
        	}
        }
        catch(Exception exp)
        {
        	throw exp;
        }
        
        // Names are copied in the order the factory listed the terminals; with two readers the
        // result has indexes 0 and 1.
        String[] termlist = new String[terminals.size()];
        logger.info(logMessages[10]);
        for(int i=0; i < terminals.size();i++)
        {
        	logger.info(logMessages[6]);
        	termlist[i] = terminals.get(i).getName();
        	logger.info(logMessages[8]+i+""+termlist[i]);
        }

        logger.info(logMessages[7]);
        return termlist;
    }
    
    @Override
    public byte[] readPublicKeyByte(long aSessionID, String aName) throws PKCS11Exception,
        SmartCardException, CryptoException {
        // The spec read from the card is rebuilt as a JCA public key, and getEncoded returns its
        // standard encoded form.
        return KeyUtil.generatePublicKey(readPublicKeySpec(aSessionID, aName)).getEncoded();
    }
    

	@Override
	public void createKeyPairEC(long aSessionID, String aPublicKeyLabel, ECGenParameterSpec aKeyGenSpec, boolean isSign, boolean isEncrypt)
			throws PKCS11Exception, SmartCardException, IOException {
		
		// Overload resolution on the ECGenParameterSpec type selects the inherited EC key pair
		// generation.
		createKeyPair(aSessionID, aPublicKeyLabel, aKeyGenSpec, isSign, isEncrypt);		
	}
    
	@Override
	public void createKeyPairRSA(long aSessionID, String aPublicKeyLabel, RSAKeyGenParameterSpec aKeyGenSpec, boolean isSign, boolean isEncrypt)
			throws PKCS11Exception, SmartCardException, IOException {
		
		createKeyPair(aSessionID, aPublicKeyLabel, aKeyGenSpec, isSign, isEncrypt);		
	}
    

	/**
	 * Each logger call in this class reads a fixed index here, so reordering entries changes which
	 * text every step logs.
	 */
	static private final String[] logMessages;
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		logMessages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			logMessages[n] = decode(encoded[n]);
		}
	}

	// XORs every character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 61;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 20;
				break;
			}
			// The XOR edits the copy made by toCharArray, so the input string itself is unchanged.
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interning returns the canonical String instance for the result.
		return new String(chars).intern();
	}
}
