/*
 * Holds one of two alternatives, a non-negative INTEGER reference or a paramsAndOps SEQUENCE, and
 * reads and writes it as BER. decode reads the next tag to choose the alternative, then rewinds so
 * that alternative's own decoder reads the whole element. encode writes whichever element is
 * stored, and print writes an indented text dump. getElemName, print and the constraint messages
 * all index the static names table, which the static block fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDHKeyAttributes_keyInfo extends com.solnero.asn1j.runtime.Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs that setElement records in choiceID; getElemName, encode and decode all switch on
     * these two values.
     */
    public static final byte _REFERENCE = 1;
    public static final byte _PARAMSANDOPS = 2;


    public PrivateDHKeyAttributes_keyInfo ()
    {
    }


    /**
     * The element must match choiceId (an Asn1Integer for _REFERENCE, a paramsAndOps for
     * _PARAMSANDOPS), because encode casts getElement() according to the ID and a mismatch throws
     * ClassCastException.
     */
    public PrivateDHKeyAttributes_keyInfo (byte choiceId_, com.solnero.asn1j.runtime.Asn1Type element_)
    {
        setElement (choiceId_, element_);
    }


    /**
     * The default branch covers a choice that has not been set yet, as well as any ID other than
     * the two constants.
     */
    public String getElemName ()
    {
        switch (choiceID) {
            case _REFERENCE:
                return names[5];
            case _PARAMSANDOPS:
                return names[3];
            default:
                return names[4];
        }
    }


    /**
     * Sets field "reference".
     *
     * @param ref the new value to set
     */
    public void set_reference (com.solnero.asn1j.runtime.Asn1Integer ref)
    {
        setElement (_REFERENCE, ref);
    }


    /**
     * Sets field "paramsAndOps".
     *
     * @param paRef the new value to set
     */
    public void set_paramsAndOps (PrivateDHKeyAttributes_keyInfo_paramsAndOps paRef)
    {
        setElement (_PARAMSANDOPS, paRef);
    }


    public void decode (
            com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _bd, boolean _expl, int _implLen)
            throws com.solnero.asn1j.runtime.Asn1Exception, IOException
    {
        int _tlen, _bytesDecoded;
        com.solnero.asn1j.runtime.Asn1Tag _tag = new com.solnero.asn1j.runtime.Asn1Tag ();

        // The tag and length are read only to inspect the tag; reset rewinds to the mark so the
        // chosen element decodes its own header, which is why it is called with explicit set to
        // true.
        _bd.mark (8);
        _tlen = _bd.decodeTagAndLength (_tag);
        _bytesDecoded = _bd.getByteCount ();

        // Universal class, primitive form, tag number 2 is INTEGER.
        if (_tag.equals ((short)0, (short)0, 2)) {
            _bd.reset ();

            com.solnero.asn1j.runtime.Asn1Integer _reference =
                    new com.solnero.asn1j.runtime.Asn1Integer ();
            // Only non-negative values pass the check below, so a reference of 0 is kept and -1
            // throws a constraint violation.
            _reference.decode (_bd, true, _tlen);

            // Range: 0 .. MAX
            if (_reference.value < 0L)
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException (names[1], _reference.value);

            setElement (_REFERENCE, _reference);
        }
        else if (_tag.equals ((short)0, (short)32, 16)) {
            _bd.reset ();

            PrivateDHKeyAttributes_keyInfo_paramsAndOps paRef = new PrivateDHKeyAttributes_keyInfo_paramsAndOps ();
            paRef.decode (_bd, true, _tlen);

            setElement (_PARAMSANDOPS, paRef);
        }
        else {
            // Any other tag, such as a context-specific one, fails here and the stored choice is
            // not changed.
            throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException (_bd, _tag);
        }

        // The bytes counted since the header are compared with the announced length; a definite
        // length that differs throws.
        _bytesDecoded = _bd.getByteCount() - _bytesDecoded;
        // -9999 marks an indefinite length
        if (_tlen != -9999 && _tlen != _bytesDecoded)
            throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
    }


    public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _be, boolean _expl)
            throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int _bytesEncoded = 0;

        switch (choiceID) {
            case _REFERENCE: {
                // The range rule from decode is repeated here so a negative value set through
                // set_reference cannot be written out.
                com.solnero.asn1j.runtime.Asn1Integer _reference = (com.solnero.asn1j.runtime.Asn1Integer)getElement ();
        // Range: 0 .. MAX
        if (_reference.value < 0L)
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException (names[2], _reference.value);

                _bytesEncoded += _reference.encode (_be, true);
                break;
            }
            case _PARAMSANDOPS: {
                _bytesEncoded += (
                        (PrivateDHKeyAttributes_keyInfo_paramsAndOps)getElement ()).encode (_be, true);
                break;
            }
            default:
                // Reached when no alternative has been set, so encoding an empty choice throws
                // instead of writing nothing.
                throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException ();
        }

        return _bytesEncoded;
    }


    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + names[0]);

        // With no element set, only the name line and the closing blank line are printed.
        if (element != null)
            element.print (_out, getElemName (), _level + 1);

        indent (_out, _level);
        _out.println ("");
    }
    private static final String[] names;

    // Decodes the string table
    static {
        // Each pass XORs the characters of _enc with a key chosen by position mod 5 (position 0
        // uses 119, position 5 uses 119 again), interns the result and stores it at _index. The
        // first pass, at state -1, fills slot 0, and passes at states 0 to 4 fill slots 1 to 5.
        // Case 4 publishes the table to names and leaves the loop.
        String[] _table = new String[6];
        String[] _dest=_table ;
        int _index=0 ;
        String _enc="";
        int _state=-1 ;
        _init:
        for(;;) {
            int _case=_state ;
            char[] _chars=_enc.toCharArray ();
            int _len=_chars.length ;
            int _pos=0 ;
            for(;;) {
                for(;;) {
                    if (_pos>=_len)
                        break;
                    switch (_pos%5){
                        case 0:_chars[_pos]^=119;
                            break;
                        case 1:_chars[_pos]^=6;
                            break;
                        case 2:_chars[_pos]^=87;
                            break;
                        case 3:_chars[_pos]^=38;
                            break;
                        default:_chars[_pos]^=18;
                            break;
                    }
                    _pos++ ;
                }
                String _str=new String (_chars).intern ();
                switch (_case){
                    case 0:_dest[_index]=_str;
                        _dest=_table;
                        _index=2;
                        _enc="";
                        _state=1;
                        break;
                    case 1:_dest[_index]=_str;
                        _dest=_table;
                        _index=3;
                        _enc="";
                        _state=2;
                        break;
                    case 2:_dest[_index]=_str;
                        _dest=_table;
                        _index=4;
                        _enc="";
                        _state=3;
                        break;
                    case 3:_dest[_index]=_str;
                        _dest=_table;
                        _index=5;
                        _enc="";
                        _state=4;
                        break;
                    case 4:_dest[_index]=_str;
                        names=_table;
                        setKey (a.a);
                        break _init;
                    default:_dest[_index]=_str;
                        _dest=_table;
                        _index=1;
                        _enc="";
                        _state=0;
                        break;
                }
                break;
            }
        }
    }
} // End of class PrivateDHKeyAttributes_keyInfo
