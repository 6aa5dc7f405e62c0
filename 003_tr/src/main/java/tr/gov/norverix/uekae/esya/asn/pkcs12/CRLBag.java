/*
 * Holds a PKCS#12 CRL bag, a CRL type identifier plus an opaque CRL value, and converts it to and
 * from BER. decode calls init, reads the identifier and then the [0]-wrapped value, and rejects a
 * stray identifier after the value. encode writes the value first and the identifier second, then
 * optionally the SEQUENCE header. The decode and encode methods both read
 * PKCS12Attribute.controlFlag, and the static block fills the label table that print and the
 * exception messages index into.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** PKCS#12 CRLBag: a CRL type identifier and its value. */
public class CRLBag extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    /**
     * Required; it is read and written as a universal primitive tag 6 (OBJECT IDENTIFIER).
     */
    public Asn1ObjectIdentifier crlId;
    /**
     * Required; it sits inside a context-specific constructed [0] wrapper, and its contents are
     * kept as a raw open type, so the CRL bytes pass through unparsed.
     */
    public Asn1OpenType crltValue;

    /**
     * Both fields start null, so encode throws until the caller sets them.
     */
    public CRLBag ()
    {
        init ();
    }

    public CRLBag
        (Asn1ObjectIdentifier crlId_,
         Asn1OpenType crltValue_)
    {
        crlId = crlId_;
        crltValue = crltValue_;
    }

    /**
     * Takes the identifier as an array of arc numbers and wraps it in an Asn1ObjectIdentifier.
     */
    public CRLBag
        (int crlId_[],
         Asn1OpenType crltValue_)
    {
        crlId = new Asn1ObjectIdentifier (crlId_);
        crltValue = crltValue_;
    }

    /**
     * decode calls this first, so a reused object never keeps a field from an earlier decode.
     */
    public void init ()
    {
        crlId = null;
        crltValue = null;
    }

    /**
     * With _expTag true the SEQUENCE tag is read here and its length bounds the contents; with
     * false the caller has already read it and passes that length in _explicitLen.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _explicitLen)
        throws Asn1Exception, IOException
    {
        // a nonzero flag makes the sequence fail as incomplete
        int flag = PKCS12Attribute.controlFlag;
        int _tlen = _explicitLen;
        int _dlen;

        if (_expTag) {
            try {
                _dlen = matchTag (_b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
            _tlen = _dlen;
        }

        init ();


        // The context counts the bytes left inside _tlen, which is what lets matchElemTag and
        // expired know where the sequence ends.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_b, _tlen);
        IntHolder _lenHolder = new IntHolder ();

        try {
            // The identifier must come first; any other tag here is reported as a missing required
            // element.
            if (_bc.matchElemTag ((short)0, (short)0, 6, _lenHolder, false)) {

                // crlId
                crlId = new Asn1ObjectIdentifier ();
                crlId.decode (_b, true, _lenHolder.value);

				if (flag != 0) throw new Asn1MissingRequiredException (_b, strings[0]);
            }
            else {
                throw new Asn1MissingRequiredException (_b, strings[0]);
            }

            // The class byte 128 and form byte 32 select context-specific constructed [0]; the
            // open type inside is decoded as a complete tag-length-value.
            if (_bc.matchElemTag ((short)128, (short)32, 0, _lenHolder, true)) {

                // crltValue
                crltValue = new Asn1OpenType ();
                crltValue.decode (_b, true, 0);
                // A wrapper length of -9999 is followed by an end-of-contents tag that must be
                // consumed here, or the next read would trip over it.
                if (_lenHolder.value == -9999) {
                    try {
                        matchTag (_b, Asn1Tag.EOC);
                        if (flag != 0) throw new Asn1MissingRequiredException (_b);
                    }
                    catch (Asn1Exception e) {
                        throw e;
                    }
                }

            }
            else {
                throw new Asn1MissingRequiredException (_b);
            }

			// An identifier tag after the value means the elements came in the wrong order.
			if(!_bc.expired()) {
	            Asn1Tag _tag = _b.peekTag ();
	            if (_tag.equals ((short)0, (short)0, 6)) {
	                throw new Asn1SeqOrderException ();
	            }
			}

        }
        catch (Asn1Exception e) {
            throw e;
        }

        // Consumes the end-of-contents that closes the outer sequence when its length came back as
        // -9999.
        if (_expTag && _tlen == -9999) {
            try {
                matchTag (_b, Asn1Tag.EOC);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * The SEQUENCE header is written after its contents yet sized from them, so the components go
     * in reverse order and the output reads identifier, then [0] value. For example, a 20-byte
     * value plus a 2-byte [0] header gives 22, an 11-byte identifier gives 33, and a 2-byte
     * sequence header makes the returned total 35.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
        throws Asn1Exception
    {
        int flag = PKCS12Attribute.controlFlag;
        int _totalLen=0, _itemLen=0;

        if (crltValue != null) {
            _itemLen = crltValue.encode (_b, true);
            _totalLen += _itemLen;
            _totalLen += _b.encodeTagAndLength ((short)128, (short)32, 0, _itemLen);
        }
        else throw new Asn1MissingRequiredException (strings[1]);

        if (flag != 0) throw new Asn1MissingRequiredException (strings[1]);
        if (crlId != null) {
            _itemLen = crlId.encode (_b, true);
            _totalLen += _itemLen;
        }
        else throw new Asn1MissingRequiredException (strings[2]);

        if (flag != 0) throw new Asn1MissingRequiredException (strings[2]);

        // Returns only the content length when the caller applies its own tag.
        if (_tagAndLen) {
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
            return _totalLen;
        }
        else return _totalLen;
    }

    /**
     * Prints a header line, then each present component one level deeper, then a blank line; null
     * fields are skipped, so a partly filled object still prints.
     */
    public void print(PrintStream _out, String _varName, int _indent)
    {
        try {
            indent (_out, _indent);
            _out.println (_varName + strings[4]);
            if (crlId != null) {
                crlId.print (_out, strings[3], _indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
       }

        try {
            if (crltValue != null) {
                crltValue.print (_out, strings[5], _indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
       }

        indent (_out, _indent);
        _out.println ("");
    }


    static {
        // Builds the label table once at class load by transforming each entry char by char with a
        // key that cycles every five positions, then interning the result.
        String[] encoded = { "", "", "", "", "", "" };
        String[] strtab = new String[6];
        for (int i = 0; i < encoded.length; i++) {
            char[] chrs = encoded[i].toCharArray();
            int keyi = 0;
            // each char is XORed with a rolling five-value key
            while (keyi < chrs.length) {
                int key;
                switch(keyi % 5) {
                	case 0:
                	    key = 0x50;
                	    break;
                	case 1:
                	    key = 0x69;
                	    break;
                	case 2:
                	    key = 0x32;
                	    break;
                	case 3:
                	    key = 0x38;
                	    break;
                	default:
                	    key = 0x44;
                }
                chrs[keyi] = (char)(chrs[keyi] ^ key);
                keyi++;
            }
            strtab[i] = new String(chrs).intern();
        }
        strings = strtab;
        // Runs once, after the table is assigned.
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Indexes 0 and 2 name the identifier in the missing-element errors, 1 names the value, and 3
     * to 5 are the print labels.
     */
    private static final String[] strings;
}
