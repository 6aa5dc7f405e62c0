/*
 * Holds a certificate-attributes record and moves it to and from BER. The record has a required
 * octet-string iD of 0..255 bytes, two booleans that default to false, and optional identifier,
 * hash, usage and identifier-list parts. decode reads the elements in declared order, using
 * universal tags for the first three and implicit context tags [0] to [3] for the rest, and
 * collects anything left into an open extension. encode writes the same fields back from last to
 * first, and print dumps the non-null fields as an indented tree. Field labels and error texts
 * come from decryptString, which rebuilds each string on first use from a table the static
 * initializer fills once.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cmp.OOBCertHash;

/**
 *    CommonCertificateAttributes ::= SEQUENCE {
 *            iD                    OCTET STRING (SIZE(0..255)),
 *            authority             BOOLEAN        DEFAULT FALSE,
 *            identifier            CredentialIdentifier OPTIONAL,
 *
 *            certHash        [0]   OOBCertHash    OPTIONAL,
 *            trustedUsage    [1]   Usage          OPTIONAL,
 *            identifiers     [2]   SEQUENCE OF CredentialIdentifier OPTIONAL,
 *
 *            implicitTrust   [3]   BOOLEAN        DEFAULT FALSE,
 *            ...
 *    }
 */
public class CommonCertificateAttributes extends Asn1Type {
    /**
     * Fixed serial version for Java serialization of this type.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Required element: decode throws if it is absent, encode throws if it is null, and both
     * reject a length outside 0..255 bytes.
     */
    public Asn1OctetString iD;
    /**
     * init and the short constructors set this to a false object rather than null, so encode
     * writes it even when it holds the default value.
     */
    public Asn1Boolean authority;
    /* optional */
    public CredentialIdentifier identifier;
    /* optional */
    public OOBCertHash certHash;
    /* optional */
    public Usage trustedUsage;
    /* optional */
    public _SeqOfCredentialIdentifier identifiers;
    /**
     * Handled like authority, but carried under implicit context tag [3] with primitive form
     * instead of the universal BOOLEAN tag.
     */
    public Asn1Boolean implicitTrust;
    /* optional */
    /* The following fields are for use in extending the ASN definition */
    public Asn1OpenExt extElem1;

    /**
     * Calls init so the two booleans hold their false defaults and every other field is null
     * before decode or the caller fills them.
     */
    public CommonCertificateAttributes() {
        init();
    }

    /**
     * Stores each reference as given, with no checks, and leaves extElem1 null. A null authority
     * or implicitTrust makes encode skip that element entirely.
     */
    public CommonCertificateAttributes(Asn1OctetString iD_,
                                       Asn1Boolean authority_,
                                       CredentialIdentifier identifier_,
                                       OOBCertHash certHash_,
                                       Usage trustedUsage_,
                                       _SeqOfCredentialIdentifier identifiers_,
                                       Asn1Boolean implicitTrust_) {
        iD = iD_;
        authority = authority_;
        identifier = identifier_;
        certHash = certHash_;
        trustedUsage = trustedUsage_;
        identifiers = identifiers_;
        implicitTrust = implicitTrust_;
    }

    /**
     * Sets only the required element. The optional parts stay null by Java defaults, and the
     * booleans get their false defaults.
     */
    public CommonCertificateAttributes(Asn1OctetString iD_) {
        iD = iD_;
        authority = new Asn1Boolean(false);
        implicitTrust = new Asn1Boolean(false);
    }

    /**
     * Wraps the primitive arguments in new runtime objects and stores the optional parts as given.
     * extElem1 stays null.
     */
    public CommonCertificateAttributes(byte []iD_,
                                       boolean authority_,
                                       CredentialIdentifier identifier_,
                                       OOBCertHash certHash_,
                                       Usage trustedUsage_,
                                       _SeqOfCredentialIdentifier identifiers_,
                                       boolean implicitTrust_) {
        iD = new Asn1OctetString (iD_);
        authority = new Asn1Boolean (authority_);
        identifier = identifier_;
        certHash = certHash_;
        trustedUsage = trustedUsage_;
        identifiers = identifiers_;
        implicitTrust = new Asn1Boolean (implicitTrust_);
    }

