/*
 * Extends the library's SmartCard with operations for a card reached over a remote service:
 * listing HMAC key labels, setting object attributes, logging in again on a session, importing
 * certificates, keys and public keys, reading encoded public keys, creating EC or RSA key pairs,
 * and listing card terminals. Most methods are thin adapters that turn raw bytes or templates into
 * the types the superclass expects and then delegate to it. Each method takes a PKCS#11 session
 * handle opened elsewhere. Log texts come from a shared static table that is unmasked once when
 * the class loads.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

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
import sun.security.pkcs11.wrapper.PKCS11Constants;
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
     * Not static, so each card instance holds its own logger reference.
     */
    Logger logger = LoggerFactory.getLogger(RemoteSmartCard.class);

    public RemoteSmartCard(CardType cardType) throws PKCS11Exception, IOException 
    {
        super(cardType);
    }

    public RemoteSmartCard(String cardTypeString) throws PKCS11Exception, IOException 
    {
        // The name is resolved to a CardType before the superclass sees it, whereas the
        // two-argument constructor passes the raw name with a PKCS#11 library path.
        super(CardType.getCardTypeFromName(cardTypeString));
    }
    
    public RemoteSmartCard(String cardTypeString , String pkcs11) throws PKCS11Exception, IOException 
    {
        super(cardTypeString,pkcs11);
    }

    /**
     * HMAC anahtar etiketlerini getirir.
     *
     * @param session Bu anahtarlara ait oturum
     * @return anahtar etiketleri
     * @throws PKCS11Exception .
     */
    public List<String> getHMACKeyLabels(long session) throws PKCS11Exception 
    {
        // The search template matches token-resident secret keys that can sign, which is the set
        // treated here as HMAC keys.
        CK_ATTRIBUTE[] atrs = new CK_ATTRIBUTE[3];
        atrs[0] = new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true);
        atrs[1] = new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_SECRET_KEY);
        atrs[2] = new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN, true);

        List<String> aliases = new ArrayList<String>();

        // One attribute array is reused for every object, so each getAttributeValue call
        // overwrites the previous label before it is copied into a new String.
        CK_ATTRIBUTE[] attributes = new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL)};
        for (long lObj : objeAra(session, atrs)) 
        {
            getAttributeValue(session, lObj, attributes);
            // The PKCS#11 wrapper returns CKA_LABEL as a char array, hence the cast; when no
            // object matches, the loop does not run and an empty list is returned.
            String alias = new String((char[]) attributes[0].pValue);
            aliases.add(alias);
        }
        return aliases;
    }

    /**
     * Sets a single attribute of the given object.
     */
    public void setObjectAttribute(long session, long objectHandle, CK_ATTRIBUTE attribute) throws PKCS11Exception 
    {
        // Goes below the SmartCard API to the raw PKCS#11 module held by the card template, so the
        // attribute is written with C_SetAttributeValue exactly as given.
        PKCS11Ops ops = (PKCS11Ops) getCardType().getCardTemplate().getPKCS11Ops();
        ops.getmPKCS11().C_SetAttributeValue(session, objectHandle, new CK_ATTRIBUTE[]{attribute});
    }

    @Override
    public void login(long session, String pin) throws PKCS11Exception 
    {
        try 
        {
            // A session in the read/write user state is logged out first, so super.login verifies
            // the new PIN instead of running on a session that is already logged in; read-only
            // user sessions are not logged out.
            CK_SESSION_INFO info = getSessionInfo(session);
            // already logged in as user in a read/write session
            if (info.state == PKCS11Constants.CKS_RW_USER_FUNCTIONS) 
            {
               logout(session);
            }
        } 
        catch (Throwable th) 
        {
            // Any failure while checking or logging out is only logged, so the login attempt below
            // still runs.
            logger.warn(logMessages[2], th);
        }
        super.login(session, pin);
    }

    /**
     * import certificate and its private key into smart card
     *
     * @param session
     * @param certLabel will be assigned to certificate object
     * @param keyLabel will be assigned to private key object
     * @param kit algorithm of the encoded private key
     * @param keyData encoded private key
     * @param aCert
     * @throws ESYAException
     */
    public void importCertificateAndKey(long session, String certLabel, String keyLabel, AsymmetricAlg kit, byte[] keyData, X509Certificate aCert) throws ESYAException 
    {
        try 
        {
            logger.info(logMessages[0]);
            // The encoded key is decoded into a PrivateKey before anything is written to the card;
            // a decoding failure stops the import.
            PrivateKey privKey = KeyUtil.decodePrivateKey(kit, keyData);
            logger.info(logMessages[1]);
            importCertificateAndKey(session, certLabel, keyLabel, privKey, aCert);
        } 
        catch (Exception x) 
        {
            logger.info(x.getMessage(), x);
            // Every failure, including ones from decoding and from the card, reaches the caller as
            // an ESYAException carrying the original message and cause.
            throw new ESYAException(x.getMessage(), x);
        }
    }

    /**
     * import certificate and its private key into smart card
     *
     * @param session
     * @param certLabel will be assigned to certificate object
     * @param keyLabel will be assigned to private key object
     * @param kit algorithm of the encoded private key
     * @param keyData
     * @param certData
     * @throws ESYAException
     */
    public void importCertificateAndKey(long session, String certLabel, String keyLabel, AsymmetricAlg kit, byte[] keyData, byte[] certData) throws ESYAException
    {
        try 
        {
            // Raw certificate bytes are parsed here and then passed to the X509Certificate
            // overload, so parse errors are also wrapped in ESYAException.
            ECertificate cert = new ECertificate(certData);
            importCertificateAndKey(session, certLabel, keyLabel, kit, keyData, cert.asX509Certificate());
        } 
        catch (Exception x)
        {
            logger.info(x.getMessage(), x);
            throw new ESYAException(x.getMessage(), x);
        }
    }

    public void importCertificate(long session, String certLabel, byte[] certByte) throws ESYAException
    {
        // Parsing happens outside the try, so only PKCS11Exception from the import itself is
        // wrapped here.
        ECertificate cert = new ECertificate(certByte);
        try 
        {
            importCertificate(session, certLabel, cert.asX509Certificate());
        }
        catch (PKCS11Exception e) 
        {
            throw new ESYAException(e.getMessage(), e);
        }
    }


    public void importECPublicKey(long session, ECPublicKeyTemplate publicKeyTemplate) throws PKCS11Exception,SmartCardException
    {
        // The pair template gets a null private part, so only the public key object is imported
        // through importKeyPair.
        ECKeyPairTemplate keyPairTemplate = new ECKeyPairTemplate(publicKeyTemplate, null);

        importKeyPair(session, keyPairTemplate);

    }

    public void importRSAPublicKey(long session, RSAPublicKeyTemplate publicKeyTemplate) throws PKCS11Exception, SmartCardException
    {
        // As for EC, a null private part restricts the import to the RSA public key.
        RSAKeyPairTemplate keyPairTemplate = new RSAKeyPairTemplate(publicKeyTemplate, null);

        importKeyPair(session, keyPairTemplate);
    }
	
	 public String[] terminalList() throws ESYAException
	{
            logger.info(logMessages[6]);
            // Uses the platform's default javax.smartcardio provider.
            TerminalFactory factory = TerminalFactory.getDefault();
            List<CardTerminal> list=null;
            try {
                logger.info(logMessages[7]);
                // State.ALL lists every terminal, with or without a card inserted.
                list = factory.terminals().list(CardTerminals.State.ALL);
                logger.info(logMessages[4]);
            }catch (Exception ex) {
                logger.info(logMessages[8], ex);
                throw new ESYAException(ex);
            }
            // When no terminal is found the result is null, not an empty array, so callers must
            // check for null.
            if (list == null || list.size() == 0)
            {
                logger.info(logMessages[5]);
                return null;
            }
            String[] terminalArray = new String[list.size()];
            logger.info(logMessages[10]);
            // Names keep the provider's list order; each one is logged with its index.
            for (int i = 0; i < list.size(); i++) 
            {
                logger.info(logMessages[9]);
                terminalArray[i] = list.get(i).getName();
                logger.info(logMessages[11] + i + terminalArray[i]);
            }
            logger.info(logMessages[3]);
            return terminalArray;
	}

    /**
     * Reads the public key with the given label
     * @param session
     * @param label
     * @return encoded public key
     * @throws PKCS11Exception
     * @throws SmartCardException
     * @throws CryptoException 
     */
    public byte[] readPublicKeyByte(long session, String label) throws PKCS11Exception, SmartCardException, CryptoException
    {
        // The public key is rebuilt from the spec read by label and returned in its encoded byte
        // form.
        return KeyUtil.generatePublicKey(readPublicKeySpec(session, label)).getEncoded();
    }

    @Override
    public void createKeyPairEC(long session, String label, ECGenParameterSpec genParam, boolean sign, boolean encrypt) throws PKCS11Exception, SmartCardException, IOException {
        // The overload of createKeyPair is chosen by the static type of genParam, here the EC
        // parameter spec.
        createKeyPair(session, label, genParam, sign, encrypt);
    }

    @Override
    public void createKeyPairRSA(long session, String label, RSAKeyGenParameterSpec genParam, boolean sign, boolean encrypt) throws PKCS11Exception, SmartCardException, IOException {
        // Same delegation as the EC variant, picking the RSA parameter spec overload.
        createKeyPair(session, label, genParam, sign, encrypt);
    }

    /**
     * Built during static initialization, so the table is ready before any method that logs with
     * it runs.
     */
    private static final String[] logMessages = decode(new String[]{"", "", "", "", "", "", "", "", "", "", "", ""});

    /**
     * Removes the XOR mask from the stored log messages.
     */
    private static String[] decode(String[] encoded)
    {
        // Each character is XORed with the key entry at its position modulo 5, so a string longer
        // than five characters reuses the key from its start.
        final char[] key = {38, 31, 108, 15, 114};
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            // The array is changed in place and each result is interned, so the returned array is
            // the same object that was passed in.
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }
}
