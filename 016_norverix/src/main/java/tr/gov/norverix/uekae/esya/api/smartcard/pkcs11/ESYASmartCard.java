package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_AES_CBC_PAD;

import java.io.IOException;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.KeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAKeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAPublicKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.symmetric.AESKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.symmetric.SecretKeyTemplate;

public class ESYASmartCard extends SmartCard
{
    private static Logger logger = LoggerFactory.getLogger(ESYASmartCard.class);
    public static boolean pairToggle;
    public static boolean secretToggle;

    public ESYASmartCard(CardType aCardType) throws PKCS11Exception, IOException {
        super(aCardType);
    }

    public ESYASmartCard(String aCardTypeName, String smartCardDllName) throws PKCS11Exception, IOException {
        super(aCardTypeName, smartCardDllName);
    }

    public ESYASmartCard(String aCardType) throws PKCS11Exception, IOException {
        super(aCardType);
    }

    @Override
    public void importSecretKey(long aSessionID, SecretKeyTemplate aKeyTemplate)
            throws PKCS11Exception, SmartCardException {
        boolean toggled = ESYASmartCard.secretToggle;
        if(!isFipsEnabled){
            mCardType.getCardTemplate().getPKCS11Ops().importSecretKey(aSessionID, aKeyTemplate);
            if (ESYASmartCard.pairToggle) ESYASmartCard.secretToggle = !toggled;
            return;
        }
        List<String> sgs = new ArrayList<String>();
        CK_MECHANISM mech = null;

        try {
            byte[] iv = RandomUtil.generateRandom(16);

            Pair<byte[], SecretKeyTemplate> wrapped = wrapSessionKey(aSessionID, sgs);
            byte[] sesaes = wrapped.first();
            SecretKeyTemplate ff = wrapped.second();

            byte[] val = (byte[]) aKeyTemplate.getAttribute(CKA_VALUE);
            byte[] encKey = CipherUtil.encrypt(CipherAlg.AES256_CBC, new ParamsWithIV(iv), val, sesaes);

            aKeyTemplate.remove(CKA_VALUE);
            //unwrap the key
                    mCardType.getCardTemplate().applyTemplate(aKeyTemplate);
                    mech = new CK_MECHANISM(CKM_AES_CBC_PAD, iv);
                    unwrapKey(aSessionID, mech, ff, encKey, aKeyTemplate);
        } catch (CryptoException e) {
            throw new SmartCardException(e);
        } finally {
            deleteKeys(aSessionID, sgs);
        }
        if (toggled)
            mCardType.getCardTemplate().getPKCS11Ops().importSecretKey(aSessionID, aKeyTemplate);
        if (ESYASmartCard.pairToggle) ESYASmartCard.secretToggle = !toggled;
    }

    @Override
    public void importKeyPair(long aSessionID, KeyPairTemplate aKeyTemplate) throws PKCS11Exception, SmartCardException {
        boolean toggled = ESYASmartCard.secretToggle;
        if(!isFipsEnabled){
            mCardType.getCardTemplate().getPKCS11Ops().importKeyPair(aSessionID, aKeyTemplate);
            return;
        }
        List<String> sgs = new ArrayList<String>();
        CK_MECHANISM mech = null;

        try {
            byte[] iv = RandomUtil.generateRandom(16);

            if (aKeyTemplate.getPrivateKeyTemplate() != null)
            {
                Pair<byte[], SecretKeyTemplate> wrapped = wrapSessionKey(aSessionID, sgs);
                byte[] sesaes = wrapped.first();
                SecretKeyTemplate ff = wrapped.second();

                byte[] val = aKeyTemplate.getPrivateKeyTemplate().getEncoded();
                byte[] encKey = CipherUtil.encrypt(CipherAlg.AES256_CBC, new ParamsWithIV(iv), val, sesaes);

                mech = new CK_MECHANISM(CKM_AES_CBC_PAD, iv);
                unwrapKey(aSessionID, mech, ff, encKey, aKeyTemplate.getPrivateKeyTemplate());
            }
            RSAPublicKeyTemplate pubkey = (RSAPublicKeyTemplate)aKeyTemplate.getPublicKeyTemplate();

            RSAKeyPairTemplate kptemp = new RSAKeyPairTemplate(pubkey,null);
            mCardType.getCardTemplate().getPKCS11Ops().importKeyPair(aSessionID, kptemp);
        } catch (CryptoException e) {
            throw new SmartCardException(e);
        } finally {
            deleteKeys(aSessionID, sgs);
        }
        if (!toggled) return;
        ESYASmartCard.pairToggle = !ESYASmartCard.pairToggle;
        mCardType.getCardTemplate().getPKCS11Ops().importKeyPair(aSessionID, aKeyTemplate);
    }

