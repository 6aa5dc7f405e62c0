/*
 * Decides a certificate's revocation status from the CRLs the user supplied up front, and also
 * consults each CRL's delta CRL. _check walks the parent system's initial CRL set, skips CRLs that
 * do not match the subject or fail the find system's checkCRL, and looks up the subject's serial
 * number in the base and delta lists. Scope and reason coverage, read from each CRL's issuing
 * distribution point, build up across CRLs and decide when a not-revoked answer is final. Results
 * go into the CertificateStatusInfo as revocation info and check details, and the method returns
 * REVOKED, NOT_REVOKED or CANT_CHECK. A static initializer and decryptString produce the parameter
 * keys and log text the check uses, and cache each decoded string.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import com.solnero.asn1j.runtime.Asn1InvalidLengthException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificateIssuer;
import tr.gov.norverix.uekae.esya.api.asn.x509.EGeneralNames;
import tr.gov.norverix.uekae.esya.api.asn.x509.EIssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.certificate.validation.MatchSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Find;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.IssuerAltName;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

/**
 * Adds only the initial-CRL source to the CRL-based revocation check; mCheckParams, mParentSystem
 * and the check status texts come from the superclass.
 */
public class RevocationFromInitialCRLChecker extends RevocationFromCRLChecker {

    /**
     * Assigned as the last step of the static initializer, so it is not available to any code that
     * runs earlier in that block.
     */
    protected static Logger logger;

    /**
     * Holds each length-prefixed chunk after the first masking pass. decryptString reads from it
     * by index, and the first character of each entry also selects that string's second-pass key.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with three slots, parallel to encodedStrings. A slot stays null until
     * decryptString first asks for that index, and after that the interned result is returned
     * without decoding again.
     */
    private static final String[] decodedStrings;

    static {
        // Three slots match the three indices decryptString can produce from the calls in _check;
        // a fourth chunk would overflow this array.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        // Bounds the chunk loop: the loop stops once the read position reaches or passes this
        // length.
        int packedLength = "".length();
        // each chunk is prefixed by its length, the first one is 40 chars long
        char chunkLength = '(';
        // Starts at -1 so that the increment at the top of each pass lands on the first chunk
        // character; in later passes it steps over the one-character length prefix that follows
        // the previous chunk.
        int offset = -1;
        while (true) {
            offset++;
            // Copies exactly chunkLength characters starting after the prefix. For example, the
            // first chunk covers positions 0 to 39, the character at 40 becomes the next length,
            // and the next chunk starts at 41.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int xorKey;
                // The mask repeats every seven characters: position j uses the value for j % 7, so
                // positions 0, 7 and 14 share a value, as do 1, 8 and 15, and so on.
                switch (j % 7) {
                    case 0:
                        xorKey = 90;
                        break;
                    case 1:
                        xorKey = 9;
                        break;
                    case 2:
                        xorKey = 55;
                        break;
                    case 3:
                        xorKey = 120;
                        break;
                    case 4:
                        xorKey = 69;
                        break;
                    case 5:
                        xorKey = 92;
                        break;
                    default:
                        xorKey = 39;
                        break;
                }
                // XOR is applied in place on the copied array, so the packed source string is left
                // unchanged.
                chars[j] = (char) (chars[j] ^ xorKey);
                j++;
            } while (j < chars.length);
            // Interning lets equal decoded texts share a single instance; count also fixes each
            // chunk's index in the order the chunks appear.
            strings[count++] = new String(chars).intern();
            // Moves the position past the chunk just read. If more characters remain, the
            // character there is read as the next chunk's length; otherwise the loop ends.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        // Publishes both arrays and the logger only after all chunks are processed, so
        // decryptString can assume encodedStrings is fully filled.
        encodedStrings = strings;
        decodedStrings = new String[3];
        logger = LoggerFactory.getLogger(RevocationFromInitialCRLChecker.class);
    }

