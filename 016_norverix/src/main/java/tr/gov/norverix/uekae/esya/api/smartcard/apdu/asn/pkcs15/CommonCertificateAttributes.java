/*
 * Holds one set of certificate attributes as an ASN.1 SEQUENCE and converts it to and from BER. A
 * required octet-string iD of 0 to 255 bytes comes first. It is followed by an optional BOOLEAN
 * authority, an optional credential identifier and four optional context-tagged elements [0] to
 * [3], and anything after them is kept as an open extension. decode resets every field through
 * init and then reads the elements strictly in that order. encode writes the same elements last to
 * first and then prepends the SEQUENCE header, while print dumps the non-null fields in sequence
 * order.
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

public class CommonCertificateAttributes
        extends Asn1Type {
    private static final long serialVersionUID = (long) 55;
    /**
     * Required; both decode and encode reject a length outside 0 to 255.
     */
    public Asn1OctetString iD;
    /**
     * Defaults to false in init and in the one-argument constructors, and is encoded whenever it
     * is non-null, so a false value is still written.
     */
    public Asn1Boolean authority;
    public CredentialIdentifier identifier;
    /**
     * Carried under context tag [0], constructed and implicitly tagged.
     */
    public OOBCertHash certHash;
    /**
     * Carried under context tag [1], constructed and implicitly tagged.
     */
    public Usage trustedUsage;
    /**
     * Carried under context tag [2], constructed and implicitly tagged.
     */
    public _SeqOfCredentialIdentifier identifiers;
    /**
     * Carried under context tag [3], primitive; defaults to false like authority.
     */
    public Asn1Boolean implicitTrust;
    /**
     * Trailing components that match none of the known tags are collected here on decode and
     * written back by encode.
     */
    public Asn1OpenExt extElem1;
    /**
     * Labels and error texts used by print and by the constraint exceptions, looked up by index.
     */
    private static final String[] STRINGS;

    static {
        // Each entry is XOR-decoded with a repeating five-value key, then interned.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[13];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 6;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
        setKey(a.a);
    }

    /**
     * Starts from init's defaults, so authority and implicitTrust are false and every other field
     * is null.
     */
    public CommonCertificateAttributes() {
        this.init();
    }

    /**
     * Stores each argument as given; a null optional is left out of encode and print, and extElem1
     * stays null.
     */
    public CommonCertificateAttributes(Asn1OctetString iD, Asn1Boolean authority, CredentialIdentifier identifier, OOBCertHash certHash, Usage trustedUsage, _SeqOfCredentialIdentifier identifiers, Asn1Boolean implicitTrust) {
        this.iD = iD;
        this.authority = authority;
        this.identifier = identifier;
        this.certHash = certHash;
        this.trustedUsage = trustedUsage;
        this.identifiers = identifiers;
        this.implicitTrust = implicitTrust;
    }

    /**
     * Sets only the required iD and the two BOOLEAN defaults; the other optional fields stay null.
     */
    public CommonCertificateAttributes(Asn1OctetString iD) {
        this.iD = iD;
        this.authority = new Asn1Boolean(false);
        this.implicitTrust = new Asn1Boolean(false);
    }

    /**
     * Wraps the raw bytes and flags in ASN.1 types, so authority and implicitTrust are always
     * present and always encoded.
     */
    public CommonCertificateAttributes(byte[] iD, boolean authority, CredentialIdentifier identifier, OOBCertHash certHash, Usage trustedUsage, _SeqOfCredentialIdentifier identifiers, boolean implicitTrust) {
        this.iD = new Asn1OctetString(iD);
        this.authority = new Asn1Boolean(authority);
        this.identifier = identifier;
        this.certHash = certHash;
        this.trustedUsage = trustedUsage;
        this.identifiers = identifiers;
        this.implicitTrust = new Asn1Boolean(implicitTrust);
    }

    public CommonCertificateAttributes(byte[] iD) {
        this.iD = new Asn1OctetString(iD);
        this.authority = new Asn1Boolean(false);
        this.implicitTrust = new Asn1Boolean(false);
    }

    /**
     * decode calls this first so that values from an earlier decode never survive into elements
     * the new input leaves out.
     */
    public void init() {
        this.iD = null;
        this.authority = new Asn1Boolean(false);
        this.identifier = null;
        this.certHash = null;
        this.trustedUsage = null;
        this.identifiers = null;
        this.implicitTrust = new Asn1Boolean(false);
        this.extElem1 = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // The flag is read once, so every later check in this call sees the same value.
        boolean referencedFlag = ReferencedValue.b;
        int length = implicitLength;
        // With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the
        // context; otherwise the caller supplies that length.
        if (explicit) {
            length = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }
        this.init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder intHolder = new IntHolder();
        // Tag (universal, primitive, 4) is OCTET STRING; if the first element is anything else,
        // control falls through to the missing-required exception at the end.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
            this.iD = new Asn1OctetString();
            this.iD.decode(asn1BerDecodeBuffer, true, intHolder.value);
            // A 256-byte iD, for example, is rejected here, the same bound encode enforces.
            if (this.iD.getLength() < 0 || this.iD.getLength() > 255) {
                throw new Asn1ConsVioException(STRINGS[11], this.iD.getLength());
            }
            // (0,0,1) is a universal BOOLEAN and (0,32,16) a constructed SEQUENCE; each is read
            // only when the next tag matches, so either may be absent.
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 1, intHolder, false)) {
                this.authority = new Asn1Boolean();
                this.authority.decode(asn1BerDecodeBuffer, true, intHolder.value);
            }
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                this.identifier = new CredentialIdentifier();
                this.identifier.decode(asn1BerDecodeBuffer, true, intHolder.value);
            }
            // The inner value is decoded without its own tag, then the bytes actually read are
            // compared with the declared length. A length of -9999 skips that check and instead
            // requires a closing end-of-contents tag.
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
                int startCount = asn1BerDecodeBuffer.getByteCount();
                this.certHash = new OOBCertHash();
                this.certHash.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int consumed = asn1BerDecodeBuffer.getByteCount() - startCount;
                if (consumed != intHolder.value) {
                    if (intHolder.value != -9999) throw new Asn1InvalidLengthException();
                }
                if (intHolder.value == -9999) {
                    this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                }
            }
            // Context tags [1] and [2] below follow the same pattern as [0].
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
                int startCount = asn1BerDecodeBuffer.getByteCount();
                this.trustedUsage = new Usage();
                this.trustedUsage.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int consumed = asn1BerDecodeBuffer.getByteCount() - startCount;
                if (consumed != intHolder.value) {
                    if (intHolder.value != -9999) throw new Asn1InvalidLengthException();
                }
                if (intHolder.value == -9999) {
                    this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 2, intHolder, true)) {
                int startCount = asn1BerDecodeBuffer.getByteCount();
                this.identifiers = new _SeqOfCredentialIdentifier();
                this.identifiers.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int consumed = asn1BerDecodeBuffer.getByteCount() - startCount;
                if (consumed != intHolder.value) {
                    if (intHolder.value != -9999) throw new Asn1InvalidLengthException();
                }
                if (intHolder.value == -9999) {
                    this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                }
            }
            // Tag [3] is primitive, so only the length check applies and no end-of-contents tag is
            // read.
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 3, intHolder, true)) {
                int startCount = asn1BerDecodeBuffer.getByteCount();
                this.implicitTrust = new Asn1Boolean();
                this.implicitTrust.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int consumed = asn1BerDecodeBuffer.getByteCount() - startCount;
                if (consumed != intHolder.value) {
                    if (intHolder.value != -9999) throw new Asn1InvalidLengthException();
                }
            }
            // Bytes still left inside the sequence are either a known element out of order or
            // extension content.
            if (!asn1BerDecodeContext.expired()) {
                Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
                // A known element after the optional ones is out of order
                if (asn1Tag.equals((short) 0, (short) 0, 4)
                        || asn1Tag.equals((short) 0, (short) 0, 1)
                        || asn1Tag.equals((short) 0, (short) 32, 16)
                        || asn1Tag.equals((short) 128, (short) 32, 0)
                        || asn1Tag.equals((short) 128, (short) 32, 1)
                        || asn1Tag.equals((short) 128, (short) 32, 2)
                        || asn1Tag.equals((short) 128, (short) 0, 3)) {
                    throw new Asn1SeqOrderException();
                }
                // Components are appended one by one until the context's length is used up.
                this.extElem1 = new Asn1OpenExt();
                do {
                    if (asn1BerDecodeContext.expired()) break;
                    this.extElem1.decodeComponent(asn1BerDecodeBuffer);
                    // When the flag captured at entry is set, only one component is read and the
                    // extension is then discarded.
                    if (referencedFlag) {
                        break;
                    }
                } while (true);
                if (referencedFlag) {
                    this.extElem1 = null;
                }
            } else {
                this.extElem1 = null;
            }
            // A closing end-of-contents tag is expected only when this call consumed the outer tag
            // and that tag carried the -9999 length.
            if (!explicit) return;
            if (length != -9999) return;
            this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            return;
        }
        // Reached only when the first element is not an OCTET STRING.
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[12]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        // Elements are written last to first and the SEQUENCE header after its contents, the order
        // a back-to-front BER buffer needs; each step adds the bytes it wrote to length.
        int length = 0;
        if (this.extElem1 != null) {
            length = 0 + this.extElem1.encode(asn1BerEncodeBuffer, false);
        }
        if (this.implicitTrust != null) {
            // The value is encoded without its own tag and then wrapped in [3]; a false BOOLEAN
            // gives one content byte plus one tag byte and one length byte, adding 3 to length.
            int elementLength = this.implicitTrust.encode(asn1BerEncodeBuffer, false);
            length = length + elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 3, elementLength);
        }
        if (this.identifiers != null) {
            int elementLength = this.identifiers.encode(asn1BerEncodeBuffer, false);
            length = length + elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, elementLength);
        }
        if (this.trustedUsage != null) {
            int elementLength = this.trustedUsage.encode(asn1BerEncodeBuffer, false);
            length = length + elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, elementLength);
        }
        if (this.certHash != null) {
            int elementLength = this.certHash.encode(asn1BerEncodeBuffer, false);
            length = length + elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, elementLength);
        }
        if (this.identifier != null) {
            // identifier and authority keep their own universal tags, so they are encoded
            // explicitly with no wrapper.
            length += this.identifier.encode(asn1BerEncodeBuffer, true);
        }
        if (this.authority != null) {
            length += this.authority.encode(asn1BerEncodeBuffer, true);
        }
        // iD is checked only after the optional elements are written, so a failure here leaves
        // those bytes already in the buffer.
        if (this.iD == null) throw new Asn1MissingRequiredException(STRINGS[9]);
        if (this.iD.getLength() < 0) throw new Asn1ConsVioException(STRINGS[10], this.iD.getLength());
        if (this.iD.getLength() > 255) throw new Asn1ConsVioException(STRINGS[10], this.iD.getLength());
        length += this.iD.encode(asn1BerEncodeBuffer, true);
        if (ReferencedValue.b) throw new Asn1MissingRequiredException(STRINGS[9]);
        int total = length;
        // Without explicit, the caller adds the tag; otherwise the SEQUENCE tag and length are
        // prepended and counted in the result.
        if (!explicit) return total;
        total = length + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return total;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints the header line at the given indent, then each non-null field one level deeper in
        // sequence order, and ends with an indented empty line.
        this.indent(out, level);
        out.println(varName + STRINGS[1]);
        if (this.iD != null) {
            this.iD.print(out, STRINGS[0], level + 1);
        }
        if (this.authority != null) {
            this.authority.print(out, STRINGS[3], level + 1);
        }
        if (this.identifier != null) {
            this.identifier.print(out, STRINGS[2], level + 1);
        }
        if (this.certHash != null) {
            this.certHash.print(out, STRINGS[7], level + 1);
        }
        if (this.trustedUsage != null) {
            this.trustedUsage.print(out, STRINGS[4], level + 1);
        }
        if (this.identifiers != null) {
            this.identifiers.print(out, STRINGS[8], level + 1);
        }
        if (this.implicitTrust != null) {
            this.implicitTrust.print(out, STRINGS[5], level + 1);
        }
        if (this.extElem1 != null) {
            this.extElem1.print(out, STRINGS[6], level + 1);
        }
        this.indent(out, level);
        out.println("");
    }
}
