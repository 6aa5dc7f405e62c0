package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CMSVersion version;
    public SignerIdentifier sid;
    public AlgorithmIdentifier digestAlgorithm;
    public SignedAttributes signedAttrs;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1OctetString signature;
    public UnsignedAttributes unsignedAttrs;

    public SignerInfo() {
        super();
        init();
    }

    public SignerInfo(
            CMSVersion version_,
            SignerIdentifier sid_,
            AlgorithmIdentifier digestAlgorithm_,
            SignedAttributes signedAttrs_,
            AlgorithmIdentifier signatureAlgorithm_,
            Asn1OctetString signature_,
            UnsignedAttributes unsignedAttrs_) {
        super();
        version = version_;
        sid = sid_;
        digestAlgorithm = digestAlgorithm_;
        signedAttrs = signedAttrs_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
        unsignedAttrs = unsignedAttrs_;
    }

    public SignerInfo(
            CMSVersion version_,
            SignerIdentifier sid_,
            AlgorithmIdentifier digestAlgorithm_,
            AlgorithmIdentifier signatureAlgorithm_,
            Asn1OctetString signature_) {
        super();
        version = version_;
        sid = sid_;
        digestAlgorithm = digestAlgorithm_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
    }

    public SignerInfo(
            long version_,
            SignerIdentifier sid_,
            AlgorithmIdentifier digestAlgorithm_,
            SignedAttributes signedAttrs_,
            AlgorithmIdentifier signatureAlgorithm_,
            byte[] signature_,
            UnsignedAttributes unsignedAttrs_) {
        super();
        version = new CMSVersion(version_);
        sid = sid_;
        digestAlgorithm = digestAlgorithm_;
        signedAttrs = signedAttrs_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = new Asn1OctetString(signature_);
        unsignedAttrs = unsignedAttrs_;
    }

    public SignerInfo(
            long version_,
            SignerIdentifier sid_,
            AlgorithmIdentifier digestAlgorithm_,
            AlgorithmIdentifier signatureAlgorithm_,
            byte[] signature_) {
        super();
        version = new CMSVersion(version_);
        sid = sid_;
        digestAlgorithm = digestAlgorithm_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = new Asn1OctetString(signature_);
    }

    public void init() {
        version = null;
        sid = null;
        digestAlgorithm = null;
        signedAttrs = null;
        signatureAlgorithm = null;
        signature = null;
        unsignedAttrs = null;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
            throws Asn1Exception, IOException {
        boolean _status;
        Asn1BerDecodeContext _context;
        Asn1Tag _tag;
        int _lenbytes;

        if (explicit) {
            implLen = matchTag(buf, Asn1Tag.SEQUENCE);
        }

        init();

        _context = new Asn1BerDecodeContext(buf, implLen);
        IntHolder _lenHolder = new IntHolder();

        if (_context.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
            version = new CMSVersion();
            version.decode(buf, true, _lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, decodeString(11983,26931));
        }
        _status = _context.expired();
        if (!_status) {
            _tag = buf.peekTag();
            if (_tag.equals((short) 0, (short) 32, 16) ||
                    _tag.equals((short) 128, (short) 0, 0)) {
                sid = new SignerIdentifier();
                sid.decode(buf, true, _lenHolder.value);
            } else {
                throw new Asn1MissingRequiredException(buf, decodeString(11969,14061));
            }
        } else {
            throw new Asn1MissingRequiredException(buf, decodeString(11969,14061));
        }

        if (_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buf, true, _lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, decodeString(11974,-1629));
        }
        if (_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
            _lenbytes = buf.getByteCount();
            signedAttrs = new SignedAttributes();
            signedAttrs.decode(buf, false, _lenHolder.value);
            _lenbytes = buf.getByteCount() - _lenbytes;
            if (_lenbytes != _lenHolder.value
                    && _lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
            if (_lenHolder.value == -9999)
                matchTag(buf, Asn1Tag.EOC);
        }

        if (_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buf, true, _lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, decodeString(11975,-20746));
        }
        if (_context.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
            signature = new Asn1OctetString();
            signature.decode(buf, true, _lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, decodeString(11981,29241));
        }
        if (_context.matchElemTag((short) 128, (short) 32, 1, _lenHolder, true)) {
            _lenbytes = buf.getByteCount();
            unsignedAttrs = new UnsignedAttributes();
            unsignedAttrs.decode(buf, false, _lenHolder.value);
            _lenbytes = buf.getByteCount() - _lenbytes;
            if (_lenbytes != _lenHolder.value
                    && _lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
            if (_lenHolder.value == -9999)
                matchTag(buf, Asn1Tag.EOC);
        }
        _status = _context.expired();
        if (!_status) {
            _tag = buf.peekTag();
            if (_tag.equals((short) 0, (short) 0, 2) ||
                    _tag.equals((short) 0, (short) 32, 16) ||
                    _tag.equals((short) 128, (short) 32, 0) ||
                    _tag.equals((short) 0, (short) 0, 4) ||
                    _tag.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && implLen == -9999)
            matchTag(buf, Asn1Tag.EOC);
        if (BaseASNWrapper.c())
            CMSVersion.b(new String[2]);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int _bytesEncoded = 0;
        if (unsignedAttrs != null) {
            int _bytesEncoded2;
            _bytesEncoded2 = unsignedAttrs.encode(buf, false);
            _bytesEncoded += _bytesEncoded2 +
                    buf.encodeTagAndLength((short) 128, (short) 32,
                            1, _bytesEncoded2);
        }
        if (signature != null) {
            _bytesEncoded += signature.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(decodeString(11970,17785));
        }
        if (signatureAlgorithm != null) {
            _bytesEncoded += signatureAlgorithm.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(decodeString(11982,-23923));
        }
        if (signedAttrs != null) {
            int _bytesEncoded2;
            _bytesEncoded2 = signedAttrs.encode(buf, false);
            _bytesEncoded += _bytesEncoded2 +
                    buf.encodeTagAndLength((short) 128, (short) 32,
                            0, _bytesEncoded2);
        }
        if (digestAlgorithm != null) {
            _bytesEncoded += digestAlgorithm.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(decodeString(11972,9208));
        }
        if (sid != null) {
            _bytesEncoded += sid.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(decodeString(11971,4286));
        }
        if (version != null) {
            _bytesEncoded += version.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(decodeString(11980,30221));
        }

        if (explicit) {
            _bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodeString(11968,-5437));
        if (version != null) {
            version.print(_out, decodeString(11983,26931), _level + 1);
        }
        if (sid != null) {
            sid.print(_out, decodeString(11969,14061), _level + 1);
        }
        if (digestAlgorithm != null) {
            digestAlgorithm.print(_out, decodeString(11974,-1629), _level + 1);
        }
        if (signedAttrs != null) {
            signedAttrs.print(_out, decodeString(11973,-23526), _level + 1);
        }
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print(_out, decodeString(11975,-20746), _level + 1);
        }
        if (signature != null) {
            signature.print(_out, decodeString(11981,29241), _level + 1);
        }
        if (unsignedAttrs != null) {
            unsignedAttrs.print(_out, decodeString(11976,-1463), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] encoded;
    private static final String[] cache;

    // Descrambles an entry of the string table on first use and caches it.
    private static String decodeString(int query, int seed) {
        int hash = query ^ 0x2EC4;
        hash = hash & 0xFFFF;
        if (cache[hash] == null) {
            char[] c = encoded[hash].toCharArray();
            int _min = seed & 0xFFFF;
            int _maj = _min >>> 8;
            int a1;
            switch (((int) (c[0])) & 0xFF) {
                case 0:
                    a1 = 146;
                    break;
                case 1:
                    a1 = 11;
                    break;
                case 2:
                    a1 = 28;
                    break;
                case 3:
                    a1 = 165;
                    break;
                case 4:
                    a1 = 157;
                    break;
                case 5:
                    a1 = 35;
                    break;
                case 6:
                    a1 = 1;
                    break;
                case 7:
                    a1 = 12;
                    break;
                case 8:
                    a1 = 222;
                    break;
                case 9:
                    a1 = 190;
                    break;
                case 10:
                    a1 = 177;
                    break;
                case 11:
                    a1 = 180;
                    break;
                case 12:
                    a1 = 5;
                    break;
                case 13:
                    a1 = 88;
                    break;
                case 14:
                    a1 = 119;
                    break;
                case 15:
                    a1 = 37;
                    break;
                case 16:
                    a1 = 208;
                    break;
                case 17:
                    a1 = 76;
                    break;
                case 18:
                    a1 = 178;
                    break;
                case 19:
                    a1 = 26;
                    break;
                case 20:
                    a1 = 20;
                    break;
                case 21:
                    a1 = 144;
                    break;
                case 22:
                    a1 = 78;
                    break;
                case 23:
                    a1 = 83;
                    break;
                case 24:
                    a1 = 217;
                    break;
                case 25:
                    a1 = 252;
                    break;
                case 26:
                    a1 = 121;
                    break;
                case 27:
                    a1 = 132;
                    break;
                case 28:
                    a1 = 36;
                    break;
                case 29:
                    a1 = 21;
                    break;
                case 30:
                    a1 = 22;
                    break;
                case 31:
                    a1 = 125;
                    break;
                case 32:
                    a1 = 133;
                    break;
                case 33:
                    a1 = 134;
                    break;
                case 34:
                    a1 = 164;
                    break;
                case 35:
                    a1 = 70;
                    break;
                case 36:
                    a1 = 172;
                    break;
                case 37:
                    a1 = 113;
                    break;
                case 38:
                    a1 = 48;
                    break;
                case 39:
                    a1 = 63;
                    break;
                case 40:
                    a1 = 205;
                    break;
                case 41:
                    a1 = 135;
                    break;
                case 42:
                    a1 = 203;
                    break;
                case 43:
                    a1 = 137;
                    break;
                case 44:
                    a1 = 185;
                    break;
                case 45:
                    a1 = 25;
                    break;
                case 46:
                    a1 = 56;
                    break;
                case 47:
                    a1 = 214;
                    break;
                case 48:
                    a1 = 123;
                    break;
                case 49:
                    a1 = 90;
                    break;
                case 50:
                    a1 = 108;
                    break;
                case 51:
                    a1 = 236;
                    break;
                case 52:
                    a1 = 109;
                    break;
                case 53:
                    a1 = 175;
                    break;
                case 54:
                    a1 = 162;
                    break;
                case 55:
                    a1 = 18;
                    break;
                case 56:
                    a1 = 46;
                    break;
                case 57:
                    a1 = 191;
                    break;
                case 58:
                    a1 = 10;
                    break;
                case 59:
                    a1 = 251;
                    break;
                case 60:
                    a1 = 17;
                    break;
                case 61:
                    a1 = 255;
                    break;
                case 62:
                    a1 = 156;
                    break;
                case 63:
                    a1 = 245;
                    break;
                case 64:
                    a1 = 242;
                    break;
                case 65:
                    a1 = 199;
                    break;
                case 66:
                    a1 = 174;
                    break;
                case 67:
                    a1 = 246;
                    break;
                case 68:
                    a1 = 64;
                    break;
                case 69:
                    a1 = 192;
                    break;
                case 70:
                    a1 = 221;
                    break;
                case 71:
                    a1 = 158;
                    break;
                case 72:
                    a1 = 112;
                    break;
                case 73:
                    a1 = 151;
                    break;
                case 74:
                    a1 = 42;
                    break;
                case 75:
                    a1 = 111;
                    break;
                case 76:
                    a1 = 69;
                    break;
                case 77:
                    a1 = 147;
                    break;
                case 78:
                    a1 = 154;
                    break;
                case 79:
                    a1 = 50;
                    break;
                case 80:
                    a1 = 115;
                    break;
                case 81:
                    a1 = 130;
                    break;
                case 82:
                    a1 = 39;
                    break;
                case 83:
                    a1 = 30;
                    break;
                case 84:
                    a1 = 229;
                    break;
                case 85:
                    a1 = 231;
                    break;
                case 86:
                    a1 = 230;
                    break;
                case 87:
                    a1 = 114;
                    break;
                case 88:
                    a1 = 87;
                    break;
                case 89:
                    a1 = 249;
                    break;
                case 90:
                    a1 = 213;
                    break;
                case 91:
                    a1 = 196;
                    break;
                case 92:
                    a1 = 33;
                    break;
                case 93:
                    a1 = 0;
                    break;
                case 94:
                    a1 = 195;
                    break;
                case 95:
                    a1 = 44;
                    break;
                case 96:
                    a1 = 52;
                    break;
                case 97:
                    a1 = 94;
                    break;
                case 98:
                    a1 = 171;
                    break;
                case 99:
                    a1 = 23;
                    break;
                case 100:
                    a1 = 253;
                    break;
                case 101:
                    a1 = 2;
                    break;
                case 102:
                    a1 = 93;
                    break;
                case 103:
                    a1 = 193;
                    break;
                case 104:
                    a1 = 85;
                    break;
                case 105:
                    a1 = 92;
                    break;
                case 106:
                    a1 = 247;
                    break;
                case 107:
                    a1 = 4;
                    break;
                case 108:
                    a1 = 179;
                    break;
                case 109:
                    a1 = 250;
                    break;
                case 110:
                    a1 = 141;
                    break;
                case 111:
                    a1 = 138;
                    break;
                case 112:
                    a1 = 45;
                    break;
                case 113:
                    a1 = 182;
                    break;
                case 114:
                    a1 = 201;
                    break;
                case 115:
                    a1 = 65;
                    break;
                case 116:
                    a1 = 166;
                    break;
                case 117:
                    a1 = 27;
                    break;
                case 118:
                    a1 = 206;
                    break;
                case 119:
                    a1 = 82;
                    break;
                case 120:
                    a1 = 183;
                    break;
                case 121:
                    a1 = 38;
                    break;
                case 122:
                    a1 = 161;
                    break;
                case 123:
                    a1 = 210;
                    break;
                case 124:
                    a1 = 202;
                    break;
                case 125:
                    a1 = 233;
                    break;
                case 126:
                    a1 = 159;
                    break;
                case 127:
                    a1 = 226;
                    break;
                case 128:
                    a1 = 105;
                    break;
                case 129:
                    a1 = 59;
                    break;
                case 130:
                    a1 = 136;
                    break;
                case 131:
                    a1 = 98;
                    break;
                case 132:
                    a1 = 110;
                    break;
                case 133:
                    a1 = 96;
                    break;
                case 134:
                    a1 = 211;
                    break;
                case 135:
                    a1 = 188;
                    break;
                case 136:
                    a1 = 238;
                    break;
                case 137:
                    a1 = 248;
                    break;
                case 138:
                    a1 = 143;
                    break;
                case 139:
                    a1 = 235;
                    break;
                case 140:
                    a1 = 200;
                    break;
                case 141:
                    a1 = 228;
                    break;
                case 142:
                    a1 = 41;
                    break;
                case 143:
                    a1 = 187;
                    break;
                case 144:
                    a1 = 194;
                    break;
                case 145:
                    a1 = 127;
                    break;
                case 146:
                    a1 = 99;
                    break;
                case 147:
                    a1 = 184;
                    break;
                case 148:
                    a1 = 244;
                    break;
                case 149:
                    a1 = 89;
                    break;
                case 150:
                    a1 = 215;
                    break;
                case 151:
                    a1 = 120;
                    break;
                case 152:
                    a1 = 103;
                    break;
                case 153:
                    a1 = 72;
                    break;
                case 154:
                    a1 = 67;
                    break;
                case 155:
                    a1 = 6;
                    break;
                case 156:
                    a1 = 107;
                    break;
                case 157:
                    a1 = 232;
                    break;
                case 158:
                    a1 = 49;
                    break;
                case 159:
                    a1 = 14;
                    break;
                case 160:
                    a1 = 149;
                    break;
                case 161:
                    a1 = 100;
                    break;
                case 162:
                    a1 = 60;
                    break;
                case 163:
                    a1 = 225;
                    break;
                case 164:
                    a1 = 16;
                    break;
                case 165:
                    a1 = 95;
                    break;
                case 166:
                    a1 = 97;
                    break;
                case 167:
                    a1 = 207;
                    break;
                case 168:
                    a1 = 140;
                    break;
                case 169:
                    a1 = 58;
                    break;
                case 170:
                    a1 = 148;
                    break;
                case 171:
                    a1 = 34;
                    break;
                case 172:
                    a1 = 219;
                    break;
                case 173:
                    a1 = 128;
                    break;
                case 174:
                    a1 = 131;
                    break;
                case 175:
                    a1 = 173;
                    break;
                case 176:
                    a1 = 237;
                    break;
                case 177:
                    a1 = 153;
                    break;
                case 178:
                    a1 = 240;
                    break;
                case 179:
                    a1 = 51;
                    break;
                case 180:
                    a1 = 160;
                    break;
                case 181:
                    a1 = 167;
                    break;
                case 182:
                    a1 = 126;
                    break;
                case 183:
                    a1 = 13;
                    break;
                case 184:
                    a1 = 220;
                    break;
                case 185:
                    a1 = 224;
                    break;
                case 186:
                    a1 = 129;
                    break;
                case 187:
                    a1 = 24;
                    break;
                case 188:
                    a1 = 243;
                    break;
                case 189:
                    a1 = 80;
                    break;
                case 190:
                    a1 = 86;
                    break;
                case 191:
                    a1 = 150;
                    break;
                case 192:
                    a1 = 118;
                    break;
                case 193:
                    a1 = 254;
                    break;
                case 194:
                    a1 = 234;
                    break;
                case 195:
                    a1 = 204;
                    break;
                case 196:
                    a1 = 47;
                    break;
                case 197:
                    a1 = 170;
                    break;
                case 198:
                    a1 = 8;
                    break;
                case 199:
                    a1 = 32;
                    break;
                case 200:
                    a1 = 168;
                    break;
                case 201:
                    a1 = 176;
                    break;
                case 202:
                    a1 = 155;
                    break;
                case 203:
                    a1 = 218;
                    break;
                case 204:
                    a1 = 181;
                    break;
                case 205:
                    a1 = 77;
                    break;
                case 206:
                    a1 = 189;
                    break;
                case 207:
                    a1 = 9;
                    break;
                case 208:
                    a1 = 152;
                    break;
                case 209:
                    a1 = 124;
                    break;
                case 210:
                    a1 = 66;
                    break;
                case 211:
                    a1 = 122;
                    break;
                case 212:
                    a1 = 102;
                    break;
                case 213:
                    a1 = 186;
                    break;
                case 214:
                    a1 = 15;
                    break;
                case 215:
                    a1 = 197;
                    break;
                case 216:
                    a1 = 227;
                    break;
                case 217:
                    a1 = 31;
                    break;
                case 218:
                    a1 = 68;
                    break;
                case 219:
                    a1 = 239;
                    break;
                case 220:
                    a1 = 198;
                    break;
                case 221:
                    a1 = 62;
                    break;
                case 222:
                    a1 = 57;
                    break;
                case 223:
                    a1 = 212;
                    break;
                case 224:
                    a1 = 55;
                    break;
                case 225:
                    a1 = 74;
                    break;
                case 226:
                    a1 = 142;
                    break;
                case 227:
                    a1 = 116;
                    break;
                case 228:
                    a1 = 216;
                    break;
                case 229:
                    a1 = 163;
                    break;
                case 230:
                    a1 = 71;
                    break;
                case 231:
                    a1 = 53;
                    break;
                case 232:
                    a1 = 54;
                    break;
                case 233:
                    a1 = 145;
                    break;
                case 234:
                    a1 = 223;
                    break;
                case 235:
                    a1 = 61;
                    break;
                case 236:
                    a1 = 117;
                    break;
                case 237:
                    a1 = 104;
                    break;
                case 238:
                    a1 = 209;
                    break;
                case 239:
                    a1 = 81;
                    break;
                case 240:
                    a1 = 84;
                    break;
                case 241:
                    a1 = 101;
                    break;
                case 242:
                    a1 = 241;
                    break;
                case 243:
                    a1 = 169;
                    break;
                case 244:
                    a1 = 106;
                    break;
                case 245:
                    a1 = 139;
                    break;
                case 246:
                    a1 = 73;
                    break;
                case 247:
                    a1 = 43;
                    break;
                case 248:
                    a1 = 75;
                    break;
                case 249:
                    a1 = 19;
                    break;
                case 250:
                    a1 = 40;
                    break;
                case 251:
                    a1 = 79;
                    break;
                case 252:
                    a1 = 29;
                    break;
                case 253:
                    a1 = 7;
                    break;
                case 254:
                    a1 = 91;
                    break;
                default:
                    a1 = 3;
                    break;
            }
            _min = (_min - a1) & 0xFF;
            _maj = (_maj - a1) & 0xFF;
            for (int i = 0; i < c.length; i++) {
                if (i % 2 == 0) {
                    c[i] ^= _min;
                    _min = ((_min >>> 3) | (_min << 5)) ^ c[i];
                    _min &= 0xFF;
                } else {
                    c[i] ^= _maj;
                    _maj = ((_maj >>> 3) | (_maj << 5)) ^ c[i];
                    _maj &= 0xFF;
                }
            }
            cache[hash] = new String(c).intern();
        }
        return cache[hash];
    }

    // Unpacks the scrambled string table from two packed blocks of length-prefixed chunks.
    static {
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int index = -1;
        int salt = 25;
        boolean secondBlock = false;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            index = -1;
            salt = 123;
            secondBlock = true;
        }
        encoded = strings;
        cache = new String[13];
        setKey(a.a);
    }

}
