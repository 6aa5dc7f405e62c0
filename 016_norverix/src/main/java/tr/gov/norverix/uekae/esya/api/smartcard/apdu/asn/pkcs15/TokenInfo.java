/*
 * Models a PKCS#15 TokenInfo record as an ASN.1 SEQUENCE and converts it to and from BER through
 * the asn1j runtime. decode reads the components in a fixed order from a bounded sub-block and
 * fills the public fields, encode writes them back in reverse order into a backward-filled buffer
 * and then prepends the SEQUENCE header, and print dumps the non-null fields as an indented tree.
 * The three methods share the public fields and the static table d, whose decoded strings name the
 * elements in exception messages and print labels. version, serialNumber and tokenflags are
 * required; the other components may be null, and null means the element is absent.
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
 * Every component is a public field that callers may set directly; a null field means the element
 * is absent and is skipped by encode and print.
 */
public class TokenInfo extends Asn1Type {

    private static final long serialVersionUID = 55;
    /**
     * Required first element, read and written with the universal INTEGER tag (number 2).
     */
    public TokenInfo_version version;
    /**
     * Required second element, carried with the universal OCTET STRING tag (number 4).
     */
    public Asn1OctetString serialNumber;
    /**
     * Optional element with the universal UTF8String tag (number 12); decode and encode both
     * reject values whose getLength is outside 0..255.
     */
    public Asn1UTF8String manufacturerID;
    /**
     * Optional element carried under the implicit context tag [0], so only its contents are
     * encoded after that tag; the same 0..255 length rule applies.
     */
    public Asn1UTF8String label;
    /**
     * Required element matched by the universal BIT STRING tag number 3; encode throws if it is
     * null.
     */
    public TokenFlags tokenflags;
    /**
     * Optional element recognised by the universal constructed SEQUENCE tag (class 0, form 32,
     * number 16), which its own decode and encode handle.
     */
    public _SeqOfSecurityEnvironmentInfo seInfo;
    /**
     * Optional constructed element under the implicit context tag [1]; decode verifies that
     * exactly the announced number of bytes was consumed.
     */
    public RecordInfo recordInfo;
    /**
     * Optional constructed element under the implicit context tag [2], with the same
     * consumed-length check as recordInfo.
     */
    public _SeqOfAlgorithmInfo supportedAlgorithms;
    /**
     * Optional UTF8String under implicit context tag [3], limited to lengths 0..255.
     */
    public Asn1UTF8String issuerId;
    /**
     * Optional UTF8String under implicit context tag [4], limited to lengths 0..255.
     */
    public Asn1UTF8String holderId;
    /**
     * Optional constructed element under implicit context tag [5], checked for consumed length
     * like recordInfo.
     */
    public LastUpdate lastUpdate;
    /**
     * Optional element read and written with the universal PrintableString tag (number 19).
     */
    public Asn1PrintableString preferredLanguage;
    /**
     * Holds any trailing components whose tags match none of the twelve known elements; none of
     * the constructors set it, so it stays null unless decode or a caller fills it.
     */
    public Asn1OpenExt extElem1;
    /**
     * Decoded once in the static block; decode and encode read it by index for exception messages
     * and print reads it for labels.
     */
    private static final String[] d;

