package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Version version;
    public AlgorithmIdentifier signature;
    public Name issuer;
    public Time thisUpdate;
    public Time nextUpdate;
    public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
    public Extensions crlExtensions;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the obfuscated string table read by decodeString
    static {
        String[] enc = new String[11];
        int encCtr = 0;
        String cur = "";
        int count = cur.length();
        int chunkLen = 6;
        int index = -1;
        int key = 1;
        boolean lastPart = false;
        while (true) {
            index++;
            String chunk = cur.substring(index, index + chunkLen);
            char[] arr = chunk.toCharArray();
            int i = 0;
            do {
                char mask;
                switch (i % 7) {
                    case 0:
                        mask = 'f';
                        break;
                    case 1:
                        mask = 'p';
                        break;
                    case 2:
                        mask = '_';
                        break;
                    case 3:
                        mask = 'q';
                        break;
                    case 4:
                        mask = 'T';
                        break;
                    case 5:
                        mask = '\u0003';
                        break;
                    default:
                        mask = '{';
                }
                arr[i] = (char) (arr[i] ^ (key ^ mask));
                i++;
            } while (i < arr.length);

            enc[encCtr++] = new String(arr).intern();
            index = index + chunkLen;
            if (index < count) {
                chunkLen = cur.charAt(index);
            } else if (lastPart) {
                break;
            } else {
                cur = "";
                count = cur.length();
                chunkLen = 10;
                index = -1;
                key = 83;
                lastPart = true;
            }
        }

        encodedStrings = enc;
        decodedStrings = new String[encodedStrings.length];
        setKey(a.a);
    }

    public TBSCertList() {
        init();
    }

    public TBSCertList(
            Version version_,
            AlgorithmIdentifier signature_,
            Name issuer_,
            Time thisUpdate_,
            Time nextUpdate_,
            _SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
            Extensions crlExtensions_) {
        version = version_;
        signature = signature_;
        issuer = issuer_;
        thisUpdate = thisUpdate_;
        nextUpdate = nextUpdate_;
        revokedCertificates = revokedCertificates_;
        crlExtensions = crlExtensions_;
    }

    public TBSCertList(
            AlgorithmIdentifier signature_,
            Name issuer_,
            Time thisUpdate_) {
        signature = signature_;
        issuer = issuer_;
        thisUpdate = thisUpdate_;
    }

    public TBSCertList(
            long version_,
            AlgorithmIdentifier signature_,
            Name issuer_,
            Time thisUpdate_,
            Time nextUpdate_,
            _SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
            Extensions crlExtensions_) {
        version = new Version(version_);
        signature = signature_;
        issuer = issuer_;
        thisUpdate = thisUpdate_;
        nextUpdate = nextUpdate_;
        revokedCertificates = revokedCertificates_;
        crlExtensions = crlExtensions_;
    }

    public void init() {
        version = null;
        signature = null;
        issuer = null;
        thisUpdate = null;
        nextUpdate = null;
        revokedCertificates = null;
        crlExtensions = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof TBSCertList))
            return false;

        TBSCertList other = (TBSCertList) obj;

        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;

        if (signature == null) {
            if (other.signature != null)
                return false;
        } else if (!signature.equals(other.signature))
            return false;

        if (issuer == null) {
            if (other.issuer != null)
                return false;
        } else if (!issuer.equals(other.issuer))
            return false;

        if (thisUpdate == null) {
            if (other.thisUpdate != null)
                return false;
        } else if (!thisUpdate.equals(other.thisUpdate))
            return false;

        if (nextUpdate == null) {
            if (other.nextUpdate != null)
                return false;
        } else if (!nextUpdate.equals(other.nextUpdate))
            return false;

        if (revokedCertificates == null) {
            if (other.revokedCertificates != null)
                return false;
        } else if (!revokedCertificates.equals(other.revokedCertificates))
            return false;

        if (crlExtensions == null) {
            if (other.crlExtensions != null)
                return false;
        } else if (!crlExtensions.equals(other.crlExtensions))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;

        if (version != null)
            hash = 31 * hash + version.hashCode();
        if (signature != null)
            hash = 31 * hash + signature.hashCode();
        if (issuer != null)
            hash = 31 * hash + issuer.hashCode();
        if (thisUpdate != null)
            hash = 31 * hash + thisUpdate.hashCode();
        if (nextUpdate != null)
            hash = 31 * hash + nextUpdate.hashCode();
        if (revokedCertificates != null)
            hash = 31 * hash + revokedCertificates.hashCode();
        if (crlExtensions != null)
            hash = 31 * hash + crlExtensions.hashCode();
        return hash;
    }

    public void decode(
            Asn1BerDecodeBuffer _aBuf, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
        boolean flag = AlgorithmIdentifier.c();
        int len;

        try {
            len = _explicit ? matchTag(_aBuf, Asn1Tag.SEQUENCE) : _implicitLen;
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }

        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_aBuf, len);
        IntHolder _s = new IntHolder();

        try {
            if (_bc.matchElemTag(
                    (short) 0, (short) 0, 2, _s, false)) {
                version = new Version();
                version.decode(_aBuf, true, _s.value);
            }
        } catch (Asn1Exception e1) {
            throw wrapException(e1);
        }

        try {
            if (!_bc.matchElemTag(
                    (short) 0, (short) 32, 16, _s, false))
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24948, -5096));
            signature = new AlgorithmIdentifier();
            signature.decode(_aBuf, true, _s.value);
            if (flag)
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24948, -5096));
        } catch (Asn1Exception e2) {
            throw wrapException(e2);
        }

        try {
            if (!_bc.matchElemTag(
                    (short) 0, (short) 32, 16, _s, false))
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24951, 12465));
            issuer = new Name();
            issuer.decode(_aBuf, true, _s.value);
            if (flag)
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24951, 12465));
        } catch (Asn1Exception e3) {
            throw wrapException(e3);
        }

        Asn1Tag _tag;

        try {
            if (_bc.expired())
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24949, 20400));

            _tag = _aBuf.peekTag();
            if (!_tag.equals((short) 0, (short) 0, 23)
                    && !_tag.equals((short) 0, (short) 0, 24))
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24949, 20400));
            thisUpdate = new Time();
            thisUpdate.decode(_aBuf, true, _s.value);
            if (flag)
                throw new Asn1MissingRequiredException(_aBuf, decodeString(24949, 20400));
        } catch (Asn1Exception e5) {
            throw wrapException(e5);
        }

        try {
            if (!_bc.expired()) {
                _tag = _aBuf.peekTag();
                if (_tag.equals((short) 0, (short) 0, 23)
                        || _tag.equals((short) 0, (short) 0, 24)) {
                    nextUpdate = new Time();
                    nextUpdate.decode(_aBuf, true, _s.value);
                }
            }
        } catch (Asn1Exception e7) {
            throw wrapException(e7);
        }

        try {
            if (_bc.matchElemTag(
                    (short) 0, (short) 32, 16, _s, false)) {
                revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
                revokedCertificates.decode(_aBuf, true, _s.value);
            }
        } catch (Asn1Exception e8) {
            throw wrapException(e8);
        }

        if (_bc.matchElemTag(
                (short) 128, (short) 32, 0, _s, true)) {
            try {
                int _len = _aBuf.getByteCount();

                crlExtensions = new Extensions();
                crlExtensions.decode(_aBuf, true, _s.value);
                _len = _aBuf.getByteCount() - _len;
                if (_len != _s.value && _s.value != -9999)
                    throw new Asn1InvalidLengthException();

            } catch (Asn1Exception e9) {
                throw wrapException(e9);
            }
        }

        try {
            if (!_bc.expired()) {
                _tag = _aBuf.peekTag();
                if (_tag.equals((short) 0, (short) 0, 2) ||
                        _tag.equals((short) 0, (short) 32, 16) ||
                        _tag.equals((short) 128, (short) 32, 0))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }

        if (BaseASNWrapper.b())
            return;
        AlgorithmIdentifier.b(!flag);
    }

    public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit) throws Asn1Exception {
        boolean flag = AlgorithmIdentifier.c();
        int _totalLen = 0;
        int _seqLen = 0;
        int _len;

        if (crlExtensions != null) {
            _len = crlExtensions.encode(_aBuf, true);
            _seqLen += _len + _aBuf.encodeTagAndLength(
                    (short) 128, (short) 32, 0, _len);
        }
        _totalLen += _seqLen;

        if (revokedCertificates != null) {
            _len = revokedCertificates.encode(_aBuf, true);
            _totalLen += _len;
        }

        if (nextUpdate != null) {
            _len = nextUpdate.encode(_aBuf, true);
            _totalLen += _len;
        }

        if (thisUpdate == null)
            throw new Asn1MissingRequiredException(decodeString(24949, 20400));

        _len = thisUpdate.encode(_aBuf, true);
        _totalLen += _len;
        if (flag)
            throw new Asn1MissingRequiredException(decodeString(24949, 20400));

        if (issuer == null)
            throw new Asn1MissingRequiredException(decodeString(24951, 12465));

        _len = issuer.encode(_aBuf, true);
        _totalLen += _len;
        if (flag)
            throw new Asn1MissingRequiredException(decodeString(24951, 12465));

        if (signature == null)
            throw new Asn1MissingRequiredException(decodeString(24948, -5096));

        _len = signature.encode(_aBuf, true);
        _totalLen += _len;
        if (flag)
            throw new Asn1MissingRequiredException(decodeString(24948, -5096));

        if (version != null) {
            _len = version.encode(_aBuf, true);
            _totalLen += _len;
        }

        if (_explicit) {
            _len = _totalLen;
            _totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodeString(24950, -29696));

        if (version != null)
            version.print(_out, decodeString(24946, 9824), _level + 1);

        if (signature != null)
            signature.print(_out, decodeString(24953, 12081), _level + 1);

        if (issuer != null)
            issuer.print(_out, decodeString(24945, -21192), _level + 1);

        if (thisUpdate != null)
            thisUpdate.print(_out, decodeString(24952, -29392), _level + 1);

        if (nextUpdate != null)
            nextUpdate.print(_out, decodeString(24944, -1755), _level + 1);

        if (revokedCertificates != null)
            revokedCertificates.print(_out, decodeString(24947, 2446), _level + 1);

        if (crlExtensions != null)
            crlExtensions.print(_out, decodeString(24955, -17525), _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    private static Asn1Exception wrapException(Asn1Exception e) {
        return e;
    }

    private static String decodeString(int id, int seed) {
        int index = (id ^ '\u6171') & 65535;
        if (decodedStrings[index] == null) {
            char[] encStr = encodedStrings[index].toCharArray();
            int offi;
            switch (encStr[0] & 255) {
                case 0:
                    offi = 30;
                    break;
                case 1:
                    offi = 42;
                    break;
                case 2:
                    offi = 45;
                    break;
                case 3:
                    offi = 140;
                    break;
                case 4:
                    offi = 112;
                    break;
                case 5:
                    offi = 212;
                    break;
                case 6:
                    offi = 74;
                    break;
                case 7:
                    offi = 246;
                    break;
                case 8:
                    offi = 73;
                    break;
                case 9:
                    offi = 128;
                    break;
                case 10:
                    offi = 156;
                    break;
                case 11:
                    offi = 173;
                    break;
                case 12:
                    offi = 134;
                    break;
                case 13:
                    offi = 63;
                    break;
                case 14:
                    offi = 58;
                    break;
                case 15:
                    offi = 144;
                    break;
                case 16:
                    offi = 34;
                    break;
                case 17:
                    offi = 138;
                    break;
                case 18:
                    offi = 178;
                    break;
                case 19:
                    offi = 16;
                    break;
                case 20:
                    offi = 210;
                    break;
                case 21:
                    offi = 110;
                    break;
                case 22:
                    offi = 100;
                    break;
                case 23:
                    offi = 46;
                    break;
                case 24:
                    offi = 165;
                    break;
                case 25:
                    offi = 171;
                    break;
                case 26:
                    offi = 219;
                    break;
                case 27:
                    offi = 199;
                    break;
                case 28:
                    offi = 222;
                    break;
                case 29:
                    offi = 215;
                    break;
                case 30:
                    offi = 77;
                    break;
                case 31:
                    offi = 232;
                    break;
                case 32:
                    offi = 86;
                    break;
                case 33:
                    offi = 201;
                    break;
                case 34:
                    offi = 55;
                    break;
                case 35:
                    offi = 43;
                    break;
                case 36:
                    offi = 98;
                    break;
                case 37:
                    offi = 148;
                    break;
                case 38:
                    offi = 70;
                    break;
                case 39:
                    offi = 233;
                    break;
                case 40:
                    offi = 255;
                    break;
                case 41:
                    offi = 91;
                    break;
                case 42:
                    offi = 168;
                    break;
                case 43:
                    offi = 20;
                    break;
                case 44:
                    offi = 94;
                    break;
                case 45:
                    offi = 236;
                    break;
                case 46:
                    offi = 27;
                    break;
                case 47:
                    offi = 216;
                    break;
                case 48:
                    offi = 108;
                    break;
                case 49:
                    offi = 81;
                    break;
                case 50:
                    offi = 194;
                    break;
                case 51:
                    offi = 104;
                    break;
                case 52:
                    offi = 248;
                    break;
                case 53:
                    offi = 241;
                    break;
                case 54:
                    offi = 198;
                    break;
                case 55:
                    offi = 179;
                    break;
                case 56:
                    offi = 218;
                    break;
                case 57:
                    offi = 19;
                    break;
                case 58:
                    offi = 113;
                    break;
                case 59:
                    offi = 229;
                    break;
                case 60:
                    offi = 25;
                    break;
                case 61:
                    offi = 6;
                    break;
                case 62:
                    offi = 24;
                    break;
                case 63:
                    offi = 31;
                    break;
                case 64:
                    offi = 169;
                    break;
                case 65:
                    offi = 18;
                    break;
                case 66:
                    offi = 99;
                    break;
                case 67:
                    offi = 200;
                    break;
                case 68:
                    offi = 125;
                    break;
                case 69:
                    offi = 41;
                    break;
                case 70:
                    offi = 227;
                    break;
                case 71:
                    offi = 231;
                    break;
                case 72:
                    offi = 141;
                    break;
                case 73:
                    offi = 225;
                    break;
                case 74:
                    offi = 47;
                    break;
                case 75:
                    offi = 111;
                    break;
                case 76:
                    offi = 56;
                    break;
                case 77:
                    offi = 13;
                    break;
                case 78:
                    offi = 211;
                    break;
                case 79:
                    offi = 127;
                    break;
                case 80:
                    offi = 2;
                    break;
                case 81:
                    offi = 8;
                    break;
                case 82:
                    offi = 53;
                    break;
                case 83:
                    offi = 252;
                    break;
                case 84:
                    offi = 131;
                    break;
                case 85:
                    offi = 103;
                    break;
                case 86:
                    offi = 242;
                    break;
                case 87:
                    offi = 9;
                    break;
                case 88:
                    offi = 54;
                    break;
                case 89:
                    offi = 109;
                    break;
                case 90:
                    offi = 79;
                    break;
                case 91:
                    offi = 160;
                    break;
                case 92:
                    offi = 142;
                    break;
                case 93:
                    offi = 7;
                    break;
                case 94:
                    offi = 114;
                    break;
                case 95:
                    offi = 60;
                    break;
                case 96:
                    offi = 106;
                    break;
                case 97:
                    offi = 123;
                    break;
                case 98:
                    offi = 117;
                    break;
                case 99:
                    offi = 37;
                    break;
                case 100:
                    offi = 1;
                    break;
                case 101:
                    offi = 153;
                    break;
                case 102:
                    offi = 62;
                    break;
                case 103:
                    offi = 209;
                    break;
                case 104:
                    offi = 176;
                    break;
                case 105:
                    offi = 69;
                    break;
                case 106:
                    offi = 137;
                    break;
                case 107:
                    offi = 167;
                    break;
                case 108:
                    offi = 65;
                    break;
                case 109:
                    offi = 75;
                    break;
                case 110:
                    offi = 149;
                    break;
                case 111:
                    offi = 136;
                    break;
                case 112:
                    offi = 122;
                    break;
                case 113:
                    offi = 250;
                    break;
                case 114:
                    offi = 71;
                    break;
                case 115:
                    offi = 67;
                    break;
                case 116:
                    offi = 14;
                    break;
                case 117:
                    offi = 177;
                    break;
                case 118:
                    offi = 102;
                    break;
                case 119:
                    offi = 50;
                    break;
                case 120:
                    offi = 249;
                    break;
                case 121:
                    offi = 87;
                    break;
                case 122:
                    offi = 95;
                    break;
                case 123:
                    offi = 78;
                    break;
                case 124:
                    offi = 214;
                    break;
                case 125:
                    offi = 235;
                    break;
                case 126:
                    offi = 96;
                    break;
                case 127:
                    offi = 35;
                    break;
                case 128:
                    offi = 121;
                    break;
                case 129:
                    offi = 83;
                    break;
                case 130:
                    offi = 48;
                    break;
                case 131:
                    offi = 253;
                    break;
                case 132:
                    offi = 240;
                    break;
                case 133:
                    offi = 82;
                    break;
                case 134:
                    offi = 223;
                    break;
                case 135:
                    offi = 182;
                    break;
                case 136:
                    offi = 239;
                    break;
                case 137:
                    offi = 207;
                    break;
                case 138:
                    offi = 52;
                    break;
                case 139:
                    offi = 251;
                    break;
                case 140:
                    offi = 68;
                    break;
                case 141:
                    offi = 11;
                    break;
                case 142:
                    offi = 237;
                    break;
                case 143:
                    offi = 162;
                    break;
                case 144:
                    offi = 166;
                    break;
                case 145:
                    offi = 203;
                    break;
                case 146:
                    offi = 97;
                    break;
                case 147:
                    offi = 107;
                    break;
                case 148:
                    offi = 88;
                    break;
                case 149:
                    offi = 129;
                    break;
                case 150:
                    offi = 130;
                    break;
                case 151:
                    offi = 5;
                    break;
                case 152:
                    offi = 181;
                    break;
                case 153:
                    offi = 92;
                    break;
                case 154:
                    offi = 195;
                    break;
                case 155:
                    offi = 230;
                    break;
                case 156:
                    offi = 85;
                    break;
                case 157:
                    offi = 217;
                    break;
                case 158:
                    offi = 40;
                    break;
                case 159:
                    offi = 186;
                    break;
                case 160:
                    offi = 23;
                    break;
                case 161:
                    offi = 32;
                    break;
                case 162:
                    offi = 39;
                    break;
                case 163:
                    offi = 189;
                    break;
                case 164:
                    offi = 192;
                    break;
                case 165:
                    offi = 119;
                    break;
                case 166:
                    offi = 105;
                    break;
                case 167:
                    offi = 175;
                    break;
                case 168:
                    offi = 0;
                    break;
                case 169:
                    offi = 243;
                    break;
                case 170:
                    offi = 33;
                    break;
                case 171:
                    offi = 161;
                    break;
                case 172:
                    offi = 220;
                    break;
                case 173:
                    offi = 36;
                    break;
                case 174:
                    offi = 26;
                    break;
                case 175:
                    offi = 17;
                    break;
                case 176:
                    offi = 202;
                    break;
                case 177:
                    offi = 120;
                    break;
                case 178:
                    offi = 44;
                    break;
                case 179:
                    offi = 90;
                    break;
                case 180:
                    offi = 135;
                    break;
                case 181:
                    offi = 147;
                    break;
                case 182:
                    offi = 132;
                    break;
                case 183:
                    offi = 116;
                    break;
                case 184:
                    offi = 80;
                    break;
                case 185:
                    offi = 21;
                    break;
                case 186:
                    offi = 150;
                    break;
                case 187:
                    offi = 101;
                    break;
                case 188:
                    offi = 84;
                    break;
                case 189:
                    offi = 254;
                    break;
                case 190:
                    offi = 234;
                    break;
                case 191:
                    offi = 146;
                    break;
                case 192:
                    offi = 188;
                    break;
                case 193:
                    offi = 124;
                    break;
                case 194:
                    offi = 213;
                    break;
                case 195:
                    offi = 139;
                    break;
                case 196:
                    offi = 133;
                    break;
                case 197:
                    offi = 245;
                    break;
                case 198:
                    offi = 115;
                    break;
                case 199:
                    offi = 126;
                    break;
                case 200:
                    offi = 205;
                    break;
                case 201:
                    offi = 66;
                    break;
                case 202:
                    offi = 185;
                    break;
                case 203:
                    offi = 49;
                    break;
                case 204:
                    offi = 193;
                    break;
                case 205:
                    offi = 118;
                    break;
                case 206:
                    offi = 154;
                    break;
                case 207:
                    offi = 224;
                    break;
                case 208:
                    offi = 61;
                    break;
                case 209:
                    offi = 15;
                    break;
                case 210:
                    offi = 208;
                    break;
                case 211:
                    offi = 145;
                    break;
                case 212:
                    offi = 93;
                    break;
                case 213:
                    offi = 244;
                    break;
                case 214:
                    offi = 155;
                    break;
                case 215:
                    offi = 151;
                    break;
                case 216:
                    offi = 59;
                    break;
                case 217:
                    offi = 51;
                    break;
                case 218:
                    offi = 152;
                    break;
                case 219:
                    offi = 221;
                    break;
                case 220:
                    offi = 180;
                    break;
                case 221:
                    offi = 170;
                    break;
                case 222:
                    offi = 4;
                    break;
                case 223:
                    offi = 29;
                    break;
                case 224:
                    offi = 191;
                    break;
                case 225:
                    offi = 64;
                    break;
                case 226:
                    offi = 157;
                    break;
                case 227:
                    offi = 89;
                    break;
                case 228:
                    offi = 206;
                    break;
                case 229:
                    offi = 159;
                    break;
                case 230:
                    offi = 10;
                    break;
                case 231:
                    offi = 228;
                    break;
                case 232:
                    offi = 57;
                    break;
                case 233:
                    offi = 238;
                    break;
                case 234:
                    offi = 22;
                    break;
                case 235:
                    offi = 226;
                    break;
                case 236:
                    offi = 163;
                    break;
                case 237:
                    offi = 76;
                    break;
                case 238:
                    offi = 184;
                    break;
                case 239:
                    offi = 196;
                    break;
                case 240:
                    offi = 174;
                    break;
                case 241:
                    offi = 187;
                    break;
                case 242:
                    offi = 247;
                    break;
                case 243:
                    offi = 164;
                    break;
                case 244:
                    offi = 12;
                    break;
                case 245:
                    offi = 143;
                    break;
                case 246:
                    offi = 204;
                    break;
                case 247:
                    offi = 28;
                    break;
                case 248:
                    offi = 38;
                    break;
                case 249:
                    offi = 158;
                    break;
                case 250:
                    offi = 72;
                    break;
                case 251:
                    offi = 190;
                    break;
                case 252:
                    offi = 197;
                    break;
                case 253:
                    offi = 183;
                    break;
                case 254:
                    offi = 3;
                    break;
                default:
                    offi = 172;
            }
            int startOffi = offi;
            int offi1 = (seed & 255) - startOffi;
            if (offi1 < 0) {
                offi1 += 256;
            }
            int offi2 = ((seed & '\uffff') >>> 8) - startOffi;
            if (offi2 < 0) {
                offi2 += 256;
            }

            for (int i = 0; i < encStr.length; ++i) {
                if (i % 2 == 0) {
                    encStr[i] = (char) (encStr[i] ^ offi1);
                    offi1 = (offi1 >>> 3 | offi1 << 5) ^ encStr[i];
                    offi1 &= 255;
                } else {
                    encStr[i] = (char) (encStr[i] ^ offi2);
                    offi2 = (offi2 >>> 3 | offi2 << 5) ^ encStr[i];
                    offi2 &= 255;
                }
            }
            decodedStrings[index] = new String(encStr).intern();
        }
        return decodedStrings[index];
    }
}
