/*
 * Wraps and unwraps keys through a PKCS#11 session held by a SmartCard, choosing the PKCS#11
 * mechanism from the configured WrapAlg and any IV in the parameters. The constructor fixes the
 * algorithm, mode flag, card and session; init then stores the wrapping or unwrapping key as a
 * KeyTemplate, importing an RSA public key into the card or reading a provider key's handle by
 * reflection. Each wrap or unwrap call first rebuilds the mechanism through selectMechanism and
 * then hands the stored template to the card. Message texts and one class and field name come from
 * a 14-entry string table that a static initializer unpacks and decodeString decodes lazily.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.nss;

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

/**
 * Instances keep the mechanism as mutable state that each wrap or unwrap overwrites, so init must
 * run before either call and calls on one instance take effect one after another.
 */
public class NSSWrapper implements Wrapper {

    /**
     * Consulted on every wrap and unwrap by selectMechanism; values outside the RSA and AES
     * families make both calls fail.
     */
    private WrapAlg algorithmType;
    /**
     * Only reported by isWrapper; neither wrap nor unwrap reads it, so either operation runs
     * whatever the flag says.
     */
    private boolean encryptMode;
    private SmartCard smartCard;
    /**
     * Passed unchanged to every card call, so it must stay open for as long as this instance is
     * used.
     */
    private long sessionId;
    /**
     * The wrapping (or unwrapping) key as the card sees it, set once by init and reused by every
     * later call.
     */
    private KeyTemplate keyTemplate;
    /**
     * May be null after init(Key); selectMechanism then picks AES ECB for the plain AES algorithms
     * and rejects the AES *_CBC ones.
     */
    private AlgorithmParams algParams;
    /**
     * Rebuilt on each wrap or unwrap, so a later call never reuses an IV or mode chosen for an
     * earlier target key.
     */
    private CK_MECHANISM mechanism;

    /**
     * Only stores its arguments; no card access happens until init.
     */
    public NSSWrapper(WrapAlg aWrapAlg, boolean wrapMode, SmartCard nssCard, long sessionID) throws CryptoException {
        algorithmType = aWrapAlg;
        encryptMode = wrapMode;
        smartCard = nssCard;
        sessionId = sessionID;
    }

    /**
     * Delegates with null parameters, which rules out any algorithm that needs an IV.
     */
    @Override
    public void init(Key aKey) throws CryptoException {
        init(aKey, null);
    }

    /**
     * Converts the key into a KeyTemplate the card can use; exactly one branch runs, and any key
     * type that matches none of them is refused before algParams is touched.
     */
    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        if (aKey instanceof RSAPublicKey) {
            // The label gets a millisecond timestamp suffix so that public keys imported at
            // different moments receive different labels.
            String label = decodeString(-32010,-30303) + System.currentTimeMillis();
            keyTemplate = new RSAPublicKeyTemplate(label, (RSAPublicKey)aKey);

            try {
                // The public key is imported as a key pair with a null private part, which puts it
                // on the card so wrapKey can refer to it.
                smartCard.importKeyPair(sessionId, new RSAKeyPairTemplate((RSAPublicKeyTemplate)keyTemplate, null));
            }
            catch (PKCS11Exception e) {
                throw new CryptoException(decodeString(-32013,30342) + e.getMessage(), e);
            }
            catch (SmartCardException e) {
                throw new CryptoException(decodeString(-32014,20190) + e.getMessage(), e);
            }

        } else if ((aKey instanceof KeyTemplate)) {
            // A template passed in is used as it is, with no import or lookup.
            keyTemplate = (KeyTemplate)aKey;
        } else if ((aKey instanceof PrivateKey) || (aKey instanceof SecretKey)) {
            // Private and secret keys must already live on the card; toKeyTemplate finds their
            // object handle instead of importing them.
            keyTemplate = toKeyTemplate(aKey);
        } else {
            throw new CryptoException(decodeString(-32002,-17547));
        }