    static {
        // each literal is XOR-decoded with the repeating key 124, 78, 12, 30, 42
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded character by character, and the result is interned and stored at
        // the same index, so d[i] always corresponds to encoded[i].
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character's position modulo 5; position 7, for
                // example, gives 7 % 5 = 2 and takes the third key.
                switch (pos % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        d = decoded;
    }

    /**
     * Builds an instance with every field null, ready for decode or for field-by-field assignment
     * before encode.
     */
    public TokenInfo() {
        super();
        init();
    }

    /**
     * Stores the given ASN.1 objects by reference without validating them; length limits and
     * required fields are checked only when encode runs, and extElem1 stays null.
     */
    public TokenInfo(
            TokenInfo_version                     version_,
            Asn1OctetString                       serialNumber_,
            Asn1UTF8String                        manufacturerID_	,
            Asn1UTF8String                        label_,
            TokenFlags                            tokenflags_,
            _SeqOfSecurityEnvironmentInfo         seInfo_,
            RecordInfo                            recordInfo_,
            _SeqOfAlgorithmInfo                   supportedAlgorithms_,
            Asn1UTF8String                        issuerId_,
            Asn1UTF8String                        holderId_,
            LastUpdate                            lastUpdate_,
            Asn1PrintableString                   preferredLanguage_ )
    {
        super();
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
        preferredLanguage=  preferredLanguage_;
    }

    /**
     * Sets only the three required components, so encode emits a SEQUENCE holding just version,
     * serialNumber and tokenflags.
     */
    public TokenInfo(
            TokenInfo_version                     version_,
            Asn1OctetString                       serialNumber_,
            TokenFlags                            tokenflags_)
    {
        super();
        version = version_;
        serialNumber = serialNumber_;
        tokenflags = tokenflags_;
    }

    /**
     * Wraps the plain Java values in their ASN.1 types (for example, the long becomes a
     * TokenInfo_version and the byte array an Asn1OctetString), and passes the already-typed
     * components through unchanged.
     */
    public TokenInfo(
            long                            version_,
            byte[]                         serialNumber_,
            String                         manufacturerID_	,
            String                         label_,
            TokenFlags                            tokenflags_,
            _SeqOfSecurityEnvironmentInfo         seInfo_,
            RecordInfo                            recordInfo_,
            _SeqOfAlgorithmInfo                   supportedAlgorithms_,
            String                        issuerId_,
            String                        holderId_,
            LastUpdate                            lastUpdate_,
            String                   preferredLanguage_ )
    {
        super();
        version = new TokenInfo_version(version_);
        serialNumber = new Asn1OctetString(serialNumber_);
        manufacturerID = new Asn1UTF8String(manufacturerID_);
        label = new Asn1UTF8String(label_);
        tokenflags = tokenflags_;
        seInfo = seInfo_;
        recordInfo = recordInfo_;
        supportedAlgorithms = supportedAlgorithms_;
        issuerId = new Asn1UTF8String(issuerId_);
        holderId = new Asn1UTF8String(holderId_);
        lastUpdate = lastUpdate_;
        preferredLanguage=  new Asn1PrintableString(preferredLanguage_);
    }

    /**
     * Convenience form of the required-only constructor that wraps a plain version number and
     * serial bytes.
     */
    public TokenInfo(
            long                            version_,
            byte[]                         serialNumber_,
            TokenFlags                            tokenflags_)
    {
        super();
        version = new TokenInfo_version(version_);
        serialNumber = new Asn1OctetString(serialNumber_);
        tokenflags = tokenflags_;
    }

    /**
     * Clears all thirteen fields, including extElem1, so that no value survives from an earlier
     * decode into the same object.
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
     * Reads the components in SEQUENCE order, each matched by its expected tag: a missing required
     * element raises Asn1MissingRequiredException, an optional element whose tag does not match is
     * left null, and the next element is then tried.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean b = ReferencedValue.b;
        int size;
        // With explicit set, the SEQUENCE tag is consumed here and its length bounds the contents;
        // otherwise the caller has already read the tag and passes the length in implicitLength.
        if (explicit) {
            try {
                size = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            size = implicitLength;
        }

        // Resets every field before reading so that optional elements absent from this encoding
        // end up null.
        this.init();
        // The sub-block limits tag matching to this SEQUENCE's contents, and its expired() check
        // later tells whether any bytes are left for extensions.
        Asn1BerDecodeContext subBlock = new Asn1BerDecodeContext(buffer, size);
        IntHolder lenHolder = new IntHolder();

        try {
            // Tag class 0, form 0, number 2 is a universal primitive INTEGER; the matched length
            // is left in lenHolder for the component's own decode.
            if (subBlock.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                this.version = new TokenInfo_version();
                this.version.decode(buffer, true, lenHolder.value);
                if (b) {
                    throw new Asn1MissingRequiredException(buffer, d[26]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, d[26]);
            }

            try {
                // Universal primitive tag 4 (OCTET STRING); if serialNumber is missing, decoding
                // stops here with an exception.
                if (subBlock.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
                    this.serialNumber = new Asn1OctetString();
                    this.serialNumber.decode(buffer, true, lenHolder.value);
                    if (b) {
                        throw new Asn1MissingRequiredException(buffer, d[27]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(buffer, d[27]);
                }

                try {
                    // manufacturerID is optional, so a tag other than universal 12 simply leaves
                    // the field null.
                    if (subBlock.matchElemTag((short) 0, (short) 0, 12, lenHolder, false)) {
                        this.manufacturerID = new Asn1UTF8String();
                        this.manufacturerID.decode(buffer, true, lenHolder.value);

                        try {
                            // Enforces the size constraint after decoding; a 300-character value,
                            // for example, fails because 300 > 255.
                            if (this.manufacturerID.getLength() < 0 || this.manufacturerID.getLength() > 255) {
                                throw new Asn1ConsVioException(d[25], this.manufacturerID.getLength());
                            }
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    }

                    try {
                        // Class 128 is context-specific and number 0 is [0]; because the tag is
                        // implicit, the UTF8String is decoded with explicit=false using the length
                        // from this match.
                        if (subBlock.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) {
                            this.label = new Asn1UTF8String();
                            this.label.decode(buffer, false, lenHolder.value);

                            try {
                                if (this.label.getLength() < 0 || this.label.getLength() > 255) {
                                    throw new Asn1ConsVioException(d[23], this.label.getLength());
                                }
                            } catch (Asn1Exception e) {
                                throw e;
                            }
                        }

                        try {
                            // Universal tag 3 (BIT STRING) is required; unlike the optional
                            // elements before it, a mismatch throws.
                            if (subBlock.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
                                this.tokenflags = new TokenFlags();
                                this.tokenflags.decode(buffer, true, lenHolder.value);
                                if (b) {
                                    throw new Asn1MissingRequiredException(buffer, d[24]);
                                }
                            } else {
                                throw new Asn1MissingRequiredException(buffer, d[24]);
                            }

                            try {
                                // Form 32 marks a constructed encoding, so this matches a
                                // universal SEQUENCE; the element decodes its own tag again, which
                                // is why explicit is true.
                                if (subBlock.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                                    this.seInfo = new _SeqOfSecurityEnvironmentInfo();
                                    this.seInfo.decode(buffer, true, lenHolder.value);
                                }
                            } catch (Asn1Exception e) {
                                throw e;
                            }

                            int pos;
                            // Context tag [1] in constructed form; the position is recorded first
                            // so the bytes consumed by RecordInfo can be compared with the tag's
                            // length.
                            if (subBlock.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
                                pos = buffer.getByteCount();
                                this.recordInfo = new RecordInfo();
                                this.recordInfo.decode(buffer, false, lenHolder.value);

                                try {
                                    // A length of -9999 marks an indefinite-length encoding, which
                                    // has no byte count to compare; for a definite length, 10
                                    // announced bytes with only 8 consumed raises
                                    // Asn1InvalidLengthException.
                                    if (buffer.getByteCount() - pos != lenHolder.value && lenHolder.value != -9999) {
                                        throw new Asn1InvalidLengthException();
                                    }

                                    // An indefinite-length element ends with an end-of-contents
                                    // marker, which must be consumed here so the next tag match
                                    // starts at the right byte.
                                    if (lenHolder.value == -9999) {
                                        this.matchTag(buffer, Asn1Tag.EOC);
                                    }
                                } catch (Asn1Exception e) {
                                    throw e;
                                }
                            }

                            // Context tag [2], constructed; it follows the same position, length
                            // and end-of-contents checks as recordInfo.
                            if (subBlock.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
                                pos = buffer.getByteCount();
                                this.supportedAlgorithms = new _SeqOfAlgorithmInfo();
                                this.supportedAlgorithms.decode(buffer, false, lenHolder.value);

                                try {
                                    if (buffer.getByteCount() - pos != lenHolder.value && lenHolder.value != -9999) {
                                        throw new Asn1InvalidLengthException();
                                    }

                                    if (lenHolder.value == -9999) {
                                        this.matchTag(buffer, Asn1Tag.EOC);
                                    }
                                } catch (Asn1Exception e) {
                                    throw e;
                                }
                            }

                            try {
                                // Context tag [3] in primitive form, decoded implicitly and then
                                // limited to 0..255 like the other UTF8String fields.
                                if (subBlock.matchElemTag((short) 128, (short) 0, 3, lenHolder, true)) {
                                    this.issuerId = new Asn1UTF8String();
                                    this.issuerId.decode(buffer, false, lenHolder.value);

                                    try {
                                        if (this.issuerId.getLength() < 0 || this.issuerId.getLength() > 255) {
                                            throw new Asn1ConsVioException(d[21], this.issuerId.getLength());
                                        }
                                    } catch (Asn1Exception e) {
                                        throw e;
                                    }
                                }

                                try {
                                    // Context tag [4] for holderId, handled the same way as
                                    // issuerId.
                                    if (subBlock.matchElemTag((short) 128, (short) 0, 4, lenHolder, true)) {
                                        this.holderId = new Asn1UTF8String();
                                        this.holderId.decode(buffer, false, lenHolder.value);

                                        try {
                                            if (this.holderId.getLength() < 0 || this.holderId.getLength() > 255) {
                                                throw new Asn1ConsVioException(d[22], this.holderId.getLength());
                                            }
                                        } catch (Asn1Exception e) {
                                            throw e;
                                        }
                                    }

                                    // Context tag [5] in constructed form; the consumed length is
                                    // checked against the tag's length, or the end-of-contents
                                    // marker is read when the length is indefinite.
                                    if (subBlock.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {
                                        pos = buffer.getByteCount();
                                        this.lastUpdate = new LastUpdate();
                                        this.lastUpdate.decode(buffer, false, lenHolder.value);

                                        try {
                                            if (buffer.getByteCount() - pos != lenHolder.value && lenHolder.value != -9999) {
                                                throw new Asn1InvalidLengthException();
                                            }

                                            if (lenHolder.value == -9999) {
                                                this.matchTag(buffer, Asn1Tag.EOC);
                                            }
                                        } catch (Asn1Exception e) {
                                            throw e;
                                        }
                                    }

                                    try {
                                        // Last known element, matched by universal tag 19
                                        // (PrintableString) and decoded with its own tag.
                                        if (subBlock.matchElemTag((short) 0, (short) 0, 19, lenHolder, false)) {
                                            this.preferredLanguage = new Asn1PrintableString();
                                            this.preferredLanguage.decode(buffer, true, lenHolder.value);
                                        }
                                    } catch (Asn1Exception e) {
                                        throw e;
                                    }

                                    // When the SEQUENCE contents are used up, there are no
                                    // extension components to collect.
                                    if (subBlock.expired()) {
                                        this.extElem1 = null;
                                    } else {
                                        // The tag is only peeked, not consumed, so the
                                        // open-extension decoder below can still read the whole
                                        // component.
                                        Asn1Tag tag = buffer.peekTag();

                                        // a known element appearing here is out of order
                                        try {
                                            // This list is the same twelve tags the known elements
                                            // use, so, for example, a second INTEGER appearing
                                            // after preferredLanguage is rejected rather than
                                            // stored as an extension.
                                            if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 0, (short) 0, 12)
                                                    || tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 0, (short) 0, 3) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 1)
                                                    || tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 128, (short) 0, 3) || tag.equals((short) 128, (short) 0, 4)
                                                    || tag.equals((short) 128, (short) 32, 5) || tag.equals((short) 0, (short) 0, 19)) {
                                                throw new Asn1SeqOrderException();
                                            }
                                        } catch (Asn1Exception e) {
                                            throw e;
                                        }

                                        // Every remaining component up to the end of the SEQUENCE
                                        // is appended to the open extension as-is, without being
                                        // interpreted.
                                        this.extElem1 = new Asn1OpenExt();
                                        while (!subBlock.expired()) {
                                            this.extElem1.decodeComponent(buffer);
                                            if (b) {
                                                break;
                                            }
                                        }

                                        if (b) {
                                            this.extElem1 = null;
                                        }
                                    }
                                } catch (Asn1Exception e) {
                                    throw e;
                                }

                                try {
                                    // An explicitly tagged SEQUENCE with indefinite length ends
                                    // with its own end-of-contents marker after the last
                                    // component.
                                    if (explicit && size == -9999) {
                                        this.matchTag(buffer, Asn1Tag.EOC);
                                    }
                                } catch (Asn1Exception e) {
                                    throw e;
                                }

                                if (CommonObjectAttributes.b == 0) {
                                    return;
                                }
                            } catch (Asn1Exception e) {
                                throw e;
                            }

                            ReferencedValue.b = !b;
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * The buffer is filled from the end backwards, so components are written from last to first,
     * and the returned count covers everything this call wrote.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean b = ReferencedValue.b;
        int lenbytes = 0;
        // Extensions come last in the SEQUENCE and are therefore written first; they go out
        // without an added tag because their components already carry their own tags.
        if (this.extElem1 != null) {
            lenbytes += this.extElem1.encode(buffer, false);
        }

        if (this.preferredLanguage != null) {
            lenbytes += this.preferredLanguage.encode(buffer, true);
        }

        int size;
        if (this.lastUpdate != null) {
            size = this.lastUpdate.encode(buffer, false);
            // The component is encoded implicitly (contents only) and then wrapped by prepending
            // context tag [5] in constructed form with the content size; size plus header bytes is
            // added to the total.
            lenbytes += size + buffer.encodeTagAndLength((short) 128, (short) 32, 5, size);
        }

        try {
            if (this.holderId != null) {
                try {
                    // Applies the same 0..255 check as decode, so a value rejected on input is
                    // also refused on output.
                    if (this.holderId.getLength() < 0 || this.holderId.getLength() > 255) {
                        throw new Asn1ConsVioException(d[18], this.holderId.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }

                // Contents are written first and the [4] header is prepended afterwards, because
                // the header needs the content size.
                size = this.holderId.encode(buffer, false);
                lenbytes += size + buffer.encodeTagAndLength((short) 128, (short) 0, 4, size);
            }

            if (this.issuerId != null) {
                try {
                    if (this.issuerId.getLength() < 0 || this.issuerId.getLength() > 255) {
                        throw new Asn1ConsVioException(d[19], this.issuerId.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }

                size = this.issuerId.encode(buffer, false);
                lenbytes += size + buffer.encodeTagAndLength((short) 128, (short) 0, 3, size);
            }

            // Both constructed context-tagged elements ([2], then [1]) follow the same pattern:
            // implicit contents first, then the tag and length header carrying the returned size.
            if (this.supportedAlgorithms != null) {
                size = this.supportedAlgorithms.encode(buffer, false);
                lenbytes += size + buffer.encodeTagAndLength((short) 128, (short) 32, 2, size);
            }

            if (this.recordInfo != null) {
                size = this.recordInfo.encode(buffer, false);
                lenbytes += size + buffer.encodeTagAndLength((short) 128, (short) 32, 1, size);
            }

            // Written with explicit=true, so the element emits its own universal SEQUENCE tag.
            if (this.seInfo != null) {
                lenbytes += this.seInfo.encode(buffer, true);
            }

            // Required-field checks run only as encoding reaches them, so a null tokenflags,
            // serialNumber or version throws after the optional components behind it have already
            // been written to the buffer.
            if (this.tokenflags != null) {
                lenbytes += this.tokenflags.encode(buffer, true);
                if (b) {
                    throw new Asn1MissingRequiredException(d[16]);
                }

                // label sits inside the tokenflags branch only because of the backward write
                // order; it is still optional and is skipped when null.
                if (this.label != null) {
                    try {
                        if (this.label.getLength() < 0 || this.label.getLength() > 255) {
                            throw new Asn1ConsVioException(d[14], this.label.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }

                    size = this.label.encode(buffer, false);
                    lenbytes += size + buffer.encodeTagAndLength((short) 128, (short) 0, 0, size);
                }

                if (this.manufacturerID != null) {
                    try {
                        if (this.manufacturerID.getLength() < 0 || this.manufacturerID.getLength() > 255) {
                            throw new Asn1ConsVioException(d[15], this.manufacturerID.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }

                    // Unlike label, manufacturerID carries its own universal UTF8String tag, so no
                    // extra header is added.
                    lenbytes += this.manufacturerID.encode(buffer, true);
                }

                if (this.serialNumber != null) {
                    lenbytes += this.serialNumber.encode(buffer, true);
                    if (b) {
                        throw new Asn1MissingRequiredException(d[20]);
                    }

                    // version is written last, which places it first in the output; only when it
                    // is present does encoding finish normally.
                    if (this.version != null) {
                        lenbytes += this.version.encode(buffer, true);
                        if (b) {
                            throw new Asn1MissingRequiredException(d[17]);
                        }

                        // With explicit set, the SEQUENCE tag and the total content length are
                        // prepended; for example, 17 content bytes yield a 2-byte header and a
                        // return value of 19.
                        if (explicit) {
                            lenbytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, lenbytes);
                        }

                        return lenbytes;
                    }

                    // Reached when version is null.
                    throw new Asn1MissingRequiredException(d[17]);
                }

                // Reached when serialNumber is null; version is never examined in this case.
                throw new Asn1MissingRequiredException(d[20]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Reached when tokenflags is null; serialNumber and version are never examined in this
        // case.
        throw new Asn1MissingRequiredException(d[16]);
    }

    /**
     * Prints each non-null component in declaration order one indentation level deeper than the
     * header, and skips absent optional fields silently.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            this.indent(_out, _level);
            // The header line is the caller's variable name followed by a fixed suffix from d.
            _out.println(_varName + d[9]);
            if (this.version != null) {
                this.version.print(_out, d[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.serialNumber != null) {
                this.serialNumber.print(_out, d[13], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.manufacturerID != null) {
                this.manufacturerID.print(_out, d[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.label != null) {
                this.label.print(_out, d[8], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.tokenflags != null) {
                this.tokenflags.print(_out, d[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.seInfo != null) {
                this.seInfo.print(_out, d[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.recordInfo != null) {
                this.recordInfo.print(_out, d[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.supportedAlgorithms != null) {
                this.supportedAlgorithms.print(_out, d[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.issuerId != null) {
                this.issuerId.print(_out, d[11], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.holderId != null) {
                this.holderId.print(_out, d[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.lastUpdate != null) {
                this.lastUpdate.print(_out, d[12], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.preferredLanguage != null) {
                this.preferredLanguage.print(_out, d[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.extElem1 != null) {
                this.extElem1.print(_out, d[10], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // Ends the block with an indented line at the header's level.
        this.indent(_out, _level);
        _out.println("");
    }

}
