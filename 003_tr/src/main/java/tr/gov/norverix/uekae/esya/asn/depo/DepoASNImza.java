/*
 * Encodes and decodes a two-element ASN.1 SEQUENCE with BER. Its first element is a
 * DepoASNKokSertifika under context tag [0], and its second is a DepoASNRawImza under [1]. Both
 * elements are required. decode reads them in tag order, checks each element's consumed byte count
 * against its declared length, and rejects a repeated [0] or [1] tag after them. encode writes the
 * elements in the reverse order, [1] before [0], and adds the outer SEQUENCE header last.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNImza extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	//******************Sequence Elemanları********************************
    
    public DepoASNKokSertifika imzalanan;

    public DepoASNRawImza imza;

    
    /**
     * Labels used in missing-element exceptions and in print output: indices 0 and 1 are used by
     * encode, 5 and 6 by decode, and 2, 3 and 4 by print.
     */
    static private final String[] fieldNames;

    static {
        String[] masked = new String[] { "", "", "", "", "", "", "" };
        fieldNames = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            // Each entry is unmasked once at class load, so every later lookup reads the plain
            // label.
            fieldNames[i] = unmask(masked[i]);
        }
        setKey(DepoKey.KEY);
    }

    // Reverses the XOR masking applied to the stored field name strings
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR is its own inverse, so applying the same position key again restores the stored
            // character; for example, position 7 uses maskAt(7), which is the case-2 value.
            chars[i] = (char) (chars[i] ^ maskAt(i));
        }
        // intern returns the canonical String instance, so equal labels share one object.
        return new String(chars).intern();
    }

    private static int maskAt(int position) {
        // The key repeats every five characters; for example, positions 0 and 5 both get 59.
        switch (position % 5) {
            case 0:
                return 59;
            case 1:
                return 100;
            case 2:
                return 118;
            case 3:
                return 51;
            default:
                return 90;
        }
    }

    
    public DepoASNImza() {
        // Leaves both fields null so that decode, or the caller, can fill them.
        init();
    }

    
    /**
     * Stores both references without checks; a null argument only fails later, when encode throws
     * Asn1MissingRequiredException.
     */
    public DepoASNImza(DepoASNKokSertifika imzalanan_, DepoASNRawImza imza_) {
        imzalanan = imzalanan_;
        imza = imza_;
    }
	   
    public void init() {
        imzalanan = null;
        imza = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicit_tagNum)
	    throws Asn1Exception, IOException {
		// When explicit is false, the caller has already read the SEQUENCE header and passes its
		// length in explicit_tagNum; otherwise the header is matched here.
		int explicit_elemLen = explicit_tagNum;
		if (explicit) {
		    try {
		        explicit_elemLen = super.matchTag(_b, Asn1Tag.SEQUENCE);
		    }
		    catch (Asn1Exception ex) {
		        throw ex;
		    }
		}
		// Clears both fields so that values from an earlier decode on this object do not survive.
		init();
         
	    int _len, _len1, _tagNum;
	
	    _tagNum = explicit_elemLen;
	    // The context limits element matching to the sequence's length, and expired() reports when
	    // that length is used up.
	    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _tagNum);
	    IntHolder _lenHolder = new IntHolder();
	
	    //******************Sequence Elemanları********************************
	    
	    // Decode element 0 (IMZALANAN)
	    if (_c.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
	        _len1 = _b.getByteCount();
	        imzalanan = new DepoASNKokSertifika();
	        imzalanan.decode(_b, false, _lenHolder.value);	        
	        // Consumed bytes are the difference in byte count; for example, a declared length of
	        // 40 with 38 consumed throws, unless the declared length is -9999.
	        _len = _b.getByteCount() - _len1;
	        if (_len != _lenHolder.value && _lenHolder.value != -9999)
	            throw new Asn1InvalidLengthException();
	    } else {
	    	    throw new Asn1MissingRequiredException(_b, fieldNames[6]);
	    }
	
	    // Decode element 1 (IMZA)
	    if (_c.matchElemTag((short) 128, (short) 32, 1, _lenHolder, true)) {
	        _len1 = _b.getByteCount();
	        imza = new DepoASNRawImza();
	        imza.decode(_b, false, _lenHolder.value);
	        _len = _b.getByteCount() - _len1;
	        if (_len != _lenHolder.value && _lenHolder.value != -9999)
	            throw new Asn1InvalidLengthException();
	    } else {
	        throw new Asn1MissingRequiredException(_b, fieldNames[5]);
	    }
	    
	    // Only a repeated [0] or [1] after both elements raises the order error; any other
	    // remaining tag is left unread.
	    if (! _c.expired()) {
	        Asn1Tag _tmpTag = _b.peekTag();
	        if (_tmpTag.equals((short) 128, (short)32, 0) ||
	            _tmpTag.equals((short) 128, (short)32, 1)) {
	            throw new Asn1SeqOrderException();
	        }
	    }
	}


    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	    throws Asn1Exception {
		int _totlen, _size;

		    _totlen = 0;
		
		    //******************Sequence Elemanları********************************
		    
		    // Encode element 1 
		    // (IMZA)
		    if (imza != null) {
		        _size = imza.encode(_b, false);
		        // The tag and length header is written after the contents, and its size is added
		        // so that _size covers the whole element.
		        _size += _b.encodeTagAndLength((short) 128, (short)32, 1, _size);
		        _totlen += _size;
		    } else {
		        // imza is checked before imzalanan, so when both are null the imza error is the
		        // one reported.
		        throw new Asn1MissingRequiredException(fieldNames[0]);
		    }
		
		    // Encode element 0 
		    // (IMZALANAN)
		    if (imzalanan != null) {
		        _size = imzalanan.encode(_b, false);
		        _size += _b.encodeTagAndLength((short) 128, (short)32, 0, _size);
		        _totlen += _size;
		    } else {
		        throw new Asn1MissingRequiredException(fieldNames[1]);
		    }        
		    
		    if (explicit) {
		        // The outer SEQUENCE header is added only when explicit is true, and the return
		        // value counts every byte written.
		        _totlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totlen);
		    }
		
		    return _totlen;
	}


	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Prints a header line, then each non-null child one indent level deeper.
		_out.println(_varName + fieldNames [3]);
		
		if (imzalanan != null)
		    imzalanan.print(_out, fieldNames [2],_level + 1);
		
		if (imza != null)
		    imza.print(_out, fieldNames [4],_level + 1);
		
		indent(_out, _level); _out.println("");
	}

}
