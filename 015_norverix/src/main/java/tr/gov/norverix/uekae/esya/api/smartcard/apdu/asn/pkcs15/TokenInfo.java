/*
 * Holds one ASN.1 SEQUENCE record in public fields and converts it to and from BER through the
 * runtime buffers. decode reads the components in a fixed order into the fields, encode writes
 * them back and returns the byte count, and print dumps the non-null ones as an indented tree.
 * decode first clears every field through init, so one instance can be reused across decodes.
 * Version, serial number and token flags are required in both directions, the others are optional,
 * and unrecognised trailing components go into an open-extension holder. Every error and print
 * label comes from a private scrambled table that the static initializer builds and decrypt
 * unscrambles on first use and caches.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The constructors only store or wrap their arguments and check neither required fields nor string
 * lengths, so those rules are first enforced when encode runs.
 */
public class TokenInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Universal INTEGER component (tag 2), required: decode throws when it is absent and encode
     * throws when it is null.
     */
    public TokenInfo_version version;
    /**
     * Universal OCTET STRING component (tag 4), required in the same way as version.
     */
    public Asn1OctetString serialNumber;
    /**
     * Optional universal UTF8String (tag 12) that keeps its own tag; decode and encode both reject
     * a length outside 0 to 255.
     */
    public Asn1UTF8String manufacturerID;
    /**
     * Optional UTF8String carried under implicit primitive context tag [0] instead of its
     * universal tag, with the same 0 to 255 length limit.
     */
    public Asn1UTF8String label;
    /**
     * Required component matched with universal tag 3 and decoded and encoded with its own tag.
     */
    public TokenFlags tokenflags;
    /**
     * Optional component matched with universal constructed tag 16, a nested SEQUENCE that brings
     * its own header.
     */
    public _SeqOfSecurityEnvironmentInfo seInfo;
    /**
     * Optional component under constructed context tag [1]; the inner value is coded without its
     * own tag and the context header is placed around it.
     */
    public RecordInfo recordInfo;
    /**
     * Same wrapping pattern as recordInfo, under constructed context tag [2].
     */
    public _SeqOfAlgorithmInfo supportedAlgorithms;
    /**
     * Optional UTF8String under implicit primitive context tag [3], limited to lengths 0 to 255.
     */
    public Asn1UTF8String issuerId;
    /**
     * Optional UTF8String under implicit primitive context tag [4], limited to lengths 0 to 255.
     */
    public Asn1UTF8String holderId;
    /**
     * Optional component under constructed context tag [5], wrapped like recordInfo.
     */
    public LastUpdate lastUpdate;
    /**
     * Optional universal PrintableString (tag 19), the last of the known components.
     */
    public Asn1PrintableString preferredLanguage;
    /**
     * Holds every element that follows the known components in decode; null when there were none.
     * encode writes it before anything else, which places it behind the known components in the
     * output.
     */
    public Asn1OpenExt extElem1;
    /**
     * Label table filled once by the static initializer; slot n is read through decrypt when the
     * index argument XOR 7158 equals n.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, filled on demand; a non-null slot means that entry was
     * already unscrambled and decrypt returns it directly.
     */
    private static final String[] decryptedStrings;

    // Splits the two packed blocks into length-prefixed chunks and unmasks each chunk
    static {
        // Exactly 25 slots: the two blocks together must yield no more than 25 chunks, or
        // table[count++] runs past the end.
        String[] table = new String[25];
        int count = 0;
        // A block is a run of chunks: the first chunk's length is given by chunkLength, and each
        // later chunk is preceded by one char whose numeric code is that chunk's length.
        String packed = "";
        // Length of the first chunk of the first block, which has no length prefix.
        int chunkLength = 10;
        int pos = 0;
        // Marks that the second block is being read, so reaching its end stops the loop instead of
        // switching blocks again.
        boolean lastBlock = false;
        while (true) {
            // Copies the current chunk; pos + chunkLength must stay within the block for substring
            // to succeed.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles with period 7 over the position inside the chunk and restarts at
                // 0 for each chunk, so the char at j = 7 gets mask 17 again, the same as j = 0.
                switch (j % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                // XOR with the same mask is its own inverse, so this one step both applies and
                // removes the mask.
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning lets equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // More data in this block: the next char is a length prefix read as its numeric code,
            // and the chunk itself starts right after it.
            if (pos < packed.length()) {
                chunkLength = packed.charAt(pos);
                pos++;
            } else if (!lastBlock) {
                packed = "";
                chunkLength = 6;
                pos = 0;
                lastBlock = true;
            } else {
                break;
            }
        }
        // The static final arrays are assigned only here, after the whole table has been built.
        encryptedStrings = table;
        // The cache starts with all slots null; decrypt fills each slot the first time it is
        // requested.
        decryptedStrings = new String[25];
    }

    /**
     * No-argument form used before decode: every field starts null, and decode later fills the
     * ones present in the input.
     */
    public TokenInfo() {
        init();
    }

    /**
     * Takes every known component ready-made; references are stored as given without presence or
     * length checks, and extElem1 stays null.
     */
    public TokenInfo
            (
                    TokenInfo_version version_,
                    Asn1OctetString serialNumber_,
                    Asn1UTF8String manufacturerID_,
                    Asn1UTF8String label_,
                    TokenFlags tokenflags_,
                    _SeqOfSecurityEnvironmentInfo seInfo_,
                    RecordInfo recordInfo_,
                    _SeqOfAlgorithmInfo supportedAlgorithms_,
                    Asn1UTF8String issuerId_,
                    Asn1UTF8String holderId_,
                    LastUpdate lastUpdate_,
                    Asn1PrintableString preferredLanguage_) {

        version = version_;
        serialNumber = serialNumber_;
        manufacturerID = manufacturerID_;
        label = label_;
        tokenflags = tokenflags_;
        seInfo = seInfo_;
        recordInfo = recordInfo_;
        supportedAlgorithms = supportedAlgorithms_;
        issuerId = issuerId_;
        holderId = holderId_;
        lastUpdate = lastUpdate_;
        preferredLanguage = preferredLanguage_;
    }

    /**
     * Minimal form with only the three components that encode requires; every optional field and
     * extElem1 keeps its default null.
     */
    public TokenInfo(TokenInfo_version version_, Asn1OctetString serialNumber_, TokenFlags tokenflags_) {
        version = version_;
        serialNumber = serialNumber_;
        tokenflags = tokenflags_;
    }

    /**
     * Convenience form that wraps plain Java values in the runtime types; the structured
     * components are stored as given.
     */
    public TokenInfo
            (
                    long version_,
                    byte[] serialNumber_,
                    String manufacturerID_,
                    String label_,
                    TokenFlags tokenflags_,
                    _SeqOfSecurityEnvironmentInfo seInfo_,
                    RecordInfo recordInfo_,
                    _SeqOfAlgorithmInfo supportedAlgorithms_,
                    String issuerId_,
                    String holderId_,
                    LastUpdate lastUpdate_,
                    String preferredLanguage_) {

        version = new TokenInfo_version(version_);
        serialNumber = new Asn1OctetString(serialNumber_);
        manufacturerID = new Asn1UTF8String(manufacturerID_);
        label = new Asn1UTF8String(label_);
        tokenflags = tokenflags_;
        seInfo = seInfo_;
        recordInfo = recordInfo_;
        supportedAlgorithms = supportedAlgorithms_;
        // A new wrapper object is created here whatever the argument, so issuerId and holderId
        // (like manufacturerID, label and preferredLanguage) are never null after this
        // constructor, and encode always tries to write them.
        issuerId = new Asn1UTF8String(issuerId_);
        holderId = new Asn1UTF8String(holderId_);
        lastUpdate = lastUpdate_;
        preferredLanguage = new Asn1PrintableString(preferredLanguage_);
    }

    /**
     * Minimal form with raw values for the two required primitives; the optional fields stay null,
     * so encode writes only version, serialNumber and tokenflags plus the SEQUENCE header.
     */
    public TokenInfo(long version_, byte[] serialNumber_, TokenFlags tokenflags_) {
        version = new TokenInfo_version(version_);
        serialNumber = new Asn1OctetString(serialNumber_);
        tokenflags = tokenflags_;
    }

    /**
     * Sets all thirteen fields, extElem1 included, back to null; decode calls it so that nothing
     * from an earlier decode survives into the new result.
     */
    public void init() {
        version = null;
        serialNumber = null;
        manufacturerID = null;
        label = null;
        tokenflags = null;
        seInfo = null;
        recordInfo = null;
        supportedAlgorithms = null;
        issuerId = null;
        holderId = null;
        lastUpdate = null;
        preferredLanguage = null;
        extElem1 = null;
    }

    /**
     * Reads the SEQUENCE body in a fixed component order. Each matchElemTag call checks the next
     * tag against a class, form and number and, on a match, puts that element's content length
     * into lenHolder; on a mismatch an optional component is left null and the next one is tried,
     * while a required one raises a missing-required error.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implTag)
            throws Asn1Exception, IOException {
        // Stays -1 until a length is known; -9999 is the value this code treats as an open-ended
        // length that must be closed by an end-of-contents tag.
        int _tlen = -1;

        try {
            // With explicit tagging the SEQUENCE header is read here and its length used;
            // otherwise the caller has already read the outer tag and passes the content length in
            // implTag.
            if (explicit) {
                _tlen = matchTag(_b, Asn1Tag.SEQUENCE);
            } else
                _tlen = implTag;
            // Clearing happens after the header read, so a header mismatch throws with the
            // previous field values still in place.
            init();
            // The context tracks how much of the _tlen content remains, which is what expired()
            // reports further down.
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, _tlen);
            // Reused for every component to receive the content length of the tag just matched.
            IntHolder lenHolder = new IntHolder();

            // Universal primitive INTEGER; absence is fatal because version is required.
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                version = new TokenInfo_version();
                version.decode(_b, true, lenHolder.value);
            } else
                throw new Asn1MissingRequiredException
                        (
                                _b,
                                decrypt(7159, -29310));
            // Universal primitive OCTET STRING; also required.
            if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
                serialNumber = new Asn1OctetString();
                serialNumber.decode(_b, true, lenHolder.value);
            } else
                throw new Asn1MissingRequiredException
                        (
                                _b,
                                decrypt(7150, -31233));
            // Optional universal UTF8String; when the next tag differs, manufacturerID simply
            // stays null from init.
            if (context.matchElemTag((short) 0, (short) 0, 12, lenHolder, false)) {
                manufacturerID = new Asn1UTF8String();
                manufacturerID.decode(_b, true, lenHolder.value);
                // Both bounds are checked only after the whole value is decoded, so a
                // 300-character value is read in full and then rejected.
                if (manufacturerID.getLength() < 0)
                    throw new Asn1ConsVioException(decrypt(7163, 20718), manufacturerID.getLength());
                if (manufacturerID.getLength() > 255)
                    throw new Asn1ConsVioException(decrypt(7163, 20718), manufacturerID.getLength());
            }
            // Primitive context tag [0]; the string is decoded with explicit=false because the
            // context tag stands in place of the UTF8String tag.
            if (context.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) {
                label = new Asn1UTF8String();
                label.decode(_b, false, lenHolder.value);
                if (label.getLength() < 0)
                    throw new Asn1ConsVioException(decrypt(7139, -4223), label.getLength());
                if (label.getLength() > 255)
                    throw new Asn1ConsVioException(decrypt(7139, -4223), label.getLength());
            }
            // Required tag 3 component, checked after the two optional strings, so it may follow
            // either of them or come straight after serialNumber.
            if (context.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
                tokenflags = new TokenFlags();
                tokenflags.decode(_b, true, lenHolder.value);
            } else
                throw new Asn1MissingRequiredException
                        (
                                _b,
                                decrypt(7160, 9040));
            // Universal constructed tag 16: an inner SEQUENCE without any context tag, decoded
            // with its own header.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                seInfo = new _SeqOfSecurityEnvironmentInfo();
                seInfo.decode(_b, true, lenHolder.value);
            }
            // Constructed context tag [1] around the RecordInfo contents; the byte count is taken
            // first so the bytes actually consumed can be compared with the declared length.
            if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
                int _ssl = _b.getByteCount();
                recordInfo = new RecordInfo();
                recordInfo.decode(_b, false, lenHolder.value);
                // _el is how many bytes the inner decode consumed: a declared length of 12 with 10
                // bytes read throws, while the open-ended -9999 case skips that comparison and
                // instead requires an end-of-contents tag next.
                int _el = _b.getByteCount() - _ssl;
                if ((_el != lenHolder.value) && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException();
                if (lenHolder.value == -9999)
                    matchTag(_b, Asn1Tag.EOC);
            }
            // Same consumed-length check and end-of-contents handling as recordInfo, under
            // constructed context tag [2].
            if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
                int _ssl = _b.getByteCount();
                supportedAlgorithms = new _SeqOfAlgorithmInfo();
                supportedAlgorithms.decode(_b, false, lenHolder.value);
                int _el = _b.getByteCount() - _ssl;
                if ((_el != lenHolder.value) && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException();
                if (lenHolder.value == -9999)
                    matchTag(_b, Asn1Tag.EOC);
            }
            // Primitive context tag [3] string with the same 0 to 255 length limit as the other
            // strings.
            if (context.matchElemTag((short) 128, (short) 0, 3, lenHolder, true)) {
                issuerId = new Asn1UTF8String();
                issuerId.decode(_b, false, lenHolder.value);
                if (issuerId.getLength() < 0)
                    throw new Asn1ConsVioException(decrypt(7162, -27792), issuerId.getLength());
                if (issuerId.getLength() > 255)
                    throw new Asn1ConsVioException(decrypt(7162, -27792), issuerId.getLength());
            }
            // Primitive context tag [4] string, same 0 to 255 limit.
            if (context.matchElemTag((short) 128, (short) 0, 4, lenHolder, true)) {
                holderId = new Asn1UTF8String();
                holderId.decode(_b, false, lenHolder.value);
                if (holderId.getLength() < 0)
                    throw new Asn1ConsVioException(decrypt(7157, -12611), holderId.getLength());
                if (holderId.getLength() > 255)
                    throw new Asn1ConsVioException(decrypt(7157, -12611), holderId.getLength());
            }
            // Constructed context tag [5]; same consumed-length check and end-of-contents handling
            // as recordInfo.
            if (context.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {
                int _ssl = _b.getByteCount();
                lastUpdate = new LastUpdate();
                lastUpdate.decode(_b, false, lenHolder.value);
                int _el = _b.getByteCount() - _ssl;
                if ((_el != lenHolder.value) && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException();
                if (lenHolder.value == -9999)
                    matchTag(_b, Asn1Tag.EOC);
            }
            // Optional universal PrintableString; it is the last known component, so anything
            // after it is either an extension or an ordering error.
            if (context.matchElemTag((short) 0, (short) 0, 19, lenHolder, false)) {
                preferredLanguage = new Asn1PrintableString();
                preferredLanguage.decode(_b, true, lenHolder.value);
            }
            // Content is left inside the SEQUENCE after every known component has been tried.
            if (!context.expired()) {
                Asn1Tag _tmpTag = _b.peekTag();
                // A leftover element carrying the tag of any known component came out of order or
                // twice, because each known slot has already been passed, so decoding stops with a
                // sequence-order error instead of keeping it as an extension.
                if ((_tmpTag.equals((short) 0, (short) 0, 2)) ||
                        (_tmpTag.equals((short) 0, (short) 0, 4)) ||
                        (_tmpTag.equals((short) 0, (short) 0, 12)) ||
                        (_tmpTag.equals((short) 128, (short) 0, 0)) ||
                        (_tmpTag.equals((short) 0, (short) 0, 3)) ||
                        (_tmpTag.equals((short) 0, (short) 32, 16)) ||
                        (_tmpTag.equals((short) 128, (short) 32, 1)) ||
                        (_tmpTag.equals((short) 128, (short) 32, 2)) ||
                        (_tmpTag.equals((short) 128, (short) 0, 3)) ||
                        (_tmpTag.equals((short) 128, (short) 0, 4)) ||
                        (_tmpTag.equals((short) 128, (short) 32, 5)) ||
                        (_tmpTag.equals((short) 0, (short) 0, 19))
                        )
                    throw new Asn1SeqOrderException();
                // Everything from here to the end of the SEQUENCE is kept as unrecognised
                // extension components.
                extElem1 = new Asn1OpenExt();
                // One element per pass; the loop ends only when decodeComponent has consumed the
                // remaining content.
                while (!context.expired()) {
                    extElem1.decodeComponent(_b);
                }
            } else
                extElem1 = null;
            // An open-ended outer SEQUENCE whose header this method read must be closed by an
            // end-of-contents tag; with implicit tagging the caller owns the outer header and its
            // terminator.
            if ((explicit) && (_tlen == -9999))
                matchTag(_b, Asn1Tag.EOC);
        } catch (Asn1Exception _e) {
            // Rethrown unchanged, so callers see exactly the runtime's exception type.
            throw _e;
        }
    }

    /**
     * Writes the components in reverse order, extElem1 first and version last, then adds the
     * SEQUENCE header when explicit; this order matches a buffer filled from its end toward its
     * start, so each header is written after the contents whose length it needs. Returns the total
     * bytes written by this call, header included.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        // Content length of the component just encoded, needed to build its context tag header.
        int _ssl;
        int _totallen = 0;
        // Extensions are written first so that they end up after every known component in the
        // output.
        if (extElem1 != null)
            _totallen += extElem1.encode(_b, false);
        if (preferredLanguage != null)
            _totallen += preferredLanguage.encode(_b, true);
        // Contents are encoded without their own tag, then wrapped in constructed context tag [5];
        // header size plus _ssl is added, so 20 content bytes with a 2-byte header add 22.
        if (lastUpdate != null) {
            _ssl = lastUpdate.encode(_b, false);
            _totallen += _ssl + _b.encodeTagAndLength((short) 128,
                    (short) 32,
                    5,
                    _ssl);
        }
        // A length outside 0 to 255 is refused before anything is written for this field;
        // otherwise it is emitted under primitive context tag [4].
        if (holderId != null)
            if (holderId.getLength() < 0)
                throw new Asn1ConsVioException(decrypt(7164, -14825), holderId.getLength());
            else if (holderId.getLength() > 255)
                throw new Asn1ConsVioException(decrypt(7164, -14825), holderId.getLength());
            else {
                _ssl = holderId.encode(_b, false);
                _totallen += _ssl + _b.encodeTagAndLength((short) 128,
                        (short) 0,
                        4,
                        _ssl);
            }
        // Same length check as holderId, emitted under primitive context tag [3].
        if (issuerId != null)
            if (issuerId.getLength() < 0)
                throw new Asn1ConsVioException(decrypt(7140, -26963), issuerId.getLength());
            else if (issuerId.getLength() > 255)
                throw new Asn1ConsVioException(decrypt(7140, -26963), issuerId.getLength());
            else {
                _ssl = issuerId.encode(_b, false);
                _totallen += _ssl + _b.encodeTagAndLength((short) 128,
                        (short) 0,
                        3,
                        _ssl);
            }
        // Wrapped in constructed context tag [2] the same way as lastUpdate.
        if (supportedAlgorithms != null) {
            _ssl = supportedAlgorithms.encode(_b, false);
            _totallen += _ssl + _b.encodeTagAndLength((short) 128,
                    (short) 32,
                    2,
                    _ssl);
        }
        // Wrapped in constructed context tag [1] the same way as lastUpdate.
        if (recordInfo != null) {
            _ssl = recordInfo.encode(_b, false);
            _totallen += _ssl + _b.encodeTagAndLength((short) 128,
                    (short) 32,
                    1,
                    _ssl);
        }
        // Written with its own universal SEQUENCE header, so no extra tag is added around it.
        if (seInfo != null)
            _totallen += seInfo.encode(_b, true);
        // Required: a null value aborts encoding, and by then the buffer already holds the
        // components written before this check.
        if (tokenflags != null) {
            _totallen += tokenflags.encode(_b, true);
        } else
            throw new Asn1MissingRequiredException
                    (
                            decrypt(7158, 23447));
        // Emitted under primitive context tag [0] after the 0 to 255 length check.
        if (label != null)
            if (label.getLength() < 0)
                throw new Asn1ConsVioException(decrypt(7155, 29437), label.getLength());
            else if (label.getLength() > 255)
                throw new Asn1ConsVioException(decrypt(7155, 29437), label.getLength());
            else {
                _ssl = label.encode(_b, false);
                _totallen += _ssl + _b.encodeTagAndLength((short) 128,
                        (short) 0,
                        0,
                        _ssl);
            }
        // Unlike the other strings, manufacturerID keeps its universal UTF8String tag, so its own
        // encode is called with explicit=true and no context header is added.
        if (manufacturerID != null)
            if (manufacturerID.getLength() < 0)
                throw new Asn1ConsVioException(decrypt(7141, -17157), manufacturerID.getLength());
            else if (manufacturerID.getLength() > 255)
                throw new Asn1ConsVioException(decrypt(7141, -17157), manufacturerID.getLength());
            else
                _totallen += manufacturerID.encode(_b, true);
        // Required, written with its own OCTET STRING tag.
        if (serialNumber != null) {
            _totallen += serialNumber.encode(_b, true);
        } else
            throw new Asn1MissingRequiredException
                    (
                            decrypt(7154, 9032));
        // Required and written last, so it comes first in the output, where decode expects it.
        if (version != null) {
            _totallen += version.encode(_b, true);
        } else
            throw new Asn1MissingRequiredException
                    (
                            decrypt(7143, -27053));
        // Without explicit, the caller supplies the outer tag around this record, and the returned
        // length covers only the contents.
        if (explicit) {
            _totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
        }
        return _totallen;
    }

    /**
     * Writes the variable name with a header label at _level, then each non-null component one
     * level deeper through its own print method in decode order, and finally a closing line at
     * _level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + decrypt(7152, -965));
        if (version != null) {
            // Uses the same decrypt arguments as the missing-version error in decode, so both
            // share one cached label.
            version.print(_out, decrypt(7159, -29310), _level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(_out, decrypt(7150, -31233), _level + 1);
        }
        if (manufacturerID != null) {
            // The print label for manufacturerID comes from table slot 15 (7161 XOR 7158), not
            // slot 13 as used for its decode length error.
            manufacturerID.print(_out, decrypt(7161, -9271), _level + 1);
        }
        if (label != null) {
            label.print(_out, decrypt(7153, 31350), _level + 1);
        }
        if (tokenflags != null) {
            tokenflags.print(_out, decrypt(7160, 9040), _level + 1);
        }
        if (seInfo != null) {
            seInfo.print(_out, decrypt(7137, 20555), _level + 1);
        }
        if (recordInfo != null) {
            recordInfo.print(_out, decrypt(7142, 8850), _level + 1);
        }
        if (supportedAlgorithms != null) {
            supportedAlgorithms.print(_out, decrypt(7136, 32421), _level + 1);
        }
        if (issuerId != null) {
            issuerId.print(_out, decrypt(7156, -12189), _level + 1);
        }
        if (holderId != null) {
            holderId.print(_out, decrypt(7165, 29317), _level + 1);
        }
        if (lastUpdate != null) {
            lastUpdate.print(_out, decrypt(7166, 573), _level + 1);
        }
        if (preferredLanguage != null) {
            preferredLanguage.print(_out, decrypt(7138, -22490), _level + 1);
        }
        // Extensions are printed only when decode found some or a caller set the field.
        if (extElem1 != null)
            extElem1.print(_out, decrypt(7167, 13974), _level + 1);
        // Closing line at the outer indentation, matching the header line.
        indent(_out, _level);
        _out.println("");
    }

    // Unscrambles the table entry selected by _idx with _key and caches the result
    private static String decrypt(int _idx, int _key) {
        // Index mapping is XOR with 7158, keeping the low 16 bits: 7159 gives slot 1 and 7150
        // gives slot 24. The 25 distinct index values used in this class map one-to-one onto slots
        // 0 to 24.
        int _mapKey = _idx ^ 7158;
        _mapKey = _mapKey & 65535;
        // On a cache hit _key is ignored, so a slot must always be requested with the same key;
        // every call site here pairs each index with a single key.
        if (decryptedStrings[_mapKey] != null)
            return decryptedStrings[_mapKey];
        char[] _flowData = encryptedStrings[_mapKey].toCharArray();
        // The first char, read before any unmasking, selects a substitution value k1 from the
        // 256-way switch below; & 255 keeps only its low byte, so char codes above 255 fold into 0
        // to 255.
        int _letterKey = (_flowData[0] & 255);
        switch (_letterKey) {
            case 0:
                _letterKey = 216;
                break;
            case 1:
                _letterKey = 189;
                break;
            case 2:
                _letterKey = 149;
                break;
            case 3:
                _letterKey = 239;
                break;
            case 4:
                _letterKey = 187;
                break;
            case 5:
                _letterKey = 152;
                break;
            case 6:
                _letterKey = 159;
                break;
            case 7:
                _letterKey = 160;
                break;
            case 8:
                _letterKey = 43;
                break;
            case 9:
                _letterKey = 141;
                break;
            case 10:
                _letterKey = 242;
                break;
            case 11:
                _letterKey = 124;
                break;
            case 12:
                _letterKey = 129;
                break;
            case 13:
                _letterKey = 35;
                break;
            case 14:
                _letterKey = 20;
                break;
            case 15:
                _letterKey = 185;
                break;
            case 16:
                _letterKey = 60;
                break;
            case 17:
                _letterKey = 147;
                break;
            case 18:
                _letterKey = 5;
                break;
            case 19:
                _letterKey = 214;
                break;
            case 20:
                _letterKey = 80;
                break;
            case 21:
                _letterKey = 19;
                break;
            case 22:
                _letterKey = 231;
                break;
            case 23:
                _letterKey = 9;
                break;
            case 24:
                _letterKey = 32;
                break;
            case 25:
                _letterKey = 200;
                break;
            case 26:
                _letterKey = 1;
                break;
            case 27:
                _letterKey = 14;
                break;
            case 28:
                _letterKey = 98;
                break;
            case 29:
                _letterKey = 188;
                break;
            case 30:
                _letterKey = 190;
                break;
            case 31:
                _letterKey = 167;
                break;
            case 32:
                _letterKey = 248;
                break;
            case 33:
                _letterKey = 44;
                break;
            case 34:
                _letterKey = 7;
                break;
            case 35:
                _letterKey = 206;
                break;
            case 36:
                _letterKey = 201;
                break;
            case 37:
                _letterKey = 70;
                break;
            case 38:
                _letterKey = 29;
                break;
            case 39:
                _letterKey = 54;
                break;
            case 40:
                _letterKey = 48;
                break;
            case 41:
                _letterKey = 254;
                break;
            case 42:
                _letterKey = 183;
                break;
            case 43:
                _letterKey = 53;
                break;
            case 44:
                _letterKey = 166;
                break;
            case 45:
                _letterKey = 134;
                break;
            case 46:
                _letterKey = 162;
                break;
            case 47:
                _letterKey = 197;
                break;
            case 48:
                _letterKey = 194;
                break;
            case 49:
                _letterKey = 252;
                break;
            case 50:
                _letterKey = 196;
                break;
            case 51:
                _letterKey = 142;
                break;
            case 52:
                _letterKey = 249;
                break;
            case 53:
                _letterKey = 47;
                break;
            case 54:
                _letterKey = 31;
                break;
            case 55:
                _letterKey = 58;
                break;
            case 56:
                _letterKey = 153;
                break;
            case 57:
                _letterKey = 217;
                break;
            case 58:
                _letterKey = 177;
                break;
            case 59:
                _letterKey = 50;
                break;
            case 60:
                _letterKey = 93;
                break;
            case 61:
                _letterKey = 22;
                break;
            case 62:
                _letterKey = 225;
                break;
            case 63:
                _letterKey = 117;
                break;
            case 64:
                _letterKey = 18;
                break;
            case 65:
                _letterKey = 243;
                break;
            case 66:
                _letterKey = 78;
                break;
            case 67:
                _letterKey = 26;
                break;
            case 68:
                _letterKey = 82;
                break;
            case 69:
                _letterKey = 116;
                break;
            case 70:
                _letterKey = 221;
                break;
            case 71:
                _letterKey = 15;
                break;
            case 72:
                _letterKey = 4;
                break;
            case 73:
                _letterKey = 220;
                break;
            case 74:
                _letterKey = 198;
                break;
            case 75:
                _letterKey = 99;
                break;
            case 76:
                _letterKey = 136;
                break;
            case 77:
                _letterKey = 34;
                break;
            case 78:
                _letterKey = 151;
                break;
            case 79:
                _letterKey = 62;
                break;
            case 80:
                _letterKey = 56;
                break;
            case 81:
                _letterKey = 161;
                break;
            case 82:
                _letterKey = 76;
                break;
            case 83:
                _letterKey = 172;
                break;
            case 84:
                _letterKey = 74;
                break;
            case 85:
                _letterKey = 59;
                break;
            case 86:
                _letterKey = 123;
                break;
            case 87:
                _letterKey = 94;
                break;
            case 88:
                _letterKey = 237;
                break;
            case 89:
                _letterKey = 65;
                break;
            case 90:
                _letterKey = 3;
                break;
            case 91:
                _letterKey = 103;
                break;
            case 92:
                _letterKey = 240;
                break;
            case 93:
                _letterKey = 193;
                break;
            case 94:
                _letterKey = 41;
                break;
            case 95:
                _letterKey = 128;
                break;
            case 96:
                _letterKey = 145;
                break;
            case 97:
                _letterKey = 8;
                break;
            case 98:
                _letterKey = 42;
                break;
            case 99:
                _letterKey = 86;
                break;
            case 100:
                _letterKey = 79;
                break;
            case 101:
                _letterKey = 143;
                break;
            case 102:
                _letterKey = 158;
                break;
            case 103:
                _letterKey = 130;
                break;
            case 104:
                _letterKey = 61;
                break;
            case 105:
                _letterKey = 118;
                break;
            case 106:
                _letterKey = 182;
                break;
            case 107:
                _letterKey = 17;
                break;
            case 108:
                _letterKey = 251;
                break;
            case 109:
                _letterKey = 12;
                break;
            case 110:
                _letterKey = 11;
                break;
            case 111:
                _letterKey = 213;
                break;
            case 112:
                _letterKey = 113;
                break;
            case 113:
                _letterKey = 173;
                break;
            case 114:
                _letterKey = 131;
                break;
            case 115:
                _letterKey = 125;
                break;
            case 116:
                _letterKey = 223;
                break;
            case 117:
                _letterKey = 150;
                break;
            case 118:
                _letterKey = 84;
                break;
            case 119:
                _letterKey = 126;
                break;
            case 120:
                _letterKey = 101;
                break;
            case 121:
                _letterKey = 233;
                break;
            case 122:
                _letterKey = 52;
                break;
            case 123:
                _letterKey = 111;
                break;
            case 124:
                _letterKey = 64;
                break;
            case 125:
                _letterKey = 75;
                break;
            case 126:
                _letterKey = 90;
                break;
            case 127:
                _letterKey = 255;
                break;
            case 128:
                _letterKey = 92;
                break;
            case 129:
                _letterKey = 208;
                break;
            case 130:
                _letterKey = 228;
                break;
            case 131:
                _letterKey = 88;
                break;
            case 132:
                _letterKey = 25;
                break;
            case 133:
                _letterKey = 250;
                break;
            case 134:
                _letterKey = 81;
                break;
            case 135:
                _letterKey = 203;
                break;
            case 136:
                _letterKey = 205;
                break;
            case 137:
                _letterKey = 63;
                break;
            case 138:
                _letterKey = 120;
                break;
            case 139:
                _letterKey = 253;
                break;
            case 140:
                _letterKey = 202;
                break;
            case 141:
                _letterKey = 215;
                break;
            case 142:
                _letterKey = 230;
                break;
            case 143:
                _letterKey = 39;
                break;
            case 144:
                _letterKey = 13;
                break;
            case 145:
                _letterKey = 97;
                break;
            case 146:
                _letterKey = 46;
                break;
            case 147:
                _letterKey = 69;
                break;
            case 148:
                _letterKey = 212;
                break;
            case 149:
                _letterKey = 156;
                break;
            case 150:
                _letterKey = 192;
                break;
            case 151:
                _letterKey = 119;
                break;
            case 152:
                _letterKey = 110;
                break;
            case 153:
                _letterKey = 28;
                break;
            case 154:
                _letterKey = 112;
                break;
            case 155:
                _letterKey = 87;
                break;
            case 156:
                _letterKey = 104;
                break;
            case 157:
                _letterKey = 207;
                break;
            case 158:
                _letterKey = 68;
                break;
            case 159:
                _letterKey = 10;
                break;
            case 160:
                _letterKey = 236;
                break;
            case 161:
                _letterKey = 181;
                break;
            case 162:
                _letterKey = 218;
                break;
            case 163:
                _letterKey = 174;
                break;
            case 164:
                _letterKey = 163;
                break;
            case 165:
                _letterKey = 77;
                break;
            case 166:
                _letterKey = 2;
                break;
            case 167:
                _letterKey = 155;
                break;
            case 168:
                _letterKey = 121;
                break;
            case 169:
                _letterKey = 51;
                break;
            case 170:
                _letterKey = 191;
                break;
            case 171:
                _letterKey = 235;
                break;
            case 172:
                _letterKey = 148;
                break;
            case 173:
                _letterKey = 184;
                break;
            case 174:
                _letterKey = 24;
                break;
            case 175:
                _letterKey = 247;
                break;
            case 176:
                _letterKey = 154;
                break;
            case 177:
                _letterKey = 89;
                break;
            case 178:
                _letterKey = 144;
                break;
            case 179:
                _letterKey = 16;
                break;
            case 180:
                _letterKey = 180;
                break;
            case 181:
                _letterKey = 224;
                break;
            case 182:
                _letterKey = 157;
                break;
            case 183:
                _letterKey = 133;
                break;
            case 184:
                _letterKey = 37;
                break;
            case 185:
                _letterKey = 209;
                break;
            case 186:
                _letterKey = 71;
                break;
            case 187:
                _letterKey = 135;
                break;
            case 188:
                _letterKey = 96;
                break;
            case 189:
                _letterKey = 66;
                break;
            case 190:
                _letterKey = 138;
                break;
            case 191:
                _letterKey = 40;
                break;
            case 192:
                _letterKey = 241;
                break;
            case 193:
                _letterKey = 67;
                break;
            case 194:
                _letterKey = 226;
                break;
            case 195:
                _letterKey = 165;
                break;
            case 196:
                _letterKey = 122;
                break;
            case 197:
                _letterKey = 127;
                break;
            case 198:
                _letterKey = 168;
                break;
            case 199:
                _letterKey = 57;
                break;
            case 200:
                _letterKey = 6;
                break;
            case 201:
                _letterKey = 107;
                break;
            case 202:
                _letterKey = 222;
                break;
            case 203:
                _letterKey = 137;
                break;
            case 204:
                _letterKey = 73;
                break;
            case 205:
                _letterKey = 91;
                break;
            case 206:
                _letterKey = 199;
                break;
            case 207:
                _letterKey = 109;
                break;
            case 208:
                _letterKey = 108;
                break;
            case 209:
                _letterKey = 219;
                break;
            case 210:
                _letterKey = 229;
                break;
            case 211:
                _letterKey = 85;
                break;
            case 212:
                _letterKey = 175;
                break;
            case 213:
                _letterKey = 105;
                break;
            case 214:
                _letterKey = 195;
                break;
            case 215:
                _letterKey = 106;
                break;
            case 216:
                _letterKey = 146;
                break;
            case 217:
                _letterKey = 246;
                break;
            case 218:
                _letterKey = 204;
                break;
            case 219:
                _letterKey = 30;
                break;
            case 220:
                _letterKey = 238;
                break;
            case 221:
                _letterKey = 95;
                break;
            case 222:
                _letterKey = 114;
                break;
            case 223:
                _letterKey = 169;
                break;
            case 224:
                _letterKey = 171;
                break;
            case 225:
                _letterKey = 179;
                break;
            case 226:
                _letterKey = 178;
                break;
            case 227:
                _letterKey = 33;
                break;
            case 228:
                _letterKey = 72;
                break;
            case 229:
                _letterKey = 45;
                break;
            case 230:
                _letterKey = 140;
                break;
            case 231:
                _letterKey = 21;
                break;
            case 232:
                _letterKey = 176;
                break;
            case 233:
                _letterKey = 227;
                break;
            case 234:
                _letterKey = 245;
                break;
            case 235:
                _letterKey = 55;
                break;
            case 236:
                _letterKey = 23;
                break;
            case 237:
                _letterKey = 83;
                break;
            case 238:
                _letterKey = 38;
                break;
            case 239:
                _letterKey = 27;
                break;
            case 240:
                _letterKey = 186;
                break;
            case 241:
                _letterKey = 100;
                break;
            case 242:
                _letterKey = 170;
                break;
            case 243:
                _letterKey = 234;
                break;
            case 244:
                _letterKey = 232;
                break;
            case 245:
                _letterKey = 211;
                break;
            case 246:
                _letterKey = 49;
                break;
            case 247:
                _letterKey = 210;
                break;
            case 248:
                _letterKey = 115;
                break;
            case 249:
                _letterKey = 36;
                break;
            case 250:
                _letterKey = 102;
                break;
            case 251:
                _letterKey = 0;
                break;
            case 252:
                _letterKey = 132;
                break;
            case 253:
                _letterKey = 244;
                break;
            case 254:
                _letterKey = 164;
                break;
            default:
                _letterKey = 139;
                break;
        }
        // Two byte keys come from _key: its low byte minus k1 serves even positions, and bits 8 to
        // 15 minus k1 serve odd positions, both wrapped into 0 to 255. For _key = -29310 the low
        // 16 bits are 36226, giving bytes 130 and 141, so with k1 = 200 the keys are 186 and 197.
        int _k1 = _letterKey;
        _letterKey = (_key & 255) - _k1;
        if (_letterKey < 0)
            _letterKey += 256;
        int _k2 = ((_key & 65535) >>> 8) - _k1;
        if (_k2 < 0)
            _k2 += 256;
        // Each char is XORed with the running key for its parity, and that key then becomes its
        // 8-bit rotate-right by 3 XOR the char just produced. Key 186 rotates to 87 before that
        // XOR, so every output char depends on all earlier chars of the same parity, the first
        // char included.
        for (int i = 0; i < _flowData.length; i++) {
            if (i % 2 == 0) {
                _flowData[i] = (char) (_flowData[i] ^ _letterKey);
                _letterKey = (((_letterKey >>> 3) | (_letterKey << 5)) ^ _flowData[i]) & 255;
            } else {
                _flowData[i] = (char) (_flowData[i] ^ _k2);
                _k2 = (((_k2 >>> 3) | (_k2 << 5)) ^ _flowData[i]) & 255;
            }
        }

        // Stored interned, so later calls for this slot return the identical String instance
        // without recomputing it.
        decryptedStrings[_mapKey] = new String(_flowData).intern();
        return decryptedStrings[_mapKey];
    }
}
