/*
 * Models an attribute-certificate information SEQUENCE and converts it to and from BER through the
 * asn1j runtime. decode reads nine fields in fixed order, seven required and the last two
 * optional, each through the field type's own decoder. encode writes the fields back in reverse
 * order and then adds the SEQUENCE header. print dumps the non-null fields as an indented tree.
 * decode and encode both first fetch a flag table from IssuerSerial and stop with a missing-field
 * exception when it is null, and all labels and error messages come from a 17-entry string table
 * that is unpacked in the static initializer and cached on demand.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Class for Attribute Certificate Info ASN.1 SEQUENCE type.
 */
public class AttributeCertificateInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required, like the six fields after it up to attributes: decode fills each of them or
     * throws, and encode throws Asn1MissingRequiredException when any of them is null.
     */
    public AttCertVersion version;
    public Holder holder;
    public AttCertIssuer issuer;
    public AlgorithmIdentifier signature;
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attrCertValidityPeriod;
    public _SeqOfAttribute attributes;
    /**
     * Optional. Null means absent: decode leaves it null when the next element is not a BIT
     * STRING, and encode skips it.
     */
    public Asn1BitString issuerUniqueID;
    /**
     * Optional. Null means absent: decode sets it only when a SEQUENCE remains after the earlier
     * fields, and encode writes it only when non-null.
     */
    public Extensions extensions;

    /**
     * Every field is left null, so encode fails until at least the seven required fields have been
     * set.
     */
    public AttributeCertificateInfo() {
        init();
    }

    /**
     * AttributeCertificateInfo ASN.1 SEQUENCE type constructor
     */
    public AttributeCertificateInfo(AttCertVersion version,
            Holder holder, AttCertIssuer issuer,
            AlgorithmIdentifier signature, Asn1BigInteger serialNumber,
            AttCertValidityPeriod attrCertValidityPeriod,
            _SeqOfAttribute attributes, Asn1BitString issuerUniqueID,
            Extensions extensions) {

        // Arguments are stored as given, with no null checks; missing required values surface only
        // when encode runs.
        this.version = version;
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
        this.issuerUniqueID = issuerUniqueID;
        this.extensions = extensions;
    }

    /**
     * AttributeCertificateInfo ASN.1 SEQUENCE type constructor
     */
    public AttributeCertificateInfo(AttCertVersion version,
            Holder holder, AttCertIssuer issuer,
            AlgorithmIdentifier signature, Asn1BigInteger serialNumber,
            AttCertValidityPeriod attrCertValidityPeriod,
            _SeqOfAttribute attributes) {

        // issuerUniqueID and extensions are not assigned here and stay null, so encode omits both
        // optional fields.
        this.version = version;
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
    }

    /**
     * AttributeCertificateInfo ASN.1 SEQUENCE type constructor
     */
    public AttributeCertificateInfo(long version, Holder holder,
            AttCertIssuer issuer, AlgorithmIdentifier signature,
            Asn1BigInteger serialNumber,
            AttCertValidityPeriod attrCertValidityPeriod,
            _SeqOfAttribute attributes, Asn1BitString issuerUniqueID,
            Extensions extensions) {

        // The numeric version is wrapped in a new AttCertVersion; apart from that this matches the
        // constructor taking an AttCertVersion.
        this.version = new AttCertVersion(version);
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
        this.issuerUniqueID = issuerUniqueID;
        this.extensions = extensions;
    }

    /**
     * AttributeCertificateInfo ASN.1 SEQUENCE type constructor
     */
    public AttributeCertificateInfo(long version, Holder holder,
            AttCertIssuer issuer, AlgorithmIdentifier signature,
            Asn1BigInteger serialNumber,
            AttCertValidityPeriod attrCertValidityPeriod,
            _SeqOfAttribute attributes) {

        // The version is wrapped as above, and the two optional fields stay null as in the short
        // AttCertVersion form.
        this.version = new AttCertVersion(version);
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
    }

    /**
     * decode calls this before reading, so a reused instance keeps no optional field from an
     * earlier decode.
     */
    public void init() {
        version = null;
        holder = null;
        issuer = null;
        signature = null;
        serialNumber = null;
        attrCertValidityPeriod = null;
        attributes = null;
        issuerUniqueID = null;
        extensions = null;
    }

    /**
     * Reads the SEQUENCE content against a decode context bounded by implicitLength. Each required
     * field must show its expected tag next or Asn1MissingRequiredException is thrown, and each
     * sub-decoder is given the length reported by the tag match.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer,
            boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // Fetched before anything is read, but its null check only runs after version has been
        // decoded.
        String[] flags = IssuerSerial.getFlags();

        if (explicit) {
            try {
                // With explicit true the outer SEQUENCE tag is read here and its content length
                // replaces the caller's implicitLength. With false the caller has already consumed
                // the tag and passes the length in.
                implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }

        // Clearing happens after the outer tag is matched, so a tag mismatch leaves the previous
        // contents of the instance untouched.
        init();

        // The context tracks how much of the content length has been consumed; expired() below
        // reports when it is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,
                implicitLength);
        // Reused by every tag match to receive the length of the matched element.
        IntHolder lenHolder = new IntHolder();

        /*
         * decode field (version) of type AttCertVersion
         */

        try {
            // Class 0 is universal, form 0 is primitive and tag 2 is INTEGER, so the first element
            // must be an INTEGER.
            if (!context.matchElemTag((short) 0,
                    (short) 0, 2, lenHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21656, -14413));
            }

            version = new AttCertVersion();
            version.decode(decodeBuffer, true, lenHolder.value);
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }
        // without the shared flag table decoding is aborted as if the version were absent
        if (flags == null) {
            try {
                BaseASNWrapper.setFlags(new int[5]);
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
            throw new Asn1MissingRequiredException(decodeBuffer,
                    decodeString(-21656, -14413));
        }

        /*
         * decode field (holder) of type Holder
         */

        try {
            // Form 32 marks a constructed encoding and tag 16 is SEQUENCE. holder, signature,
            // validity period, attributes and extensions all share this tag, so only their
            // position in the order tells them apart.
            if (!context.matchElemTag((short) 0,
                    (short) 32, 16, lenHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21663, 8772));
            }

            holder = new Holder();
            holder.decode(decodeBuffer, true, lenHolder.value);
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        /*
         * decode field (issuer) of type AttCertIssuer
         */

        if (!context.expired()) {
            Asn1Tag peekTag;
            try {
                // The issuer is checked by peeking rather than by matchElemTag because two tags
                // are accepted: a universal constructed SEQUENCE, or the context-specific (class
                // 128) constructed tag 0.
                peekTag = decodeBuffer.peekTag();
                if (!peekTag.equals((short) 0,
                        (short) 32, 16)
                        && !peekTag.equals((short) 128,
                                (short) 32, 0)) {
                    throw new Asn1MissingRequiredException(decodeBuffer,
                            decodeString(-21657, -6009));
                }

                issuer = new AttCertIssuer();
                issuer.decode(decodeBuffer, true, lenHolder.value);
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        } else {
            try {
                // An exhausted context here means the content ended right after holder, and this
                // is treated as a missing required field.
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21651, 8539));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }

        /*
         * decode field (signature) of type AlgorithmIdentifier
         */

        try {
            if (!context.matchElemTag((short) 0,
                    (short) 32, 16, lenHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21658, 23337));
            }

            signature = new AlgorithmIdentifier();
            signature.decode(decodeBuffer, true, lenHolder.value);
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        /*
         * decode field (serialNumber) of type Asn1BigInteger
         */

        try {
            // The serial number uses the same universal INTEGER tag as version.
            if (!context.matchElemTag((short) 0,
                    (short) 0, 2, lenHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21664, -14975));
            }

            serialNumber = new Asn1BigInteger();
            serialNumber.decode(decodeBuffer, true, lenHolder.value);
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        /*
         * decode field (attrCertValidityPeriod) of type AttCertValidityPeriod
         */

        try {
            // The validity period and attributes are both SEQUENCE-tagged required fields that
            // follow the INTEGER serial number.
            if (!context.matchElemTag((short) 0,
                    (short) 32, 16, lenHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21652, 20355));
            }

            attrCertValidityPeriod = new AttCertValidityPeriod();
            attrCertValidityPeriod.decode(decodeBuffer, true,
                    lenHolder.value);
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        /*
         * decode field (attributes) of type _SeqOfAttribute
         */

        try {
            if (!context.matchElemTag((short) 0,
                    (short) 32, 16, lenHolder, false)) {
                throw new Asn1MissingRequiredException(decodeBuffer,
                        decodeString(-21660, 11771));
            }

            attributes = new _SeqOfAttribute();
            attributes.decode(decodeBuffer, true, lenHolder.value);
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        /*
         * decode field (issuerUniqueID) of type Asn1BitString
         */

        try {
            // Optional: universal primitive tag 3 is BIT STRING. A failed match is not an error
            // here; the field stays null from init and decoding goes on to the same element.
            if (context.matchElemTag((short) 0,
                    (short) 0, 3, lenHolder, false)) {

                issuerUniqueID = new Asn1BitString();
                issuerUniqueID.decode(decodeBuffer, true, lenHolder.value);
            }
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        /*
         * decode field (extensions) of type Extensions
         */

        try {
            // Any universal SEQUENCE that remains at this point is taken as extensions, whether or
            // not issuerUniqueID was present.
            if (context.matchElemTag((short) 0,
                    (short) 32, 16, lenHolder, false)) {

                extensions = new Extensions();
                extensions.decode(decodeBuffer, true, lenHolder.value);
            }
        } catch (Asn1Exception ed) {
            throw rethrow(ed);
        }

        // Trailing content is tolerated unless its tag is INTEGER, SEQUENCE or BIT STRING, the
        // tags this type's own fields use. Such an element means the fields were out of order, so
        // Asn1SeqOrderException is raised; any other trailing element is left unread.
        if (!context.expired()) {
            Asn1Tag peekTag;
            try {
                peekTag = decodeBuffer.peekTag();
                if (peekTag.equals((short) 0,
                        (short) 0, 2)
                        || peekTag.equals((short) 0,
                                (short) 32, 16)
                        || peekTag.equals((short) 0,
                                (short) 0, 3)) {

                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
    }

    /**
     * Writes the fields from last to first and adds the SEQUENCE header after them, because the
     * header needs the summed content length. The return value is the total number of bytes
     * written, including the header when explicit is true.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer,
            boolean explicit)
            throws Asn1Exception {
        String[] flags = IssuerSerial.getFlags();

        int encodeDataLen = 0;

        // Optional fields are encoded only when set, and each call with true adds that field's own
        // tag and length.
        if (extensions != null) {
            encodeDataLen += extensions.encode(encodeBuffer, true);
        }
        if (issuerUniqueID != null) {
            encodeDataLen += issuerUniqueID.encode(encodeBuffer, true);
        }
        if (attributes != null) {
            encodeDataLen += attributes.encode(encodeBuffer, true);
        }
        // without the shared flag table encoding is aborted as if the attributes were absent
        if (attributes == null || flags == null) {
            // When this throws, extensions, issuerUniqueID and attributes have already been
            // written into the buffer.
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21654, -2044));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
        // Each remaining required field is encoded when non-null and otherwise raises
        // Asn1MissingRequiredException. Because checking runs from the end, the field reported is
        // the last missing one in sequence order: with both holder and version null, holder is
        // named.
        if (attrCertValidityPeriod != null) {
            encodeDataLen += attrCertValidityPeriod.encode(encodeBuffer,
                    true);
        } else {
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21662, -28333));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
        if (serialNumber != null) {
            encodeDataLen += serialNumber.encode(encodeBuffer, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21649, -14311));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
        if (signature != null) {
            encodeDataLen += signature.encode(encodeBuffer, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21661, 27417));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
        if (issuer != null) {
            encodeDataLen += issuer.encode(encodeBuffer, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21651, 8539));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
        if (holder != null) {
            encodeDataLen += holder.encode(encodeBuffer, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21655, -29108));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }
        if (version != null) {
            encodeDataLen += version.encode(encodeBuffer, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(
                        decodeString(-21636, -14010));
            } catch (Asn1Exception ed) {
                throw rethrow(ed);
            }
        }

        if (explicit) {
            // encodeTagAndLength returns the size of the header it writes, and this is added to
            // the content length. For 200 content bytes BER needs a long-form length, so the
            // header is 3 bytes and 203 is returned.
            encodeDataLen += encodeBuffer.encodeTagAndLength(
                    Asn1Tag.SEQUENCE, encodeDataLen);
        }

        return encodeDataLen;
    }

    /**
     * Prints a header line for varName, then each non-null field one indent level deeper, then a
     * blank line at the caller's level. Null fields are skipped silently, whether they are
     * required or not.
     */
    @Override
    public void print(PrintStream out, String varName, int indentLevel) {

        try {
            indent(out, indentLevel);
            out.println(varName + decodeString(-21659, 19287));

            if (version != null) {
                // Each field label uses the same key pair that encode uses in that field's
                // missing-field message, so one table entry serves both.
                version.print(out, decodeString(-21636, -14010),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        // Each field is printed inside its own try, so the catch-and-rethrow applies per field.
        try {
            if (holder != null) {
                holder.print(out, decodeString(-21655, -29108),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (issuer != null) {
                issuer.print(out, decodeString(-21651, 8539),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (signature != null) {
                signature.print(out, decodeString(-21661, 27417),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (serialNumber != null) {
                serialNumber.print(out, decodeString(-21649, -14311),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (attrCertValidityPeriod != null) {
                attrCertValidityPeriod.print(out, decodeString(-21662, -28333),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (attributes != null) {
                attributes.print(out, decodeString(-21654, -2044),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (issuerUniqueID != null) {
                issuerUniqueID.print(out, decodeString(-21653, 4430),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }
        try {
            if (extensions != null) {
                extensions.print(out, decodeString(-21650, 13556),
                        indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ed) {
            throw rethrow(ed);
        }

        // A closing indent and an empty line end this node's block in the printed tree.
        indent(out, indentLevel);
        out.println("");
    }

    /**
     * Packed source strings for indices 0 to 16, set once by the static initializer.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of unpacked strings, with the same size and indexing as encodedStrings; an entry stays
     * null until it is first requested.
     */
    private static final String[] decodedStrings;

    /**
     * Returns the given exception unchanged. Callers write throw rethrow(ed), so each catch block
     * passes on the original exception object.
     */
    private static Asn1Exception rethrow(Asn1Exception exception) {
        return exception;
    }

    /**
     * Maps key to a table index, then unpacks that entry with a seed and two mask-derived states
     * and caches the interned result. The cache is keyed by index alone, so only the first call
     * for an index uses mask; later calls return the cached string whatever mask they pass.
     */
    private static String decodeString(int key, int mask) {
        // XOR with the constant clears the upper bits, and the low 16 bits become the index. For
        // example, key -21656 is 0xFFFFAB68, which gives 0x0004, index 4. The table has 17
        // entries, so valid keys land in 0 to 16.
        final int index = (key ^ 0xffffab6c) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            final int seed;
            // The low byte of the first character selects one of the seeds. Cases cover 0 to 254,
            // and 255 falls to the default. The seed is taken from the raw first character, before
            // that character is itself transformed at position 0.
            switch (chars[0] & 0xff) {
                case 0: seed = 129; break;
                case 1: seed = 57; break;
                case 2: seed = 220; break;
                case 3: seed = 17; break;
                case 4: seed = 227; break;
                case 5: seed = 106; break;
                case 6: seed = 217; break;
                case 7: seed = 250; break;
                case 8: seed = 10; break;
                case 9: seed = 171; break;
                case 10: seed = 80; break;
                case 11: seed = 62; break;
                case 12: seed = 178; break;
                case 13: seed = 116; break;
                case 14: seed = 145; break;
                case 15: seed = 169; break;
                case 16: seed = 234; break;
                case 17: seed = 183; break;
                case 18: seed = 51; break;
                case 19: seed = 226; break;
                case 20: seed = 154; break;
                case 21: seed = 28; break;
                case 22: seed = 137; break;
                case 23: seed = 77; break;
                case 24: seed = 212; break;
                case 25: seed = 67; break;
                case 26: seed = 117; break;
                case 27: seed = 45; break;
                case 28: seed = 208; break;
                case 29: seed = 165; break;
                case 30: seed = 241; break;
                case 31: seed = 59; break;
                case 32: seed = 211; break;
                case 33: seed = 173; break;
                case 34: seed = 150; break;
                case 35: seed = 223; break;
                case 36: seed = 167; break;
                case 37: seed = 46; break;
                case 38: seed = 101; break;
                case 39: seed = 110; break;
                case 40: seed = 49; break;
                case 41: seed = 126; break;
                case 42: seed = 11; break;
                case 43: seed = 143; break;
                case 44: seed = 127; break;
                case 45: seed = 214; break;
                case 46: seed = 186; break;
                case 47: seed = 213; break;
                case 48: seed = 69; break;
                case 49: seed = 195; break;
                case 50: seed = 54; break;
                case 51: seed = 27; break;
                case 52: seed = 44; break;
                case 53: seed = 65; break;
                case 54: seed = 133; break;
                case 55: seed = 93; break;
                case 56: seed = 187; break;
                case 57: seed = 38; break;
                case 58: seed = 60; break;
                case 59: seed = 244; break;
                case 60: seed = 142; break;
                case 61: seed = 238; break;
                case 62: seed = 2; break;
                case 63: seed = 58; break;
                case 64: seed = 134; break;
                case 65: seed = 98; break;
                case 66: seed = 197; break;
                case 67: seed = 155; break;
                case 68: seed = 103; break;
                case 69: seed = 14; break;
                case 70: seed = 89; break;
                case 71: seed = 72; break;
                case 72: seed = 123; break;
                case 73: seed = 251; break;
                case 74: seed = 228; break;
                case 75: seed = 247; break;
                case 76: seed = 189; break;
                case 77: seed = 199; break;
                case 78: seed = 158; break;
                case 79: seed = 75; break;
                case 80: seed = 156; break;
                case 81: seed = 99; break;
                case 82: seed = 70; break;
                case 83: seed = 253; break;
                case 84: seed = 219; break;
                case 85: seed = 13; break;
                case 86: seed = 1; break;
                case 87: seed = 232; break;
                case 88: seed = 24; break;
                case 89: seed = 210; break;
                case 90: seed = 47; break;
                case 91: seed = 242; break;
                case 92: seed = 157; break;
                case 93: seed = 147; break;
                case 94: seed = 245; break;
                case 95: seed = 35; break;
                case 96: seed = 163; break;
                case 97: seed = 248; break;
                case 98: seed = 218; break;
                case 99: seed = 26; break;
                case 100: seed = 19; break;
                case 101: seed = 39; break;
                case 102: seed = 193; break;
                case 103: seed = 121; break;
                case 104: seed = 151; break;
                case 105: seed = 50; break;
                case 106: seed = 25; break;
                case 107: seed = 140; break;
                case 108: seed = 230; break;
                case 109: seed = 78; break;
                case 110: seed = 161; break;
                case 111: seed = 63; break;
                case 112: seed = 6; break;
                case 113: seed = 182; break;
                case 114: seed = 61; break;
                case 115: seed = 82; break;
                case 116: seed = 144; break;
                case 117: seed = 177; break;
                case 118: seed = 118; break;
                case 119: seed = 104; break;
                case 120: seed = 136; break;
                case 121: seed = 34; break;
                case 122: seed = 68; break;
                case 123: seed = 97; break;
                case 124: seed = 135; break;
                case 125: seed = 190; break;
                case 126: seed = 152; break;
                case 127: seed = 76; break;
                case 128: seed = 18; break;
                case 129: seed = 115; break;
                case 130: seed = 3; break;
                case 131: seed = 5; break;
                case 132: seed = 112; break;
                case 133: seed = 222; break;
                case 134: seed = 42; break;
                case 135: seed = 64; break;
                case 136: seed = 94; break;
                case 137: seed = 73; break;
                case 138: seed = 32; break;
                case 139: seed = 206; break;
                case 140: seed = 74; break;
                case 141: seed = 31; break;
                case 142: seed = 128; break;
                case 143: seed = 185; break;
                case 144: seed = 221; break;
                case 145: seed = 0; break;
                case 146: seed = 176; break;
                case 147: seed = 237; break;
                case 148: seed = 124; break;
                case 149: seed = 16; break;
                case 150: seed = 201; break;
                case 151: seed = 23; break;
                case 152: seed = 83; break;
                case 153: seed = 132; break;
                case 154: seed = 81; break;
                case 155: seed = 204; break;
                case 156: seed = 56; break;
                case 157: seed = 216; break;
                case 158: seed = 92; break;
                case 159: seed = 41; break;
                case 160: seed = 100; break;
                case 161: seed = 200; break;
                case 162: seed = 130; break;
                case 163: seed = 131; break;
                case 164: seed = 224; break;
                case 165: seed = 164; break;
                case 166: seed = 48; break;
                case 167: seed = 33; break;
                case 168: seed = 192; break;
                case 169: seed = 243; break;
                case 170: seed = 160; break;
                case 171: seed = 146; break;
                case 172: seed = 29; break;
                case 173: seed = 43; break;
                case 174: seed = 255; break;
                case 175: seed = 233; break;
                case 176: seed = 194; break;
                case 177: seed = 141; break;
                case 178: seed = 66; break;
                case 179: seed = 30; break;
                case 180: seed = 113; break;
                case 181: seed = 231; break;
                case 182: seed = 7; break;
                case 183: seed = 91; break;
                case 184: seed = 53; break;
                case 185: seed = 235; break;
                case 186: seed = 90; break;
                case 187: seed = 20; break;
                case 188: seed = 179; break;
                case 189: seed = 170; break;
                case 190: seed = 202; break;
                case 191: seed = 215; break;
                case 192: seed = 105; break;
                case 193: seed = 207; break;
                case 194: seed = 95; break;
                case 195: seed = 254; break;
                case 196: seed = 122; break;
                case 197: seed = 196; break;
                case 198: seed = 239; break;
                case 199: seed = 175; break;
                case 200: seed = 159; break;
                case 201: seed = 229; break;
                case 202: seed = 240; break;
                case 203: seed = 79; break;
                case 204: seed = 8; break;
                case 205: seed = 168; break;
                case 206: seed = 252; break;
                case 207: seed = 125; break;
                case 208: seed = 166; break;
                case 209: seed = 87; break;
                case 210: seed = 40; break;
                case 211: seed = 12; break;
                case 212: seed = 36; break;
                case 213: seed = 153; break;
                case 214: seed = 236; break;
                case 215: seed = 85; break;
                case 216: seed = 109; break;
                case 217: seed = 203; break;
                case 218: seed = 120; break;
                case 219: seed = 174; break;
                case 220: seed = 181; break;
                case 221: seed = 96; break;
                case 222: seed = 102; break;
                case 223: seed = 180; break;
                case 224: seed = 55; break;
                case 225: seed = 107; break;
                case 226: seed = 84; break;
                case 227: seed = 71; break;
                case 228: seed = 15; break;
                case 229: seed = 119; break;
                case 230: seed = 21; break;
                case 231: seed = 149; break;
                case 232: seed = 205; break;
                case 233: seed = 249; break;
                case 234: seed = 138; break;
                case 235: seed = 114; break;
                case 236: seed = 184; break;
                case 237: seed = 198; break;
                case 238: seed = 86; break;
                case 239: seed = 52; break;
                case 240: seed = 225; break;
                case 241: seed = 191; break;
                case 242: seed = 246; break;
                case 243: seed = 188; break;
                case 244: seed = 4; break;
                case 245: seed = 209; break;
                case 246: seed = 139; break;
                case 247: seed = 88; break;
                case 248: seed = 37; break;
                case 249: seed = 9; break;
                case 250: seed = 172; break;
                case 251: seed = 108; break;
                case 252: seed = 148; break;
                case 253: seed = 111; break;
                case 254: seed = 22; break;
                default: seed = 162; break;
            }
            int value = seed;
            // This is the low byte of mask minus the seed, wrapped into 0 to 255. For example, low
            // byte 179 and seed 200 give 179 - 200 + 256 = 235.
            int carry1 = (mask & 0xff) - value;
            if (carry1 < 0) {
                carry1 += 256;
            }
            // The same step is applied to the second byte of mask, and its result drives the odd
            // positions.
            int carry2 = ((mask & 0xffff) >>> 8) - value;
            if (carry2 < 0) {
                carry2 += 256;
            }
            // Even and odd positions run two independent 8-bit states. After each XOR the state is
            // rotated right by 3 within 8 bits, so 11 becomes 97, and then mixed with the new
            // character, so every output depends on all earlier ones in its stream. Only the low 8
            // bits of a character can change.
            for (int i = 0; i < chars.length; i++) {
                if ((i & 1) == 0) {
                    chars[i] = (char)(chars[i] ^ carry1);
                    carry1 = ((carry1 >>> 3) | (carry1 << 5)) ^ chars[i];
                    carry1 &= 0xff;
                } else {
                    chars[i] = (char)(chars[i] ^ carry2);
                    carry2 = ((carry2 >>> 3) | (carry2 << 5)) ^ chars[i];
                    carry2 &= 0xff;
                }
            }
            // Interned, so equal strings share one instance across repeated lookups.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Unmasks one packed chunk; the first character is always processed.
     */
    private static String unmask(String chunk, int key) {
        // Each character is XORed with key combined with a seven-value repeating pattern; for key
        // 90, position 0 uses 90 ^ 96 = 58. Because XOR undoes itself, calling this again with the
        // same key restores the input.
        char[] data = chunk.toCharArray();
        int pos = 0;
        do {
            int xorVal;
            // pos % 7 repeats the pattern every seven characters, so position 7 uses the same
            // value as position 0.
            switch (pos % 7) {
                case 0: xorVal = 96; break;
                case 1: xorVal = 56; break;
                case 2: xorVal = 41; break;
                case 3: xorVal = 112; break;
                case 4: xorVal = 19; break;
                case 5: xorVal = 99; break;
                default: xorVal = 12; break;
            }
            data[pos] = (char)(data[pos] ^ (key ^ xorVal));
            pos++;
        } while (pos < data.length);
        return new String(data).intern();
    }

    static {
        // Seventeen slots match both tables. idx runs across both chunk lists, so the first list
        // fills the lowest indices and the second continues after it.
        String[] local = new String[17];
        int idx = 0;

        // each chunk after the first is preceded by a character holding its length
        String joined = "";
        int length = joined.length();
        // The first chunk's length is fixed in code; each later length is read from the character
        // just before its chunk.
        int chunkLen = 22;
        // Starts at -1 because each pass begins with offset++, which also steps over the length
        // character before every later chunk. In a trace, the first chunk is joined[0, 22); offset
        // then becomes 22, the next length is read at index 22, and the next chunk starts at 23.
        int offset = -1;
        while (true) {
            offset++;
            String chunk = joined.substring(offset, offset + chunkLen);
            // Chunks of the first list are unmasked with key 90, and those of the second list with
            // key 20.
            local[idx++] = unmask(chunk, 90);
            offset += chunkLen;
            // Stopping when offset reaches the end means the last chunk must end the string
            // exactly, with no length character after it.
            if (offset >= length) {
                break;
            }
            chunkLen = joined.charAt(offset);
        }

        joined = "";
        length = joined.length();
        // The second list uses the same format, with a first chunk of 9 characters.
        chunkLen = 9;
        offset = -1;
        while (true) {
            offset++;
            String chunk = joined.substring(offset, offset + chunkLen);
            local[idx++] = unmask(chunk, 20);
            offset += chunkLen;
            if (offset >= length) {
                break;
            }
            chunkLen = joined.charAt(offset);
        }

        // Assigned only after both lists are unpacked. decodedStrings starts with every entry null
        // and is filled by decodeString as strings are requested.
        encodedStrings = local;
        decodedStrings = new String[17];
        // Runs last, after both string tables have been assigned.
        setKey(ElementKeys.KEY);
    }
}
