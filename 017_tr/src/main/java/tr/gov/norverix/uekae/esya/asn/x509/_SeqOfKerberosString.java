/*
 * Holds a BER SEQUENCE OF general-string values in the public elements array and converts it to
 * and from bytes. decode fills elements from a buffer, encode writes them back, and equals,
 * hashCode and print all walk that same array. elements is the only state; the no-arg constructor
 * leaves it null, so getLength and encode need it set first, by another constructor, by decode or
 * by direct assignment.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class _SeqOfKerberosString extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55;

    public com.solnero.asn1j.runtime.Asn1GeneralString [] elements;

    public _SeqOfKerberosString() {
        this.elements = null;
    }

    public _SeqOfKerberosString(int numRecords) {
        elements = new com.solnero.asn1j.runtime.Asn1GeneralString [numRecords];
    }

    public _SeqOfKerberosString(com.solnero.asn1j.runtime.Asn1GeneralString [] elements_) {
        this.elements = elements_;
    }

    /**
     * Throws NullPointerException while elements is still null, so call it only after decode or a
     * constructor that supplies an array.
     */
    public int getLength() {
        return elements.length;
    }

    public boolean equals (Object obj)
    {
        if (this == obj) return true;

        if (!(obj instanceof _SeqOfKerberosString)) return false;

        _SeqOfKerberosString x;
        x = (_SeqOfKerberosString) obj;

        com.solnero.asn1j.runtime.Asn1GeneralString [] xs;
        xs = x.elements;

        // Two null arrays are equal, but a null array never equals an empty one.
        if (this.elements == null && xs == null) return true;
        if (this.elements == null && xs != null) return false;
        if (this.elements != null && xs == null) return false;

        if (this.elements.length != xs.length) return false;

        // Entries are compared position by position; two nulls at the same index count as equal,
        // and a null against a non-null fails.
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
        // Null entries are skipped rather than hashed, so [null, a] and [a] both give 31 * 1 +
        // a.hashCode(); a null array and an empty one both give 1.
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
            // With explicit set, matchTag consumes the SEQUENCE tag and length and returns the
            // content length, which then bounds the loop below.
            implicitLength = matchTag (buffer,
                                       com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

        }
        java.util.LinkedList _values;
        _values = new java.util.LinkedList ();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _context;
        _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext (buffer, implicitLength);

        // Each general string is decoded with its own tag; empty content yields a zero-length
        // array, not null.
        while(!_context.expired())

        {
            com.solnero.asn1j.runtime.Asn1GeneralString _new_value;
            _new_value = new com.solnero.asn1j.runtime.Asn1GeneralString ();
            _new_value.decode (buffer, true, 0);
            _values.add (_new_value);
        }

        this.elements =  new com.solnero.asn1j.runtime.Asn1GeneralString [_values.size ()];
        _values.toArray (elements);

    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer,
                      boolean explicit) throws
            com.solnero.asn1j.runtime.Asn1Exception {
        int bytesEncoded;
        bytesEncoded = 0;
        // Elements go from last to first, and every entry must be non-null or encode fails.
        for (int i = elements.length - 1; i >= 0; i--) {
            bytesEncoded += elements [i].encode (buffer, true);
        }

        // The header comes after the contents because its length is the byte count summed above;
        // the header's bytes are then added to the returned total.
        if (explicit) {
            bytesEncoded += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, bytesEncoded);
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
        // Runs once, when the class is loaded, passing KerberosStringKeys.KEY to the inherited
        // setKey.
        setKey (KerberosStringKeys.KEY);
    }

}
