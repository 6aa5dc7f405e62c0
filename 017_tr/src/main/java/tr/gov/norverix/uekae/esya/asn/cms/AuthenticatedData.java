/*
 * Models an authenticated-data ASN.1 SEQUENCE of nine members. It can be BER-decoded from a
 * buffer, BER-encoded into one, or printed as an indented tree. decode reads the members front to
 * back and matches each expected tag in turn, while encode writes them back to front and then
 * wraps the total in a SEQUENCE header. Both hand each member to that member type's own decode or
 * encode. Exception messages and print labels come from decodeString, which unmasks entries of a
 * string table built once in the static initializer. init clears every member and runs at the
 * start of each decode.
 */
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

/**
 * The public fields hold the members being decoded or encoded. For the four optional members
 * (originatorInfo, digestAlgorithm, authAttrs, unauthAttrs), null means absent and encode leaves
 * them out. For the five required ones, null makes encode throw Asn1MissingRequiredException.
 */
public class AuthenticatedData extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Required; matched on decode by the universal primitive INTEGER tag (class 0, form 0, number
     * 2) and always written last by encode, so it comes first on the wire.
     */
    public CMSVersion version;
    /**
     * Optional; carried under the context-specific constructed tag [0] with implicit tagging, so
     * its own universal tag never appears on the wire.
     */
    public OriginatorInfo originatorInfo;
    /**
     * Required; recognised by the universal constructed SET tag (number 17) directly after the
     * optional [0] member.
     */
    public RecipientInfos recipientInfos;
    /**
     * Required; it carries the same universal SEQUENCE tag (number 16) as encapContentInfo, so
     * only its position before the optional [1] member tells the two apart.
     */
    public AlgorithmIdentifier macAlgorithm;
    /**
     * Optional; implicitly tagged as context-specific constructed [1] and placed between
     * macAlgorithm and encapContentInfo.
     */
    public AlgorithmIdentifier digestAlgorithm;
    /**
     * Required; the second universal SEQUENCE in the structure, read after macAlgorithm and the
     * optional digestAlgorithm.
     */
    public EncapsulatedContentInfo encapContentInfo;
    /**
     * Optional; implicitly tagged as context-specific constructed [2].
     */
    public AuthAttributes authAttrs;
    /**
     * Required; matched by the universal primitive OCTET STRING tag (number 4).
     */
    public Asn1OctetString mac;
    /**
     * Optional and last in the sequence; implicitly tagged as context-specific constructed [3].
     */
    public UnauthAttributes unauthAttrs;
    /**
     * Masked table entries produced by the static initializer, indexed by the slot that
     * decodeString derives from its id argument.
     */
    private static final String[] strings;
    /**
     * Unmasked results, filled lazily by decodeString; it has the same 15 entries as strings, so
     * every slot has a cache cell.
     */
    private static final String[] stringCache;

    static {
        // Splits the packed string tables into length-prefixed parts and unmasks each part
        String[] parts = new String[15];
        // Next free index in parts; it keeps counting across both tables, so the second table's
        // entries follow the first table's in the same array.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part of each table has a fixed length taken from this variable; later parts
        // take their length from a prefix character in the packed text.
        int partLength = 9;
        int pos = -1;
        // Per-table key that is combined with the position-dependent mask below; the second table
        // switches it to 34.
        int key = 77;
        boolean secondTable = false;
        while (true) {
            pos++;
            // pos was incremented just before this line, which skips the length-prefix character
            // (or, on the first pass, moves from -1 to 0), so the substring covers exactly
            // partLength characters of payload.
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the part, so characters
                // 0, 7, 14 … share one mask, characters 1, 8, 15 … the next, and so on.
                switch (j % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                // Each character is XORed with key ^ mask. For example, with key 77 the character
                // at j = 0 uses 77 ^ 4 = 73, and the one at j = 1 uses 77 ^ 68 = 9.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal unmasked parts share one String instance.
            parts[count++] = new String(chars).intern();
            // pos now points at the character right after the part. If the text is not used up,
            // that character is read as the length of the next part, and the loop's pos++ then
            // steps past it.
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // The first time a table runs out, the loop reloads state for the second table; the
            // second time, it stops.
            if (secondTable) {
                break;
            }
            secondTable = true;
            packed = "";
            packedLength = packed.length();
            // The second table's first part has fixed length 14 and uses key 34; pos restarts at
            // -1 so the loop's increment lands on index 0.
            partLength = 14;
            pos = -1;
            key = 34;
        }
        // Both tables end up in this one array, which decodeString later indexes by slot.
        strings = parts;
        // Starts empty, so every entry is unmasked on its first request.
        stringCache = new String[15];
        setKey(KeyHolder.key);
    }

    /**
     * Leaves every member null through init, ready to be filled by decode or by direct field
     * assignment.
     */
    public AuthenticatedData() {
        init();
    }

    /**
     * Stores the given objects directly without null checks, so a missing required member only
     * shows up when encode throws.
     */
    public AuthenticatedData(CMSVersion version_, OriginatorInfo originatorInfo_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, AlgorithmIdentifier digestAlgorithm_, EncapsulatedContentInfo encapContentInfo_, AuthAttributes authAttrs_, Asn1OctetString mac_, UnauthAttributes unauthAttrs_) {
        this.version = version_;
        this.originatorInfo = originatorInfo_;
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.digestAlgorithm = digestAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.authAttrs = authAttrs_;
        this.mac = mac_;
        this.unauthAttrs = unauthAttrs_;
    }

    /**
     * Sets only the five required members; the four optional ones stay null, so encode leaves out
     * tags [0] to [3].
     */
    public AuthenticatedData(CMSVersion version_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, EncapsulatedContentInfo encapContentInfo_, Asn1OctetString mac_) {
        this.version = version_;
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.mac = mac_;
    }

    /**
     * Wraps the raw version number in a CMSVersion and the MAC bytes in an Asn1OctetString; the
     * other arguments are stored as given.
     */
    public AuthenticatedData(long version_, OriginatorInfo originatorInfo_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, AlgorithmIdentifier digestAlgorithm_, EncapsulatedContentInfo encapContentInfo_, AuthAttributes authAttrs_, byte[] mac_, UnauthAttributes unauthAttrs_) {
        this.version = new CMSVersion(version_);
        this.originatorInfo = originatorInfo_;
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.digestAlgorithm = digestAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.authAttrs = authAttrs_;
        this.mac = new Asn1OctetString(mac_);
        this.unauthAttrs = unauthAttrs_;
    }

    /**
     * Required-members-only form of the raw-value constructor; the optional members keep their
     * default null.
     */
    public AuthenticatedData(long version_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, EncapsulatedContentInfo encapContentInfo_, byte[] mac_) {
        this.version = new CMSVersion(version_);
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.mac = new Asn1OctetString(mac_);
    }

    /**
     * Resets every member to null. decode calls this so that a reused object does not keep an
     * optional member from an earlier decode when the new input leaves that member out.
     */
    public void init() {
        this.version = null;
        this.originatorInfo = null;
        this.recipientInfos = null;
        this.macAlgorithm = null;
        this.digestAlgorithm = null;
        this.encapContentInfo = null;
        this.authAttrs = null;
        this.mac = null;
        this.unauthAttrs = null;
    }

    /**
     * Reads the members in sequence order, creating each member object and delegating to its
     * decode. An optional member is filled only if its context tag comes next, and a required
     * member whose tag is not found raises Asn1MissingRequiredException. Any Asn1Exception raised
     * inside is passed out through rethrow unchanged.
     */
    @Override // com.solnero.asn1j.runtime.Asn1Type
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int totalLen) throws Asn1Exception, IOException {
        BaseASNWrapper[] wrappers = CMSVersion.getWrappers();
        try {
            // With explicit tagging, the outer SEQUENCE tag is matched here and its length read
            // from the buffer. Otherwise the caller has already consumed the tag, and totalLen is
            // the content length.
            int suppliedLen = explicitTagging ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : totalLen;
            init();
            IntHolder intHolder = new IntHolder();
            // The context limits tag matching to suppliedLen bytes, so matchElemTag can report
            // that a member is absent once the sequence's contents are used up.
            Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, suppliedLen);
            // The last argument pairs with the explicit flag of the member decode that follows.
            // Here it is false, so the INTEGER tag stays in the buffer and CMSVersion.decode(…,
            // true, …) reads it itself.
            if (!decodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2882, -17554));
            }
            this.version = new CMSVersion();
            this.version.decode(decodeBuffer, true, intHolder.value);
            if (wrappers != null) {
                BaseASNWrapper.setState(new int[3]);
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2882, -17554));
            }
            // For an optional context tag the last argument is true, so the [0] tag and its length
            // are consumed here. The member then decodes only its contents, with explicit set to
            // false.
            if (decodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
                int previousPos = decodeBuffer.getByteCount();
                this.originatorInfo = new OriginatorInfo();
                this.originatorInfo.decode(decodeBuffer, false, intHolder.value);
                // Compares the bytes the member actually consumed with the length announced after
                // its tag. For example, an announced 40 with 38 bytes read throws
                // Asn1InvalidLengthException.
                int nBytesDecoded = decodeBuffer.getByteCount() - previousPos;
                if (nBytesDecoded != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
                // A length of -9999 marks indefinite-length encoding, so the member's contents end
                // with an end-of-contents tag that must be consumed before the next member's tag
                // can be matched.
                if (intHolder.value == -9999) {
                    matchTag(decodeBuffer, Asn1Tag.EOC);
                }
            }
            // recipientInfos must follow directly after version or after the optional [0] member;
            // any other tag here means the required SET is missing.
            if (!decodeContext.matchElemTag((short) 0, (short) 32, 17, intHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2889, -2550));
            }
            this.recipientInfos = new RecipientInfos();
            this.recipientInfos.decode(decodeBuffer, true, intHolder.value);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2889, -2550));
            }
            // The first universal SEQUENCE after the SET is always taken as macAlgorithm. This is
            // why the order of these checks must match the sequence order.
            if (!decodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2891, 680));
            }
            this.macAlgorithm = new AlgorithmIdentifier();
            this.macAlgorithm.decode(decodeBuffer, true, intHolder.value);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2891, 680));
            }
            // The optional digestAlgorithm is tried only between the two SEQUENCE members. Its [1]
            // tag is consumed here, and the contents are decoded with implicit tagging.
            if (decodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
                this.digestAlgorithm = new AlgorithmIdentifier();
                this.digestAlgorithm.decode(decodeBuffer, false, intHolder.value);
                if (intHolder.value == -9999) {
                    matchTag(decodeBuffer, Asn1Tag.EOC);
                }
            }
            // The next universal SEQUENCE must be encapContentInfo; if the input ends or another
            // tag appears, decoding fails as a missing required member.
            if (!decodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2893, 28777));
            }
            this.encapContentInfo = new EncapsulatedContentInfo();
            this.encapContentInfo.decode(decodeBuffer, true, intHolder.value);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2893, 28777));
            }
            // Optional [2] member, handled like [0]: the announced length is checked against the
            // bytes consumed unless the length is indefinite.
            if (decodeContext.matchElemTag((short) 128, (short) 32, 2, intHolder, true)) {
                int previousPos2 = decodeBuffer.getByteCount();
                this.authAttrs = new AuthAttributes();
                this.authAttrs.decode(decodeBuffer, false, intHolder.value);
                int nBytesDecoded2 = decodeBuffer.getByteCount() - previousPos2;
                if (nBytesDecoded2 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
                if (intHolder.value == -9999) {
                    matchTag(decodeBuffer, Asn1Tag.EOC);
                }
            }
            // The MAC must be a universal primitive OCTET STRING placed after the optional [2]
            // member.
            if (!decodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2894, 31602));
            }
            this.mac = new Asn1OctetString();
            this.mac.decode(decodeBuffer, true, intHolder.value);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2894, 31602));
            }
            // Optional [3] member, the last in the sequence, handled like [0] and [2].
            if (decodeContext.matchElemTag((short) 128, (short) 32, 3, intHolder, true)) {
                int previousPos3 = decodeBuffer.getByteCount();
                this.unauthAttrs = new UnauthAttributes();
                this.unauthAttrs.decode(decodeBuffer, false, intHolder.value);
                int nBytesDecoded3 = decodeBuffer.getByteCount() - previousPos3;
                if (nBytesDecoded3 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
                if (intHolder.value == -9999) {
                    matchTag(decodeBuffer, Asn1Tag.EOC);
                }
            }
            // Bytes left inside the sequence after all nine members are looked at only by tag
            // here. A tag that belongs to one of the members means that member is repeated or out
            // of order.
            if (!decodeContext.expired()) {
                Asn1Tag tag = decodeBuffer.peekTag();
                // The eight tags checked are the universal ones for INTEGER, SET, SEQUENCE and
                // OCTET STRING plus the context tags [0] to [3]. A trailing element with any other
                // tag does not trigger Asn1SeqOrderException.
                if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 0, (short) 32, 17) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 128, (short) 32, 3)) {
                    throw new Asn1SeqOrderException();
                }
            }
            // Only an explicitly tagged, indefinite-length outer SEQUENCE has its own
            // end-of-contents marker to consume; with implicit tagging the caller owns that step.
            if (explicitTagging && suppliedLen == -9999) {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            // rethrow returns its argument, so the original exception propagates with its type and
            // message intact.
            throw rethrow(e);
        }
    }

    /**
     * Writes members last to first, so unauthAttrs comes first and version last. Each write is
     * prepended to what the buffer already holds, and the returned byte count is accumulated in
     * totalSize. The outer SEQUENCE header can therefore be added only after every member's size
     * is known. A null required member throws Asn1MissingRequiredException.
     */
    @Override // com.solnero.asn1j.runtime.Asn1Type
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging) throws Asn1Exception {
        BaseASNWrapper[] wrappers = CMSVersion.getWrappers();
        // Running total of the bytes written for this sequence's contents, including the tag and
        // length bytes of every member.
        int totalSize = 0;
        // Optional members are encoded without their own tag, and then the context tag is written
        // around them. For example, if unauthAttrs contents take 10 bytes, the [3] header is one
        // tag byte (128 | 32 | 3 = 0xA3) plus one length byte, so totalSize grows by 12.
        if (this.unauthAttrs != null) {
            int size = this.unauthAttrs.encode(encodeBuffer, false);
            totalSize = totalSize + size + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 3, size);
        }
        // Required members are encoded with explicit tagging, so their returned size already
        // includes their universal tag and length.
        if (this.mac != null) {
            totalSize += this.mac.encode(encodeBuffer, true);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeString(2895, -17200));
            }
        } else {
            throw new Asn1MissingRequiredException(decodeString(2895, -17200));
        }
        if (this.authAttrs != null) {
            int size2 = this.authAttrs.encode(encodeBuffer, false);
            totalSize = totalSize + size2 + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, size2);
        }
        if (this.encapContentInfo != null) {
            totalSize += this.encapContentInfo.encode(encodeBuffer, true);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeString(2892, 7695));
            }
        } else {
            throw new Asn1MissingRequiredException(decodeString(2892, 7695));
        }
        // The [1] header is built from the contents' size, as for [3] above; the definite length
        // written here is the size just returned.
        if (this.digestAlgorithm != null) {
            int size3 = this.digestAlgorithm.encode(encodeBuffer, false);
            totalSize = totalSize + size3 + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, size3);
        }
        if (this.macAlgorithm != null) {
            totalSize += this.macAlgorithm.encode(encodeBuffer, true);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeString(2881, -8853));
            }
        } else {
            throw new Asn1MissingRequiredException(decodeString(2881, -8853));
        }
        if (this.recipientInfos != null) {
            totalSize += this.recipientInfos.encode(encodeBuffer, true);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeString(2888, 29565));
            }
        } else {
            throw new Asn1MissingRequiredException(decodeString(2888, 29565));
        }
        // The [0] header is written just before version, so originatorInfo lands second in the
        // output.
        if (this.originatorInfo != null) {
            int size4 = this.originatorInfo.encode(encodeBuffer, false);
            totalSize = totalSize + size4 + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, size4);
        }
        // version is written last and so leads the finished sequence, as decode expects.
        if (this.version != null) {
            totalSize += this.version.encode(encodeBuffer, true);
            if (wrappers != null) {
                throw new Asn1MissingRequiredException(decodeString(2886, 10274));
            }
        } else {
            throw new Asn1MissingRequiredException(decodeString(2886, 10274));
        }
        // With explicit tagging, the SEQUENCE tag and the definite length totalSize are prepended,
        // and the header bytes are added to the result. Otherwise only the content size is
        // returned, and the caller writes its own tag.
        return explicitTagging ? totalSize + encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalSize) : totalSize;
    }

    /**
     * Prints a header line carrying _varName, each present member one indent level deeper under
     * its label from the string table, and then a closing line at the original indent. Absent
     * members are skipped instead of printed as null.
     */
    @Override // com.solnero.asn1j.runtime.Asn1Type
    public void print(PrintStream _out, String _varName, int indent) {
        indent(_out, indent);
        // The header text is _varName followed by a fixed suffix from the string table; the
        // closing line at the end pairs with it at the same indent.
        _out.println(_varName + decodeString(2887, 32063));
        if (this.version != null) {
            // Each label passed to a member's print comes from the same table slot that encode
            // uses for that member's missing-required message, so the two texts stay the same.
            this.version.print(_out, decodeString(2886, 10274), indent + 1);
        }
        if (this.originatorInfo != null) {
            this.originatorInfo.print(_out, decodeString(2880, 12833), indent + 1);
        }
        if (this.recipientInfos != null) {
            this.recipientInfos.print(_out, decodeString(2888, 29565), indent + 1);
        }
        if (this.macAlgorithm != null) {
            this.macAlgorithm.print(_out, decodeString(2881, -8853), indent + 1);
        }
        if (this.digestAlgorithm != null) {
            this.digestAlgorithm.print(_out, decodeString(2884, -26089), indent + 1);
        }
        if (this.encapContentInfo != null) {
            this.encapContentInfo.print(_out, decodeString(2892, 7695), indent + 1);
        }
        if (this.authAttrs != null) {
            this.authAttrs.print(_out, decodeString(2885, -21580), indent + 1);
        }
        if (this.mac != null) {
            this.mac.print(_out, decodeString(2895, -17200), indent + 1);
        }
        if (this.unauthAttrs != null) {
            this.unauthAttrs.print(_out, decodeString(2883, 23616), indent + 1);
        }
        indent(_out, indent);
        _out.println("");
    }

    /**
     * Returns the exception it is given so that callers can write throw rethrow(e) and keep the
     * original exception object.
     */
    private static Asn1Exception rethrow(Asn1Exception pe) {
        return pe;
    }

    // Unmasks a table entry on first use and caches the result
    private static String decodeString(int id, int seed) {
        // Maps the caller's id to a table slot. For example, id 2882 (0xB42) ^ 0xB45 gives slot 7.
        // The ids used in this class land on slots 0 to 14 of the 15-entry tables.
        int slot = (id ^ 0xb45) & 0xffff;
        // A slot is unmasked at most once under normal use; later calls return the cached,
        // interned string.
        if (stringCache[slot] == null) {
            // Works on a copy of the stored characters, so strings keeps the masked form and the
            // cache holds the result.
            char[] chars = strings[slot].toCharArray();
            int mask;
            // The low byte of the entry's first character selects one value from a fixed 256-way
            // table. That value is subtracted from both key bytes below.
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 247;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 176;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 72;
                    break;
                case 6:
                    mask = 21;
                    break;
                case 7:
                    mask = 99;
                    break;
                case 8:
                    mask = 24;
                    break;
                case 9:
                    mask = 95;
                    break;
                case 10:
                    mask = 167;
                    break;
                case 11:
                    mask = 53;
                    break;
                case 12:
                    mask = 139;
                    break;
                case 13:
                    mask = 119;
                    break;
                case 14:
                    mask = 27;
                    break;
                case 15:
                    mask = 222;
                    break;
                case 16:
                    mask = 238;
                    break;
                case 17:
                    mask = 14;
                    break;
                case 18:
                    mask = 134;
                    break;
                case 19:
                    mask = 211;
                    break;
                case 20:
                    mask = 82;
                    break;
                case 21:
                    mask = 11;
                    break;
                case 22:
                    mask = 235;
                    break;
                case 23:
                    mask = 145;
                    break;
                case 24:
                    mask = 132;
                    break;
                case 25:
                    mask = 169;
                    break;
                case 26:
                    mask = 86;
                    break;
                case 27:
                    mask = 71;
                    break;
                case 28:
                    mask = 249;
                    break;
                case 29:
                    mask = 30;
                    break;
                case 30:
                    mask = 158;
                    break;
                case 31:
                    mask = 54;
                    break;
                case 32:
                    mask = 174;
                    break;
                case 33:
                    mask = 38;
                    break;
                case 34:
                    mask = 179;
                    break;
                case 35:
                    mask = 109;
                    break;
                case 36:
                    mask = 66;
                    break;
                case 37:
                    mask = 239;
                    break;
                case 38:
                    mask = 122;
                    break;
                case 39:
                    mask = 104;
                    break;
                case 40:
                    mask = 165;
                    break;
                case 41:
                    mask = 57;
                    break;
                case 42:
                    mask = 255;
                    break;
                case 43:
                    mask = 194;
                    break;
                case 44:
                    mask = 49;
                    break;
                case 45:
                    mask = 203;
                    break;
                case 46:
                    mask = 25;
                    break;
                case 47:
                    mask = 7;
                    break;
                case 48:
                    mask = 3;
                    break;
                case 49:
                    mask = 187;
                    break;
                case 50:
                    mask = 1;
                    break;
                case 51:
                    mask = 113;
                    break;
                case 52:
                    mask = 202;
                    break;
                case 53:
                    mask = 52;
                    break;
                case 54:
                    mask = 236;
                    break;
                case 55:
                    mask = 16;
                    break;
                case 56:
                    mask = 180;
                    break;
                case 57:
                    mask = 243;
                    break;
                case 58:
                    mask = 47;
                    break;
                case 59:
                    mask = 112;
                    break;
                case 60:
                    mask = 125;
                    break;
                case 61:
                    mask = 231;
                    break;
                case 62:
                    mask = 226;
                    break;
                case 63:
                    mask = 93;
                    break;
                case 64:
                    mask = 183;
                    break;
                case 65:
                    mask = 9;
                    break;
                case 66:
                    mask = 206;
                    break;
                case 67:
                    mask = 193;
                    break;
                case 68:
                    mask = 39;
                    break;
                case 69:
                    mask = 234;
                    break;
                case 70:
                    mask = 100;
                    break;
                case 71:
                    mask = 87;
                    break;
                case 72:
                    mask = 96;
                    break;
                case 73:
                    mask = 228;
                    break;
                case 74:
                    mask = 69;
                    break;
                case 75:
                    mask = 17;
                    break;
                case 76:
                    mask = 135;
                    break;
                case 77:
                    mask = 48;
                    break;
                case 78:
                    mask = 107;
                    break;
                case 79:
                    mask = 153;
                    break;
                case 80:
                    mask = 90;
                    break;
                case 81:
                    mask = 207;
                    break;
                case 82:
                    mask = 244;
                    break;
                case 83:
                    mask = 253;
                    break;
                case 84:
                    mask = 123;
                    break;
                case 85:
                    mask = 189;
                    break;
                case 86:
                    mask = 232;
                    break;
                case 87:
                    mask = 195;
                    break;
                case 88:
                    mask = 67;
                    break;
                case 89:
                    mask = 250;
                    break;
                case 90:
                    mask = 136;
                    break;
                case 91:
                    mask = 83;
                    break;
                case 92:
                    mask = 58;
                    break;
                case 93:
                    mask = 68;
                    break;
                case 94:
                    mask = 127;
                    break;
                case 95:
                    mask = 79;
                    break;
                case 96:
                    mask = 34;
                    break;
                case 97:
                    mask = 116;
                    break;
                case 98:
                    mask = 223;
                    break;
                case 99:
                    mask = 8;
                    break;
                case 100:
                    mask = 184;
                    break;
                case 101:
                    mask = 22;
                    break;
                case 102:
                    mask = 73;
                    break;
                case 103:
                    mask = 245;
                    break;
                case 104:
                    mask = 197;
                    break;
                case 105:
                    mask = 198;
                    break;
                case 106:
                    mask = 185;
                    break;
                case 107:
                    mask = 188;
                    break;
                case 108:
                    mask = 252;
                    break;
                case 109:
                    mask = 248;
                    break;
                case 110:
                    mask = 150;
                    break;
                case 111:
                    mask = 20;
                    break;
                case 112:
                    mask = 59;
                    break;
                case 113:
                    mask = 80;
                    break;
                case 114:
                    mask = 78;
                    break;
                case 115:
                    mask = 2;
                    break;
                case 116:
                    mask = 101;
                    break;
                case 117:
                    mask = 129;
                    break;
                case 118:
                    mask = 19;
                    break;
                case 119:
                    mask = 168;
                    break;
                case 120:
                    mask = 128;
                    break;
                case 121:
                    mask = 186;
                    break;
                case 122:
                    mask = 126;
                    break;
                case 123:
                    mask = 33;
                    break;
                case 124:
                    mask = 141;
                    break;
                case 125:
                    mask = 15;
                    break;
                case 126:
                    mask = 51;
                    break;
                case 127:
                    mask = 201;
                    break;
                case 128:
                    mask = 65;
                    break;
                case 129:
                    mask = 43;
                    break;
                case 130:
                    mask = 170;
                    break;
                case 131:
                    mask = 220;
                    break;
                case 132:
                    mask = 181;
                    break;
                case 133:
                    mask = 148;
                    break;
                case 134:
                    mask = 74;
                    break;
                case 135:
                    mask = 192;
                    break;
                case 136:
                    mask = 61;
                    break;
                case 137:
                    mask = 163;
                    break;
                case 138:
                    mask = 77;
                    break;
                case 139:
                    mask = 215;
                    break;
                case 140:
                    mask = 149;
                    break;
                case 141:
                    mask = 5;
                    break;
                case 142:
                    mask = 209;
                    break;
                case 143:
                    mask = 118;
                    break;
                case 144:
                    mask = 178;
                    break;
                case 145:
                    mask = 89;
                    break;
                case 146:
                    mask = 111;
                    break;
                case 147:
                    mask = 18;
                    break;
                case 148:
                    mask = 182;
                    break;
                case 149:
                    mask = 115;
                    break;
                case 150:
                    mask = 76;
                    break;
                case 151:
                    mask = 199;
                    break;
                case 152:
                    mask = 157;
                    break;
                case 153:
                    mask = 26;
                    break;
                case 154:
                    mask = 133;
                    break;
                case 155:
                    mask = 31;
                    break;
                case 156:
                    mask = 23;
                    break;
                case 157:
                    mask = 155;
                    break;
                case 158:
                    mask = 237;
                    break;
                case 159:
                    mask = 0;
                    break;
                case 160:
                    mask = 29;
                    break;
                case 161:
                    mask = 175;
                    break;
                case 162:
                    mask = 124;
                    break;
                case 163:
                    mask = 55;
                    break;
                case 164:
                    mask = 28;
                    break;
                case 165:
                    mask = 218;
                    break;
                case 166:
                    mask = 85;
                    break;
                case 167:
                    mask = 91;
                    break;
                case 168:
                    mask = 172;
                    break;
                case 169:
                    mask = 204;
                    break;
                case 170:
                    mask = 130;
                    break;
                case 171:
                    mask = 173;
                    break;
                case 172:
                    mask = 103;
                    break;
                case 173:
                    mask = 200;
                    break;
                case 174:
                    mask = 121;
                    break;
                case 175:
                    mask = 171;
                    break;
                case 176:
                    mask = 241;
                    break;
                case 177:
                    mask = 217;
                    break;
                case 178:
                    mask = 81;
                    break;
                case 179:
                    mask = 147;
                    break;
                case 180:
                    mask = 230;
                    break;
                case 181:
                    mask = 4;
                    break;
                case 182:
                    mask = 144;
                    break;
                case 183:
                    mask = 36;
                    break;
                case 184:
                    mask = 46;
                    break;
                case 185:
                    mask = 240;
                    break;
                case 186:
                    mask = 162;
                    break;
                case 187:
                    mask = 225;
                    break;
                case 188:
                    mask = 131;
                    break;
                case 189:
                    mask = 160;
                    break;
                case 190:
                    mask = 138;
                    break;
                case 191:
                    mask = 32;
                    break;
                case 192:
                    mask = 214;
                    break;
                case 193:
                    mask = 92;
                    break;
                case 194:
                    mask = 70;
                    break;
                case 195:
                    mask = 110;
                    break;
                case 196:
                    mask = 42;
                    break;
                case 197:
                    mask = 233;
                    break;
                case 198:
                    mask = 210;
                    break;
                case 199:
                    mask = 13;
                    break;
                case 200:
                    mask = 251;
                    break;
                case 201:
                    mask = 205;
                    break;
                case 202:
                    mask = 161;
                    break;
                case 203:
                    mask = 12;
                    break;
                case 204:
                    mask = 75;
                    break;
                case 205:
                    mask = 120;
                    break;
                case 206:
                    mask = 229;
                    break;
                case 207:
                    mask = 56;
                    break;
                case 208:
                    mask = 105;
                    break;
                case 209:
                    mask = 254;
                    break;
                case 210:
                    mask = 98;
                    break;
                case 211:
                    mask = 37;
                    break;
                case 212:
                    mask = 227;
                    break;
                case 213:
                    mask = 140;
                    break;
                case 214:
                    mask = 137;
                    break;
                case 215:
                    mask = 190;
                    break;
                case 216:
                    mask = 40;
                    break;
                case 217:
                    mask = 64;
                    break;
                case 218:
                    mask = 216;
                    break;
                case 219:
                    mask = 114;
                    break;
                case 220:
                    mask = 102;
                    break;
                case 221:
                    mask = 164;
                    break;
                case 222:
                    mask = 97;
                    break;
                case 223:
                    mask = 208;
                    break;
                case 224:
                    mask = 60;
                    break;
                case 225:
                    mask = 108;
                    break;
                case 226:
                    mask = 224;
                    break;
                case 227:
                    mask = 166;
                    break;
                case 228:
                    mask = 219;
                    break;
                case 229:
                    mask = 143;
                    break;
                case 230:
                    mask = 35;
                    break;
                case 231:
                    mask = 221;
                    break;
                case 232:
                    mask = 196;
                    break;
                case 233:
                    mask = 151;
                    break;
                case 234:
                    mask = 44;
                    break;
                case 235:
                    mask = 94;
                    break;
                case 236:
                    mask = 50;
                    break;
                case 237:
                    mask = 63;
                    break;
                case 238:
                    mask = 212;
                    break;
                case 239:
                    mask = 152;
                    break;
                case 240:
                    mask = 177;
                    break;
                case 241:
                    mask = 154;
                    break;
                case 242:
                    mask = 156;
                    break;
                case 243:
                    mask = 242;
                    break;
                case 244:
                    mask = 10;
                    break;
                case 245:
                    mask = 191;
                    break;
                case 246:
                    mask = 213;
                    break;
                case 247:
                    mask = 88;
                    break;
                case 248:
                    mask = 117;
                    break;
                case 249:
                    mask = 142;
                    break;
                case 250:
                    mask = 106;
                    break;
                case 251:
                    mask = 41;
                    break;
                case 252:
                    mask = 246;
                    break;
                case 253:
                    mask = 159;
                    break;
                case 254:
                    mask = 146;
                    break;
                default:
                    mask = 62;
                    break;
            }
            // The seed's low byte minus the mask, wrapped into the range 0 to 255. For example,
            // seed 680 (0x02A8) gives a low byte of 168, and with a mask of 170 the result is -2,
            // wrapped to 254.
            int low = (seed & 0xff) - mask;
            if (low < 0) {
                low += 256;
            }
            // Only the seed's low 16 bits matter; bits 8 to 15 form the second key. For seed 680
            // that byte is 2, which goes below zero and wraps for any mask above 2.
            int high = ((seed & 0xffff) >>> 8) - mask;
            if (high < 0) {
                high += 256;
            }
            // Characters at even positions are XORed with low and those at odd positions with
            // high, so each of the two keys runs its own chain.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ low);
                    // After each character, its key is rotated right by 3 within 8 bits and XORed
                    // with the character just produced. Each result therefore depends on every
                    // earlier character at the same parity, so entries must be processed from
                    // index 0 upward.
                    low = ((low >>> 3 | low << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[j]) & 0xff;
                }
            }
            // Interning and storing in the cache happen together, so later calls for this slot
            // skip the unmasking entirely.
            stringCache[slot] = new String(chars).intern();
        }
        // Returns the cached value whether it was produced on this call or an earlier one.
        return stringCache[slot];
    }
}
