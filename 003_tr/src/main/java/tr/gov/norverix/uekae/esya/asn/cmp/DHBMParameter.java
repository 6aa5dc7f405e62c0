/*
 * Holds a BER SEQUENCE of two required AlgorithmIdentifier elements, owf then mac, and converts it
 * to and from bytes. decode reads owf and then mac, each tagged as a universal constructed
 * SEQUENCE. encode writes mac before owf and adds the outer SEQUENCE header last, so its length is
 * known. Both calls read the static PKIStatusInfo.abortOnError flag on entry, and every label
 * comes from stringTable, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DHBMParameter extends Asn1Type {
	
	public AlgorithmIdentifier owf;
	
	public AlgorithmIdentifier mac;
	
	/**
	 * Leaves both fields null; encode throws until both are set.
	 */
	public DHBMParameter() {
		init();
	}
	
	public DHBMParameter(AlgorithmIdentifier owf, AlgorithmIdentifier mac) {
		
		this.owf = owf;
		this.mac = mac;
	}
	
	public void init() {
		owf= null;
		mac=null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength) 
               throws Asn1Exception, IOException {
               
		boolean abortOnError = PKIStatusInfo.abortOnError;
		Asn1BerDecodeContext _bc;
		int _bytesRead;       
        
		try {
		    if (_explicit) {
		        // Explicit tagging reads the outer SEQUENCE tag and takes its length; implicit
		        // tagging uses the caller's length.
		        _bytesRead = matchTag(_buf, Asn1Tag.SEQUENCE);
		    } else {
		        _bytesRead = _implicitLength;
		    }
		} catch (Asn1Exception failed) {
		    throw failed;
		}
        
		// Clearing first means a decode that fails partway leaves fields null or partly filled,
		// never holding values from an earlier decode.
		init();
		_bc = new Asn1BerDecodeContext(_buf,_bytesRead);
		IntHolder _lenHolder = new IntHolder();
        
		try {
			// Both elements carry the same SEQUENCE tag, so only position tells them apart: the
			// first match becomes owf and the second becomes mac.
			if (_bc.matchElemTag((short)0,(short)32,0x10,_lenHolder,false)) {
				owf = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
				owf.decode(_buf, true, _lenHolder.value);
				// When the flag is set, a decoded element is still reported as missing
				if (abortOnError) {
					throw new Asn1MissingRequiredException(_buf,stringTable[1]);
				}
			} else {
				// A missing or wrongly tagged first element is reported before mac is tried.
				throw new Asn1MissingRequiredException(_buf,stringTable[1]);
			}
		} catch(Asn1Exception failed) {
			throw failed;
		}
        try {
			if (_bc.matchElemTag((short)0,(short)32,0x10,_lenHolder,false)) {
				mac = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
				mac.decode(_buf, true, _lenHolder.value);
				if (abortOnError) {
					throw new Asn1MissingRequiredException(_buf,stringTable[0]);
				}
			} else {
				throw new Asn1MissingRequiredException(_buf,stringTable[0]);
			}
		} catch(Asn1Exception failed) {
			throw failed;
		}
       
		// A third SEQUENCE within the bounds is rejected as out of order; other tags are left
		// unread without error.
		if (!_bc.expired()) {
		    Asn1Tag _t = _buf.peekTag();
		    try {
		        if (_t.equals((short)0,(short)32,0x10)) {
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
		// mac is written first, the reverse of decode order. Example: if mac encodes to 15 bytes
		// and owf to 11, the content is 26 bytes, and an explicit header with a one-byte length
		// adds 2, returning 28.
		try {
			if (mac != null) {
				int _bytes = mac.encode(_buf, true);
				_totalBytes += _bytes;
				// When the flag is set, an encoded element is still reported as missing
				if (abortOnError) {
					throw new Asn1MissingRequiredException(stringTable[6]);
				}
			} else {
				throw new Asn1MissingRequiredException(stringTable[6]);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}
		
		try {
			if (owf != null) {
				int _bytes = owf.encode(_buf, true);
				_totalBytes += _bytes;
				if (abortOnError) {
					throw new Asn1MissingRequiredException(stringTable[5]);
				}
			} else {
				throw new Asn1MissingRequiredException(stringTable[5]);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}
		
		// The header length is the content total; the header's own bytes are then added to the
		// result.
		if (_explicit) {
			_totalBytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
		}
		
		return _totalBytes;
	}
	
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		
		try {
	        indent(_out, _level);
	        // Prints the heading, then each non-null field one level deeper; a null field is
	        // skipped silently.
	        _out.println(_varName + stringTable[3]);
	        if (owf != null) {
	        	owf.print(_out, stringTable[4], _level+1);            
	        }
	    } catch (Asn1MissingRequiredException e) {
	        throw e;
	    }
	    
	    try {
	        if (mac != null) {
	            mac.print(_out, stringTable[2], _level+1);            
	        }
	    } catch (Asn1MissingRequiredException e) {
	        throw e;
	    }
	    indent(_out, _level);
	    // Closes the printed block at the caller's indentation level.
	    _out.println("}");
	}
	
	private static final long serialVersionUID = 55L;

	private static final String[] stringTable;

	static {
		// Each entry is stored XOR-encoded and decoded once at class load
		String[] strings = new String[7];
		strings[0] = decrypt("");
		strings[1] = decrypt("");
		strings[2] = decrypt("");
		strings[3] = decrypt("");
		strings[4] = decrypt("");
		strings[5] = decrypt("");
		strings[6] = decrypt("");

		stringTable = strings;
		// Runs only after stringTable has been assigned.
		setKey(KeyConstants.KeyHolder);
}

	/**
	 * Works the same way as the function in Challenge, XORing each character with a value chosen
	 * by index modulo 5, but with its own five values. Applying it twice restores the input, and
	 * equal results are interned into one instance.
	 */
	private static String decrypt(String current) {
		char[] chars = current.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int w;
			switch (index % 5) {
			case 0:
				w = 92;
				break;
			case 1:
				w = 4;
				break;
			case 2:
				w = 39;
				break;
			case 3:
				w = 106;
				break;
			default:
				w = 36;
				break;
			}
			chars[index] = (char) (chars[index] ^ w);
		}
		return new String(chars).intern();
	}
	
}