    /**
     * Maps key1 to a slot, then undoes a second, chained XOR on that slot's text using key2 and a
     * per-string value. The result is cached in decodedStrings, so later calls with the same key1
     * return the first result whatever key2 they pass.
     */
    private static String decryptString(int key1, int key2) {
        // Folds key1 into a slot index by XOR and keeps the low 16 bits. For example, -23689 is
        // 0xFFFFA377, and XOR with 0xFFFFA375 gives 2; -23692 gives 1 and -23691 gives 0.
        key1 = (key1 ^ 0xffffa375) & 0xffff;
        String string = decodedStrings[key1];
        // A null slot means this index has not been decoded yet; otherwise the cached string is
        // returned directly.
        if (string == null) {
            char[] chars = encodedStrings[key1].toCharArray();
            int key3;
            // The low byte of the first encoded character picks one value from a fixed 256-entry
            // table; the default case covers 255, so every byte value yields a key.
            switch (chars[0] & 255) {
                case 0:
                    key3 = 43;
                    break;
                case 1:
                    key3 = 50;
                    break;
                case 2:
                    key3 = 195;
                    break;
                case 3:
                    key3 = 136;
                    break;
                case 4:
                    key3 = 26;
                    break;
                case 5:
                    key3 = 30;
                    break;
                case 6:
                    key3 = 24;
                    break;
                case 7:
                    key3 = 120;
                    break;
                case 8:
                    key3 = 68;
                    break;
                case 9:
                    key3 = 100;
                    break;
                case 10:
                    key3 = 167;
                    break;
                case 11:
                    key3 = 72;
                    break;
                case 12:
                    key3 = 0;
                    break;
                case 13:
                    key3 = 171;
                    break;
                case 14:
                    key3 = 150;
                    break;
                case 15:
                    key3 = 112;
                    break;
                case 16:
                    key3 = 147;
                    break;
                case 17:
                    key3 = 146;
                    break;
                case 18:
                    key3 = 33;
                    break;
                case 19:
                    key3 = 205;
                    break;
                case 20:
                    key3 = 18;
                    break;
                case 21:
                    key3 = 203;
                    break;
                case 22:
                    key3 = 157;
                    break;
                case 23:
                    key3 = 2;
                    break;
                case 24:
                    key3 = 216;
                    break;
                case 25:
                    key3 = 232;
                    break;
                case 26:
                    key3 = 133;
                    break;
                case 27:
                    key3 = 245;
                    break;
                case 28:
                    key3 = 163;
                    break;
                case 29:
                    key3 = 108;
                    break;
                case 30:
                    key3 = 210;
                    break;
                case 31:
                    key3 = 38;
                    break;
                case 32:
                    key3 = 81;
                    break;
                case 33:
                    key3 = 111;
                    break;
                case 34:
                    key3 = 166;
                    break;
                case 35:
                    key3 = 87;
                    break;
                case 36:
                    key3 = 215;
                    break;
                case 37:
                    key3 = 128;
                    break;
                case 38:
                    key3 = 78;
                    break;
                case 39:
                    key3 = 185;
                    break;
                case 40:
                    key3 = 58;
                    break;
                case 41:
                    key3 = 251;
                    break;
                case 42:
                    key3 = 141;
                    break;
                case 43:
                    key3 = 144;
                    break;
                case 44:
                    key3 = 228;
                    break;
                case 45:
                    key3 = 90;
                    break;
                case 46:
                    key3 = 101;
                    break;
                case 47:
                    key3 = 85;
                    break;
                case 48:
                    key3 = 214;
                    break;
                case 49:
                    key3 = 145;
                    break;
                case 50:
                    key3 = 113;
                    break;
                case 51:
                    key3 = 37;
                    break;
                case 52:
                    key3 = 71;
                    break;
                case 53:
                    key3 = 137;
                    break;
                case 54:
                    key3 = 182;
                    break;
                case 55:
                    key3 = 239;
                    break;
                case 56:
                    key3 = 17;
                    break;
                case 57:
                    key3 = 135;
                    break;
                case 58:
                    key3 = 98;
                    break;
                case 59:
                    key3 = 243;
                    break;
                case 60:
                    key3 = 47;
                    break;
                case 61:
                    key3 = 93;
                    break;
                case 62:
                    key3 = 134;
                    break;
                case 63:
                    key3 = 192;
                    break;
                case 64:
                    key3 = 61;
                    break;
                case 65:
                    key3 = 76;
                    break;
                case 66:
                    key3 = 149;
                    break;
                case 67:
                    key3 = 197;
                    break;
                case 68:
                    key3 = 53;
                    break;
                case 69:
                    key3 = 208;
                    break;
                case 70:
                    key3 = 64;
                    break;
                case 71:
                    key3 = 184;
                    break;
                case 72:
                    key3 = 13;
                    break;
                case 73:
                    key3 = 44;
                    break;
                case 74:
                    key3 = 127;
                    break;
                case 75:
                    key3 = 99;
                    break;
                case 76:
                    key3 = 32;
                    break;
                case 77:
                    key3 = 180;
                    break;
                case 78:
                    key3 = 54;
                    break;
                case 79:
                    key3 = 109;
                    break;
                case 80:
                    key3 = 105;
                    break;
                case 81:
                    key3 = 176;
                    break;
                case 82:
                    key3 = 201;
                    break;
                case 83:
                    key3 = 226;
                    break;
                case 84:
                    key3 = 122;
                    break;
                case 85:
                    key3 = 158;
                    break;
                case 86:
                    key3 = 97;
                    break;
                case 87:
                    key3 = 181;
                    break;
                case 88:
                    key3 = 74;
                    break;
                case 89:
                    key3 = 224;
                    break;
                case 90:
                    key3 = 235;
                    break;
                case 91:
                    key3 = 27;
                    break;
                case 92:
                    key3 = 172;
                    break;
                case 93:
                    key3 = 169;
                    break;
                case 94:
                    key3 = 244;
                    break;
                case 95:
                    key3 = 34;
                    break;
                case 96:
                    key3 = 186;
                    break;
                case 97:
                    key3 = 233;
                    break;
                case 98:
                    key3 = 55;
                    break;
                case 99:
                    key3 = 25;
                    break;
                case 100:
                    key3 = 223;
                    break;
                case 101:
                    key3 = 62;
                    break;
                case 102:
                    key3 = 217;
                    break;
                case 103:
                    key3 = 250;
                    break;
                case 104:
                    key3 = 42;
                    break;
                case 105:
                    key3 = 73;
                    break;
                case 106:
                    key3 = 51;
                    break;
                case 107:
                    key3 = 45;
                    break;
                case 108:
                    key3 = 14;
                    break;
                case 109:
                    key3 = 130;
                    break;
                case 110:
                    key3 = 114;
                    break;
                case 111:
                    key3 = 240;
                    break;
                case 112:
                    key3 = 94;
                    break;
                case 113:
                    key3 = 231;
                    break;
                case 114:
                    key3 = 151;
                    break;
                case 115:
                    key3 = 119;
                    break;
                case 116:
                    key3 = 110;
                    break;
                case 117:
                    key3 = 4;
                    break;
                case 118:
                    key3 = 131;
                    break;
                case 119:
                    key3 = 10;
                    break;
                case 120:
                    key3 = 117;
                    break;
                case 121:
                    key3 = 154;
                    break;
                case 122:
                    key3 = 253;
                    break;
                case 123:
                    key3 = 83;
                    break;
                case 124:
                    key3 = 140;
                    break;
                case 125:
                    key3 = 200;
                    break;
                case 126:
                    key3 = 79;
                    break;
                case 127:
                    key3 = 164;
                    break;
                case 128:
                    key3 = 252;
                    break;
                case 129:
                    key3 = 21;
                    break;
                case 130:
                    key3 = 40;
                    break;
                case 131:
                    key3 = 194;
                    break;
                case 132:
                    key3 = 202;
                    break;
                case 133:
                    key3 = 57;
                    break;
                case 134:
                    key3 = 183;
                    break;
                case 135:
                    key3 = 255;
                    break;
                case 136:
                    key3 = 115;
                    break;
                case 137:
                    key3 = 161;
                    break;
                case 138:
                    key3 = 107;
                    break;
                case 139:
                    key3 = 156;
                    break;
                case 140:
                    key3 = 60;
                    break;
                case 141:
                    key3 = 12;
                    break;
                case 142:
                    key3 = 188;
                    break;
                case 143:
                    key3 = 219;
                    break;
                case 144:
                    key3 = 52;
                    break;
                case 145:
                    key3 = 69;
                    break;
                case 146:
                    key3 = 3;
                    break;
                case 147:
                    key3 = 11;
                    break;
                case 148:
                    key3 = 56;
                    break;
                case 149:
                    key3 = 116;
                    break;
                case 150:
                    key3 = 129;
                    break;
                case 151:
                    key3 = 46;
                    break;
                case 152:
                    key3 = 123;
                    break;
                case 153:
                    key3 = 229;
                    break;
                case 154:
                    key3 = 63;
                    break;
                case 155:
                    key3 = 29;
                    break;
                case 156:
                    key3 = 236;
                    break;
                case 157:
                    key3 = 225;
                    break;
                case 158:
                    key3 = 41;
                    break;
                case 159:
                    key3 = 206;
                    break;
                case 160:
                    key3 = 221;
                    break;
                case 161:
                    key3 = 59;
                    break;
                case 162:
                    key3 = 142;
                    break;
                case 163:
                    key3 = 36;
                    break;
                case 164:
                    key3 = 138;
                    break;
                case 165:
                    key3 = 89;
                    break;
                case 166:
                    key3 = 103;
                    break;
                case 167:
                    key3 = 170;
                    break;
                case 168:
                    key3 = 153;
                    break;
                case 169:
                    key3 = 198;
                    break;
                case 170:
                    key3 = 102;
                    break;
                case 171:
                    key3 = 162;
                    break;
                case 172:
                    key3 = 204;
                    break;
                case 173:
                    key3 = 193;
                    break;
                case 174:
                    key3 = 241;
                    break;
                case 175:
                    key3 = 132;
                    break;
                case 176:
                    key3 = 70;
                    break;
                case 177:
                    key3 = 39;
                    break;
                case 178:
                    key3 = 96;
                    break;
                case 179:
                    key3 = 173;
                    break;
                case 180:
                    key3 = 15;
                    break;
                case 181:
                    key3 = 227;
                    break;
                case 182:
                    key3 = 31;
                    break;
                case 183:
                    key3 = 88;
                    break;
                case 184:
                    key3 = 179;
                    break;
                case 185:
                    key3 = 106;
                    break;
                case 186:
                    key3 = 67;
                    break;
                case 187:
                    key3 = 121;
                    break;
                case 188:
                    key3 = 218;
                    break;
                case 189:
                    key3 = 7;
                    break;
                case 190:
                    key3 = 75;
                    break;
                case 191:
                    key3 = 248;
                    break;
                case 192:
                    key3 = 82;
                    break;
                case 193:
                    key3 = 220;
                    break;
                case 194:
                    key3 = 92;
                    break;
                case 195:
                    key3 = 84;
                    break;
                case 196:
                    key3 = 118;
                    break;
                case 197:
                    key3 = 1;
                    break;
                case 198:
                    key3 = 22;
                    break;
                case 199:
                    key3 = 139;
                    break;
                case 200:
                    key3 = 8;
                    break;
                case 201:
                    key3 = 143;
                    break;
                case 202:
                    key3 = 196;
                    break;
                case 203:
                    key3 = 249;
                    break;
                case 204:
                    key3 = 23;
                    break;
                case 205:
                    key3 = 148;
                    break;
                case 206:
                    key3 = 160;
                    break;
                case 207:
                    key3 = 155;
                    break;
                case 208:
                    key3 = 9;
                    break;
                case 209:
                    key3 = 191;
                    break;
                case 210:
                    key3 = 28;
                    break;
                case 211:
                    key3 = 80;
                    break;
                case 212:
                    key3 = 126;
                    break;
                case 213:
                    key3 = 177;
                    break;
                case 214:
                    key3 = 95;
                    break;
                case 215:
                    key3 = 230;
                    break;
                case 216:
                    key3 = 152;
                    break;
                case 217:
                    key3 = 190;
                    break;
                case 218:
                    key3 = 77;
                    break;
                case 219:
                    key3 = 175;
                    break;
                case 220:
                    key3 = 48;
                    break;
                case 221:
                    key3 = 178;
                    break;
                case 222:
                    key3 = 213;
                    break;
                case 223:
                    key3 = 238;
                    break;
                case 224:
                    key3 = 49;
                    break;
                case 225:
                    key3 = 174;
                    break;
                case 226:
                    key3 = 35;
                    break;
                case 227:
                    key3 = 159;
                    break;
                case 228:
                    key3 = 254;
                    break;
                case 229:
                    key3 = 86;
                    break;
                case 230:
                    key3 = 199;
                    break;
                case 231:
                    key3 = 65;
                    break;
                case 232:
                    key3 = 211;
                    break;
                case 233:
                    key3 = 124;
                    break;
                case 234:
                    key3 = 16;
                    break;
                case 235:
                    key3 = 237;
                    break;
                case 236:
                    key3 = 247;
                    break;
                case 237:
                    key3 = 242;
                    break;
                case 238:
                    key3 = 91;
                    break;
                case 239:
                    key3 = 212;
                    break;
                case 240:
                    key3 = 209;
                    break;
                case 241:
                    key3 = 5;
                    break;
                case 242:
                    key3 = 189;
                    break;
                case 243:
                    key3 = 125;
                    break;
                case 244:
                    key3 = 20;
                    break;
                case 245:
                    key3 = 187;
                    break;
                case 246:
                    key3 = 207;
                    break;
                case 247:
                    key3 = 168;
                    break;
                case 248:
                    key3 = 222;
                    break;
                case 249:
                    key3 = 66;
                    break;
                case 250:
                    key3 = 19;
                    break;
                case 251:
                    key3 = 165;
                    break;
                case 252:
                    key3 = 234;
                    break;
                case 253:
                    key3 = 246;
                    break;
                case 254:
                    key3 = 104;
                    break;
                default:
                    key3 = 6;
            }

            // key0 is subtracted from both bytes of key2, so the same key2 gives different
            // starting keys for strings whose first characters differ.
            int key0 = key3;
            // Starting key for even positions: the low byte of key2 minus key0, wrapped into 0 to
            // 255. For example, key2 30981 is 0x7905, whose low byte is 5; if key0 were 10, 5 - 10
            // = -5 wraps to 251.
            int evenKey = (key2 & 0xff) - key0;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Starting key for odd positions: the second byte of key2 minus key0, with the same
            // wrap. For key2 30981 that byte is 0x79 (121).
            int oddKey = ((key2 & 0xffff) >>> 8) - key0;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions keep separate running keys, so each character depends on all
            // earlier characters at the same parity.
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // After each character is unmasked, its key is rotated right by three bits
                    // within eight bits and XORed with the unmasked character. The 0xff mask keeps
                    // the key a single byte even for characters above 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }

            // The decoded text is interned and stored before returning, so any later call with the
            // same index returns this same instance.
            decodedStrings[key1] = (new String(chars)).intern();
        }

        return decodedStrings[key1];
    }

