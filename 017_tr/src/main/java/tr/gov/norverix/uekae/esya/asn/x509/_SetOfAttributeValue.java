/*
 * Holds a BER SET OF open-type values in the public elements array and converts it to and from
 * bytes. decode keeps the elements in the order they arrive, while encode sorts their separate
 * encodings so the output follows byte order rather than array order. equals, hashCode and print
 * compare, hash and print the array as stored, in array order. The no-arg constructor leaves
 * elements null, and encode needs it filled with non-null entries.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import java.util.Arrays;

public class _SetOfAttributeValue extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55;

    public com.solnero.asn1j.runtime.Asn1OpenType [] elements;

    public _SetOfAttributeValue() {
        this.elements = null;
    }

    public _SetOfAttributeValue(int numRecords) {
        elements = new com.solnero.asn1j.runtime.Asn1OpenType [numRecords];
    }

    public _SetOfAttributeValue(com.solnero.asn1j.runtime.Asn1OpenType [] elements_) {
        this.elements = elements_;
    }

    public boolean equals (Object obj)
    {
        if (this == obj) return true;

        if (!(obj instanceof _SetOfAttributeValue)) return false;

        _SetOfAttributeValue x;
        x = (_SetOfAttributeValue) obj;

        com.solnero.asn1j.runtime.Asn1OpenType [] xs;
        xs = x.elements;

        // A null array equals only another null array, not an empty one.
        if (this.elements == null && xs == null) return true;
        if (this.elements == null && xs != null) return false;
        if (this.elements != null && xs == null) return false;

        if (this.elements.length != xs.length) return false;

        // Order matters here even though this is a SET: the same values in a different order are
        // not equal.
        for (int i = 0; i < this.elements.length; i++) {
            if (this.elements[i] == null && xs[i] != null) return false;
            if (this.elements[i] != null && xs[i] == null) return false;
            if (!(this.elements[i] == null && xs[i] == null)) {
                if (!this.elements[i].equals (xs[i])) return false;
            }
        }

        return true;
    }

    public int hashCode ()
    {
        int value = 1;
        // Null entries add nothing, so [null, v] and [v] both hash to 31 + v.hashCode(); null and
        // empty arrays both give 1.
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                if (this.elements[i] != null) {
                    value = 31 * value + this.elements[i].hashCode ();
                }
            }
        }
        return value;
    }



    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer,
                       boolean explicit, int implicitLength) throws
            com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        if (explicit) {
            // Matches the SET tag rather than SEQUENCE and uses the returned content length as the
            // decoding bound.
            implicitLength = matchTag (buffer,
                                       com.solnero.asn1j.runtime.Asn1Tag.SET);

        }
        java.util.LinkedList _values;
        _values = new java.util.LinkedList ();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _context;
        _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext (buffer, implicitLength);

        while(!_context.expired())

        {
            com.solnero.asn1j.runtime.Asn1OpenType _new_value;
            _new_value = new com.solnero.asn1j.runtime.Asn1OpenType ();
            // Each open-type value is taken with its own tag; nothing checks that the values
            // arrived in sorted order.
            _new_value.decode (buffer, true, 0);
            _values.add (_new_value);
        }

        this.elements =  new com.solnero.asn1j.runtime.Asn1OpenType [_values.size ()];
        _values.toArray (elements);

    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer,
                      boolean explicit) throws
            com.solnero.asn1j.runtime.Asn1Exception {
        int bytesEncoded;
        bytesEncoded = 0;

		// Component values of this SET OF type are written in ascending order of their encodings
        com.solnero.asn1j.runtime.Asn1BerEncodeBuffer origbuf = buffer;
        buffer = new com.solnero.asn1j.runtime.Asn1DerEncodeBuffer();

        // Each octet string will hold one element's complete encoding, tag included, as captured
        // by getMsgCopy.
        com.solnero.asn1j.runtime.Asn1OctetString[] octetStrings = new com.solnero.asn1j.runtime.Asn1OctetString[elements.length];
        // Every element is encoded alone into the fresh DER buffer, copied out, and the buffer
        // reset, so each copy holds exactly one element; bytesEncoded sums those sizes.
        for (int i = elements.length - 1; i >= 0; i--) {
            bytesEncoded += elements [i].encode (buffer, true);
            octetStrings[i] = new com.solnero.asn1j.runtime.Asn1OctetString(buffer.getMsgCopy());
            buffer.reset();
        }

        buffer = origbuf;
        // Sorting the captured encodings is what produces the ascending order; the elements array
        // itself stays unsorted.
        Arrays.sort(octetStrings);
        // With explicit false, each octet string writes only its stored bytes, so the output size
        // matches bytesEncoded even though these return values are dropped.
        for (int i = elements.length - 1; i >= 0; i--) {
            octetStrings[i].encode(buffer, false);
        }


        if (explicit) {
            // The SET header length comes from the per-element totals counted in the first loop.
            bytesEncoded += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SET, bytesEncoded);
        }

        return bytesEncoded;
    }

    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                String _indexedVarName = _varName + "[" + i + "]";
                this.elements [i].print (_out, _indexedVarName, _level);
            }
        }
    }

    static {
        // Runs once at class load, passing TypeKeyHolder.KEY to the inherited setKey.
        setKey (TypeKeyHolder.KEY);
    }

}
