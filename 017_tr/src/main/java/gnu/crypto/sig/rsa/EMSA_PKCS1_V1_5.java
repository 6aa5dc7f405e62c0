package gnu.crypto.sig.rsa;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import java.io.ByteArrayOutputStream;

public class EMSA_PKCS1_V1_5 implements Cloneable {


    private static final byte[] digestInfoPrefixA = new byte[] {};


    private static final byte[] digestInfoPrefixB = new byte[] {};


    private static final byte[] digestInfoPrefixC = new byte[] {};


    private static final byte[] digestInfoPrefixD = new byte[] {};


    private static final byte[] digestInfoPrefixE = new byte[] {};


    private static final byte[] digestInfoPrefixF = new byte[] {};


    private static final byte[] digestInfoPrefixG = new byte[] {};


    private static final byte[] digestInfoPrefixH = new byte[] {};


    private static final byte[] digestInfoPrefixI = new byte[0];


    private IMessageDigest digest;


    private int digestLength;


    private byte[] digestInfo;


    private EMSA_PKCS1_V1_5(IMessageDigest digest) {
        super();
        this.digest = digest;
        digestLength = this.digest.hashSize();
        String mdName = digest.name();
        if (mdName.equals(decodeString(-10482, -12622))) {
            digestInfo = digestInfoPrefixA;
        } else if (mdName.equals(decodeString(-10478, 31148))) {
            digestInfo = digestInfoPrefixB;
        } else if (mdName.equals(decodeString(-10466, 8371))) {
            digestInfo = digestInfoPrefixC;
        } else if (mdName.equals(decodeString(-10473, -31339))) {
            digestInfo = digestInfoPrefixD;
        } else if (mdName.equals(decodeString(-10480, -8368))) {
            digestInfo = digestInfoPrefixE;
        } else if (mdName.equals(decodeString(-10470, -18218))) {
            digestInfo = digestInfoPrefixG;
        } else if (mdName.equals(decodeString(-10479, -27889))) {
            digestInfo = digestInfoPrefixH;
        } else if (mdName.equals(decodeString(-10477, 17549))) {
            digestInfo = digestInfoPrefixI;
        } else {
            throw new UnsupportedOperationException();
        }
    }


