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

public class NSSWrapper implements Wrapper {
    //Attributes
    private WrapAlg wrapAlg;
    private boolean wrapMode;
    private SmartCard smartCard;
    private long sessionId;
    private KeyTemplate keyTemplate;
    private AlgorithmParams params;
    private CK_MECHANISM mechanism;
    private static final String[] strings;
    private static final String[] cache;

    // Splits the packed, length-prefixed segments and XOR-decodes each one into the string table
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u0005';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int xorKey;
                switch (index % 7) {
                    case 0:
                        xorKey = 41;
                        break;
                    case 1:
                        xorKey = 54;
                        break;
                    case 2:
                        xorKey = 98;
                        break;
                    case 3:
                        xorKey = 18;
                        break;
                    case 4:
                        xorKey = 73;
                        break;
                    case 5:
                        xorKey = 93;
                        break;
                    default:
                        xorKey = 87;
                        break;
                }
                chars[index] = (char) (chars[index] ^ xorKey);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\u0015';
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
        cache = new String[14];
    }

    public NSSWrapper(WrapAlg aWrapAlg, boolean wrapMode, SmartCard nssCard, long sessionID) throws CryptoException {
        this.wrapAlg = aWrapAlg;
        this.wrapMode = wrapMode;
        this.smartCard = nssCard;
        this.sessionId = sessionID;
    }

    public void init(Key aKey) throws CryptoException {
        this.init(aKey, null);
    }

    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        if (aKey instanceof RSAPublicKey) {
            String label = decode(15100, -11678) + System.currentTimeMillis();
            this.keyTemplate = new RSAPublicKeyTemplate(label, (RSAPublicKey) aKey);
            try {
                this.smartCard.importKeyPair(this.sessionId, new RSAKeyPairTemplate((RSAPublicKeyTemplate) this.keyTemplate, null));
            } catch (PKCS11Exception ex) {
                throw new CryptoException(decode(15098, 29961) + ex.getMessage(), ex);
            } catch (SmartCardException ex) {
                throw new CryptoException(decode(15088, -27749) + ex.getMessage(), ex);
            }
        } else if (aKey instanceof KeyTemplate) {
            this.keyTemplate = (KeyTemplate) aKey;
        } else if (aKey instanceof PrivateKey || aKey instanceof SecretKey) {
            this.keyTemplate = this.toKeyTemplate(aKey);
        } else {
            throw new CryptoException(decode(15092, 8672));
        }
        this.params = aParams;
    }

    public byte[] wrap(Key aKey) throws CryptoException {
        KeyTemplate template;
        if (aKey instanceof KeyTemplate) {
            template = (KeyTemplate) aKey;
        } else {
            template = this.toKeyTemplate(aKey);
        }

        this.setMechanism(template instanceof AsymmKeyTemplate);

        try {
            return this.smartCard.wrapKey(this.sessionId, this.mechanism, this.keyTemplate, template);
        } catch (Exception ex) {
            throw new CryptoException(decode(15094, 25500) + ex.getMessage(), ex);
        }
    }

    private KeyTemplate toKeyTemplate(Key key) throws CryptoException {
        try {
            Class keyClass = Class.forName(decode(15103, 19678));
            if (!keyClass.isAssignableFrom(key.getClass())) {
                throw new CryptoException(decode(15093, -28328));
            }
            // Reads the native object handle out of the provider's key
            Field handleField = keyClass.getDeclaredField(decode(15101, -18574));
            handleField.setAccessible(true);
            long keyHandle = handleField.getLong(key);
            // 3 = CKA_LABEL
            CK_ATTRIBUTE[] attributes = new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(3L)};
            this.smartCard.getAttributeValue(this.sessionId, keyHandle, attributes);
            String label = decode(15097, 13276) + System.currentTimeMillis();
            if (attributes[0].pValue != null) {
                label = String.valueOf((Object) attributes[0].pValue);
            }

            KeyTemplate template = KeyTemplateFactory.getKeyTemplate(label, key);
            template.setKeyId(keyHandle);
            return template;
        } catch (Exception ex) {
            throw new CryptoException(decode(15099, 2108) + ex.getMessage(), ex);
        }
    }

    private void setMechanism(boolean asymmetric) throws CryptoException {
        if (this.wrapAlg.equals(WrapAlg.RSA_PKCS1) || this.wrapAlg.equals(WrapAlg.RSA_ECB_PKCS1)) {
            // CKM_RSA_PKCS
            this.mechanism = new CK_MECHANISM(1L);
            return;
        }

        if (this.wrapAlg.equals(WrapAlg.AES128) || this.wrapAlg.equals(WrapAlg.AES192) || this.wrapAlg.equals(WrapAlg.AES256)) {
            if ((Object) this.params instanceof ParamsWithIV) {
                // CKM_AES_CBC
                this.mechanism = new CK_MECHANISM(4226L, ((ParamsWithIV) (Object) this.params).getIV());
                return;
            }

            // CKM_AES_ECB
            this.mechanism = new CK_MECHANISM(4225L);
            return;
        }

        if (this.wrapAlg.equals(WrapAlg.AES128_CBC) || this.wrapAlg.equals(WrapAlg.AES192_CBC) || this.wrapAlg.equals(WrapAlg.AES256_CBC)) {
            if (!((Object) this.params instanceof ParamsWithIV)) {
                throw new CryptoException("An IV is required for " + this.wrapAlg.getName());
            }

            if (asymmetric) {
                // CKM_AES_CBC_PAD
                this.mechanism = new CK_MECHANISM(4229L, ((ParamsWithIV) (Object) this.params).getIV());
                return;
            }

            // CKM_AES_CBC
            this.mechanism = new CK_MECHANISM(4226L, ((ParamsWithIV) (Object) this.params).getIV());
            return;
        }

        throw new CryptoException(decode(15095, -11405) + this.wrapAlg.getName());
    }

    public Key unwrap(byte[] data) throws CryptoException {
        throw new CryptoException(decode(15102, -602));
    }

    public Key unwrap(byte[] data, Object keyTemplateObj) throws CryptoException {
        if (!(keyTemplateObj instanceof KeyTemplate)) {
            throw new CryptoException(decode(15089, 26749) + keyTemplateObj);
        }

        KeyTemplate template = (KeyTemplate) keyTemplateObj;
        this.setMechanism((Object) template instanceof AsymmKeyTemplate);
        try {
            this.smartCard.unwrapKey(this.sessionId, this.mechanism, this.keyTemplate, data, template);
            return template;
        } catch (Exception ex) {
            throw new CryptoException(decode(15096, -808), ex);
        }
    }

    public boolean isWrapper() {
        return this.wrapMode;
    }

    // Decodes the string table entry selected by index, using seed for the per-position keys, and caches it
    private static String decode(final int index, final int seed) {
        final int slot = (index ^ 0x3AFD) & 0xFFFF;
        if (NSSWrapper.cache[slot] == null) {
            final char[] charArray = NSSWrapper.strings[slot].toCharArray();
            int base;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    base = 114;
                    break;
                }
                case 1: {
                    base = 197;
                    break;
                }
                case 2: {
                    base = 175;
                    break;
                }
                case 3: {
                    base = 159;
                    break;
                }
                case 4: {
                    base = 109;
                    break;
                }
                case 5: {
                    base = 37;
                    break;
                }
                case 6: {
                    base = 237;
                    break;
                }
                case 7: {
                    base = 139;
                    break;
                }
                case 8: {
                    base = 151;
                    break;
                }
                case 9: {
                    base = 226;
                    break;
                }
                case 10: {
                    base = 12;
                    break;
                }
                case 11: {
                    base = 74;
                    break;
                }
                case 12: {
                    base = 153;
                    break;
                }
                case 13: {
                    base = 246;
                    break;
                }
                case 14: {
                    base = 221;
                    break;
                }
                case 15: {
                    base = 65;
                    break;
                }
                case 16: {
                    base = 238;
                    break;
                }
                case 17: {
                    base = 110;
                    break;
                }
                case 18: {
                    base = 225;
                    break;
                }
                case 19: {
                    base = 118;
                    break;
                }
                case 20: {
                    base = 166;
                    break;
                }
                case 21: {
                    base = 160;
                    break;
                }
                case 22: {
                    base = 162;
                    break;
                }
                case 23: {
                    base = 119;
                    break;
                }
                case 24: {
                    base = 55;
                    break;
                }
                case 25: {
                    base = 214;
                    break;
                }
                case 26: {
                    base = 117;
                    break;
                }
                case 27: {
                    base = 134;
                    break;
                }
                case 28: {
                    base = 251;
                    break;
                }
                case 29: {
                    base = 60;
                    break;
                }
                case 30: {
                    base = 247;
                    break;
                }
                case 31: {
                    base = 31;
                    break;
                }
                case 32: {
                    base = 191;
                    break;
                }
                case 33: {
                    base = 26;
                    break;
                }
                case 34: {
                    base = 239;
                    break;
                }
                case 35: {
                    base = 123;
                    break;
                }
                case 36: {
                    base = 242;
                    break;
                }
                case 37: {
                    base = 4;
                    break;
                }
                case 38: {
                    base = 210;
                    break;
                }
                case 39: {
                    base = 193;
                    break;
                }
                case 40: {
                    base = 82;
                    break;
                }
                case 41: {
                    base = 143;
                    break;
                }
                case 42: {
                    base = 90;
                    break;
                }
                case 43: {
                    base = 187;
                    break;
                }
                case 44: {
                    base = 91;
                    break;
                }
                case 45: {
                    base = 71;
                    break;
                }
                case 46: {
                    base = 154;
                    break;
                }
                case 47: {
                    base = 88;
                    break;
                }
                case 48: {
                    base = 64;
                    break;
                }
                case 49: {
                    base = 144;
                    break;
                }
                case 50: {
                    base = 199;
                    break;
                }
                case 51: {
                    base = 70;
                    break;
                }
                case 52: {
                    base = 169;
                    break;
                }
                case 53: {
                    base = 68;
                    break;
                }
                case 54: {
                    base = 49;
                    break;
                }
                case 55: {
                    base = 24;
                    break;
                }
                case 56: {
                    base = 56;
                    break;
                }
                case 57: {
                    base = 80;
                    break;
                }
                case 58: {
                    base = 78;
                    break;
                }
                case 59: {
                    base = 200;
                    break;
                }
                case 60: {
                    base = 149;
                    break;
                }
                case 61: {
                    base = 124;
                    break;
                }
                case 62: {
                    base = 194;
                    break;
                }
                case 63: {
                    base = 19;
                    break;
                }
                case 64: {
                    base = 128;
                    break;
                }
                case 65: {
                    base = 27;
                    break;
                }
                case 66: {
                    base = 45;
                    break;
                }
                case 67: {
                    base = 245;
                    break;
                }
                case 68: {
                    base = 43;
                    break;
                }
                case 69: {
                    base = 115;
                    break;
                }
                case 70: {
                    base = 211;
                    break;
                }
                case 71: {
                    base = 230;
                    break;
                }
                case 72: {
                    base = 140;
                    break;
                }
                case 73: {
                    base = 52;
                    break;
                }
                case 74: {
                    base = 146;
                    break;
                }
                case 75: {
                    base = 16;
                    break;
                }
                case 76: {
                    base = 180;
                    break;
                }
                case 77: {
                    base = 9;
                    break;
                }
                case 78: {
                    base = 62;
                    break;
                }
                case 79: {
                    base = 36;
                    break;
                }
                case 80: {
                    base = 132;
                    break;
                }
                case 81: {
                    base = 240;
                    break;
                }
                case 82: {
                    base = 150;
                    break;
                }
                case 83: {
                    base = 152;
                    break;
                }
                case 84: {
                    base = 25;
                    break;
                }
                case 85: {
                    base = 137;
                    break;
                }
                case 86: {
                    base = 32;
                    break;
                }
                case 87: {
                    base = 113;
                    break;
                }
                case 88: {
                    base = 121;
                    break;
                }
                case 89: {
                    base = 22;
                    break;
                }
                case 90: {
                    base = 131;
                    break;
                }
                case 91: {
                    base = 147;
                    break;
                }
                case 92: {
                    base = 204;
                    break;
                }
                case 93: {
                    base = 185;
                    break;
                }
                case 94: {
                    base = 216;
                    break;
                }
                case 95: {
                    base = 235;
                    break;
                }
                case 96: {
                    base = 243;
                    break;
                }
                case 97: {
                    base = 129;
                    break;
                }
                case 98: {
                    base = 122;
                    break;
                }
                case 99: {
                    base = 202;
                    break;
                }
                case 100: {
                    base = 38;
                    break;
                }
                case 101: {
                    base = 209;
                    break;
                }
                case 102: {
                    base = 11;
                    break;
                }
                case 103: {
                    base = 2;
                    break;
                }
                case 104: {
                    base = 53;
                    break;
                }
                case 105: {
                    base = 63;
                    break;
                }
                case 106: {
                    base = 184;
                    break;
                }
                case 107: {
                    base = 58;
                    break;
                }
                case 108: {
                    base = 94;
                    break;
                }
                case 109: {
                    base = 177;
                    break;
                }
                case 110: {
                    base = 252;
                    break;
                }
                case 111: {
                    base = 135;
                    break;
                }
                case 112: {
                    base = 127;
                    break;
                }
                case 113: {
                    base = 8;
                    break;
                }
                case 114: {
                    base = 201;
                    break;
                }
                case 115: {
                    base = 86;
                    break;
                }
                case 116: {
                    base = 51;
                    break;
                }
                case 117: {
                    base = 168;
                    break;
                }
                case 118: {
                    base = 111;
                    break;
                }
                case 119: {
                    base = 213;
                    break;
                }
                case 120: {
                    base = 13;
                    break;
                }
                case 121: {
                    base = 39;
                    break;
                }
                case 122: {
                    base = 232;
                    break;
                }
                case 123: {
                    base = 5;
                    break;
                }
                case 124: {
                    base = 236;
                    break;
                }
                case 125: {
                    base = 227;
                    break;
                }
                case 126: {
                    base = 234;
                    break;
                }
                case 127: {
                    base = 59;
                    break;
                }
                case 128: {
                    base = 208;
                    break;
                }
                case 129: {
                    base = 231;
                    break;
                }
                case 130: {
                    base = 23;
                    break;
                }
                case 131: {
                    base = 107;
                    break;
                }
                case 132: {
                    base = 253;
                    break;
                }
                case 133: {
                    base = 72;
                    break;
                }
                case 134: {
                    base = 207;
                    break;
                }
                case 135: {
                    base = 133;
                    break;
                }
                case 136: {
                    base = 99;
                    break;
                }
                case 137: {
                    base = 130;
                    break;
                }
                case 138: {
                    base = 183;
                    break;
                }
                case 139: {
                    base = 189;
                    break;
                }
                case 140: {
                    base = 100;
                    break;
                }
                case 141: {
                    base = 42;
                    break;
                }
                case 142: {
                    base = 196;
                    break;
                }
                case 143: {
                    base = 105;
                    break;
                }
                case 144: {
                    base = 75;
                    break;
                }
                case 145: {
                    base = 248;
                    break;
                }
                case 146: {
                    base = 136;
                    break;
                }
                case 147: {
                    base = 81;
                    break;
                }
                case 148: {
                    base = 93;
                    break;
                }
                case 149: {
                    base = 41;
                    break;
                }
                case 150: {
                    base = 155;
                    break;
                }
                case 151: {
                    base = 102;
                    break;
                }
                case 152: {
                    base = 148;
                    break;
                }
                case 153: {
                    base = 179;
                    break;
                }
                case 154: {
                    base = 138;
                    break;
                }
                case 155: {
                    base = 10;
                    break;
                }
                case 156: {
                    base = 112;
                    break;
                }
                case 157: {
                    base = 212;
                    break;
                }
                case 158: {
                    base = 182;
                    break;
                }
                case 159: {
                    base = 176;
                    break;
                }
                case 160: {
                    base = 17;
                    break;
                }
                case 161: {
                    base = 223;
                    break;
                }
                case 162: {
                    base = 28;
                    break;
                }
                case 163: {
                    base = 61;
                    break;
                }
                case 164: {
                    base = 54;
                    break;
                }
                case 165: {
                    base = 101;
                    break;
                }
                case 166: {
                    base = 87;
                    break;
                }
                case 167: {
                    base = 203;
                    break;
                }
                case 168: {
                    base = 190;
                    break;
                }
                case 169: {
                    base = 157;
                    break;
                }
                case 170: {
                    base = 178;
                    break;
                }
                case 171: {
                    base = 30;
                    break;
                }
                case 172: {
                    base = 83;
                    break;
                }
                case 173: {
                    base = 250;
                    break;
                }
                case 174: {
                    base = 108;
                    break;
                }
                case 175: {
                    base = 35;
                    break;
                }
                case 176: {
                    base = 244;
                    break;
                }
                case 177: {
                    base = 104;
                    break;
                }
                case 178: {
                    base = 44;
                    break;
                }
                case 179: {
                    base = 67;
                    break;
                }
                case 180: {
                    base = 89;
                    break;
                }
                case 181: {
                    base = 167;
                    break;
                }
                case 182: {
                    base = 0;
                    break;
                }
                case 183: {
                    base = 92;
                    break;
                }
                case 184: {
                    base = 97;
                    break;
                }
                case 185: {
                    base = 29;
                    break;
                }
                case 186: {
                    base = 116;
                    break;
                }
                case 187: {
                    base = 198;
                    break;
                }
                case 188: {
                    base = 7;
                    break;
                }
                case 189: {
                    base = 73;
                    break;
                }
                case 190: {
                    base = 188;
                    break;
                }
                case 191: {
                    base = 77;
                    break;
                }
                case 192: {
                    base = 161;
                    break;
                }
                case 193: {
                    base = 186;
                    break;
                }
                case 194: {
                    base = 156;
                    break;
                }
                case 195: {
                    base = 14;
                    break;
                }
                case 196: {
                    base = 34;
                    break;
                }
                case 197: {
                    base = 85;
                    break;
                }
                case 198: {
                    base = 125;
                    break;
                }
                case 199: {
                    base = 57;
                    break;
                }
                case 200: {
                    base = 206;
                    break;
                }
                case 201: {
                    base = 66;
                    break;
                }
                case 202: {
                    base = 33;
                    break;
                }
                case 203: {
                    base = 205;
                    break;
                }
                case 204: {
                    base = 172;
                    break;
                }
                case 205: {
                    base = 48;
                    break;
                }
                case 206: {
                    base = 46;
                    break;
                }
                case 207: {
                    base = 95;
                    break;
                }
                case 208: {
                    base = 20;
                    break;
                }
                case 209: {
                    base = 84;
                    break;
                }
                case 210: {
                    base = 18;
                    break;
                }
                case 211: {
                    base = 174;
                    break;
                }
                case 212: {
                    base = 170;
                    break;
                }
                case 213: {
                    base = 79;
                    break;
                }
                case 214: {
                    base = 195;
                    break;
                }
                case 215: {
                    base = 229;
                    break;
                }
                case 216: {
                    base = 21;
                    break;
                }
                case 217: {
                    base = 126;
                    break;
                }
                case 218: {
                    base = 145;
                    break;
                }
                case 219: {
                    base = 3;
                    break;
                }
                case 220: {
                    base = 255;
                    break;
                }
                case 221: {
                    base = 120;
                    break;
                }
                case 222: {
                    base = 218;
                    break;
                }
                case 223: {
                    base = 69;
                    break;
                }
                case 224: {
                    base = 103;
                    break;
                }
                case 225: {
                    base = 106;
                    break;
                }
                case 226: {
                    base = 173;
                    break;
                }
                case 227: {
                    base = 142;
                    break;
                }
                case 228: {
                    base = 217;
                    break;
                }
                case 229: {
                    base = 50;
                    break;
                }
                case 230: {
                    base = 171;
                    break;
                }
                case 231: {
                    base = 6;
                    break;
                }
                case 232: {
                    base = 233;
                    break;
                }
                case 233: {
                    base = 220;
                    break;
                }
                case 234: {
                    base = 40;
                    break;
                }
                case 235: {
                    base = 76;
                    break;
                }
                case 236: {
                    base = 181;
                    break;
                }
                case 237: {
                    base = 192;
                    break;
                }
                case 238: {
                    base = 249;
                    break;
                }
                case 239: {
                    base = 215;
                    break;
                }
                case 240: {
                    base = 228;
                    break;
                }
                case 241: {
                    base = 158;
                    break;
                }
                case 242: {
                    base = 219;
                    break;
                }
                case 243: {
                    base = 224;
                    break;
                }
                case 244: {
                    base = 15;
                    break;
                }
                case 245: {
                    base = 164;
                    break;
                }
                case 246: {
                    base = 47;
                    break;
                }
                case 247: {
                    base = 163;
                    break;
                }
                case 248: {
                    base = 254;
                    break;
                }
                case 249: {
                    base = 141;
                    break;
                }
                case 250: {
                    base = 241;
                    break;
                }
                case 251: {
                    base = 165;
                    break;
                }
                case 252: {
                    base = 222;
                    break;
                }
                case 253: {
                    base = 98;
                    break;
                }
                case 254: {
                    base = 1;
                    break;
                }
                default: {
                    base = 96;
                    break;
                }
            }
            int evenKey = (seed & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xFFFF) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            NSSWrapper.cache[slot] = new String(charArray).intern();
        }
        return NSSWrapper.cache[slot];
    }
}