        // Stored only after a key was accepted, so a failed init leaves the previous parameters in
        // place.
        algParams = aParams;
    }

    /**
     * Wraps aKey under the key from init, returning the bytes the card produces; every card
     * failure comes back as a CryptoException that keeps the original cause.
     */
    @Override
    public byte[] wrap(Key aKey) throws CryptoException {
        // A target that is not already a template must be a card-resident key that toKeyTemplate
        // can resolve.
        KeyTemplate tempTemplate = aKey instanceof KeyTemplate ? (KeyTemplate)aKey : toKeyTemplate(aKey);


        // Whether the target is asymmetric decides between the padded and unpadded AES CBC
        // mechanisms.
        boolean isAsymm = tempTemplate instanceof AsymmKeyTemplate;
        selectMechanism(isAsymm);
        try {
            // The stored keyTemplate is the wrapping key and tempTemplate the key being wrapped.
            return smartCard.wrapKey(sessionId, mechanism, keyTemplate, tempTemplate);
        }
        catch (Exception e) {
            throw new CryptoException(decodeString(-32016,16573) + e.getMessage(), e);
        }
    }

    /**
     * Builds a template for a key object that lives on the card by reading its PKCS#11 object
     * handle and label, so the card can address it without its material leaving the card.
     */
    private KeyTemplate toKeyTemplate(Key key) throws CryptoException
    {
        try {
            // The key must be an instance of a specific provider class, loaded by name so this
            // code compiles without a direct reference to it.
            Class expectedClass = Class.forName(decodeString(-32015,-30705));
            // The CryptoException thrown here falls into the catch below and is wrapped again, so
            // callers see the outer message with this one as its cause.
            if (!expectedClass.isAssignableFrom(key.getClass())) {
                throw new CryptoException(decodeString(-32009,13299));
            }

            // the key's object handle is read from a private field of the provider class
            Field field = expectedClass.getDeclaredField(decodeString(-32012,-26329));
            field.setAccessible(true);
            // The long read here is the card object handle, later stored in the template so wrap
            // and unwrap can refer to the existing object.
            long keyID = field.getLong(key);

            // Attribute type 3 is CKA_LABEL in PKCS#11, so this asks the card for the object's
            // label.
            CK_ATTRIBUTE[] attr = { new CK_ATTRIBUTE(3L) };
            smartCard.getAttributeValue(sessionId, keyID, attr);
            // Fallback label with a timestamp suffix, used when the card returns no label value.
            String label = decodeString(-32007,-10862) + System.currentTimeMillis();
            // A non-null value replaces the fallback through String.valueOf.
            if (attr[0].pValue != null) {
                label = String.valueOf((Object)attr[0].pValue);
            }

            KeyTemplate tempTemplate = KeyTemplateFactory.getKeyTemplate(label, key);
            // Binding the handle is what ties the new template to the existing card object rather
            // than to a new one.
            tempTemplate.setKeyId(keyID);
            return tempTemplate;
        } catch (Exception e) {
            // Reflection, class loading and card errors all arrive here as one CryptoException
            // type, with the cause kept.
            throw new CryptoException(decodeString(-32006,20201) + e.getMessage(), e);
        }
    }

    /**
     * Sets the mechanism field from algorithmType, algParams and the target's kind; isAsymm only
     * matters for the AES *_CBC algorithms, and an unsupported algorithm throws and leaves the
     * earlier mechanism untouched.
     */
    private void selectMechanism(boolean isAsymm) throws CryptoException
    {
        // Both RSA names map to the same PKCS#1 v1.5 mechanism, and no IV is read.
        if ((algorithmType.equals(WrapAlg.RSA_PKCS1)) || (algorithmType.equals(WrapAlg.RSA_ECB_PKCS1))) {
            // CKM_RSA_PKCS
            mechanism = new CK_MECHANISM(1L);
        } else if ((algorithmType.equals(WrapAlg.AES128)) || (algorithmType.equals(WrapAlg.AES192)) || (algorithmType.equals(WrapAlg.AES256)))
        {
            // For the plain AES names the parameters decide the mode: an IV gives CBC with that
            // IV, no IV gives ECB.
            if ((algParams instanceof ParamsWithIV)) {
                // CKM_AES_CBC
                mechanism = new CK_MECHANISM(4226L, ((ParamsWithIV)algParams).getIV());
            } else {
                // CKM_AES_ECB
                mechanism = new CK_MECHANISM(4225L);
            }
        } else if ((algorithmType.equals(WrapAlg.AES128_CBC)) || (algorithmType.equals(WrapAlg.AES192_CBC)) || (algorithmType.equals(WrapAlg.AES256_CBC)))
        {
            // The *_CBC names demand an IV, so init(Key) with null parameters always ends here
            // with an exception.
            if (!(algParams instanceof ParamsWithIV)) {
                throw new CryptoException("An IV is required for " + algorithmType.getName());
            }

            // Unpadded AES CBC accepts only data whose length is a whole number of 16-byte blocks,
            // so asymmetric targets, whose encodings need not be block-aligned, get the padded
            // variant.
            if (isAsymm)
            {
                // CKM_AES_CBC_PAD
                mechanism = new CK_MECHANISM(4229L, ((ParamsWithIV)algParams).getIV());
            }
            else {
                // CKM_AES_CBC
                mechanism = new CK_MECHANISM(4226L, ((ParamsWithIV)algParams).getIV());
            }
        } else {
            // Reached by any algorithm outside the RSA and AES families listed above.
            throw new CryptoException(decodeString(-32011,16368) + algorithmType.getName());
        }

    }

    /**
     * Unwrapping always needs a template describing the key to create, so this overload only
     * throws.
     */
    @Override
    public Key unwrap(byte[] data) throws CryptoException {
        throw new CryptoException(decodeString(-32005,3686));
    }

    /**
     * Unwraps data under the key from init into a new card object shaped by keyTemplateObj, and
     * returns that same template object.
     */
    @Override
    public Key unwrap(byte[] data, Object keyTemplateObj) throws CryptoException {

        // Null fails here as well, and the concatenation then appends the word null to the
        // message.
        if(!(keyTemplateObj instanceof KeyTemplate)){
            throw new CryptoException(decodeString(-32008,-8479) + keyTemplateObj);
        }

        KeyTemplate aKeyTemplate = (KeyTemplate)keyTemplateObj;

        // As in wrap, the kind of key to be created picks the padded or unpadded AES CBC
        // mechanism.
        boolean isAsymm = aKeyTemplate instanceof AsymmKeyTemplate;
        selectMechanism(isAsymm);
        try {
            // Unlike wrap, the wrapped exception message omits e.getMessage(); the cause is still
            // attached.
            smartCard.unwrapKey(sessionId, mechanism, keyTemplate, data, aKeyTemplate); } catch (Exception e) {
            throw new CryptoException(decodeString(-32001,-2930), e);
        }
        // The caller's template is returned rather than a new key object, so it is the handle to
        // whatever the card produced.
        return aKeyTemplate;
    }

    /**
     * Returns the mode given to the constructor and nothing more.
     */
    @Override
    public boolean isWrapper() {
        return encryptMode;
    }

    /**
     * Packed, still encoded entries filled by the static initializer; decodeString indexes it with
     * values 0 to 13.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes and caches an entry of the string table; the key's two low bytes seed the even and odd positions.
    private static String decodeString(int headerInt, int aKey) {
        // The XOR recovers a small index from the header; for example, -32010 is 0xFFFF82F6, which
        // XORed with 0xFFFF82F2 gives 4, and the headers used in this class map to the distinct
        // indices 0 to 13.
        int index = (headerInt ^ 0xFFFF82F2) & 0xFFFF;
        // Each entry is decoded at most once; later calls return the cached, interned string.
        if (decodedStrings[index] == null) {
            // The loop below rewrites this copy in place, so the stored encoded entry stays intact
            // for no one else to re-decode.
            char[] chars = encodedStrings[index].toCharArray();

            int seed;
            // The low byte of the still-encoded first character picks one of 256 seeds; the value
            // 255 is the only one handled by default.
            switch (chars[0] & 0xFF) {
                case 0:
                    seed = 176;
                    break;
                case 1:
                    seed = 188;
                    break;
                case 2:
                    seed = 88;
                    break;
                case 3:
                    seed = 204;
                    break;
                case 4:
                    seed = 35;
                    break;
                case 5:
                    seed = 102;
                    break;
                case 6:
                    seed = 143;
                    break;
                case 7:
                    seed = 171;
                    break;
                case 8:
                    seed = 82;
                    break;
                case 9:
                    seed = 66;
                    break;
                case 10:
                    seed = 231;
                    break;
                case 11:
                    seed = 123;
                    break;
                case 12:
                    seed = 39;
                    break;
                case 13:
                    seed = 170;
                    break;
                case 14:
                    seed = 137;
                    break;
                case 15:
                    seed = 247;
                    break;
                case 16:
                    seed = 169;
                    break;
                case 17:
                    seed = 107;
                    break;
                case 18:
                    seed = 214;
                    break;
                case 19:
                    seed = 175;
                    break;
                case 20:
                    seed = 190;
                    break;
                case 21:
                    seed = 36;
                    break;
                case 22:
                    seed = 50;
                    break;
                case 23:
                    seed = 198;
                    break;
                case 24:
                    seed = 187;
                    break;
                case 25:
                    seed = 15;
                    break;
                case 26:
                    seed = 147;
                    break;
                case 27:
                    seed = 99;
                    break;
                case 28:
                    seed = 156;
                    break;
                case 29:
                    seed = 98;
                    break;
                case 30:
                    seed = 17;
                    break;
                case 31:
                    seed = 158;
                    break;
                case 32:
                    seed = 239;
                    break;
                case 33:
                    seed = 216;
                    break;
                case 34:
                    seed = 154;
                    break;
                case 35:
                    seed = 181;
                    break;
                case 36:
                    seed = 93;
                    break;
                case 37:
                    seed = 202;
                    break;
                case 38:
                    seed = 53;
                    break;
                case 39:
                    seed = 241;
                    break;
                case 40:
                    seed = 240;
                    break;
                case 41:
                    seed = 213;
                    break;
                case 42:
                    seed = 230;
                    break;
                case 43:
                    seed = 21;
                    break;
                case 44:
                    seed = 209;
                    break;
                case 45:
                    seed = 38;
                    break;
                case 46:
                    seed = 182;
                    break;
                case 47:
                    seed = 120;
                    break;
                case 48:
                    seed = 136;
                    break;
                case 49:
                    seed = 58;
                    break;
                case 50:
                    seed = 70;
                    break;
                case 51:
                    seed = 138;
                    break;
                case 52:
                    seed = 205;
                    break;
                case 53:
                    seed = 37;
                    break;
                case 54:
                    seed = 217;
                    break;
                case 55:
                    seed = 246;
                    break;
                case 56:
                    seed = 46;
                    break;
                case 57:
                    seed = 215;
                    break;
                case 58:
                    seed = 94;
                    break;
                case 59:
                    seed = 67;
                    break;
                case 60:
                    seed = 146;
                    break;
                case 61:
                    seed = 69;
                    break;
                case 62:
                    seed = 52;
                    break;
                case 63:
                    seed = 24;
                    break;
                case 64:
                    seed = 19;
                    break;
                case 65:
                    seed = 108;
                    break;
                case 66:
                    seed = 79;
                    break;
                case 67:
                    seed = 64;
                    break;
                case 68:
                    seed = 254;
                    break;
                case 69:
                    seed = 96;
                    break;
                case 70:
                    seed = 186;
                    break;
                case 71:
                    seed = 253;
                    break;
                case 72:
                    seed = 45;
                    break;
                case 73:
                    seed = 129;
                    break;
                case 74:
                    seed = 126;
                    break;
                case 75:
                    seed = 115;
                    break;
                case 76:
                    seed = 250;
                    break;
                case 77:
                    seed = 0;
                    break;
                case 78:
                    seed = 131;
                    break;
                case 79:
                    seed = 243;
                    break;
                case 80:
                    seed = 90;
                    break;
                case 81:
                    seed = 234;
                    break;
                case 82:
                    seed = 5;
                    break;
                case 83:
                    seed = 11;
                    break;
                case 84:
                    seed = 193;
                    break;
                case 85:
                    seed = 251;
                    break;
                case 86:
                    seed = 148;
                    break;
                case 87:
                    seed = 59;
                    break;
                case 88:
                    seed = 31;
                    break;
                case 89:
                    seed = 81;
                    break;
                case 90:
                    seed = 141;
                    break;
                case 91:
                    seed = 29;
                    break;
                case 92:
                    seed = 180;
                    break;
                case 93:
                    seed = 140;
                    break;
                case 94:
                    seed = 212;
                    break;
                case 95:
                    seed = 68;
                    break;
                case 96:
                    seed = 73;
                    break;
                case 97:
                    seed = 165;
                    break;
                case 98:
                    seed = 132;
                    break;
                case 99:
                    seed = 133;
                    break;
                case 100:
                    seed = 203;
                    break;
                case 101:
                    seed = 191;
                    break;
                case 102:
                    seed = 174;
                    break;
                case 103:
                    seed = 244;
                    break;
                case 104:
                    seed = 160;
                    break;
                case 105:
                    seed = 4;
                    break;
                case 106:
                    seed = 172;
                    break;
                case 107:
                    seed = 80;
                    break;
                case 108:
                    seed = 20;
                    break;
                case 109:
                    seed = 139;
                    break;
                case 110:
                    seed = 61;
                    break;
                case 111:
                    seed = 235;
                    break;
                case 112:
                    seed = 155;
                    break;
                case 113:
                    seed = 26;
                    break;
                case 114:
                    seed = 77;
                    break;
                case 115:
                    seed = 7;
                    break;
                case 116:
                    seed = 113;
                    break;
                case 117:
                    seed = 104;
                    break;
                case 118:
                    seed = 89;
                    break;
                case 119:
                    seed = 228;
                    break;
                case 120:
                    seed = 236;
                    break;
                case 121:
                    seed = 111;
                    break;
                case 122:
                    seed = 166;
                    break;
                case 123:
                    seed = 49;
                    break;
                case 124:
                    seed = 249;
                    break;
                case 125:
                    seed = 75;
                    break;
                case 126:
                    seed = 149;
                    break;
                case 127:
                    seed = 229;
                    break;
                case 128:
                    seed = 144;
                    break;
                case 129:
                    seed = 85;
                    break;
                case 130:
                    seed = 76;
                    break;
                case 131:
                    seed = 173;
                    break;
                case 132:
                    seed = 135;
                    break;
                case 133:
                    seed = 159;
                    break;
                case 134:
                    seed = 195;
                    break;
                case 135:
                    seed = 32;
                    break;
                case 136:
                    seed = 23;
                    break;
                case 137:
                    seed = 63;
                    break;
                case 138:
                    seed = 116;
                    break;
                case 139:
                    seed = 28;
                    break;
                case 140:
                    seed = 18;
                    break;
                case 141:
                    seed = 168;
                    break;
                case 142:
                    seed = 60;
                    break;
                case 143:
                    seed = 226;
                    break;
                case 144:
                    seed = 54;
                    break;
                case 145:
                    seed = 106;
                    break;
                case 146:
                    seed = 220;
                    break;
                case 147:
                    seed = 222;
                    break;
                case 148:
                    seed = 127;
                    break;
                case 149:
                    seed = 3;
                    break;
                case 150:
                    seed = 238;
                    break;
                case 151:
                    seed = 27;
                    break;
                case 152:
                    seed = 84;
                    break;
                case 153:
                    seed = 112;
                    break;
                case 154:
                    seed = 179;
                    break;
                case 155:
                    seed = 199;
                    break;
                case 156:
                    seed = 2;
                    break;
                case 157:
                    seed = 22;
                    break;
                case 158:
                    seed = 9;
                    break;
                case 159:
                    seed = 124;
                    break;
                case 160:
                    seed = 55;
                    break;
                case 161:
                    seed = 97;
                    break;
                case 162:
                    seed = 42;
                    break;
                case 163:
                    seed = 41;
                    break;
                case 164:
                    seed = 92;
                    break;
                case 165:
                    seed = 178;
                    break;
                case 166:
                    seed = 8;
                    break;
                case 167:
                    seed = 40;
                    break;
                case 168:
                    seed = 95;
                    break;
                case 169:
                    seed = 74;
                    break;
                case 170:
                    seed = 225;
                    break;
                case 171:
                    seed = 16;
                    break;
                case 172:
                    seed = 91;
                    break;
                case 173:
                    seed = 109;
                    break;
                case 174:
                    seed = 119;
                    break;
                case 175:
                    seed = 87;
                    break;
                case 176:
                    seed = 110;
                    break;
                case 177:
                    seed = 13;
                    break;
                case 178:
                    seed = 237;
                    break;
                case 179:
                    seed = 25;
                    break;
                case 180:
                    seed = 196;
                    break;
                case 181:
                    seed = 167;
                    break;
                case 182:
                    seed = 100;
                    break;
                case 183:
                    seed = 189;
                    break;
                case 184:
                    seed = 1;
                    break;
                case 185:
                    seed = 48;
                    break;
                case 186:
                    seed = 125;
                    break;
                case 187:
                    seed = 194;
                    break;
                case 188:
                    seed = 161;
                    break;
                case 189:
                    seed = 210;
                    break;
                case 190:
                    seed = 201;
                    break;
                case 191:
                    seed = 218;
                    break;
                case 192:
                    seed = 164;
                    break;
                case 193:
                    seed = 152;
                    break;
                case 194:
                    seed = 78;
                    break;
                case 195:
                    seed = 86;
                    break;
                case 196:
                    seed = 207;
                    break;
                case 197:
                    seed = 134;
                    break;
                case 198:
                    seed = 245;
                    break;
                case 199:
                    seed = 122;
                    break;
                case 200:
                    seed = 183;
                    break;
                case 201:
                    seed = 128;
                    break;
                case 202:
                    seed = 197;
                    break;
                case 203:
                    seed = 142;
                    break;
                case 204:
                    seed = 101;
                    break;
                case 205:
                    seed = 219;
                    break;
                case 206:
                    seed = 65;
                    break;
                case 207:
                    seed = 242;
                    break;
                case 208:
                    seed = 30;
                    break;
                case 209:
                    seed = 12;
                    break;
                case 210:
                    seed = 103;
                    break;
                case 211:
                    seed = 185;
                    break;
                case 212:
                    seed = 72;
                    break;
                case 213:
                    seed = 248;
                    break;
                case 214:
                    seed = 162;
                    break;
                case 215:
                    seed = 105;
                    break;
                case 216:
                    seed = 47;
                    break;
                case 217:
                    seed = 14;
                    break;
                case 218:
                    seed = 118;
                    break;
                case 219:
                    seed = 157;
                    break;
                case 220:
                    seed = 130;
                    break;
                case 221:
                    seed = 192;
                    break;
                case 222:
                    seed = 151;
                    break;
                case 223:
                    seed = 44;
                    break;
                case 224:
                    seed = 6;
                    break;
                case 225:
                    seed = 163;
                    break;
                case 226:
                    seed = 117;
                    break;
                case 227:
                    seed = 153;
                    break;
                case 228:
                    seed = 223;
                    break;
                case 229:
                    seed = 71;
                    break;
                case 230:
                    seed = 221;
                    break;
                case 231:
                    seed = 57;
                    break;
                case 232:
                    seed = 51;
                    break;
                case 233:
                    seed = 62;
                    break;
                case 234:
                    seed = 114;
                    break;
                case 235:
                    seed = 83;
                    break;
                case 236:
                    seed = 206;
                    break;
                case 237:
                    seed = 233;
                    break;
                case 238:
                    seed = 227;
                    break;
                case 239:
                    seed = 121;
                    break;
                case 240:
                    seed = 33;
                    break;
                case 241:
                    seed = 252;
                    break;
                case 242:
                    seed = 177;
                    break;
                case 243:
                    seed = 184;
                    break;
                case 244:
                    seed = 43;
                    break;
                case 245:
                    seed = 211;
                    break;
                case 246:
                    seed = 145;
                    break;
                case 247:
                    seed = 10;
                    break;
                case 248:
                    seed = 200;
                    break;
                case 249:
                    seed = 56;
                    break;
                case 250:
                    seed = 150;
                    break;
                case 251:
                    seed = 255;
                    break;
                case 252:
                    seed = 34;
                    break;
                case 253:
                    seed = 208;
                    break;
                case 254:
                    seed = 224;
                    break;
                default:
                    seed = 232;
                    break;
            }

            // The seed is subtracted from the key's low byte with wrap-around modulo 256; for
            // example, low byte 16 and seed 32 give -16, corrected to 240.
            int evenKey = (aKey & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key comes the same way from the key's second byte, so characters at
            // even and odd positions use independent key streams.
            int oddKey = ((aKey & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Every position, including the first character that chose the seed, is XORed with its
            // stream's current key byte.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = ((char)(chars[i] ^ evenKey));
                    // The key byte is rotated right by 3 within 8 bits and mixed with the decoded
                    // character, so each later key depends on all earlier decoded characters of
                    // the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = ((char)(chars[i] ^ oddKey));
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
                }
            }
            // Interning lets repeated callers share one String instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Unpacks the string table from two packed strings; every chunk after the first is preceded by its length.
    static
    {
        // Fourteen slots match the 14 indices decodeString can produce; more chunks than that
        // would overflow this array.
        String[] strings = new String[14];
        int count = 0;
        // str holds the packed string being read and i its length; after the first string is used
        // up they are swapped for the second.
        String str = "";
        int i = ("")
        .length();
        // The first chunk's length is fixed here as the character '!', 33, because only the
        // following chunks carry their length in the packed data.
        char c = '!';
        // Starts at -1 so the increment at the top of the loop makes the first chunk begin at
        // position 0.
        int x = -1;
        boolean lastPart = false;
        while (true)
        {
            x++;
            // The chunk must lie wholly inside the packed string, otherwise substring throws and
            // class initialization fails.
            char[] c1 = str.substring(x, x + c).toCharArray();
            int k = 0;
            // The do-while reads c1[0] before any check, so every chunk must hold at least one
            // character.
            do
            {
                char c2 = c1[k];
                // The XOR key repeats every seven characters, restarting at position 0 of each
                // chunk.
                switch (k % 7)
                {
                case 0:
                    c2 = ((char)(c2 ^ 0x4));
                    break;
                case 1:
                    c2 = ((char)(c2 ^ 0x7));
                    break;
                case 2:
                    c2 = ((char)(c2 ^ 0x34));
                    break;
                case 3:
                    c2 = ((char)(c2 ^ 0x71));
                    break;
                case 4:
                    c2 = ((char)(c2 ^ 0x2C));
                    break;
                case 5:
                    c2 = ((char)(c2 ^ 0x29));
                    break;
                default:
                    c2 = ((char)(c2 ^ 0x45));
                }
                c1[k] = c2;
                k++;
            } while (k < c1.length);
            // Chunks are stored in reading order, so their position across both packed strings is
            // the index decodeString must produce.
            strings[count++] = new String(c1).intern();
            // With the first chunk, x goes 0 to 33; if 33 < i, the character at 33 is the next
            // length and the increment at the loop top starts that chunk at 34.
            x += c;
            if (x < i)
            {
                c = str.charAt(x);
                continue;
            }
            // The second packed string is the last; once it is used up the table is complete.
            if (lastPart)
            {
                break;
            }
            str = "";
            i = ("")
            .length();
            // As with the first string, the second string's first chunk length is fixed in code,
            // here 21 characters.
            c = '\u0015';
            x = -1;
            lastPart = true;
        }
        // Assigned only after both packed strings have been unpacked, so decodeString never sees a
        // partly filled table.
        encodedStrings = strings;
        // Starts with all slots null so decodeString decodes each entry on first use.
        decodedStrings = new String[14];
    }
}
