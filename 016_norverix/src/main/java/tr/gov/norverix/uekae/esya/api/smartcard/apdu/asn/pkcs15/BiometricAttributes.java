/*
 * Holds a SEQUENCE of biometric attributes and converts it to and from BER. decode reads the
 * flags, template identifier and type, which are required, then an optional reference, change time
 * and path, and gathers any unknown trailing elements into an open extension. encode writes the
 * same members back and adds the SEQUENCE header, and both reject missing required members and a
 * negative reference. init resets every field and runs in the no-argument constructor and at the
 * start of each decode, so a decoded instance keeps nothing from before. print writes a labelled,
 * indented tree using the names held in STRINGS.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BiometricAttributes extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public BiometricFlags bioFlags;
    public Asn1ObjectIdentifier templateId;
    public BiometricType bioType;
    public Asn1Integer bioReference;
    public Asn1GeneralizedTime lastChange; //optional
    public Path path; // optional
    public Asn1OpenExt extElem1; // optional
    /**
     * Holds the labels used by print and the messages given to the exceptions below, by index; it
     * is filled once by the static block.
     */
    private static final String[] STRINGS;

    static {
        // the strings are stored XOR-masked with a five-character key
        final char[] key = {103, 69, 40, 101, 3};
        final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        // Character j of each entry is unmasked with key[j % key.length], so the key repeats every
        // five characters; characters 0 and 5 use the same key value.
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public BiometricAttributes() {
        init();
    }

    /**
     * extElem1 is not set, so an instance built here encodes with no extension elements.
     */
    public BiometricAttributes(final BiometricFlags bioFlags_, final Asn1ObjectIdentifier templateId_, final BiometricType bioType_, final Asn1Integer bioReference_, final Asn1GeneralizedTime lastChange_, final Path path_) {
        this.bioFlags = bioFlags_;
        this.templateId = templateId_;
        this.bioType = bioType_;
        this.bioReference = bioReference_;
        this.lastChange = lastChange_;
        this.path = path_;
    }

    /**
     * lastChange and path stay null and bioReference becomes 0, the same state init gives a
     * decoded value that has no reference.
     */
    public BiometricAttributes(final BiometricFlags bioFlags_, final Asn1ObjectIdentifier templateId_, final BiometricType bioType_) {
        this.bioFlags = bioFlags_;
        this.templateId = templateId_;
        this.bioType = bioType_;
        this.bioReference = new Asn1Integer(0x0);
    }

    /**
     * The arc array, number and time string are wrapped in their ASN.1 types; lastChange is always
     * constructed here, while path is stored as given and may be null.
     */
    public BiometricAttributes(final BiometricFlags bioFlags_, final int[] templateId_, final BiometricType bioType_, final long bioReference_, final String lastChange_, final Path path_) {
        this.bioFlags = bioFlags_;
        this.templateId = new Asn1ObjectIdentifier(templateId_);
        this.bioType = bioType_;
        this.bioReference = new Asn1Integer(bioReference_);
        this.lastChange = new Asn1GeneralizedTime(lastChange_);
        this.path = path_;
    }

    public BiometricAttributes(final BiometricFlags bioFlags_, final int[] templateId_, final BiometricType bioType_) {
        this.bioFlags = bioFlags_;
        this.templateId = new Asn1ObjectIdentifier(templateId_);
        this.bioType = bioType_;
        this.bioReference = new Asn1Integer(0x0);
    }

    /**
     * bioReference is reset to 0 rather than null, so after a decode that finds no INTEGER it
     * still reads 0 and is encoded as 0.
     */
    public void init() {
        this.bioFlags = null;
        this.templateId = null;
        this.bioType = null;
        this.bioReference = new Asn1Integer(0x0);
        this.lastChange = null;
        this.path = null;
        this.extElem1 = null;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // With explicit set, the outer SEQUENCE tag is matched and its length read; otherwise the
        // caller has already consumed the tag and passes the length in.
        final int length = explicit ? this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        this.init();
        // The context limits element matching to the length bytes of this SEQUENCE, and intHolder
        // receives the length of each element it matches.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        final IntHolder intHolder = new IntHolder();

        // A universal tag 3 (BIT STRING) must come first; any other tag means the required flags
        // are missing.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 3, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[10]);
        }
        (this.bioFlags = new BiometricFlags()).decode(asn1BerDecodeBuffer, true, intHolder.value);

        // The next element must carry universal tag 6, an OBJECT IDENTIFIER.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[8]);
        }
        (this.templateId = new Asn1ObjectIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);

        // No tag is matched for the type; the only check is that content remains, and
        // BiometricType decodes whatever element comes next.
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[9]);
        }
        (this.bioType = new BiometricType()).decode(asn1BerDecodeBuffer, true, intHolder.value);

        // The reference is optional (universal INTEGER); when it is absent, the 0 from init stays.
        // An encoded value of -5 is rejected with Asn1ConsVioException.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
            (this.bioReference = new Asn1Integer()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (this.bioReference.value < 0L) {
                throw new Asn1ConsVioException(STRINGS[11], this.bioReference.value);
            }
        }
        // Universal tag 24 is a GeneralizedTime.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 24, intHolder, false)) {
            (this.lastChange = new Asn1GeneralizedTime(false)).decode(asn1BerDecodeBuffer, true, intHolder.value);
        }
        // The constructed universal tag 16 is a nested SEQUENCE, read as the path.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            (this.path = new Path()).decode(asn1BerDecodeBuffer, true, intHolder.value);
        }

        // Bytes still left after the optional members can only be extension elements.
        if (!asn1BerDecodeContext.expired()) {
            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            // a known element after the optional ones is out of order
            if (peekTag.equals((short) 0, (short) 0, 3)
                    || peekTag.equals((short) 0, (short) 0, 6)
                    || peekTag.equals((short) 0, (short) 0, 2)
                    || peekTag.equals((short) 0, (short) 0, 24)
                    || peekTag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
            // Each decodeComponent call takes one element, and the loop runs until the context
            // expires, so every trailing element is kept in the order it came.
            this.extElem1 = new Asn1OpenExt();
            while (!asn1BerDecodeContext.expired()) {
                this.extElem1.decodeComponent(asn1BerDecodeBuffer);
            }
        } else {
            this.extElem1 = null;
        }

        // When matchTag gave a length of -9999, the sequence ends with an end-of-contents tag.
        // Consuming that tag here leaves the buffer just after this value.
        if (explicit && length == -9999) {
            this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the number of bytes written. Members go in the reverse of the decode order, and the
     * header comes last because its length is only known once the contents are written.
     */
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
        int length = 0;
        if (this.extElem1 != null) {
            // false is passed because the extension components already carry their own tags.
            length += this.extElem1.encode(asn1BerEncodeBuffer, false);
        }
        if (this.path != null) {
            length += this.path.encode(asn1BerEncodeBuffer, true);
        }
        if (this.lastChange != null) {
            length += this.lastChange.encode(asn1BerEncodeBuffer, true);
        }
        // A null reference is skipped rather than treated as an error, unlike the three required
        // members checked below.
        if (this.bioReference != null) {
            if (this.bioReference.value < 0L) {
                throw new Asn1ConsVioException(STRINGS[12], this.bioReference.value);
            }
            length += this.bioReference.encode(asn1BerEncodeBuffer, true);
        }
        if (this.bioType == null) {
            throw new Asn1MissingRequiredException(STRINGS[13]);
        }
        length += this.bioType.encode(asn1BerEncodeBuffer, true);
        if (this.templateId == null) {
            throw new Asn1MissingRequiredException(STRINGS[14]);
        }
        length += this.templateId.encode(asn1BerEncodeBuffer, true);
        if (this.bioFlags == null) {
            throw new Asn1MissingRequiredException(STRINGS[15]);
        }
        length += this.bioFlags.encode(asn1BerEncodeBuffer, true);
        if (explicit) {
            // The header length covers every member written above; 20 bytes of contents give a
            // header with length 20, and the returned total also counts the header.
            length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(final PrintStream out, final String varName, final int level) {
        try {
            indent(out, level);
            out.println(varName + STRINGS[0]);
            if (this.bioFlags != null) {
                this.bioFlags.print(out, STRINGS[1], level + 1);
            }
        } catch (Asn1MissingRequiredException anException) {
            throw anException;
        }
        try {
            if (this.templateId != null) {
                this.templateId.print(out, STRINGS[3], level + 1);
            }
        } catch (Asn1MissingRequiredException anException2) {
            throw anException2;
        }
        try {
            if (this.bioType != null) {
                this.bioType.print(out, STRINGS[4], level + 1);
            }
        } catch (Asn1MissingRequiredException anException3) {
            throw anException3;
        }
        try {
            if (this.bioReference != null) {
                this.bioReference.print(out, STRINGS[5], level + 1);
            }
        } catch (Asn1MissingRequiredException anException4) {
            throw anException4;
        }
        try {
            if (this.lastChange != null) {
                this.lastChange.print(out, STRINGS[2], level + 1);
            }
        } catch (Asn1MissingRequiredException anException5) {
            throw anException5;
        }
        try {
            if (this.path != null) {
                this.path.print(out, STRINGS[6], level + 1);
            }
        } catch (Asn1MissingRequiredException anException6) {
            throw anException6;
        }
        try {
            if (this.extElem1 != null) {
                this.extElem1.print(out, STRINGS[7], level + 1);
            }
        } catch (Asn1MissingRequiredException anException7) {
            throw anException7;
        }
        // An indented empty line ends the block at the caller's level.
        indent(out, level);
        out.println("");
    }

}
