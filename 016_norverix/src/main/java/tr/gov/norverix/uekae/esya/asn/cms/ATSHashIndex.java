/*
 * Models a BER SEQUENCE made of an optional AlgorithmIdentifier followed by three required lists
 * of OCTET STRINGs, and converts it to and from bytes. decode reads the components front to back
 * and hands each list to its own class. It peeks past the first SEQUENCE header to tell the
 * algorithm apart from the first list. encode writes the components back to front and adds the
 * outer SEQUENCE header only when explicit is set. The label table built at class load is shared
 * by decode, encode and print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ATSHashIndex extends Asn1Type {
    /**
     * Labels built once at class load. decode and encode pass entries to
     * Asn1MissingRequiredException, and print appends them to varName. Each method uses its own
     * indices, so any edit to the table must keep every lookup on its intended entry.
     */
    private static final String[] names;

    static {
        // Element names are stored XOR-masked with a repeating 5-value key
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each string is unmasked in place. The mask is picked by the character's position modulo
        // 5, so the cycle restarts for every string; for example, position 5 uses the same mask as
        // position 0.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        names = decoded;
        setKey(CipherKeyStore.key);
    }

    private static final long serialVersionUID = 55L;
    /**
     * Optional: null means absent, so encode writes nothing for it and print skips it.
     */
    public AlgorithmIdentifier hashIndAlgorithm;
    /**
     * encode requires all three lists and throws Asn1MissingRequiredException when any of them is
     * null.
     */
    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;
    public ATSHashIndex_crlsHashIndex crlsHashIndex;
    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

    public ATSHashIndex() {
        this.init();
    }

    public ATSHashIndex(AlgorithmIdentifier hashIndAlgorithm, ATSHashIndex_certificatesHashIndex certificatesHashIndex, ATSHashIndex_crlsHashIndex crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.hashIndAlgorithm = hashIndAlgorithm;
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    public ATSHashIndex(ATSHashIndex_certificatesHashIndex certificatesHashIndex, ATSHashIndex_crlsHashIndex crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    public void init() {
        this.hashIndAlgorithm = null;
        this.certificatesHashIndex = null;
        this.crlsHashIndex = null;
        this.unsignedAttrsHashIndex = null;
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length;
        boolean pduType = CMSVersion.stopEarly;
        // With explicit set, matchTag consumes the outer SEQUENCE tag and length and yields the
        // content length. Otherwise the caller has already read the tag, and implicitLength is
        // that length.
        if (explicit) {
            try {
                implicitLength = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception asn1Exception) {
                throw asn1Exception;
            }
        }
        length = implicitLength;
        // Clearing every field first stops a reused instance from keeping components from an
        // earlier decode. If decoding fails partway, the components read before the failure stay
        // set.
        this.init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder intHolder = new IntHolder();
        try {
            // The optional algorithm is there when the first SEQUENCE opens with an OBJECT IDENTIFIER; the hash lists hold OCTET STRINGs
            asn1BerDecodeBuffer.mark(8);
            boolean algorithmPresent = asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, true) && asn1BerDecodeBuffer.peekTag().equals((short) 0, (short) 0, 6);
            // Rewinding is required because the peek consumed the SEQUENCE header, and
            // AlgorithmIdentifier.decode with explicit set reads that header itself.
            asn1BerDecodeBuffer.reset();
            // Example: if the first list is empty, the peeked tag is the next list's SEQUENCE
            // header rather than 6. No algorithm is then read, and decoding goes on with
            // certificatesHashIndex.
            if (algorithmPresent) {
                this.hashIndAlgorithm = new AlgorithmIdentifier();
                this.hashIndAlgorithm.decode(asn1BerDecodeBuffer, true, intHolder.value);
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        try {
            // Here the tag is only checked, not consumed, because the list's decode runs with
            // explicit set and reads the SEQUENCE header itself. A missing list fails the whole
            // decode.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, names[1]);
            }
            this.certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
            this.certificatesHashIndex.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (pduType) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, names[1]);
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        try {
            // The lists are positional and all carry the same SEQUENCE tag, so this one must come
            // directly after certificatesHashIndex.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, names[0]);
            }
            this.crlsHashIndex = new ATSHashIndex_crlsHashIndex();
            this.crlsHashIndex.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (pduType) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, names[0]);
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, names[2]);
            }
            this.unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
            this.unsignedAttrsHashIndex.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (pduType) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, names[2]);
            }
            // For an explicit value of indefinite length, the end-of-contents marker must be
            // consumed here so that the caller resumes after this value.
            if (asn1BerDecodeContext.expired()) {
                if (explicit && length == Asn1BerDecodeBuffer.indefinite) {
                    this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                }
                return;
            }
            // If content remains, another SEQUENCE is rejected as an extra component, while any
            // other tag is left unread for the caller.
            Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
            return;
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        boolean pduType = CMSVersion.stopEarly;
        // Components are written in reverse because the buffer is filled from the end. The
        // finished bytes therefore read hashIndAlgorithm, certificatesHashIndex, crlsHashIndex,
        // unsignedAttrsHashIndex.
        if (this.unsignedAttrsHashIndex != null) {
            length += this.unsignedAttrsHashIndex.encode(asn1BerEncodeBuffer, true);
            if (pduType) {
                throw new Asn1MissingRequiredException(names[4]);
            }
        } else {
            // A null required list throws only after the lists behind it have already been
            // written, so a failed encode leaves partial bytes in the buffer.
            throw new Asn1MissingRequiredException(names[4]);
        }
        if (this.crlsHashIndex != null) {
            length += this.crlsHashIndex.encode(asn1BerEncodeBuffer, true);
            if (pduType) {
                throw new Asn1MissingRequiredException(names[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(names[5]);
        }
        if (this.certificatesHashIndex != null) {
            length += this.certificatesHashIndex.encode(asn1BerEncodeBuffer, true);
            if (pduType) {
                throw new Asn1MissingRequiredException(names[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(names[3]);
        }
        if (this.hashIndAlgorithm != null) {
            length += this.hashIndAlgorithm.encode(asn1BerEncodeBuffer, true);
        }
        if (!explicit) return length;
        // Example: lists of 10, 12 and 14 bytes with no algorithm give 36. With explicit set, the
        // tag byte and a one-byte length add 2, so 38 is returned.
        length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        // The header line prints at level, and each present component prints one level deeper.
        this.indent(printStream, level);
        printStream.println(varName + names[7]);
        if (this.hashIndAlgorithm != null) {
            this.hashIndAlgorithm.print(printStream, names[9], level + 1);
        }
        if (this.certificatesHashIndex != null) {
            this.certificatesHashIndex.print(printStream, names[8], level + 1);
        }
        if (this.crlsHashIndex != null) {
            this.crlsHashIndex.print(printStream, names[10], level + 1);
        }
        if (this.unsignedAttrsHashIndex != null) {
            this.unsignedAttrsHashIndex.print(printStream, names[6], level + 1);
        }
        this.indent(printStream, level);
        printStream.println("");
    }
}
