/*
 * Encodes and decodes a BER ASN.1 CHOICE with two alternatives: DepoASNEklenecekKokSertifika under
 * context tag [0], and DepoASNSilinecekKokSertifika under [1]. The stored choice ids are 1 and 2,
 * so each tag number is one less than its id. decode reads a single tag-and-length header, builds
 * the matching alternative and stores it with setElement. encode reverses that mapping from
 * choiceID to tag, and print labels the element with getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNKokSertifika extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	//******************Choice Elemanları********************************
    
	// Alternate tag numbers
    public final static byte _EKLENECEKSERTIFIKA = 1;    
    public final static byte _SILINECEKSERTIFIKA = 2;

    /**
     * Index 0 is print's header label, indices 1 and 2 name the alternatives, and index 3 is
     * returned for any other choiceID.
     */
    static private final String[] choiceNames;

    static {
        String[] masked = new String[] { "", "", "", "" };
        choiceNames = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            choiceNames[i] = unmask(masked[i]);
        }
        setKey(DepoKey.KEY);
    }

    // Reverses the XOR masking applied to the stored choice name strings
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ maskAt(i));
        }
        return new String(chars).intern();
    }

    /**
     * These key values differ from the ones in DepoASNImza, so each class can unmask only its own
     * labels.
     */
    private static int maskAt(int position) {
        switch (position % 5) {
            case 0:
                return 14;
            case 1:
                return 74;
            case 2:
                return 67;
            case 3:
                return 48;
            default:
                return 115;
        }
    }


    public DepoASNKokSertifika() {
	}



    /**
     * Any byte is accepted as choiceId_, but encode throws for ids other than 1 and 2.
     */
    public DepoASNKokSertifika(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}


	@Override
	public String getElemName() {
		// Maps choiceID to its label; an unset or unknown id falls through to choiceNames[3].
		switch(choiceID) {
		    case _EKLENECEKSERTIFIKA:
		        return choiceNames[1];
		    case _SILINECEKSERTIFIKA:
		        return choiceNames[2];
		}
		return choiceNames[3];
	}
	
	//******************Choice Elemanları********************************
	
    public void set_eklenecekSertifika(DepoASNEklenecekKokSertifika newVal) {
        setElement(_EKLENECEKSERTIFIKA, newVal);
    }
    
    public void set_silinecekSertifika(DepoASNSilinecekKokSertifika newVal) {
        setElement(_SILINECEKSERTIFIKA, newVal);
    }

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicit_tagNum)
		    throws Asn1Exception, IOException {
		        int _len, _len1;
		
		        Asn1Tag tag = new Asn1Tag();
		        _b.mark(8);
		        // _len1 receives the declared content length, and _len records the byte count
		        // after the header, so the check below measures only the content.
		        _len1 = _b.decodeTagAndLength(tag);
		        _len = _b.getByteCount();
		        
		        // Tag [0] selects choice id 1 and tag [1] selects id 2; any other tag throws with
		        // the tag that was found.
		        if (tag.equals((short) 128, (short)32, 0)) {
				    DepoASNEklenecekKokSertifika _yeni = new DepoASNEklenecekKokSertifika();
		            _yeni.decode(_b, false, _len1);
		            setElement(_EKLENECEKSERTIFIKA,_yeni);		            
			    } else if (tag.equals((short) 128, (short)32, 1)) {
				    DepoASNSilinecekKokSertifika _yeni = new DepoASNSilinecekKokSertifika();
		            _yeni.decode(_b, false, _len1);
		            setElement(_SILINECEKSERTIFIKA,_yeni);
			    } else {
			        throw new Asn1InvalidChoiceOptionException(_b, tag);
			    }
			    
		            // Content bytes consumed; for example, a header length of 25 passes only if
		            // the alternative read exactly 25 bytes, and a length of -9999 skips the
		            // check.
		            _len = _b.getByteCount() - _len;
		    		if (_len1 != _len && _len1 != -9999)
				        throw new Asn1InvalidLengthException();

		}


	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		    throws Asn1Exception {
		        int _totlen, _size;
		        _totlen = 0;
		            
                switch(choiceID) {
		            case _EKLENECEKSERTIFIKA:
		                // The cast assumes the stored element matches choiceID, which holds when
		                // the element was set through the typed setters or decode.
		                _size = ((DepoASNEklenecekKokSertifika)getElement()).encode(_b, false);
		                // The alternative's context tag is written whatever the value of explicit,
		                // and _totlen includes that header.
		                _size += _b.encodeTagAndLength((short) 128, (short)32, 0, _size);
		                _totlen += _size;
		                break;
		                
		            case _SILINECEKSERTIFIKA:
		                _size = ((DepoASNSilinecekKokSertifika)getElement()).encode(_b, false);
		                _size += _b.encodeTagAndLength((short) 128, (short)32, 1, _size);
		                _totlen += _size;
		                break;
 		               
		            // Reached when no alternative has been set or the id is unknown.
		            default: throw new Asn1InvalidChoiceOptionException();
		        }

		        return _totlen;
		}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		// Prints the header, then the current alternative one level deeper under its own name.
		_out.println(_varName + choiceNames [0]);

		if (element != null)
			element.print(_out, getElemName(), _level + 1);

		indent(_out, _level); _out.println("");

	}
	
}