    /**
     * Byte-array form of the single-element constructor, with the same defaults as the
     * Asn1OctetString variant.
     */
    public CommonCertificateAttributes(byte []iD_) {
        iD = new Asn1OctetString (iD_);
        authority = new Asn1Boolean (false);
        implicitTrust = new Asn1Boolean (false);
    }

    /**
     * Resets every field to the empty state, extension included. decode calls it first, so a
     * reused object keeps no values from an earlier decode.
     */
    public void init() {
        iD = null;
        authority = new Asn1Boolean(false);
        identifier = null;
        certHash = null;
        trustedUsage = null;
        identifiers = null;
        implicitTrust = new Asn1Boolean(false);
        extElem1 = null;
    }

    /**
     * elemLen is the content length when the caller has already read the outer tag (explicit
     * false). Otherwise it is overwritten by the tag match below. Elements are matched in declared
     * order, and each optional one is skipped when its tag does not match the next element.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __b,
                       boolean explicit,
                       int elemLen) throws Asn1Exception, IOException {
        int _seqLen;
        Asn1BerDecodeContext _lenStack;

        if (explicit) {
            // Reads the outer SEQUENCE tag and takes its length. A length of -9999 is treated as
            // having no byte count, so the content is closed by an end-of-contents tag.
            elemLen = matchTag (__b, Asn1Tag.SEQUENCE);
        }
        _seqLen = elemLen;
        init();
        // Bounds the element matching to _seqLen bytes, so expired() reports when the sequence
        // content has been used up.
        _lenStack = new Asn1BerDecodeContext(__b, _seqLen);

        IntHolder l = new IntHolder();
        // The arguments are tag class, form and number. (0,0,4) is the universal primitive OCTET
        // STRING tag. This is the only mandatory element, so its absence throws, and l receives
        // its content length.
        if (!_lenStack.matchElemTag((short)0, (short)0, 4, l, false))
            throw new Asn1MissingRequiredException(__b, decryptString(-25817, -21619));
        this.iD = new Asn1OctetString ();
        this.iD.decode (__b, true, l.value);
        // Enforces the SIZE(0..255) rule at decode time. For example, a 300-byte iD throws with
        // its length as the reported value.
        if (this.iD.getLength () < 0 || this.iD.getLength () > 255)
            throw new Asn1ConsVioException (decryptString(-25815, 29593), this.iD.getLength());
                       
        // Absent means the false object set by init stays in place.
        if (_lenStack.matchElemTag((short)0, (short)0, 1, l, false)) {
            this.authority = new Asn1Boolean ();
            this.authority.decode (__b, true, l.value);                   
        }
                       
        // (0,32,16) is the universal constructed SEQUENCE tag, so only a SEQUENCE-encoded
        // identifier is taken here.
        if (_lenStack.matchElemTag((short)0, (short)32, 16, l, false)) {
            this.identifier = new CredentialIdentifier ();
            this.identifier.decode (__b, true, l.value);                   
        }
        
        // Context class 128, constructed form 32, number 0. The content is decoded with explicit
        // false because [0] replaces the hash type's own tag.
        if (_lenStack.matchElemTag((short)128, (short)32, 0, l, true)) {
            int _sublen;
            {
                // The buffer's byte count before and after the nested decode gives the bytes
                // actually consumed. For example, if the tag announced 20 bytes and 20 were read,
                // the check passes, while 19 would throw.
                int _fieldStartCount = __b.getByteCount ();
                this.certHash = new OOBCertHash ();
                this.certHash.decode(__b, false, l.value);
                
                _sublen = __b.getByteCount () - _fieldStartCount;
                // The length check is skipped for -9999, because that content has no announced
                // count to compare against.
                if(_sublen != l.value && l.value != -9999)
                    throw new Asn1InvalidLengthException ();
            }
            // Consumes the end-of-contents tag that closes a count-less field, so the next match
            // starts at the following element.
            if (l.value == -9999)
                matchTag (__b, Asn1Tag.EOC);
        }       
                       
        // Same pattern as [0]: implicit constructed tag [1], with a length check on the bytes
        // consumed.
        if (_lenStack.matchElemTag((short)128, (short)32, 1, l, true)) {
            int _sublen;
            {
                int _fieldStartCount = __b.getByteCount ();
                this.trustedUsage = new Usage ();
                this.trustedUsage.decode(__b, false, l.value);
                
                _sublen = __b.getByteCount () - _fieldStartCount;
                if(_sublen != l.value && l.value != -9999)
                    throw new Asn1InvalidLengthException ();
            }
            if (l.value == -9999)
                matchTag (__b, Asn1Tag.EOC);
        }       
                       
        // Implicit constructed tag [2]. The list is decoded without its own SEQUENCE tag because
        // [2] takes its place.
        if (_lenStack.matchElemTag((short)128, (short)32, 2, l, true)) {
            int _sublen;
            {
                int _fieldStartCount = __b.getByteCount ();
                this.identifiers = new _SeqOfCredentialIdentifier ();
                this.identifiers.decode(__b, false, l.value);
                
                _sublen = __b.getByteCount () - _fieldStartCount;
                if(_sublen != l.value && l.value != -9999)
                    throw new Asn1InvalidLengthException ();
            }
            if (l.value == -9999)
                matchTag (__b, Asn1Tag.EOC);
        }       
                       
        // Form 0 (primitive) because a BOOLEAN has primitive content. Absent means the false
        // default from init stays.
        if (_lenStack.matchElemTag((short)128, (short)0, 3, l, true)) {
            int _sublen;
            {
                int _fieldStartCount = __b.getByteCount ();
                this.implicitTrust = new Asn1Boolean ();
                this.implicitTrust.decode(__b, false, l.value);
                
                _sublen = __b.getByteCount () - _fieldStartCount;
                if(_sublen != l.value && l.value != -9999)
                    throw new Asn1InvalidLengthException ();
            }
        }       
                       
        // decoding of extensible fields
        if (!_lenStack.expired())
        {
            // Looks at the next tag without consuming it, so the extension decoder can still read
            // it whole.
            Asn1Tag t = __b.peekTag();

            // A known root tag appearing after the root elements means an element was repeated or
            // out of order, so it is rejected rather than swallowed into the extension.
            if (t.equals((short)0, (short)0, 4) ||
                t.equals((short)0, (short)0, 1) ||
                t.equals((short)0, (short)32, 16) ||
                t.equals((short)128, (short)32, 0) ||
                t.equals((short)128, (short)32, 1) ||
                t.equals((short)128, (short)32, 2) ||
                t.equals((short)128, (short)0, 3)  ) {
                throw new Asn1SeqOrderException ();
            }
                       
            // All remaining elements up to the end of the sequence are collected into one open
            // extension object, one component per loop pass, until the context reports its length
            // used up.
            this.extElem1 = new Asn1OpenExt();
            for (;;)
            {
                this.extElem1.decodeComponent(__b);

                if (_lenStack.expired()) break;
            }
        }
        else
            this.extElem1 = null;

        // Only when this method read the outer tag itself does it consume the end-of-contents tag
        // that closes a count-less sequence.
        if (explicit && _seqLen == -9999)
            matchTag (__b, Asn1Tag.EOC);
    }

    /**
     * Returns the total bytes written. Fields go from last to first, each content before its tag
     * and length, because the buffer grows toward the front and the final bytes must read in
     * declared order.
     */
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        int _bytesEncoded = 0;
        // encode extensible fields
        if (this.extElem1 != null)
        {
            // The extension is last in the output, so it is written first.
            _bytesEncoded += this.extElem1.encode(__b, false);
        }
                       
