/*
 * Pairs a Challenge with a DataObjectDigitalSignature as a BER SEQUENCE of two required,
 * context-specific constructed members: [0] for the challenge and [1] for the signature. decode
 * hands each member's content length to the nested type's implicit decode. encode writes the
 * signature and then the challenge into a backward-filled buffer, and print nests the children one
 * indent level deeper. StandardIdentityIdentificationDataObject carries this type as its
 * signedChallenge member.
 */
package tr.gov.norverix.uekae.ekds.asn.StandardRemoteAuthenticationApp;

public class IdentityChallengeDataObject extends com.solnero.asn1j.runtime.Asn1Type {
    public Challenge challengeData;
    public tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectDigitalSignature signData;

    public IdentityChallengeDataObject() {
        init();
    }

    public IdentityChallengeDataObject(Challenge _challengeData, tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectDigitalSignature _signData) {
        this.challengeData = _challengeData;
        this.signData = _signData;
    }

    public void init() {
        this.challengeData = null;
        this.signData = null;
    }

    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int _implicit_length) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        int llen = _explicit ? matchTag(_b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : _implicit_length;
        // Fields are cleared before reading, so values from an earlier decode on the same instance
        // never survive into this one.
        init();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_b, llen);
        com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder();
        if (_context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
            this.challengeData = new Challenge();
            // Passing false makes Challenge skip its own SEQUENCE tag, because the [0] tag here
            // stands in its place; elemLen holds that tag's content length.
            this.challengeData.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        if (_context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
            this.signData = new tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectDigitalSignature();
            this.signData.decode(_b, false, elemLen.value);
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
        }
        // Only a second [0] or [1] after both members raises an order error; other trailing tags
        // pass this check.
        if (!_context.expired()) {
            com.solnero.asn1j.runtime.Asn1Tag _tmpTag = _b.peekTag();
            if (_tmpTag.equals((short) 0x80, (short) 0x20, 0)
                    || _tmpTag.equals((short) 0x80, (short) 0x20, 1)
            ) {
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
            }
        }
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        int _aal = 0;
        int len = 0;
        
        // Constructed flag 0x20 marks each wrapper tag because the nested encodings are themselves
        // structured. Both fields must be non-null, or the call fails before any length is
        // returned.
        len = this.signData.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        _aal += len;

        len = this.challengeData.encode(_b, false);
        len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        _aal += len;

        if (_explicit) {
            _aal += _b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _aal);
        }
        return _aal;
    }

    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (this.challengeData != null) {
            this.challengeData.print(_out, "challengeData", _level + 1);
        }
        if (this.signData != null) {
            this.signData.print(_out, "signData", _level + 1);
        }

        indent(_out, _level);
        _out.println("}");
    }
}
