/*
 * Reads and writes a BER-encoded SEQUENCE of an enumerated object kind, an optional object
 * identifier, a digest algorithm identifier and a digest held as a BIT STRING. decode clears the
 * fields, optionally matches the outer SEQUENCE header, then matches the four elements in order by
 * universal tag, throwing Asn1MissingRequiredException when a required one does not match. encode
 * writes them in reverse order and adds the header last. Required-field handling reads the static
 * IssuerSerial.checksDisabled, so that flag is shared with IssuerSerial. Labels for errors and
 * print output come from fieldNames.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ObjectDigestInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * The null initializer runs before every constructor; the no-argument one calls init, and the
     * others assign the field directly.
     */
    public ObjectDigestInfo_digestedObjectType digestedObjectType = null;
    public Asn1ObjectIdentifier otherObjectTypeID;
    public AlgorithmIdentifier digestAlgorithm;
    public Asn1BitString objectDigest;
    /**
     * Eleven labels: decode's missing-field errors use indexes 0 to 2, encode's use 3 to 5, and
     * print uses 6 to 10, each call site choosing its own index.
     */
    private static final String[] fieldNames;
    static {
        String[] names = new String[11];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };

        // each entry is XOR-decoded with a repeating five-value mask
        for (int index = 0; index < names.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            names[index] = new String(chars).intern();
        }

        fieldNames = names;
        setKey(KeyConstants.KeyHolder);
    }

    public ObjectDigestInfo() {
        this.init();
    }

    /**
     * Sets all four fields; the three-argument form below leaves otherObjectTypeID null, so encode
     * omits it.
     */
    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_, Asn1ObjectIdentifier otherObjectTypeID_, AlgorithmIdentifier digestAlgorithm_, Asn1BitString objectDigest_) {
        this.digestedObjectType = digestedObjectType_;
        this.otherObjectTypeID = otherObjectTypeID_;
        this.digestAlgorithm = digestAlgorithm_;
        this.objectDigest = objectDigest_;
    }

    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_, AlgorithmIdentifier digestAlgorithm_, Asn1BitString objectDigest_) {
        this.digestedObjectType = digestedObjectType_;
        this.digestAlgorithm = digestAlgorithm_;
        this.objectDigest = objectDigest_;
    }

    /**
     * Takes the identifier as an int array of arcs and wraps it in a new Asn1ObjectIdentifier.
     */
    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_, int[] otherObjectTypeID_, AlgorithmIdentifier digestAlgorithm_, Asn1BitString objectDigest_) {
        this.digestedObjectType = digestedObjectType_;
        this.otherObjectTypeID = new Asn1ObjectIdentifier(otherObjectTypeID_);
        this.digestAlgorithm = digestAlgorithm_;
        this.objectDigest = objectDigest_;
    }

    /**
     * Resets all four fields; called by the no-argument constructor and at the start of every
     * decode.
     */
    public void init() {
        this.digestedObjectType = null;
        this.otherObjectTypeID = null;
        this.digestAlgorithm = null;
        this.objectDigest = null;
    }

    /**
     * Framing matches IssuerSerial.decode: explicit true consumes a SEQUENCE header whose content
     * length replaces implicitLength; otherwise the caller supplies that length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        if (explicit) {
            try {
                implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder holder = new IntHolder();

        try {
            typeDecoded: {
                if (context.matchElemTag((short)0, (short)0, 10, holder, false)) {
                    // Universal tag 10 is ENUMERATED; decodeEnumValue reads holder.value bytes of
                    // integer content and valueOf maps the number to a constant of
                    // ObjectDigestInfo_digestedObjectType.
                    this.digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(buffer.decodeEnumValue(ObjectDigestInfo_digestedObjectType.TAG, true, holder.value));
                    if (!IssuerSerial.checksDisabled) {
                        break typeDecoded;
                    }
                }

                try {
                    // digestedObjectType is required, so a first element with any other tag stops
                    // decoding here.
                    throw new Asn1MissingRequiredException(buffer, fieldNames[2]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            try {
                // Universal tag 6 is OBJECT IDENTIFIER and is optional; with no match
                // otherObjectTypeID stays null and the same element is next tried as the algorithm
                // SEQUENCE.
                if (context.matchElemTag((short)0, (short)0, 6, holder, false)) {
                    this.otherObjectTypeID = new Asn1ObjectIdentifier();
                    this.otherObjectTypeID.decode(buffer, true, holder.value);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            algorithmDecoded: {
                // AlgorithmIdentifier is matched as a universal constructed SEQUENCE, form 32 and
                // number 16.
                if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
                    this.digestAlgorithm = new AlgorithmIdentifier();
                    this.digestAlgorithm.decode(buffer, true, holder.value);
                    if (!IssuerSerial.checksDisabled) {
                        break algorithmDecoded;
                    }
                }

                try {
                    throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            digestDecoded: {
                // The digest, the last element, is a universal BIT STRING with tag 3.
                if (context.matchElemTag((short)0, (short)0, 3, holder, false)) {
                    this.objectDigest = new Asn1BitString();
                    this.objectDigest.decode(buffer, true, holder.value);
                    if (!IssuerSerial.checksDisabled) {
                        break digestDecoded;
                    }
                }

                try {
                    throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            // Once all content has been read, the value is complete.
            if (context.expired()) {
                return;
            }

            // The next tag is peeked, not consumed: a tag reused from any of the four members
            // means an element out of order, while any other tag is left unread and decode
            // returns.
            Asn1Tag tag = buffer.peekTag();

            try {
                // a further element with one of this sequence's tags is out of order
                if (tag.equals((short)0, (short)0, 10)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short)0, (short)0, 6)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short)0, (short)0, 3)) {
                    throw new Asn1SeqOrderException();
                }

                return;
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Writes objectDigest, digestAlgorithm, the optional otherObjectTypeID and digestedObjectType,
     * the reverse of decode order, summing their sizes; the header comes last because it needs
     * that total, e.g. a 22-byte digest, a 15-byte algorithm, no identifier and a 3-byte
     * enumeration give 40, and explicit true adds header 30 28 for 42.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;

        try {
            if (this.objectDigest != null) {
                length += this.objectDigest.encode(buffer, true);
                if (IssuerSerial.checksDisabled) {
                    throw new Asn1MissingRequiredException(fieldNames[5]);
                }
            } else {
                // objectDigest is checked first, so a null digest fails before any other element
                // is written.
                throw new Asn1MissingRequiredException(fieldNames[5]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (this.digestAlgorithm != null) {
                length += this.digestAlgorithm.encode(buffer, true);
                if (IssuerSerial.checksDisabled) {
                    throw new Asn1MissingRequiredException(fieldNames[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(fieldNames[3]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Optional; a null identifier adds nothing to length.
        if (this.otherObjectTypeID != null) {
            length += this.otherObjectTypeID.encode(buffer, true);
        }

        try {
            if (this.digestedObjectType != null) {
                // Passing true makes the enumeration write its own ENUMERATED tag and length ahead
                // of its value.
                length += this.digestedObjectType.encode(buffer, true);
                if (IssuerSerial.checksDisabled) {
                    throw new Asn1MissingRequiredException(fieldNames[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(fieldNames[4]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // With explicit false only the content is written, and the caller supplies its own tag and
        // length.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    /**
     * Prints a header line, then each non-null field one level deeper under its label in
     * declaration order, then a closing line at _level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + fieldNames[10]);

        if (this.digestedObjectType != null) {
            this.digestedObjectType.print(_out, fieldNames[7], _level + 1);
        }

        if (this.otherObjectTypeID != null) {
            this.otherObjectTypeID.print(_out, fieldNames[9], _level + 1);
        }

        if (this.digestAlgorithm != null) {
            this.digestAlgorithm.print(_out, fieldNames[8], _level + 1);
        }

        if (this.objectDigest != null) {
            this.objectDigest.print(_out, fieldNames[6], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }
}