        if (this.implicitTrust != null) {
            int bytesEncoded = this.implicitTrust.encode (__b, false);
            // The boolean content is written without its universal tag, then [3] and the length
            // are put in front of it. For example, 1 content byte plus a 1-byte tag and 1-byte
            // length adds 3 to the total.
            _bytesEncoded += bytesEncoded + __b.encodeTagAndLength((short)128, (short)0, 3, bytesEncoded);
        }       
                       
        if (this.identifiers != null) {
            int bytesEncoded = this.identifiers.encode (__b, false);
            // Constructed form 32 for the implicit [2] tag, wrapping the list content written just
            // before it.
            _bytesEncoded += bytesEncoded + __b.encodeTagAndLength((short)128, (short)32, 2, bytesEncoded);
        }       
                       
        if (this.trustedUsage != null) {
            int bytesEncoded = this.trustedUsage.encode (__b, false);
            // Implicit constructed tag [1] in front of the usage content.
            _bytesEncoded += bytesEncoded + __b.encodeTagAndLength((short)128, (short)32, 1, bytesEncoded);
        }       
                       
        if (this.certHash != null) {
            int bytesEncoded = this.certHash.encode (__b, false);
            // Implicit constructed tag [0] in front of the hash content.
            _bytesEncoded += bytesEncoded + __b.encodeTagAndLength((short)128, (short)32, 0, bytesEncoded);
        }       
                       
