package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    public GeneralName service;
    public GeneralName ident;
    public Asn1OctetString authInfo;

    public SvceAuthInfo() {
        init();
    }

    public SvceAuthInfo(GeneralName service_, GeneralName ident_, Asn1OctetString authInfo_) {
        service = service_;
        ident = ident_;
        authInfo = authInfo_;
    }

    public SvceAuthInfo(GeneralName service_, GeneralName ident_) {
        service = service_;
        ident = ident_;
    }

    public SvceAuthInfo(GeneralName service_, GeneralName ident_, byte authInfo_[]) {
        service = service_;
        ident = ident_;
        authInfo = new Asn1OctetString(authInfo_);
    }

    public void init() {
        service = null;
        ident = null;
        authInfo = null;
    }

    public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {
        String[] _state = IssuerSerial.getState();
        int tlvByteCount = 0;
        if (_explicit) {
            tlvByteCount = matchTag(_aBuf, Asn1Tag.SEQUENCE);
        }
        else {
            tlvByteCount = implicitLength;
        }

        init();

        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_aBuf, tlvByteCount);
        IntHolder lenHolder = new IntHolder();
        if(_c.expired())
        {
            throw new Asn1MissingRequiredException(_aBuf, decodeString(-11101,-29897));
        }

        // Decode Element
        Asn1Tag _atag0 = _aBuf.peekTag();

        if (_atag0.equals((short) (0x80), (short) (0x20), 0)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x00), 1)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x00), 2)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x20), 3)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x20), 4)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x20), 5)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x00), 6)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x00), 7)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag0.equals((short) (0x80), (short) (0x00), 8)) {
            service = new GeneralName();
            service.decode(_aBuf, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(_aBuf, decodeString(-11101,-29897));

        // a missing state is reported as a missing element
        if (_state == null)
            throw new Asn1MissingRequiredException(_aBuf, decodeString(-11101,-29897));

        if(_c.expired())
        {
            throw new Asn1MissingRequiredException(_aBuf, decodeString(-11102,6412));
        }

        // Decode Element
        Asn1Tag _atag1 = _aBuf.peekTag();

        if (_atag1.equals((short) (0x80), (short) (0x20), 0)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x00), 1)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x00), 2)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x20), 3)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x20), 4)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x20), 5)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x00), 6)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x00), 7)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else if (_atag1.equals((short) (0x80), (short) (0x00), 8)) {
            ident = new GeneralName();
            ident.decode(_aBuf, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(_aBuf, decodeString(-11102,6412));

        if (_state == null)
            throw new Asn1MissingRequiredException(_aBuf, decodeString(-11102,6412));

        if(_c.matchElemTag((short) (0x00), (short) (0x00), 4, lenHolder, false))
        {
            authInfo = new Asn1OctetString();
            authInfo.decode(_aBuf, true, lenHolder.value);
        }
        if(_c.expired())
        {
            return;
        }

        /* Check for still extant extraneous elements */
        Asn1Tag _atag4 = _aBuf.peekTag();

        if (_atag4.equals((short) (0x00), (short) (0x00), 4))
            throw new Asn1SeqOrderException();
    }

    public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit) throws Asn1Exception {
        String[] _state = IssuerSerial.getState();
        int _greenSum = 0;
        if (authInfo != null) {
            _greenSum += authInfo.encode(_aBuf, true);
        }
        if (ident != null) {
            _greenSum += ident.encode(_aBuf, true);
        }
        else
            throw new Asn1MissingRequiredException(decodeString(-11103,20069));

        if (_state == null)
            throw new Asn1MissingRequiredException(decodeString(-11103,20069));

        if (service != null) {
            _greenSum += service.encode(_aBuf, true);
        }
        else
            throw new Asn1MissingRequiredException(decodeString(-11104,7943));

        if (_state == null)
            throw new Asn1MissingRequiredException(decodeString(-11104,7943));

        if (_explicit) {
            _greenSum += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _greenSum);
        }

        return _greenSum;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodeString(-11097,-17017));
        if (service != null) service.print( _out, decodeString(-11101,-29897), _level + 1);

        if (ident != null) ident.print( _out, decodeString(-11102,6412), _level + 1);

        if (authInfo != null) authInfo.print( _out, decodeString(-11098,-22206), _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static String decodeString(int id, int salt)
    {
        int index = id;
        index ^= -11102;
        index &= 0xffff;
        if(stringCache[index] == null)
        {
            char chars[] = SvceAuthInfo.exitStrings[index].toCharArray();
            int first = chars[0] & 0xff;
            int keyShift;
            switch(first)
            {
            case 0:
                keyShift = 83;
                break;

            case 1:
                keyShift = 126;
                break;

            case 2:
                keyShift = 172;
                break;

            case 3:
                keyShift = 148;
                break;

            case 4:
                keyShift = 177;
                break;

            case 5:
                keyShift = 180;
                break;

            case 6:
                keyShift = 22;
                break;

            case 7:
                keyShift = 24;
                break;

            case 8:
                keyShift = 154;
                break;

            case 9:
                keyShift = 7;
                break;

            case 10:
                keyShift = 53;
                break;

            case 11:
                keyShift = 114;
                break;

            case 12:
                keyShift = 109;
                break;

            case 13:
                keyShift = 123;
                break;

            case 14:
                keyShift = 71;
                break;

            case 15:
                keyShift = 45;
                break;

            case 16:
                keyShift = 175;
                break;

            case 17:
                keyShift = 232;
                break;

            case 18:
                keyShift = 213;
                break;

            case 19:
                keyShift = 143;
                break;

            case 20:
                keyShift = 225;
                break;

            case 21:
                keyShift = 146;
                break;

            case 22:
                keyShift = 96;
                break;

            case 23:
                keyShift = 178;
                break;

            case 24:
                keyShift = 201;
                break;

            case 25:
                keyShift = 106;
                break;

            case 26:
                keyShift = 206;
                break;

            case 27:
                keyShift = 163;
                break;

            case 28:
                keyShift = 12;
                break;

            case 29:
                keyShift = 161;
                break;

            case 30:
                keyShift = 136;
                break;

            case 31:
                keyShift = 164;
                break;

            case 32:
                keyShift = 82;
                break;

            case 33:
                keyShift = 202;
                break;

            case 34:
                keyShift = 75;
                break;

            case 35:
                keyShift = 200;
                break;

            case 36:
                keyShift = 57;
                break;

            case 37:
                keyShift = 3;
                break;

            case 38:
                keyShift = 91;
                break;

            case 39:
                keyShift = 86;
                break;

            case 40:
                keyShift = 193;
                break;

            case 41:
                keyShift = 147;
                break;

            case 42:
                keyShift = 230;
                break;

            case 43:
                keyShift = 174;
                break;

            case 44:
                keyShift = 70;
                break;

            case 45:
                keyShift = 21;
                break;

            case 46:
                keyShift = 4;
                break;

            case 47:
                keyShift = 135;
                break;

            case 48:
                keyShift = 156;
                break;

            case 49:
                keyShift = 137;
                break;

            case 50:
                keyShift = 84;
                break;

            case 51:
                keyShift = 101;
                break;

            case 52:
                keyShift = 115;
                break;

            case 53:
                keyShift = 87;
                break;

            case 54:
                keyShift = 0;
                break;

            case 55:
                keyShift = 89;
                break;

            case 56:
                keyShift = 245;
                break;

            case 57:
                keyShift = 197;
                break;

            case 58:
                keyShift = 74;
                break;

            case 59:
                keyShift = 223;
                break;

            case 60:
                keyShift = 15;
                break;

            case 61:
                keyShift = 49;
                break;

            case 62:
                keyShift = 249;
                break;

            case 63:
                keyShift = 219;
                break;

            case 64:
                keyShift = 34;
                break;

            case 65:
                keyShift = 35;
                break;

            case 66:
                keyShift = 149;
                break;

            case 67:
                keyShift = 139;
                break;

            case 68:
                keyShift = 26;
                break;

            case 69:
                keyShift = 215;
                break;

            case 70:
                keyShift = 59;
                break;

            case 71:
                keyShift = 208;
                break;

            case 72:
                keyShift = 252;
                break;

            case 73:
                keyShift = 250;
                break;

            case 74:
                keyShift = 50;
                break;

            case 75:
                keyShift = 173;
                break;

            case 76:
                keyShift = 130;
                break;

            case 77:
                keyShift = 214;
                break;

            case 78:
                keyShift = 60;
                break;

            case 79:
                keyShift = 199;
                break;

            case 80:
                keyShift = 97;
                break;

            case 81:
                keyShift = 92;
                break;

            case 82:
                keyShift = 113;
                break;

            case 83:
                keyShift = 63;
                break;

            case 84:
                keyShift = 205;
                break;

            case 85:
                keyShift = 67;
                break;

            case 86:
                keyShift = 125;
                break;

            case 87:
                keyShift = 212;
                break;

            case 88:
                keyShift = 55;
                break;

            case 89:
                keyShift = 138;
                break;

            case 90:
                keyShift = 217;
                break;

            case 91:
                keyShift = 41;
                break;

            case 92:
                keyShift = 168;
                break;

            case 93:
                keyShift = 73;
                break;

            case 94:
                keyShift = 192;
                break;

            case 95:
                keyShift = 251;
                break;

            case 96:
                keyShift = 77;
                break;

            case 97:
                keyShift = 8;
                break;

            case 98:
                keyShift = 94;
                break;

            case 99:
                keyShift = 243;
                break;

            case 100:
                keyShift = 222;
                break;

            case 101:
                keyShift = 14;
                break;

            case 102:
                keyShift = 248;
                break;

            case 103:
                keyShift = 116;
                break;

            case 104:
                keyShift = 165;
                break;

            case 105:
                keyShift = 13;
                break;

            case 106:
                keyShift = 244;
                break;

            case 107:
                keyShift = 140;
                break;

            case 108:
                keyShift = 43;
                break;

            case 109:
                keyShift = 32;
                break;

            case 110:
                keyShift = 54;
                break;

            case 111:
                keyShift = 48;
                break;

            case 112:
                keyShift = 246;
                break;

            case 113:
                keyShift = 198;
                break;

            case 114:
                keyShift = 228;
                break;

            case 115:
                keyShift = 235;
                break;

            case 116:
                keyShift = 151;
                break;

            case 117:
                keyShift = 6;
                break;

            case 118:
                keyShift = 170;
                break;

            case 119:
                keyShift = 211;
                break;

            case 120:
                keyShift = 187;
                break;

            case 121:
                keyShift = 247;
                break;

            case 122:
                keyShift = 234;
                break;

            case 123:
                keyShift = 85;
                break;

            case 124:
                keyShift = 42;
                break;

            case 125:
                keyShift = 190;
                break;

            case 126:
                keyShift = 237;
                break;

            case 127:
                keyShift = 210;
                break;

            case 128:
                keyShift = 129;
                break;

            case 129:
                keyShift = 186;
                break;

            case 130:
                keyShift = 17;
                break;

            case 131:
                keyShift = 238;
                break;

            case 132:
                keyShift = 38;
                break;

            case 133:
                keyShift = 176;
                break;

            case 134:
                keyShift = 66;
                break;

            case 135:
                keyShift = 100;
                break;

            case 136:
                keyShift = 110;
                break;

            case 137:
                keyShift = 134;
                break;

            case 138:
                keyShift = 11;
                break;

            case 139:
                keyShift = 162;
                break;

            case 140:
                keyShift = 220;
                break;

            case 141:
                keyShift = 88;
                break;

            case 142:
                keyShift = 68;
                break;

            case 143:
                keyShift = 231;
                break;

            case 144:
                keyShift = 121;
                break;

            case 145:
                keyShift = 218;
                break;

            case 146:
                keyShift = 1;
                break;

            case 147:
                keyShift = 133;
                break;

            case 148:
                keyShift = 95;
                break;

            case 149:
                keyShift = 39;
                break;

            case 150:
                keyShift = 78;
                break;

            case 151:
                keyShift = 229;
                break;

            case 152:
                keyShift = 19;
                break;

            case 153:
                keyShift = 127;
                break;

            case 154:
                keyShift = 185;
                break;

            case 155:
                keyShift = 81;
                break;

            case 156:
                keyShift = 20;
                break;

            case 157:
                keyShift = 10;
                break;

            case 158:
                keyShift = 131;
                break;

            case 159:
                keyShift = 44;
                break;

            case 160:
                keyShift = 51;
                break;

            case 161:
                keyShift = 28;
                break;

            case 162:
                keyShift = 209;
                break;

            case 163:
                keyShift = 179;
                break;

            case 164:
                keyShift = 132;
                break;

            case 165:
                keyShift = 90;
                break;

            case 166:
                keyShift = 107;
                break;

            case 167:
                keyShift = 167;
                break;

            case 168:
                keyShift = 191;
                break;

            case 169:
                keyShift = 120;
                break;

            case 170:
                keyShift = 18;
                break;

            case 171:
                keyShift = 103;
                break;

            case 172:
                keyShift = 166;
                break;

            case 173:
                keyShift = 142;
                break;

            case 174:
                keyShift = 241;
                break;

            case 175:
                keyShift = 36;
                break;

            case 176:
                keyShift = 226;
                break;

            case 177:
                keyShift = 227;
                break;

            case 178:
                keyShift = 159;
                break;

            case 179:
                keyShift = 195;
                break;

            case 180:
                keyShift = 128;
                break;

            case 181:
                keyShift = 112;
                break;

            case 182:
                keyShift = 29;
                break;

            case 183:
                keyShift = 184;
                break;

            case 184:
                keyShift = 171;
                break;

            case 185:
                keyShift = 79;
                break;

            case 186:
                keyShift = 242;
                break;

            case 187:
                keyShift = 145;
                break;

            case 188:
                keyShift = 58;
                break;

            case 189:
                keyShift = 254;
                break;

            case 190:
                keyShift = 16;
                break;

            case 191:
                keyShift = 47;
                break;

            case 192:
                keyShift = 99;
                break;

            case 193:
                keyShift = 33;
                break;

            case 194:
                keyShift = 183;
                break;

            case 195:
                keyShift = 224;
                break;

            case 196:
                keyShift = 56;
                break;

            case 197:
                keyShift = 37;
                break;

            case 198:
                keyShift = 155;
                break;

            case 199:
                keyShift = 153;
                break;

            case 200:
                keyShift = 30;
                break;

            case 201:
                keyShift = 5;
                break;

            case 202:
                keyShift = 46;
                break;

            case 203:
                keyShift = 158;
                break;

            case 204:
                keyShift = 160;
                break;

            case 205:
                keyShift = 182;
                break;

            case 206:
                keyShift = 93;
                break;

            case 207:
                keyShift = 23;
                break;

            case 208:
                keyShift = 216;
                break;

            case 209:
                keyShift = 40;
                break;

            case 210:
                keyShift = 150;
                break;

            case 211:
                keyShift = 31;
                break;

            case 212:
                keyShift = 221;
                break;

            case 213:
                keyShift = 169;
                break;

            case 214:
                keyShift = 102;
                break;

            case 215:
                keyShift = 52;
                break;

            case 216:
                keyShift = 27;
                break;

            case 217:
                keyShift = 61;
                break;

            case 218:
                keyShift = 207;
                break;

            case 219:
                keyShift = 98;
                break;

            case 220:
                keyShift = 204;
                break;

            case 221:
                keyShift = 80;
                break;

            case 222:
                keyShift = 72;
                break;

            case 223:
                keyShift = 62;
                break;

            case 224:
                keyShift = 152;
                break;

            case 225:
                keyShift = 108;
                break;

            case 226:
                keyShift = 104;
                break;

            case 227:
                keyShift = 181;
                break;

            case 228:
                keyShift = 157;
                break;

            case 229:
                keyShift = 122;
                break;

            case 230:
                keyShift = 255;
                break;

            case 231:
                keyShift = 203;
                break;

            case 232:
                keyShift = 64;
                break;

            case 233:
                keyShift = 65;
                break;

            case 234:
                keyShift = 189;
                break;

            case 235:
                keyShift = 111;
                break;

            case 236:
                keyShift = 240;
                break;

            case 237:
                keyShift = 69;
                break;

            case 238:
                keyShift = 76;
                break;

            case 239:
                keyShift = 118;
                break;

            case 240:
                keyShift = 124;
                break;

            case 241:
                keyShift = 25;
                break;

            case 242:
                keyShift = 236;
                break;

            case 243:
                keyShift = 253;
                break;

            case 244:
                keyShift = 239;
                break;

            case 245:
                keyShift = 141;
                break;

            case 246:
                keyShift = 194;
                break;

            case 247:
                keyShift = 117;
                break;

            case 248:
                keyShift = 188;
                break;

            case 249:
                keyShift = 119;
                break;

            case 250:
                keyShift = 105;
                break;

            case 251:
                keyShift = 2;
                break;

            case 252:
                keyShift = 196;
                break;

            case 253:
                keyShift = 9;
                break;

            case 254:
                keyShift = 233;
                break;

            default:
                keyShift = 144;
                break;
            }
            int evenKey = salt & 0xff;
            evenKey -= keyShift;
            if(evenKey < 0)
                evenKey += 256;
            int oddKey = (salt & 0xffff) >>> 8;
            oddKey -= keyShift;
            if(oddKey < 0)
                oddKey += 256;
            for(int pos = 0; pos < chars.length; pos++)
                if(pos % 2 == 0)
                {
                    chars[pos] ^= evenKey;
                    evenKey = (chars[pos] ^ (evenKey << 5 | evenKey >>> 3)) & 0xff;
                } else
                {
                    chars[pos] ^= oddKey;
                    oddKey = (chars[pos] ^ (oddKey << 5 | oddKey >>> 3)) & 0xff;
                }

            stringCache[index] = (new String(chars)).intern();
        }
        return stringCache[index];
    }

    private static final String stringCache[];

    private static final String exitStrings[];

    // unpacks the length-prefixed string table, first part with seed 22, second part with seed 1
    static
    {
        String decoded[] = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int offset = -1;
        int seed = 22;
        boolean secondPart = false;
        while(true)
        {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            char chars[] = chunk.toCharArray();
            int pos = 0;
            do
            {
                if(pos % 7 == 0)
                    chars[pos] = (char)(chars[pos] ^ 'E' ^ seed);
                else
                if(pos % 7 == 1)
                    chars[pos] = (char)(chars[pos] ^ '-' ^ seed);
                else
                if(pos % 7 == 2)
                    chars[pos] = (char)(chars[pos] ^ '|' ^ seed);
                else
                if(pos % 7 == 3)
                    chars[pos] = (char)(chars[pos] ^ 'E' ^ seed);
                else
                if(pos % 7 == 4)
                    chars[pos] = (char)(chars[pos] ^ 'e' ^ seed);
                else
                if(pos % 7 == 5)
                    chars[pos] = (char)(chars[pos] ^ 'x' ^ seed);
                else
                    chars[pos] = (char)(chars[pos] ^ 'Y' ^ seed);
                pos++;
            } while(pos < chars.length);

            decoded[count++] = (new String(chars)).intern();
            offset += chunkLength;
            if(offset < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if(secondPart)
                break;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\b';
            offset = -1;
            seed = 1;
            secondPart = true;
        }
        exitStrings = decoded;
        stringCache = new String[6];
        setKey(KeyHolder.key);
    }
}
