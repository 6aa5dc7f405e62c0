/*
 * Holds a BER SEQUENCE of an optional AlgorithmIdentifier (owf) followed by two required OCTET
 * STRINGs, witness then challenge, and converts it to and from bytes. decode reads the elements in
 * that order, encode writes them last to first and then prepends the SEQUENCE header, and print
 * writes them out with indentation. Both decode and encode read the static
 * PKIStatusInfo.abortOnError flag on entry, so that flag changes how every call ends. Labels for
 * printing and errors come from stringTable, which the static initializer fills once before any
 * instance can use it.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Challenge extends Asn1Type {

    /**
     * Optional: when null, encode writes nothing for it, and decode leaves it null if the first
     * element is not a SEQUENCE.
     */
    public AlgorithmIdentifier owf;

    /**
     * Required by both encode and decode; a null value makes encode throw
     * Asn1MissingRequiredException.
     */
    public Asn1OctetString witness;

    /**
     * Required, and placed after witness in the encoding.
     */
    public Asn1OctetString challenge;


    /**
     * Starts with all three fields null, so witness and challenge must be set before encode can
     * succeed.
     */
    public Challenge() {
        init();
    }

    public Challenge(AlgorithmIdentifier owf, Asn1OctetString witness,
                     Asn1OctetString challenge) {

        this.owf = owf;
        this.witness = witness;
        this.challenge = challenge;
    }
    
    /**
     * Leaves owf at its default null, so encoding yields only the two octet strings.
     */
    public Challenge(Asn1OctetString witness,
            Asn1OctetString challenge) {

	this.witness = witness;
	this.challenge = challenge;
    }
    
    /**
     * Wraps each array in a new Asn1OctetString.
     */
    public Challenge(AlgorithmIdentifier owf, byte[] witness,
            byte[] challenge) {

		this.owf = owf;
		this.witness = new Asn1OctetString(witness);
		this.challenge = new Asn1OctetString(challenge);
	}

	public Challenge(byte[] witness,
	            byte[] challenge) {

		this.witness = new Asn1OctetString(witness);
		this.challenge = new Asn1OctetString(challenge);
	}


    public void init() {
        owf = null;
        witness = null;
        challenge = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
            throws Asn1Exception, IOException {
        boolean abortOnError = PKIStatusInfo.abortOnError;
        Asn1BerDecodeContext _bc;
        int _bytesRead;
        try {
            if (_explicit) {
                // With explicit tagging the outer SEQUENCE tag must be present and its length
                // bounds the content; with implicit tagging the caller supplies that length.
                _bytesRead = matchTag(_buf, Asn1Tag.SEQUENCE);
            }
            else {
                _bytesRead = _implicitLength;
            }
        } catch (Asn1Exception failed) {
            // Rethrows unchanged; the same catch-and-rethrow pattern recurs throughout this class.
            throw failed;
        }
        
        // Clears all fields first, so an element absent from this input, such as owf, reads as
        // null rather than keeping a value from an earlier decode.
        init();
        // The context limits matching to the _bytesRead content bytes of this SEQUENCE.
        _bc = new Asn1BerDecodeContext(_buf,_bytesRead);
        IntHolder _lenHolder = new IntHolder();
        
        try {
            // Universal class, constructed form, tag number 0x10 is SEQUENCE. If the first element
            // is anything else, owf is skipped and matching moves on to witness.
            if (_bc.matchElemTag((short)0,(short)32,0x10,_lenHolder,false)) {
            	owf = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
            	owf.decode(_buf, true, _lenHolder.value);
            }
        } catch(Asn1Exception failed) {
            throw failed;
        }
        
        try {
            // Universal primitive tag 4 is OCTET STRING. If witness is absent, decoding stops with
            // Asn1MissingRequiredException before challenge is tried.
            if (_bc.matchElemTag((short)0,(short)0,4,_lenHolder,false)) {
            	witness = new Asn1OctetString();
            	witness.decode(_buf, true, _lenHolder.value);
            	// When the flag is set, a decoded element is still reported as missing
            	if (abortOnError) {
            	    throw new Asn1MissingRequiredException(_buf,stringTable[7]);
            	}
            } else {
                throw new Asn1MissingRequiredException(_buf,stringTable[7]);
            }
        } catch(Asn1Exception failed) {
            throw failed;
        }
        
        try {
            if (_bc.matchElemTag((short)0,(short)0,4,_lenHolder,false)) {
            	challenge = new Asn1OctetString();
            	challenge.decode(_buf, true, _lenHolder.value);
            	if (abortOnError) {
            	    throw new Asn1MissingRequiredException(_buf,stringTable[6]);
            	}
            } else {
                throw new Asn1MissingRequiredException(_buf,stringTable[6]);
            }
        } catch(Asn1Exception failed) {
            throw failed;
        }
        
        // If content bytes remain, a further SEQUENCE or OCTET STRING means an element is repeated
        // or out of order. A tag of any other kind is left unread without error.
        if (!_bc.expired()) {
            Asn1Tag _t = _buf.peekTag();
            try {
                if (_t.equals((short)0,(short)32,0x10) || _t.equals((short)0,(short)0,4)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        boolean abortOnError = PKIStatusInfo.abortOnError;

        // Calculate length of content
        int _totalBytes = 0;
        // Elements are written last to first, and the SEQUENCE header comes only after all content
        // so its length is known. Example: a 4-byte challenge and a 3-byte witness with no owf
        // take 6 and 5 bytes with one-byte tag and length each, giving 11, and the explicit header
        // adds 2 for a result of 13.
        try {
            if (challenge != null) {
            	int _bytes = challenge.encode(_buf, true);
                _totalBytes += _bytes;
                // When the flag is set, an encoded element is still reported as missing
                if (abortOnError) {
                    throw new Asn1MissingRequiredException(stringTable[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(stringTable[0]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        
        try {
            if (witness != null) {
            	int _bytes = witness.encode(_buf, true);
                _totalBytes += _bytes;
                if (abortOnError) {
                    throw new Asn1MissingRequiredException(stringTable[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(stringTable[1]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        
        // Optional, so a null owf adds no bytes and throws nothing.
        if (owf != null) {
            _totalBytes += owf.encode(_buf, true);
        }

        if (_explicit) {
            // _totalBytes here is the content length and becomes the SEQUENCE length; the header's
            // own size is then added to the return value.
            _totalBytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE,_totalBytes);
        }

        return _totalBytes;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
	    
	    try {
	        indent(_out, _level);
	        // Prints the heading line, then each non-null field one level deeper; null fields are
	        // left out rather than reported.
	        _out.println(_varName + stringTable[4]);
	        if (owf != null) {
	        	owf.print(_out, stringTable[5], _level+1);            
	        }
	    } catch (Asn1MissingRequiredException e) {
	        throw e;
	    }
	    
	    try {
	        if (witness != null) {
	        	witness.print(_out, stringTable[3], _level+1);            
	        }
	    } catch (Asn1MissingRequiredException e) {
	        throw e;
	    }
	    
	    try {
	        if (challenge != null) {
	        	challenge.print(_out, stringTable[2], _level+1);            
	        }
	    } catch (Asn1MissingRequiredException e) {
	        throw e;
	    }
	    indent(_out, _level);
	    // Closes the block with an indented empty line.
	    _out.println("");
    }

	private static final long serialVersionUID = 55L;

	/**
	 * decode, encode and print index it directly, so the indices are fixed by the order of the
	 * static initializer.
	 */
	private static final String[] stringTable;

	static {
		// Each entry is stored XOR-encoded and decoded once at class load
		String[] strings = new String[8];
		strings[0] = decrypt("");
		strings[1] = decrypt("");
		strings[2] = decrypt("");
		strings[3] = decrypt("");
		strings[4] = decrypt("");
		strings[5] = decrypt("");
		strings[6] = decrypt("");
		strings[7] = decrypt("");

		stringTable = strings;
		// Runs only after stringTable has been assigned.
		setKey(KeyConstants.KeyHolder);
    }

	/**
	 * XORs each character with one of five values chosen by its index modulo 5, so the pattern
	 * repeats every five characters; for example, index 7 takes the case 2 value. Applying it
	 * twice restores the input, and the result is interned, so equal results share one String
	 * instance.
	 */
	private static String decrypt(String current) {
		char[] chars = current.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int w;
			switch (index % 5) {
			case 0:
				w = 124;
				break;
			case 1:
				w = 45;
				break;
			case 2:
				w = 101;
				break;
			case 3:
				w = 23;
				break;
			default:
				w = 98;
				break;
			}
			chars[index] = (char) (chars[index] ^ w);
		}
		return new String(chars).intern();
	}
}