        if (this.identifier != null) {
            // Universal-tagged types are encoded with explicit true, so they write their own tag
            // and length.
            _bytesEncoded += this.identifier.encode (__b, true);                   
        }
                       
        if (this.authority != null) {
            // Written whenever non-null, including when it holds the default false.
            _bytesEncoded += this.authority.encode (__b, true);                   
        }
                       
        // This check runs after the later fields are already in the buffer, so a throw here leaves
        // those bytes written.
        if (this.iD == null)
            throw new Asn1MissingRequiredException (decryptString(-25816, 4737));
        if (this.iD.getLength () < 0 || this.iD.getLength () > 255)
            throw new Asn1ConsVioException (decryptString(-25809, -5205), this.iD.getLength());
                       
        // The first element of the sequence, and therefore written last.
        _bytesEncoded += this.iD.encode (__b, true);                   

        if (explicit)
            _bytesEncoded += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);

        return _bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line for the record, then each non-null field one level deeper, then a
        // blank closing line.
        indent(_out, _level);
        _out.println(_varName + decryptString(-25812, -26855));
        if (this.iD != null)
            this.iD.print (_out, decryptString(-25816, 4737), _level + 1);
                       
        if (this.authority != null)
            this.authority.print (_out, decryptString(-25820, -31517), _level + 1);
                       
        if (this.identifier != null)
            this.identifier.print (_out, decryptString(-25811, 3102), _level + 1);
                       
        if (this.certHash != null)
            this.certHash.print (_out, decryptString(-25813, -3492), _level + 1);
                       
        if (this.trustedUsage != null)
            this.trustedUsage.print (_out, decryptString(-25819, -8840), _level + 1);
                       
        if (this.identifiers != null)
            this.identifiers.print (_out, decryptString(-25814, -10440), _level + 1);
                       
        if (this.implicitTrust != null)
            this.implicitTrust.print (_out, decryptString(-25810, -19939), _level + 1);
                       
        if (this.extElem1 != null)
            this.extElem1.print (_out, decryptString(-25818, -24274), _level + 1);
        // A blank line at the record's own level closes its block.
        indent(_out, _level); _out.println("");
    }

    /**
     * Twelve masked strings, built once by the static initializer and indexed by the slot computed
     * in decryptString.
     */
    private static final String[] _encoded;
    /**
     * Cache with the same size as _encoded. A slot stays null until decryptString first rebuilds
     * it.
     */
    private static final String[] _decoded;

    static {
        // Twelve slots, matching the twelve distinct index arguments used in this class.
        String[] _strings = new String[12];
        int _i = 0;
        // The first chunk is 13 characters long. _pos starts at -1 so the increment at the top of
        // the loop lands on offset 0.
        int _K = 13, _pos = -1;
        boolean _secondText = false;
        String _text = "";
        int _textLength = _text.length();
        while (true) {
            _pos++;
            // Takes the _K characters following _pos as one chunk.
            char []_data = _text.substring(_pos, _pos + _K).toCharArray();

            // the first character is always unmasked, even for single-character chunks
            int _offset = 0, _length = _data.length;
            // Each position, offset 0 included, is XORed with the mask for offset mod 7. For
            // example, offsets 0 and 7 both use 0x55, and offsets 5 and 6 share 0x3b.
            do {
                char _mask = 0;
                switch(_offset % 7) {
                    case 0: _mask = (char)0x55; break;
                    case 1: _mask = (char)0x5b; break;
                    case 2: _mask = (char)0x43; break;
                    case 3: _mask = (char)0x29; break;
                    case 4: _mask = (char)0x78; break;
                    case 5: _mask = (char)0x3b; break;
                    case 6: _mask = (char)0x3b; break;
                }
                _data[_offset] ^= _mask;
                _offset++;
            } while (_offset < _length);

            _strings[_i++] = new String(_data).intern();
            // Moves _pos to the character after the chunk. That character gives the next chunk
            // length, and the increment at the loop top then steps past it.
            _pos += _K;
            if (_pos < _textLength) {
                _K = _text.charAt(_pos);
            } else if (!_secondText) {
                _text = "";
                _textLength = _text.length();
                _K = 9;
                _pos = -1;
                _secondText = true;
            } else {
                break;
            }
        }
        _encoded = _strings;
        // Sized to match _encoded, so every slot index valid for one is valid for the other.
        _decoded = new String[12];
        setKey(a.a);
    }

    /**
     * Returns the cached string for a slot, rebuilding it on first request from the masked text
     * and a 16-bit key. The key's low and high bytes start two separate character streams.
     */
    private static String decryptString(int _index, int _key) {
        // The index is XORed with 0xFFFF9B2E and kept to 16 bits. For example, -25817 is
        // 0xFFFF9B27, which XOR 0xFFFF9B2E gives 9. The arguments -25809 to -25820 used in this
        // class map one-to-one onto slots 0 to 11.
        int _idx = (_index ^ 0xFFFF9B2E) & 0x0000FFFF;
        // Each slot is rebuilt once, and later calls return the cached string.
        if (_decoded[_idx] == null) {
            char []_text = _encoded[_idx].toCharArray();
            int _seed;
            // The seed is looked up from the low byte of the first masked character, before any
            // character is changed. The default case covers 0xFF.
            switch(_text[0] & 0x000000FF) {
                case 0x00: _seed = 0x3B; break;
                case 0x01: _seed = 0x46; break;
                case 0x02: _seed = 0x7A; break;
                case 0x03: _seed = 0x06; break;
                case 0x04: _seed = 0x2E; break;
                case 0x05: _seed = 0x88; break;
                case 0x06: _seed = 0x27; break;
                case 0x07: _seed = 0xB8; break;
                case 0x08: _seed = 0x53; break;
                case 0x09: _seed = 0x8D; break;
                case 0x0A: _seed = 0xCD; break;
                case 0x0B: _seed = 0x1B; break;
                case 0x0C: _seed = 0xE3; break;
                case 0x0D: _seed = 0x7C; break;
                case 0x0E: _seed = 0x04; break;
                case 0x0F: _seed = 0x75; break;
                case 0x10: _seed = 0x76; break;
                case 0x11: _seed = 0x16; break;
                case 0x12: _seed = 0xDD; break;
                case 0x13: _seed = 0x11; break;
                case 0x14: _seed = 0x4F; break;
                case 0x15: _seed = 0xAD; break;
                case 0x16: _seed = 0x82; break;
                case 0x17: _seed = 0x5F; break;
                case 0x18: _seed = 0xC7; break;
                case 0x19: _seed = 0x23; break;
                case 0x1A: _seed = 0x9F; break;
                case 0x1B: _seed = 0x80; break;
                case 0x1C: _seed = 0xC3; break;
                case 0x1D: _seed = 0xE4; break;
                case 0x1E: _seed = 0xB3; break;
                case 0x1F: _seed = 0xCE; break;
                case 0x20: _seed = 0xDA; break;
                case 0x21: _seed = 0x95; break;
                case 0x22: _seed = 0xF5; break;
                case 0x23: _seed = 0x2B; break;
                case 0x24: _seed = 0x18; break;
                case 0x25: _seed = 0x96; break;
                case 0x26: _seed = 0x73; break;
                case 0x27: _seed = 0x9C; break;
                case 0x28: _seed = 0x3F; break;
                case 0x29: _seed = 0xC5; break;
                case 0x2A: _seed = 0x28; break;
                case 0x2B: _seed = 0x83; break;
                case 0x2C: _seed = 0x12; break;
                case 0x2D: _seed = 0x02; break;
                case 0x2E: _seed = 0x2D; break;
                case 0x2F: _seed = 0x7D; break;
                case 0x30: _seed = 0x2A; break;
                case 0x31: _seed = 0x79; break;
                case 0x32: _seed = 0x0E; break;
                case 0x33: _seed = 0x1E; break;
                case 0x34: _seed = 0x21; break;
                case 0x35: _seed = 0xD9; break;
                case 0x36: _seed = 0xF6; break;
                case 0x37: _seed = 0xF9; break;
                case 0x38: _seed = 0x47; break;
                case 0x39: _seed = 0xF7; break;
                case 0x3A: _seed = 0xA9; break;
                case 0x3B: _seed = 0x1C; break;
                case 0x3C: _seed = 0xFD; break;
                case 0x3D: _seed = 0x39; break;
                case 0x3E: _seed = 0x3C; break;
                case 0x3F: _seed = 0x36; break;
                case 0x40: _seed = 0x03; break;
                case 0x41: _seed = 0x5A; break;
                case 0x42: _seed = 0x10; break;
                case 0x43: _seed = 0xC6; break;
                case 0x44: _seed = 0x8E; break;
                case 0x45: _seed = 0x66; break;
                case 0x46: _seed = 0xFB; break;
                case 0x47: _seed = 0x4A; break;
                case 0x48: _seed = 0x6A; break;
                case 0x49: _seed = 0xD3; break;
                case 0x4A: _seed = 0xA0; break;
                case 0x4B: _seed = 0x33; break;
                case 0x4C: _seed = 0x5D; break;
                case 0x4D: _seed = 0x17; break;
                case 0x4E: _seed = 0x9D; break;
                case 0x4F: _seed = 0x4C; break;
                case 0x50: _seed = 0x56; break;
                case 0x51: _seed = 0xB0; break;
                case 0x52: _seed = 0x31; break;
                case 0x53: _seed = 0xB1; break;
                case 0x54: _seed = 0xAA; break;
                case 0x55: _seed = 0x99; break;
                case 0x56: _seed = 0x2F; break;
                case 0x57: _seed = 0xA2; break;
                case 0x58: _seed = 0x42; break;
                case 0x59: _seed = 0xD0; break;
                case 0x5A: _seed = 0xF3; break;
                case 0x5B: _seed = 0xD4; break;
                case 0x5C: _seed = 0x45; break;
                case 0x5D: _seed = 0x49; break;
                case 0x5E: _seed = 0xA6; break;
                case 0x5F: _seed = 0xF4; break;
                case 0x60: _seed = 0x68; break;
                case 0x61: _seed = 0x09; break;
                case 0x62: _seed = 0xF0; break;
                case 0x63: _seed = 0x60; break;
                case 0x64: _seed = 0xBF; break;
                case 0x65: _seed = 0x37; break;
                case 0x66: _seed = 0xB4; break;
                case 0x67: _seed = 0x0F; break;
                case 0x68: _seed = 0xA4; break;
                case 0x69: _seed = 0xB5; break;
                case 0x6A: _seed = 0xD1; break;
                case 0x6B: _seed = 0xC9; break;
                case 0x6C: _seed = 0x6F; break;
                case 0x6D: _seed = 0x24; break;
                case 0x6E: _seed = 0xC2; break;
                case 0x6F: _seed = 0x34; break;
                case 0x70: _seed = 0x08; break;
                case 0x71: _seed = 0xBD; break;
                case 0x72: _seed = 0x7F; break;
                case 0x73: _seed = 0x70; break;
                case 0x74: _seed = 0x38; break;
                case 0x75: _seed = 0xA5; break;
                case 0x76: _seed = 0x78; break;
                case 0x77: _seed = 0x2C; break;
                case 0x78: _seed = 0x59; break;
                case 0x79: _seed = 0x9B; break;
                case 0x7A: _seed = 0x20; break;
                case 0x7B: _seed = 0x0C; break;
                case 0x7C: _seed = 0xBA; break;
                case 0x7D: _seed = 0x85; break;
                case 0x7E: _seed = 0x91; break;
                case 0x7F: _seed = 0xF8; break;
                case 0x80: _seed = 0x5B; break;
                case 0x81: _seed = 0xD8; break;
                case 0x82: _seed = 0x05; break;
                case 0x83: _seed = 0x89; break;
                case 0x84: _seed = 0x93; break;
                case 0x85: _seed = 0xEA; break;
                case 0x86: _seed = 0x3A; break;
                case 0x87: _seed = 0xFE; break;
                case 0x88: _seed = 0xEE; break;
                case 0x89: _seed = 0x0D; break;
                case 0x8A: _seed = 0xFC; break;
                case 0x8B: _seed = 0x94; break;
                case 0x8C: _seed = 0xFA; break;
                case 0x8D: _seed = 0x6C; break;
                case 0x8E: _seed = 0xC8; break;
                case 0x8F: _seed = 0x26; break;
                case 0x90: _seed = 0x6D; break;
                case 0x91: _seed = 0x7B; break;
                case 0x92: _seed = 0xCB; break;
                case 0x93: _seed = 0x01; break;
                case 0x94: _seed = 0xE2; break;
                case 0x95: _seed = 0xB6; break;
                case 0x96: _seed = 0xDE; break;
                case 0x97: _seed = 0x4E; break;
                case 0x98: _seed = 0x5C; break;
                case 0x99: _seed = 0x57; break;
                case 0x9A: _seed = 0x77; break;
                case 0x9B: _seed = 0x13; break;
                case 0x9C: _seed = 0x35; break;
                case 0x9D: _seed = 0x54; break;
                case 0x9E: _seed = 0xA3; break;
                case 0x9F: _seed = 0x63; break;
                case 0xA0: _seed = 0x69; break;
                case 0xA1: _seed = 0x67; break;
                case 0xA2: _seed = 0xF1; break;
                case 0xA3: _seed = 0xAF; break;
                case 0xA4: _seed = 0xD6; break;
                case 0xA5: _seed = 0x62; break;
                case 0xA6: _seed = 0x6E; break;
                case 0xA7: _seed = 0x3D; break;
                case 0xA8: _seed = 0xA8; break;
                case 0xA9: _seed = 0x4D; break;
                case 0xAA: _seed = 0x51; break;
                case 0xAB: _seed = 0x1F; break;
                case 0xAC: _seed = 0xE9; break;
                case 0xAD: _seed = 0xD2; break;
                case 0xAE: _seed = 0x6B; break;
                case 0xAF: _seed = 0x8A; break;
                case 0xB0: _seed = 0x0B; break;
                case 0xB1: _seed = 0xE0; break;
                case 0xB2: _seed = 0x9E; break;
                case 0xB3: _seed = 0x43; break;
                case 0xB4: _seed = 0xC1; break;
                case 0xB5: _seed = 0x8F; break;
                case 0xB6: _seed = 0x1D; break;
                case 0xB7: _seed = 0x14; break;
                case 0xB8: _seed = 0xBB; break;
                case 0xB9: _seed = 0x50; break;
                case 0xBA: _seed = 0xAE; break;
                case 0xBB: _seed = 0xE5; break;
                case 0xBC: _seed = 0x5E; break;
                case 0xBD: _seed = 0x48; break;
                case 0xBE: _seed = 0x0A; break;
                case 0xBF: _seed = 0x9A; break;
                case 0xC0: _seed = 0x40; break;
                case 0xC1: _seed = 0xE7; break;
                case 0xC2: _seed = 0x87; break;
                case 0xC3: _seed = 0x97; break;
                case 0xC4: _seed = 0x7E; break;
                case 0xC5: _seed = 0x25; break;
                case 0xC6: _seed = 0x32; break;
                case 0xC7: _seed = 0x8C; break;
                case 0xC8: _seed = 0xDF; break;
                case 0xC9: _seed = 0x74; break;
                case 0xCA: _seed = 0xAC; break;
                case 0xCB: _seed = 0xA7; break;
                case 0xCC: _seed = 0x58; break;
                case 0xCD: _seed = 0x92; break;
                case 0xCE: _seed = 0x07; break;
                case 0xCF: _seed = 0x64; break;
                case 0xD0: _seed = 0x22; break;
                case 0xD1: _seed = 0x3E; break;
                case 0xD2: _seed = 0x72; break;
                case 0xD3: _seed = 0x8B; break;
                case 0xD4: _seed = 0xEF; break;
                case 0xD5: _seed = 0xA1; break;
                case 0xD6: _seed = 0xB7; break;
                case 0xD7: _seed = 0xB2; break;
                case 0xD8: _seed = 0x86; break;
                case 0xD9: _seed = 0xEC; break;
                case 0xDA: _seed = 0xDC; break;
                case 0xDB: _seed = 0xBE; break;
                case 0xDC: _seed = 0x90; break;
                case 0xDD: _seed = 0xE1; break;
                case 0xDE: _seed = 0x65; break;
                case 0xDF: _seed = 0xF2; break;
                case 0xE0: _seed = 0x41; break;
                case 0xE1: _seed = 0xD7; break;
                case 0xE2: _seed = 0x44; break;
                case 0xE3: _seed = 0x29; break;
                case 0xE4: _seed = 0x4B; break;
                case 0xE5: _seed = 0xE6; break;
                case 0xE6: _seed = 0x61; break;
                case 0xE7: _seed = 0xCF; break;
                case 0xE8: _seed = 0x00; break;
                case 0xE9: _seed = 0x71; break;
                case 0xEA: _seed = 0xFF; break;
                case 0xEB: _seed = 0xCC; break;
                case 0xEC: _seed = 0xEB; break;
                case 0xED: _seed = 0xDB; break;
                case 0xEE: _seed = 0x98; break;
                case 0xEF: _seed = 0xE8; break;
                case 0xF0: _seed = 0x15; break;
                case 0xF1: _seed = 0x1A; break;
                case 0xF2: _seed = 0x55; break;
                case 0xF3: _seed = 0x84; break;
                case 0xF4: _seed = 0xBC; break;
                case 0xF5: _seed = 0x30; break;
                case 0xF6: _seed = 0x19; break;
                case 0xF7: _seed = 0xC0; break;
                case 0xF8: _seed = 0xAB; break;
                case 0xF9: _seed = 0xED; break;
                case 0xFA: _seed = 0x52; break;
                case 0xFB: _seed = 0xC4; break;
                case 0xFC: _seed = 0xD5; break;
                case 0xFD: _seed = 0x81; break;
                case 0xFE: _seed = 0xB9; break;
                default: _seed = 0xCA; break;
            }
            // The low key byte minus the seed, wrapped into 0..255. For example, a low byte of
            // 0x10 with seed 0x20 gives -16, which becomes 240.
            int _k = (_key & 0x000000FF) - _seed;
            if (_k < 0)
                _k += 256;
            // Bits 8 to 15 of the key minus the same seed, wrapped the same way, start the stream
            // for odd positions.
            int _c = ((_key & 0x0000FFFF) >>> 8) - _seed;
            if (_c < 0)
                _c += 256;
            // Even positions use the _k stream and odd positions use the _c stream, each advancing
            // only on its own positions.
            for(int _offset = 0; _offset < _text.length; _offset++) {
                if (_offset % 2 == 0) {
                    _text[_offset] ^= _k;
                    // Rotates the 8-bit state left by 5 and XORs in the character just produced.
                    // Each step therefore depends on every earlier one in the same stream, so
                    // decoding must run from the start.
                    _k = ((( _k << 5) | ( _k >>> 3)) ^ _text[_offset]) & 0x000000FF;
                }
                else {
                    _text[_offset] ^= _c;
                    _c = ((( _c << 5) | ( _c >>> 3)) ^ _text[_offset]) & 0x000000FF;
                }
            }
            // Interned and stored so repeated calls with the same index return the same String
            // instance.
            _decoded[_idx] = new String(_text).intern();
        }
        return _decoded[_idx];
    }
}
