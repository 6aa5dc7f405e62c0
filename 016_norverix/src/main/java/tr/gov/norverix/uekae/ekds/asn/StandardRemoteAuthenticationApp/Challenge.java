/*
 * Holds a version string and challenge bytes as a BER SEQUENCE whose two required members carry
 * context-specific primitive tags [0] and [1]. decode reads them in that order into the public
 * fields, and encode writes them back. print dumps whichever fields are non-null as an indented
 * block. IdentityChallengeDataObject embeds this type as its [0] member.
 */
package tr.gov.norverix.uekae.ekds.asn.StandardRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1OctetString;

public class Challenge extends com.solnero.asn1j.runtime.Asn1Type {
    public Asn1IA5String version;
    public Asn1OctetString challengeData;

    /**
     * Leaves both fields null, so they must be assigned before encode is called.
     */
    public Challenge() {
        init();
    }

    public Challenge(Asn1IA5String _version, Asn1OctetString _challengeData) {
        this.version = _version;
        this.challengeData = _challengeData;
    }

    public Challenge(String _version, byte[] _challengeData) {
        this.version = new Asn1IA5String(_version);
        this.challengeData = new Asn1OctetString(_challengeData);
    }

    public void init() {
        this.version = null;
        this.challengeData = null;
    }

    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int _implicit_length) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        // When explicit, the outer SEQUENCE tag is consumed and its length is used; otherwise the
        // caller has already read an implicit tag and passes the content length in.
        int llen = _explicit ? matchTag(_b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : _implicit_length;
        init();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_b, llen);
        com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder();
        if (_context.matchElemTag((short) 0x80, (short) 0x00, 0, elemLen, true)) {
            this.version = new com.solnero.asn1j.runtime.Asn1IA5String();
            this.version.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag((short) 0x80, (short) 0x00, 1, elemLen, true)) {
            this.challengeData = new com.solnero.asn1j.runtime.Asn1OctetString();
            this.challengeData.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        // A leftover element tagged [0] or [1] means a repeated or misplaced member and is
        // rejected; any other trailing tag is not checked here.
        if (!_context.expired()) {
            com.solnero.asn1j.runtime.Asn1Tag _tmpTag = _b.peekTag();
            if (_tmpTag.equals((short) 0x80, (short) 0x00, 0)
                    || _tmpTag.equals((short) 0x80, (short) 0x00, 1)
            ) {
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
            }
        }
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        int _aal = 0;
        int len = 0;
        
        // Members are written last to first, so the backward-filled buffer ends up with version
        // before challengeData. For version "1" and 16 challenge bytes: 16+2 = 18, then 1+2 = 3,
        // for a total of 21, or 23 once the two-byte SEQUENCE header is added.
        len = this.challengeData.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x00, 1, len);
        _aal += len;

        len = this.version.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x00, 0, len);
        _aal += len;

        if (_explicit) {
            _aal += _b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _aal);
        }
        return _aal;
    }

    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (this.version != null) {
            this.version.print(_out, "version", _level + 1);
        }
        if (this.challengeData != null) {
            this.challengeData.print(_out, "challengeData", _level + 1);
        }

        indent(_out, _level);
        _out.println("}");
    }
}
