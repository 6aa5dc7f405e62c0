/*
 * Represents a SEQUENCE of a required parameters field and an optional operations BIT STRING, with
 * BER decode, encode and a text dump. decode checks the outer header, reads the fields in a fixed
 * order within the sequence's length, and rejects a repeated or misplaced field. encode writes the
 * fields and then the outer header. The two public fields are the shared state; decode calls init
 * first so nothing from an earlier decode is left over.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.algorithms.DomainParameters;

public class PrivateDHKeyAttributes_keyInfo_paramsAndOps extends com.solnero.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws when this is null, and decode throws when the input lacks it.
     */
    public DomainParameters parameters;
    /**
     * Optional: null means the BIT STRING is absent, and encode and print then skip it.
     */
    public Operations supportedOperations;


    public PrivateDHKeyAttributes_keyInfo_paramsAndOps ()
    {
        init ();
    }


    public PrivateDHKeyAttributes_keyInfo_paramsAndOps (
            DomainParameters parameters_,
            Operations supportedOperations_)
    {
        parameters = parameters_;
        supportedOperations = supportedOperations_;
    }


    /**
     * supportedOperations keeps its null default, so encode omits it.
     */
    public PrivateDHKeyAttributes_keyInfo_paramsAndOps (DomainParameters parameters_)
    {
        parameters = parameters_;
    }


    public void init ()
    {
        parameters = null;
        supportedOperations = null;
    }


    public void decode (
            com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _bd, boolean _expl, int _implLen)
            throws com.solnero.asn1j.runtime.Asn1Exception, IOException
    {
        int _tlen;

        // With _expl false the caller has already consumed the tag and passes the content length
        // in _implLen.
        if (_expl)
            _tlen = matchTag (_bd, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
        else
            _tlen = _implLen;

        init ();

        // The context is given the sequence's content length; matchElemTag and expired below work
        // against it to find where the fields end.
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _bc =
                new com.solnero.asn1j.runtime.Asn1BerDecodeContext (_bd, _tlen);
        com.solnero.asn1j.runtime.IntHolder _elemLen = new com.solnero.asn1j.runtime.IntHolder ();

        // Fields are accepted only in order: parameters as a constructed SEQUENCE first, then the
        // optional BIT STRING (universal primitive tag 3).
        if (_bc.matchElemTag ((short)0, (short)32, 16, _elemLen, false)) {
            parameters = new DomainParameters ();
            parameters.decode (_bd, true, _elemLen.value);
        }
        else
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_bd, names[0]);

        if (_bc.matchElemTag ((short)0, (short)0, 3, _elemLen, false)) {
            supportedOperations = new Operations ();
            supportedOperations.decode (_bd, true, _elemLen.value);
        }

        // If content remains and it starts with either field's tag, that field is repeated or out
        // of order and decoding throws; other trailing tags are not checked here.
        if (! _bc.expired ()) {
            com.solnero.asn1j.runtime.Asn1Tag _tag = _bd.peekTag ();
            if (_tag.equals ((short)0, (short)32, 16) ||
                _tag.equals ((short)0, (short)0, 3)
            )
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }

        // -9999 marks an indefinite length
        if (_expl && _tlen == -9999)
            matchTag (_bd, com.solnero.asn1j.runtime.Asn1Tag.EOC);
    }


    public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _be, boolean _expl)
            throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int _bytesEncoded = 0;

        // The fields are written in the reverse of decode order, and the header comes last because
        // its length is the sum of the content bytes; for example, fields of 20 and 4 bytes give a
        // SEQUENCE length of 24.
        if (supportedOperations != null)
            _bytesEncoded += supportedOperations.encode (_be, true);

        if (parameters != null)
            _bytesEncoded += parameters.encode (_be, true);
        else
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (names[1]);

        // With _expl false the caller writes its own tag, and the returned count covers only the
        // contents.
        if (_expl)
            _bytesEncoded += _be.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _bytesEncoded);

        return _bytesEncoded;
    }


    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + names[3]);

        // Each field is printed only when set, one level deeper than the sequence name.
        if (parameters != null)
            parameters.print (_out, names[2], _level + 1);

        if (supportedOperations != null)
            supportedOperations.print (_out, names[4], _level + 1);

        indent (_out, _level);
        _out.println ("");
    }
    private static final String[] names;

    // Decodes the string table
    static {
        // Five slots: the first pass, at state -1, fills slot 0, states 0 to 3 fill slots 1 to 4,
        // and case 3 publishes the table to names; the per-position XOR keys differ from those in
        // the choice class.
        String[] _table = new String[5];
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
                        case 0:_chars[_pos]^=7;
                            break;
                        case 1:_chars[_pos]^=31;
                            break;
                        case 2:_chars[_pos]^=44;
                            break;
                        case 3:_chars[_pos]^=123;
                            break;
                        default:_chars[_pos]^=97;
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
} // End of class PrivateDHKeyAttributes_keyInfo_paramsAndOps
