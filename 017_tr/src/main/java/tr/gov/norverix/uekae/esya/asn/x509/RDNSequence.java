/*
 * RDNSequence holds an ordered array of RelativeDistinguishedName values and converts it to and
 * from a BER SEQUENCE. decode reads the outer tag when asked to, then decodes elements one after
 * another until the content length is used up. encode writes the elements from last to first and
 * adds the tag and length after them, so the output is built back to front. equals, hashCode and
 * print all walk the same elements array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Java class for RDNSequence complex type.
 */
public class RDNSequence extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public RelativeDistinguishedName[] elements;

    static {
        // Runs once at class load, passing TypeKeyHolder.key to the inherited setKey before any
        // instance is used.
        setKey(TypeKeyHolder.key);
    }

    public RDNSequence() {
        // A null array is distinct from an empty one in equals, and print outputs nothing for it.
        this.elements = null;
    }

    public RDNSequence(int numRecords) {
        // Every slot starts null and must be filled before encode or print, which call methods on
        // each element.
        this.elements = new RelativeDistinguishedName[numRecords];
    }

    public RDNSequence(RelativeDistinguishedName[] elements) {
        this.elements = elements;
    }

    @Override
    public int getLength() {
        // Returns the element count, not the number of encoded bytes.
        return this.elements.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RDNSequence)) {
            return false;
        }
        RDNSequence other = (RDNSequence) obj;
        // Two sequences are equal when both arrays are null, or when they have the same length and
        // each pair of slots is either both null or equal by the element's equals.
        if (this.elements == null && other.elements != null) {
            return false;
        }
        if (this.elements != null && other.elements == null) {
            return false;
        }
        if (this.elements != null) {
            if (this.elements.length != other.elements.length) {
                return false;
            }
            for (int i = 0; i < this.elements.length; i++) {
                if (this.elements[i] != null && other.elements[i] == null
                        || other.elements[i] != null && this.elements[i] == null) {
                    return false;
                }
                if (other.elements[i] != null || this.elements[i] != null) {
                    if (!this.elements[i].equals(other.elements[i])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the non-null elements with multiplier 31; for example, element hashes 5 and 7
        // give 31*(31*1+5)+7 = 1123.
        int hash = 1;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
                    hash = 31*hash + elements[i].hashCode();
                }
            }

        }
        return hash;
    }

    /**
     * Decodes this RDNSequence.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length;
        try {
            // With explicit set, matchTag consumes the SEQUENCE tag and returns the content
            // length; otherwise the caller supplies that length.
            length = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLength;  // Constructed type.
        }
        catch (Asn1Exception e) {
            throw passThrough(e);
        }

        LinkedList list = new LinkedList<>();
        // The context counts the bytes read against length and expires once all the content is
        // consumed.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, length);

        int remaining = 0;
        while (!context.expired()) {
            RelativeDistinguishedName element = new RelativeDistinguishedName();
            // Each element is decoded explicitly, reading its own tag and length from buf.
            element.decode(buf, true, remaining);
            list.add(element);
        }

        // An empty sequence gives a zero-length array, not null.
        this.elements = new RelativeDistinguishedName[list.size()];
        list.toArray(this.elements);
    }

    /**
     * This method encodes this type.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int size = 0;
        // Because output is built back to front, the last element is written first, and size adds
        // up the content bytes.
        for (int i = elements.length - 1; i >= 0; i--) {
            size += this.elements[i].encode(buf, true);
        }
        if (explicit) {
            // The header is sized from the total content length, and the returned size includes
            // it.
            size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);  // Constructed.
        }
        return size;
    }

    @Override
    public void print(PrintStream ps, String prefix, int indent) {
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                // Labels each element with the prefix and its index, such as "name[0]".
                String id = prefix + "[" + i + "]";
                this.elements[i].print(ps, id, indent);
            }
        }
    }

    /**
     * Returns the exception unchanged so that decode can rethrow it.
     */
    private static Asn1Exception passThrough(Asn1Exception e) {
        return e;
    }
}
