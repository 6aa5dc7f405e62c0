/*
 * Wraps a single required component, a sequence of Immunization entries, inside a SET and converts
 * it to and from BER. decode scans the set's contents, accepts only one universal SEQUENCE
 * element, and throws on any other tag, a second copy, or an empty set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ImmunizationDetails extends Asn1Type {

    public _SeqOfImmunization immunizationsReceived;

    public ImmunizationDetails() {
        init();
    }

    public ImmunizationDetails(_SeqOfImmunization immunizationsReceived_) {
        immunizationsReceived = immunizationsReceived_;
    }

    public void init() {
        immunizationsReceived = null;
    }

    @Override
    public  void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {
        int llen, len;
        Asn1Tag tag = new Asn1Tag();
        if (_explicit) {
            llen = matchTag (_b, Asn1Tag.SET);
        }
        else {
            llen = implicitLength;
        }
        init ();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, llen);
        // For each element, the tag is read to check it and then the buffer is rewound to the
        // mark, so the nested decoder reads the same tag again in explicit mode.
        while (! _context.expired()) {
            _b.mark (8);
            len = _b.decodeTagAndLength(tag);
            // Class 0, form 32, number 16 is the universal constructed SEQUENCE tag, the only tag
            // allowed in this set.
            if (! tag.equals ((short)0, (short)32, 16))
                throw new Asn1NotInSetException(_b, tag);
            // A second SEQUENCE in the same set is a duplicate and is rejected, not merged.
            if (null != immunizationsReceived)
                throw new Asn1SetDuplicateException(_b, tag);
            _b.reset ();
            immunizationsReceived = new _SeqOfImmunization();
            immunizationsReceived.decode(_b, true, len);
        }
        // Covers a set with no elements, for example a length of 0.
        if (null == immunizationsReceived) {
            throw new Asn1MissingRequiredException(_b);
        }
    }

    /**
     * immunizationsReceived must be non-null; it writes its own SEQUENCE header, and the SET
     * header is added only in explicit mode.
     */
    public  int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _aal, len;
        _aal = 0;
        len = immunizationsReceived.encode(_b, true);
        _aal += len;
        if (_explicit) {
            _aal += _b.encodeTagAndLength (Asn1Tag.SET, _aal);
        }
        return _aal;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (immunizationsReceived != null) {
            immunizationsReceived.print(_out, "immunizationsReceived", _level+1);
        }
        indent(_out, _level);
        _out.println("}");
    }

} // ImmunizationDetails