    /**
     * Checks the subject of aCertStatusInfo against each matching initial CRL and its delta CRL.
     * It returns REVOKED on the first valid listing. It returns NOT_REVOKED as soon as the CRLs
     * examined so far cover the certificate's scope and all reasons, unless the continue parameter
     * asks it to keep going. Otherwise it ends with the not-found path. Every branch that reaches
     * a decision records a check detail on aCertStatusInfo first.
     */
    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo) throws ESYAException {

        RevocationStatusInfo lRevStatusInfo;

        int lCertRevIndex;
        int lDeltaRevIndex;
        ECRL lDeltaCRL;
        boolean lCRLScopeCoversCert = false;
        boolean lAllPossibleReasonsExamined = false;

        // Read once per call. When true, failing to find a covering CRL is reported as NOT_REVOKED
        // instead of CANT_CHECK, although the CRL_NOT_FOUND detail is still added.
        boolean notFoundIsNotRevoked = mCheckParams.getParameterBoolean(decryptString(-23689, 30981));

        // When true, a complete not-revoked answer from one CRL does not return at once; the loop
        // goes on to the next CRL, so a later CRL can still report REVOKED.
        boolean continueOnNotRevoked = mCheckParams.getParameterBoolean(decryptString(-23692, 23416));

        ECertificate subject = aCertStatusInfo.getCertificate();

        // The match system is fetched once and reused for every CRL test in the loop.
        MatchSystem matchSys = mParentSystem.getMatchSystem();

        // reasons collected from the onlySomeReasons fields of the examined crls
        boolean[] lReasonsMask = new boolean[10];
        // An empty initial CRL set skips the loop, so the call ends with the CRL_NOT_FOUND detail
        // and, by default, CANT_CHECK.
        for (ECRL initialCRL : mParentSystem.getUserInitialCRLSet()) {

            // if this crl is not related to current certificate, pass
            if (!Find.isMatcingCRL(matchSys, subject, initialCRL)) {
                // Skipped CRLs add no check detail and do not change the scope or reason flags.
                continue;
            }

            // The find system's own validation of the CRL must pass, or the CRL is ignored as if
            // it did not match.
            if (!mParentSystem.getFindSystem().checkCRL(mParentSystem, aCertStatusInfo, initialCRL)) {
                continue;
            }

            // A new status object starts as VALID for each CRL; it is switched to REVOKED only
            // where an entry is actually applied.
            lRevStatusInfo = new RevocationStatusInfo();
            lRevStatusInfo.setRevocationStatus(RevocationStatus.VALID);
            lCertRevIndex = -1;
            lDeltaRevIndex = -1;

            // Looks the entry up before scope is worked out; the index is used only after the
            // scope and reason flags are updated for this CRL.
            lCertRevIndex = findRevokedCertificateIndex(initialCRL, subject);

            // get issuing distribution point extension
            if ((lAllPossibleReasonsExamined == false) || (lCRLScopeCoversCert == false)) {
                // This block runs only while coverage is incomplete. Once both flags are true they
                // stay true, and later CRLs no longer update them.
                EIssuingDistributionPoint lIssuingDistPoint = initialCRL.getCRLExtensions().getIssuingDistributionPoint();
                // A CRL without this extension is treated as full-scope and all-reasons, which
                // settles both flags at once.
                if (lIssuingDistPoint == null) {
                    lCRLScopeCoversCert = true;
                    lAllPossibleReasonsExamined = true;
                }
                else{
                    // define scope of this crl
                    if (lIssuingDistPoint.isOnlyContainsAttributeCerts() == true) {
                        // An attribute-certificate-only CRL clears the scope flag even if an
                        // earlier CRL had set it.
                        lCRLScopeCoversCert = false;
                    }
                    else if (((lIssuingDistPoint.isOnlyContainsCACerts() == true) &&
                            (subject.isCACertificate() == true)) ||
                            ((lIssuingDistPoint.isOnlyContainsUserCerts() == true) &&
                             (subject.isCACertificate() == false))) {
                        // The CA-only or user-only flag must agree with the subject's CA status.
                        // In the mismatched case (for example, CA-only for an end-entity
                        // certificate) no branch applies, and the value from earlier CRLs is kept.
                        lCRLScopeCoversCert = true;
                    }
                    else if (!((lIssuingDistPoint.isOnlyContainsCACerts() == true) ||
                            (lIssuingDistPoint.isOnlyContainsUserCerts() == true))) {
                        // then there is no scoping condition
                        lCRLScopeCoversCert = true;
                    }

                    // if issuing distribution point contains reasons field, collect all reasons.
                    // we can skip the crls after collecting all reasons.
                    if ((lAllPossibleReasonsExamined == false)){
                        // The reason limits apply only while not every reason has been seen; a CRL
                        // without onlySomeReasons covers all reasons by itself.
                        if  (lIssuingDistPoint.getOnlySomeReasons() != null) {
                            ReasonFlags lReasons = lIssuingDistPoint.getOnlySomeReasons();
                            // find unset reasons
                            try{
                                // ORs this CRL's reason bits into the shared mask, so coverage
                                // builds up across several partitioned CRLs.
                                for (int i = 0; i < lReasons.getLength(); i++) {
                                    lReasonsMask[i] = lReasonsMask[i] || lReasons.isSet(i);
                                }
                            }
                            catch (Asn1InvalidLengthException ex) {
                                // A length error is logged and not rethrown; whatever bits were
                                // merged before the failure still count.
                                logger.error(decryptString(-23691, -21572), ex);
                            }
                            // Coverage counts as complete only when mask entries 0 through 8 are
                            // all set. The tenth entry is never checked, and one missing bit keeps
                            // the flag false.
                            lAllPossibleReasonsExamined = lReasonsMask[0];
                            for (int i = 0; i < 9; i++) {
                                lAllPossibleReasonsExamined = lAllPossibleReasonsExamined && lReasonsMask[i];
                            }
                        }
                        else{
                            // An issuing distribution point without onlySomeReasons covers every
                            // reason.
                            lAllPossibleReasonsExamined = true;
                        }
                    }
                }
            }

            // check for delta crl
            lDeltaCRL = getDeltaCRL(initialCRL, aCertStatusInfo);
            // A missing delta CRL leaves lDeltaRevIndex at -1, so only the base CRL entry can
            // decide the result.
            if (lDeltaCRL != null) {
                lDeltaRevIndex = findRevokedCertificateIndex(lDeltaCRL, subject);
            }

            // check if certificate exist on this crl
            ECertificateIssuer lCertIss;
            // The base CRL lists the serial number; the checks below make sure the entry really
            // belongs to this subject's issuer before it is trusted.
            if (lCertRevIndex != -1) {

                // In an indirect CRL, entries can belong to other issuers, so a serial-number
                // match alone does not identify the certificate.
                if (initialCRL.isIndirectCRL()) {
                    // Reads the certificate issuer that applies to the matched entry so it can be
                    // compared with the subject's issuer name.
                    lCertIss = initialCRL.getCertificateIssuer(lCertRevIndex);
                    // we don't need to continue deeper if certificate issuer
                    // is not cert issuer name
                    if (!lCertIss.hasIssuer(subject.getIssuer())) {

                        // check issueraltname first
                        IssuerAltName lIssuerAltNames = subject.getExtensions().getIssuerAltName();
                        // Falls back to the subject's issuer alternative names. The entry is
                        // ignored when the certificate has no such extension or when its names
                        // differ from the entry's issuer.
                        if (lIssuerAltNames == null ||
                                !new EGeneralNames(new GeneralNames(lIssuerAltNames.elements)).equals(lCertIss)) {
                            // A listing that belongs to another issuer counts as not revoked, but
                            // the method returns only once scope and reasons are fully covered;
                            // both inner paths otherwise move to the next CRL.
                            if ((lAllPossibleReasonsExamined == true) && (lCRLScopeCoversCert == true)) {
                                if (continueOnNotRevoked) {
                                    continue; // check other CRLs
                                } else {
                                    return RevokeCheckStatus.NOT_REVOKED;
                                }
                            }
                            // With coverage incomplete, no answer is given here and the next CRL
                            // is examined.
                            continue;
                        }
                    }
                }

                // The entry's reason code decides whether a delta CRL can cancel this listing.
                ERevokedCertificateElement lRevokeditem = initialCRL.getRevokedCerticateElement(lCertRevIndex);
                // Reason 6 is certificateHold and 8 is removeFromCRL, the only two codes this
                // method treats specially.
                int lRevocationCause = lRevokeditem.getCRLReason();
                // 6: certificateHold, 8: removeFromCRL
                if ((lRevocationCause == 6) && (lDeltaRevIndex != -1)) {
                    // Only a hold on the base CRL can be lifted: a base entry with any other
                    // reason is reported as revoked even if the delta also lists the serial
                    // number.
                    ERevokedCertificateElement lDeltaRevokeditem;
                    lDeltaRevokeditem = lDeltaCRL.getRevokedCerticateElement(lDeltaRevIndex);
                    if (lDeltaRevokeditem.getCRLReason() == 8) {
                        // certificate on hold in this crl was removed from the list by the delta crl
                        aCertStatusInfo.setRevocationInfo(lRevStatusInfo);
                        // Records the lifted hold with the still-VALID status object, so the
                        // certificate is reported not revoked for this CRL.
                        aCertStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(
                                getCheckText(),
                                RevocationFromCRLCheckStatus.HOLD_ON_BASE_REMOVED_ON_DELTA.getText(),
                                RevocationFromCRLCheckStatus.HOLD_ON_BASE_REMOVED_ON_DELTA,
                                RevokeCheckStatus.NOT_REVOKED));
                        // The lifted hold ends the check only when coverage is complete and the
                        // continue parameter is off; otherwise the loop moves on.
                        if ((lAllPossibleReasonsExamined == true) && (lCRLScopeCoversCert == true)) {
                            if (continueOnNotRevoked) {
                                continue; // check other CRLs
                            } else {
                                return RevokeCheckStatus.NOT_REVOKED;
                            }
                        }
                        // A hold whose delta entry has any reason other than 8 does not reach
                        // here; it falls through and is reported as revoked.
                        continue;
                    }
                }

                // Copies the base entry's reason and date into the status object before it is
                // attached, so callers get the cause of revocation.
                lRevStatusInfo.setRevocationStatus(RevocationStatus.REVOKED);
                lRevStatusInfo.setRevocationCause(lRevocationCause);
                lRevStatusInfo.setRevocationDate(lRevokeditem.getRevocationDate());

                aCertStatusInfo.setRevocationInfo(lRevStatusInfo);
                aCertStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(
                        getCheckText(),
                        RevocationFromCRLCheckStatus.CERTIFICATE_IN_LIST.getText(),
                        RevocationFromCRLCheckStatus.CERTIFICATE_IN_LIST,
                        RevokeCheckStatus.REVOKED));
                // A revoked listing always ends the check at once, whatever the coverage flags or
                // the continue parameter say.
                return RevokeCheckStatus.REVOKED;
            }

            // Only reached when the base CRL does not list the serial number; the delta CRL alone
            // can then revoke or clear it.
            if (lDeltaRevIndex != -1) {
                // Applies the same issuer test as for the base CRL, because a delta CRL can be
                // indirect too.
                if (lDeltaCRL.isIndirectCRL()) {
                    lCertIss = lDeltaCRL.getCertificateIssuer(lDeltaRevIndex);
                    // we don't need to continue deeper if certificate issuer
                    // is not cert issuer name
                    if (!lCertIss.hasIssuer(subject.getIssuer())) {

                        // check issueraltname first
                        IssuerAltName lIssuerAltNames = subject.getExtensions().getIssuerAltName();
                        // Same fallback to the subject's issuer alternative names as for the base
                        // CRL entry.
                        if (lIssuerAltNames == null ||
                                !new EGeneralNames(new GeneralNames(lIssuerAltNames.elements)).equals(lCertIss)) {
                            if ((lAllPossibleReasonsExamined == true) && (lCRLScopeCoversCert == true)) {
                                if (continueOnNotRevoked) {
                                    continue; // check other CRLs
                                } else {
                                    return RevokeCheckStatus.NOT_REVOKED;
                                }
                            }
                            continue;
                        }
                    }
                }
                // The delta entry's reason code decides the outcome: anything but removeFromCRL
                // counts as a revocation.
                ERevokedCertificateElement lRevokeditem = lDeltaCRL.getRevokedCerticateElement(lDeltaRevIndex);
                int lRevocationCause = lRevokeditem.getCRLReason();
                // 8: removeFromCRL
                if (lRevocationCause != 8) {
                    // The status object takes the delta entry's reason and date, not the base
                    // CRL's, since the base CRL has no entry.
                    lRevStatusInfo.setRevocationStatus(RevocationStatus.REVOKED);
                    lRevStatusInfo.setRevocationCause(lRevocationCause);
                    lRevStatusInfo.setRevocationDate(lRevokeditem.getRevocationDate());

                    aCertStatusInfo.setRevocationInfo(lRevStatusInfo);
                    aCertStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(
                                getCheckText(),
                                RevocationFromCRLCheckStatus.CERTIFICATE_ON_DELTA_CRL.getText(),
                                RevocationFromCRLCheckStatus.CERTIFICATE_ON_DELTA_CRL,
                                RevokeCheckStatus.REVOKED));
                    // A revocation found only on the delta CRL also ends the check at once.
                    return RevokeCheckStatus.REVOKED;
                }
                else{
                    // a delta crl removed this certificate from list
                    aCertStatusInfo.setRevocationInfo(lRevStatusInfo);
                    // The certificate was removed on the delta CRL and has no base entry, so the
                    // detail reports NOT_REVOKED with the still-VALID status.
                    aCertStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(
                            getCheckText(),
                            RevocationFromCRLCheckStatus.CERTIFICATE_REMOVED_ON_DELTA_CRL.getText(),
                            RevocationFromCRLCheckStatus.CERTIFICATE_REMOVED_ON_DELTA_CRL,
                            RevokeCheckStatus.NOT_REVOKED));
                    // As for the other not-revoked cases, the method returns only with complete
                    // coverage and the continue parameter off.
                    if ((lAllPossibleReasonsExamined == true) && (lCRLScopeCoversCert == true)) {
                        if (continueOnNotRevoked) {
                            continue; // check other CRLs
                        } else {
                            return RevokeCheckStatus.NOT_REVOKED;
                        }
                    }
                    continue;
                }
            }

            // Neither list names the certificate, so a VALID status and a not-in-list detail are
            // recorded for this CRL.
            aCertStatusInfo.setRevocationInfo(lRevStatusInfo);
            // A detail is recorded for each matching CRL that does not list the certificate, so
            // several such details can build up before a decision.
            aCertStatusInfo.addRevocationCheckDetail(this,RevocationFromCRLCheckStatus.CERTIFICATE_NOT_IN_LIST,RevokeCheckStatus.NOT_REVOKED);
            // stop condition for searching in CRLs for this certificate
            if ((lAllPossibleReasonsExamined != true) || (lCRLScopeCoversCert != true))
                continue;
            // Reached only with full coverage: return now, or keep checking later CRLs if the
            // continue parameter is set.
            if (continueOnNotRevoked) {
                continue; // check other CRLs
            } else {
                return RevokeCheckStatus.NOT_REVOKED;
            }
        }
        // all CRLs were checked and those covering the certificate did not revoke it
        if (continueOnNotRevoked && (lAllPossibleReasonsExamined == true) && (lCRLScopeCoversCert == true))
            return RevokeCheckStatus.NOT_REVOKED;
        // Reached when no CRL gave full coverage, when the set was empty, or when every match was
        // skipped; earlier not-in-list details are still kept.
        aCertStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CRL_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);

        // The not-found outcome is CANT_CHECK unless the not-found parameter turns it into
        // NOT_REVOKED.
        if (!notFoundIsNotRevoked) {
            return RevokeCheckStatus.CANT_CHECK;
        }

        return RevokeCheckStatus.NOT_REVOKED;
    }

    /**
     * Finds the delta CRL for a base CRL through the parent system's find system; a missing parent
     * system yields null, which _check treats as having no delta.
     */
    @Override
    ECRL getDeltaCRL(ECRL aIssuer, CertificateStatusInfo aCertStatusInfo) throws ESYAException {

        if (mParentSystem == null)
            return null;

        return mParentSystem.getFindSystem().findDeltaCRL(mParentSystem, aIssuer, aCertStatusInfo);
    }

    /**
     * Linear scan that returns the position of the first revoked entry whose serial number equals
     * the certificate's, or -1 when there is none or the CRL is null. Only the serial number is
     * compared; _check tests the issuer for indirect CRLs separately.
     */
    private int findRevokedCertificateIndex(ECRL aCRL, ECertificate aCert) {
        if (aCRL == null)
            return -1;

        for (int i = 0; i < aCRL.getSize(); i++) {
            ERevokedCertificateElement lCertElem = aCRL.getRevokedCerticateElement(i);
            // The index returned here is also used to read the matching entry's certificate issuer
            // and reason, so it must refer to the same CRL that was scanned.
            if (aCert.getSerialNumber().equals(lCertElem.getUserCertificate())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the localized check name from CertI18n; _check passes this text into each
     * RevocationCheckResult it builds directly.
     */
    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
    }
}
