/*
 * Holds a BER SEQUENCE OF TBSCertList_revokedCertificates_element values in the public elements
 * array and moves it between objects and bytes. decode reads elements until the enclosing length
 * is used up, encode writes them back with an optional SEQUENCE header, and equals, hashCode and
 * print iterate the same array. Nothing else is stored, and since the no-arg constructor leaves
 * elements null, getLength and encode must only run once it holds an array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class _SeqOfTBSCertList_revokedCertificates_element extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55;

    public TBSCertList_revokedCertificates_element [] elements;

    public _SeqOfTBSCertList_revokedCertificates_element() {
        this.elements = null;
    }

    /**
     * Makes an array of numRecords null slots; each must be filled before encode or print touches
     * it.
     */
    public _SeqOfTBSCertList_revokedCertificates_element(int numRecords) {
        elements = new TBSCertList_revokedCertificates_element [numRecords];
    }

    public _SeqOfTBSCertList_revokedCertificates_element(TBSCertList_revokedCertificates_element [] elements_) {
        this.elements = elements_;
    }

    /**
     * Fails with NullPointerException if elements has not been set yet.
     */
    public int getLength() {
        return elements.length;
    }

    public boolean equals (Object obj)
    {
        if (this == obj) return true;

        if (!(obj instanceof _SeqOfTBSCertList_revokedCertificates_element)) return false;

        _SeqOfTBSCertList_revokedCertificates_element x;
        x = (_SeqOfTBSCertList_revokedCertificates_element) obj;

        TBSCertList_revokedCertificates_element [] xs;
        xs = x.elements;

        // Null arrays match only each other; an empty array is not equal to a null one.
        if (this.elements == null && xs == null) return true;
        if (this.elements == null && xs != null) return false;
        if (this.elements != null && xs == null) return false;

        if (this.elements.length != xs.length) return false;

        // A null entry matches only a null entry at the same index; other pairs defer to the
        // element type's equals.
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
        // Skips null entries, so [null, b] and [b] hash alike to 31 + b.hashCode(), which stays
        // consistent with equals.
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
            // When explicit, the SEQUENCE tag is matched here and its content length replaces
            // implicitLength to bound the loop.
            implicitLength = matchTag (buffer,
                                       com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

        }
        java.util.LinkedList _values;
        _values = new java.util.LinkedList ();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _context;
        _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext (buffer, implicitLength);

        // Loops until the decode context reports that the content length is used up; each element
        // reads its own tag, since it is decoded with explicit true.
        while(!_context.expired())

        {
            TBSCertList_revokedCertificates_element _new_value;
            _new_value = new TBSCertList_revokedCertificates_element ();
            _new_value.decode (buffer, true, 0);
            _values.add (_new_value);
        }

        // The list is copied into an array of exactly its size, so zero elements give an empty
        // array.
        this.elements =  new TBSCertList_revokedCertificates_element [_values.size ()];
        _values.toArray (elements);

    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer,
                      boolean explicit) throws
            com.solnero.asn1j.runtime.Asn1Exception {
        int bytesEncoded;
        bytesEncoded = 0;
        // Walks from the last index down; a null entry here throws NullPointerException.
        for (int i = elements.length - 1; i >= 0; i--) {
            bytesEncoded += elements [i].encode (buffer, true);
        }

        if (explicit) {
            // The length in this header is the total of the element bytes just written, and the
            // header's own size joins the returned count.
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
        // Executes once at class load, handing TypeKeyHolder.KEY to the inherited setKey.
        setKey (TypeKeyHolder.KEY);
    }

}