    public static final EMSA_PKCS1_V1_5 getInstance(String mdName) {
        IMessageDigest md = HashFactory.getInstance(mdName);
        EMSA_PKCS1_V1_5 result = null;
        String name = md.name();
        if (name.equals(decodeString(-10481, -22548))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10469, -9489))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10476, 31557))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10474, -9548))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10465, -4862))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10472, 20265))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10475, 7485))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else if (name.equals(decodeString(-10468, -22765))) {
            result = new EMSA_PKCS1_V1_5(md);
        } else {
            throw new UnsupportedOperationException(decodeString(-10471, -28853));
        }
        return result;
    }


    @Override
    public Object clone() {
        return getInstance(digest.name());
    }


    public byte[] encode(byte[] m_hash, int emLen) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(digestInfo, 0, digestInfo.length);
        baos.write(m_hash, 0, m_hash.length);
        byte[] t = baos.toByteArray();
        int tLen = t.length;
        if (emLen < (tLen + 11)) {
            throw new IllegalArgumentException(decodeString(-10467, -4998));
        }
        byte[] ps = new byte[emLen - tLen - 3];
        for (int i = 0; i < ps.length; i++) {
            ps[i] = (byte) 0xFF;
        }
        baos.reset();
        baos.write(0x00);
        baos.write(0x01);
        baos.write(ps, 0, ps.length);
        baos.write(0x00);
        baos.write(t, 0, tLen);
        byte[] em = baos.toByteArray();
        baos.reset();
        return em;
    }

    private static UnsupportedOperationException passThrough(UnsupportedOperationException e) {
        return e;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Splits the packed data into chunks and unmasks each one into the table read by decodeString().
    static {
        String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0007';
        int position = -1;
        int mask = 70;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int shift;
                switch (index % 7) {
                    case 0: shift = 37; break;
                    case 1: shift = 78; break;
                    case 2: shift = 82; break;
                    case 3: shift = 28; break;
                    case 4: shift = 47; break;
                    case 5: shift = 105; break;
                    default: shift = 32; break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ shift));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // the character after a chunk holds the length of the next one
                chunkLength = data.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                dataLength = data.length();
                chunkLength = '\u0003';
                position = -1;
                mask = 86;
                lastPart = true;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[18];
    }

    // Decodes the table entry selected by id with the two key bytes of key, caching the result.
    private static String decodeString(int id, int key) {
        int index = (id ^ -10466) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xFF) {
                case 0: seed = 165; break;
                case 1: seed = 171; break;
                case 2: seed = 89; break;
                case 3: seed = 34; break;
                case 4: seed = 74; break;
                case 5: seed = 36; break;
                case 6: seed = 121; break;
                case 7: seed = 141; break;
                case 8: seed = 81; break;
                case 9: seed = 227; break;
                case 10: seed = 236; break;
                case 11: seed = 147; break;
                case 12: seed = 15; break;
                case 13: seed = 210; break;
                case 14: seed = 223; break;
                case 15: seed = 110; break;
                case 16: seed = 177; break;
                case 17: seed = 234; break;
                case 18: seed = 114; break;
                case 19: seed = 195; break;
                case 20: seed = 145; break;
                case 21: seed = 174; break;
                case 22: seed = 111; break;
                case 23: seed = 6; break;
                case 24: seed = 127; break;
                case 25: seed = 69; break;
                case 26: seed = 20; break;
                case 27: seed = 7; break;
                case 28: seed = 232; break;
                case 29: seed = 50; break;
                case 30: seed = 88; break;
                case 31: seed = 77; break;
                case 32: seed = 197; break;
                case 33: seed = 255; break;
                case 34: seed = 64; break;
                case 35: seed = 191; break;
                case 36: seed = 54; break;
                case 37: seed = 118; break;
                case 38: seed = 202; break;
                case 39: seed = 233; break;
                case 40: seed = 87; break;
                case 41: seed = 106; break;
                case 42: seed = 4; break;
                case 43: seed = 209; break;
                case 44: seed = 242; break;
                case 45: seed = 38; break;
                case 46: seed = 176; break;
                case 47: seed = 204; break;
                case 48: seed = 219; break;
                case 49: seed = 96; break;
                case 50: seed = 192; break;
                case 51: seed = 19; break;
                case 52: seed = 122; break;
                case 53: seed = 27; break;
                case 54: seed = 184; break;
                case 55: seed = 41; break;
                case 56: seed = 93; break;
                case 57: seed = 247; break;
                case 58: seed = 107; break;
                case 59: seed = 200; break;
                case 60: seed = 179; break;
                case 61: seed = 206; break;
                case 62: seed = 80; break;
                case 63: seed = 151; break;
                case 64: seed = 108; break;
                case 65: seed = 185; break;
                case 66: seed = 132; break;
                case 67: seed = 160; break;
                case 68: seed = 31; break;
                case 69: seed = 225; break;
                case 70: seed = 49; break;
                case 71: seed = 194; break;
                case 72: seed = 43; break;
                case 73: seed = 84; break;
                case 74: seed = 23; break;
                case 75: seed = 10; break;
                case 76: seed = 215; break;
                case 77: seed = 103; break;
                case 78: seed = 85; break;
                case 79: seed = 120; break;
                case 80: seed = 3; break;
                case 81: seed = 243; break;
                case 82: seed = 224; break;
                case 83: seed = 149; break;
                case 84: seed = 47; break;
                case 85: seed = 203; break;
                case 86: seed = 235; break;
                case 87: seed = 241; break;
                case 88: seed = 8; break;
                case 89: seed = 230; break;
                case 90: seed = 101; break;
                case 91: seed = 51; break;
                case 92: seed = 159; break;
                case 93: seed = 246; break;
                case 94: seed = 221; break;
                case 95: seed = 104; break;
                case 96: seed = 231; break;
                case 97: seed = 78; break;
                case 98: seed = 11; break;
                case 99: seed = 126; break;
                case 100: seed = 14; break;
                case 101: seed = 163; break;
                case 102: seed = 240; break;
                case 103: seed = 67; break;
                case 104: seed = 71; break;
                case 105: seed = 199; break;
                case 106: seed = 201; break;
                case 107: seed = 48; break;
                case 108: seed = 21; break;
                case 109: seed = 90; break;
                case 110: seed = 91; break;
                case 111: seed = 17; break;
                case 112: seed = 161; break;
                case 113: seed = 76; break;
                case 114: seed = 166; break;
                case 115: seed = 24; break;
                case 116: seed = 102; break;
                case 117: seed = 252; break;
                case 118: seed = 130; break;
                case 119: seed = 109; break;
                case 120: seed = 143; break;
                case 121: seed = 124; break;
                case 122: seed = 116; break;
                case 123: seed = 137; break;
                case 124: seed = 249; break;
                case 125: seed = 170; break;
                case 126: seed = 56; break;
                case 127: seed = 22; break;
                case 128: seed = 73; break;
                case 129: seed = 83; break;
                case 130: seed = 134; break;
                case 131: seed = 60; break;
                case 132: seed = 0; break;
                case 133: seed = 214; break;
                case 134: seed = 25; break;
                case 135: seed = 142; break;
                case 136: seed = 205; break;
                case 137: seed = 169; break;
                case 138: seed = 37; break;
                case 139: seed = 95; break;
                case 140: seed = 68; break;
                case 141: seed = 33; break;
                case 142: seed = 173; break;
                case 143: seed = 183; break;
                case 144: seed = 39; break;
                case 145: seed = 123; break;
                case 146: seed = 190; break;
                case 147: seed = 82; break;
                case 148: seed = 155; break;
                case 149: seed = 178; break;
                case 150: seed = 154; break;
                case 151: seed = 187; break;
                case 152: seed = 217; break;
                case 153: seed = 144; break;
                case 154: seed = 105; break;
                case 155: seed = 16; break;
                case 156: seed = 58; break;
                case 157: seed = 245; break;
                case 158: seed = 53; break;
                case 159: seed = 254; break;
                case 160: seed = 218; break;
                case 161: seed = 86; break;
                case 162: seed = 156; break;
                case 163: seed = 198; break;
                case 164: seed = 99; break;
                case 165: seed = 162; break;
                case 166: seed = 152; break;
                case 167: seed = 196; break;
                case 168: seed = 9; break;
                case 169: seed = 168; break;
                case 170: seed = 112; break;
                case 171: seed = 172; break;
                case 172: seed = 250; break;
                case 173: seed = 222; break;
                case 174: seed = 44; break;
                case 175: seed = 148; break;
                case 176: seed = 139; break;
                case 177: seed = 211; break;
                case 178: seed = 136; break;
                case 179: seed = 97; break;
                case 180: seed = 98; break;
                case 181: seed = 28; break;
                case 182: seed = 146; break;
                case 183: seed = 125; break;
                case 184: seed = 57; break;
                case 185: seed = 119; break;
                case 186: seed = 65; break;
                case 187: seed = 133; break;
                case 188: seed = 26; break;
                case 189: seed = 35; break;
                case 190: seed = 189; break;
                case 191: seed = 253; break;
                case 192: seed = 212; break;
                case 193: seed = 18; break;
                case 194: seed = 248; break;
                case 195: seed = 251; break;
                case 196: seed = 13; break;
                case 197: seed = 1; break;
                case 198: seed = 140; break;
                case 199: seed = 75; break;
                case 200: seed = 52; break;
                case 201: seed = 61; break;
                case 202: seed = 157; break;
                case 203: seed = 55; break;
                case 204: seed = 239; break;
                case 205: seed = 164; break;
                case 206: seed = 117; break;
                case 207: seed = 32; break;
                case 208: seed = 128; break;
                case 209: seed = 238; break;
                case 210: seed = 46; break;
                case 211: seed = 207; break;
                case 212: seed = 193; break;
                case 213: seed = 158; break;
                case 214: seed = 228; break;
                case 215: seed = 42; break;
                case 216: seed = 138; break;
                case 217: seed = 216; break;
                case 218: seed = 229; break;
                case 219: seed = 94; break;
                case 220: seed = 180; break;
                case 221: seed = 115; break;
                case 222: seed = 167; break;
                case 223: seed = 63; break;
                case 224: seed = 45; break;
                case 225: seed = 100; break;
                case 226: seed = 181; break;
                case 227: seed = 79; break;
                case 228: seed = 135; break;
                case 229: seed = 153; break;
                case 230: seed = 92; break;
                case 231: seed = 131; break;
                case 232: seed = 59; break;
                case 233: seed = 40; break;
                case 234: seed = 70; break;
                case 235: seed = 129; break;
                case 236: seed = 2; break;
                case 237: seed = 237; break;
                case 238: seed = 113; break;
                case 239: seed = 188; break;
                case 240: seed = 62; break;
                case 241: seed = 66; break;
                case 242: seed = 208; break;
                case 243: seed = 220; break;
                case 244: seed = 186; break;
                case 245: seed = 213; break;
                case 246: seed = 5; break;
                case 247: seed = 72; break;
                case 248: seed = 226; break;
                case 249: seed = 29; break;
                case 250: seed = 244; break;
                case 251: seed = 150; break;
                case 252: seed = 12; break;
                case 253: seed = 182; break;
                case 254: seed = 175; break;
                default: seed = 30; break;
            }
            int evenKey = (key & 255) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 65535) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