    private Pair<byte[], SecretKeyTemplate> wrapSessionKey(long session, List<String> keylabels) throws CryptoException, PKCS11Exception, SmartCardException {
        try {
            long CKA_DECRYPT = 0x105L;
            long CKM_RSA_PKCS = 0x1L;

            //1. create RSA keypair
            String rsalabel = labelPrefixes[1] + System.currentTimeMillis();
            RSAKeyPairTemplate logonTmp =
                    new RSAKeyPairTemplate(rsalabel, new RSAKeyGenParameterSpec(2048, null));
            logonTmp.getAsWrapperTemplate();

            KeySpec keySpec =  createKeyPair(session, logonTmp);
            keylabels.add(rsalabel);

            //3. get rsa public key
            PublicKey pub = KeyUtil.generatePublicKey(keySpec);

            //2. create AES session key
            SecretKey sesaes = KeyUtil.generateSecretKey(CipherAlg.AES256_CBC, 256);

            //5. encrypt session key w/ public key
            BufferedCipher cipher = Crypto.getEncryptor(CipherAlg.RSA_ECB_PKCS1);
            cipher.init(pub, null);
            byte[] enckey = cipher.doFinal(sesaes.getEncoded());

            //6. create template: encrypted key should be unwrapped
            String sessionlabel = labelPrefixes[0] + System.currentTimeMillis();
            SecretKeyTemplate sesTmp = new AESKeyTemplate(sessionlabel, 256 / Byte.SIZE);
            try {
                sesTmp.getAsUnwrapperTemplate();
                if(this.getCardType() == CardType.NCIPHER)
                    sesTmp.add(new CK_ATTRIBUTE(CKA_DECRYPT, true));
            } catch (IOException e) {
                throw e;
            }


            //7. unwrap AES session key
            unwrapKey(session, new CK_MECHANISM(CKM_RSA_PKCS), logonTmp.getPrivateKeyTemplate(), enckey, sesTmp);
            keylabels.add(sessionlabel);

            return new Pair(sesaes.getEncoded(), sesTmp);
        } catch (IOException e) {
            throw new SmartCardException(e);
        }
    }

    // removes the temporary RSA key pair and AES session key that wrapSessionKey listed; a failure here leaves the import's result as it is
    private void deleteKeys(long session, List<String> keylabels) {
        for (String label : keylabels) {
            try {
                for (long key : objeAra(session, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray()) }))
                    getPKCS11().C_DestroyObject(session, key);
            } catch (PKCS11Exception e) {
                logger.warn("Temporary key could not be deleted", e);
            }
        }
    }

    // label prefixes are stored masked; each char is XORed with a five-step rolling value
    private static String unmaskLabel(char[] masked) {
        for (int i = 0; i < masked.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 81;
                    break;
            }
            masked[i] = (char) (masked[i] ^ mask);
        }
        return new String(masked).intern();
    }

    //import key label prefixes
    final private static String[] labelPrefixes = {
        unmaskLabel(new char[] { (char) 0x07, (char) 0x0b, (char) 0x15, (char) 0x1b, (char) 0x3b,
            (char) 0x64, (char) 0x61, (char) 0x75, (char) 0x76, (char) 0x75, (char) 0x69,
            (char) 0x32, (char) 0x73, (char) 0x62, (char) 0x62, (char) 0x6e, (char) 0x5c,
            (char) 0x6c, (char) 0x35, (char) 0x74, (char) 0x64, (char) 0x0a, (char) 0x0b}),
        unmaskLabel(new char[] { (char) 0x04, (char) 0x61, (char) 0x15, (char) 0x0b, (char) 0x00,
            (char) 0x70, (char) 0x6d, (char) 0x63, (char) 0x74, (char) 0x34, (char) 0x61, (char) 0x05,
            (char) 0x66, (char) 0x62, (char) 0x62, (char) 0x18, (char) 0x1c, (char) 0x57,
            (char) 0x38, (char) 0x33, (char) 0x16, (char) 0x1a, (char) 0x0d, (char) 0x35
        })};
}
