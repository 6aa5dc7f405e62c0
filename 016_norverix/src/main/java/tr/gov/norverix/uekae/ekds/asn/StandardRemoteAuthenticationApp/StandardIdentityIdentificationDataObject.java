/*
 * Top-level identification message tagged [APPLICATION 10], constructed, that holds a version
 * string, a card holder identifier and a signed challenge. Decoding reads the three required
 * members strictly in the order [0] primitive, [1] constructed, [2] constructed, each through the
 * member type's implicit decode. The whole tree, Challenge inside IdentityChallengeDataObject
 * inside this type, is therefore parsed in one call. Encoding walks the same tree in reverse, and
 * print renders it as nested braces.
 */
package tr.gov.norverix.uekae.ekds.asn.StandardRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1IA5String;

public class StandardIdentityIdentificationDataObject extends com.solnero.asn1j.runtime.Asn1Type {
    /**
     * Used in place of the universal SEQUENCE tag for explicit decode and encode: class 0x40 is
     * application, 0x20 marks it constructed, and the number is 10, giving the single identifier
     * byte 0x6A.
     */
    public static final com.solnero.asn1j.runtime.Asn1Tag TAG = new com.solnero.asn1j.runtime.Asn1Tag(
            (short) 0x40, (short) 0x20,
            10);

    public Asn1IA5String version;
    public tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp.CardHolderUniqueIdentifierDataObject cardHolder;
    public IdentityChallengeDataObject signedChallenge;

    public StandardIdentityIdentificationDataObject() {
        init();
    }

    public StandardIdentityIdentificationDataObject(Asn1IA5String _version, tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp.CardHolderUniqueIdentifierDataObject _cardHolder, IdentityChallengeDataObject _signedChallenge) {
        this.version = _version;
        this.cardHolder = _cardHolder;
        this.signedChallenge = _signedChallenge;
    }

    /**
     * Convenience form that wraps a Java string as the IA5String version; the two object members
     * are stored as passed.
     */
    public StandardIdentityIdentificationDataObject(String _version, tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp.CardHolderUniqueIdentifierDataObject _cardHolder, IdentityChallengeDataObject _signedChallenge) {
        this.version = new Asn1IA5String(_version);
        this.cardHolder = _cardHolder;
        this.signedChallenge = _signedChallenge;
    }

    public void init() {
        this.version = null;
        this.cardHolder = null;
        this.signedChallenge = null;
    }

    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int _implicit_length) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        // Explicit decode matches TAG rather than SEQUENCE, so the outer header must be the
        // application tag defined above.
        int llen = _explicit ? matchTag(_b, TAG) : _implicit_length;
        init();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_b, llen);
        com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder();
        // version is primitive [0] while the other two members are constructed. The
        // constructed-flag argument therefore differs per member and must stay in step with the
        // flags used in encode.
        if (_context.matchElemTag((short) 0x80, (short) 0x00, 0, elemLen, true)) {
            this.version = new com.solnero.asn1j.runtime.Asn1IA5String();
            this.version.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
            this.cardHolder = new tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp.CardHolderUniqueIdentifierDataObject();
            this.cardHolder.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
            this.signedChallenge = new IdentityChallengeDataObject();
            this.signedChallenge.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        // Each member's exact tag, including its constructed flag, is compared, so a repeated
        // member is reported as an ordering error.
        if (!_context.expired()) {
            com.solnero.asn1j.runtime.Asn1Tag _tmpTag = _b.peekTag();
            if (_tmpTag.equals((short) 0x80, (short) 0x00, 0)
                    || _tmpTag.equals((short) 0x80, (short) 0x20, 1)
                    || _tmpTag.equals((short) 0x80, (short) 0x20, 2)
            ) {
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
            }
        }
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        int _aal = 0;
        int len = 0;
        
        // Writing signedChallenge, then cardHolder, then version puts the members in decode order
        // once the backward buffer is read forward. The returned length counts all three member
        // headers and, when explicit, the application header.
        len = this.signedChallenge.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        _aal += len;

        len = this.cardHolder.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        _aal += len;

        len = this.version.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x00, 0, len);
        _aal += len;

        if (_explicit) {
            // With 200 content bytes, the header is the tag byte 0x6A plus the two-byte long-form
            // length 0x81 0xC8, so the call returns 203.
            _aal += _b.encodeTagAndLength(TAG, _aal);
        }
        return _aal;
    }

    /**
     * Null members are skipped, so a partially built object can still be printed.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (this.version != null) {
            this.version.print(_out, "version", _level + 1);
        }
        if (this.cardHolder != null) {
            this.cardHolder.print(_out, "cardHolder", _level + 1);
        }
        if (this.signedChallenge != null) {
            this.signedChallenge.print(_out, "signedChallenge", _level + 1);
        }

        indent(_out, _level);
        _out.println("}");
    }
}
