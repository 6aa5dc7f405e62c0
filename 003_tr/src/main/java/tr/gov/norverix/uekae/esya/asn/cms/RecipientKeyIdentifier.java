/*
 * Holds a CMS recipient key identifier and converts it to and from BER: a required subject key
 * identifier octet string, then an optional generalized time, then an optional other-key-attribute
 * sequence. decode reads the fields in that order from a length-bounded context and rejects a
 * leftover field tag as out of order. encode writes them in reverse order and adds the SEQUENCE
 * header last, using the summed content length. print writes an indented tree, with labels from
 * the string table built in the static initializer, and both decode and encode also consult the
 * shared CMSVersion.b flag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientKeyIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required field: decode throws Asn1MissingRequiredException when it is absent, and encode
     * throws the same when it is null.
     */
    public Asn1OctetString subjectKeyIdentifier;
    /**
     * Optional field; null means the time is left out of the encoding.
     */
    public Asn1GeneralizedTime date;
    public OtherKeyAttribute other;

    public RecipientKeyIdentifier() {
        init();
    }

    public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier_, Asn1GeneralizedTime date_, OtherKeyAttribute other_) {
        subjectKeyIdentifier = subjectKeyIdentifier_;
        date = date_;
        other = other_;
    }

    /**
     * Leaves date and other null, so both optional fields are omitted on encode.
     */
    public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier_) {
        subjectKeyIdentifier = subjectKeyIdentifier_;
    }

    /**
     * The date string is passed to Asn1GeneralizedTime as given; no format check happens in this
     * constructor.
     */
    public RecipientKeyIdentifier(byte[] subjectKeyIdentifier_, String date_, OtherKeyAttribute other_) {
        subjectKeyIdentifier = new Asn1OctetString(subjectKeyIdentifier_);
        date = new Asn1GeneralizedTime(date_);
        other = other_;
    }

    public RecipientKeyIdentifier(byte[] subjectKeyIdentifier_) {
        subjectKeyIdentifier = new Asn1OctetString(subjectKeyIdentifier_);
    }

    /**
     * Called by decode before reading, so no field from an earlier decode survives into a new one.
     */
    public void init() {
        subjectKeyIdentifier = null;
        date = null;
        other = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer octets, boolean explicit, int len) throws Asn1Exception, IOException {
         
		// The flag is read once, so a change while decoding has no effect on this call.
		boolean skip = CMSVersion.b;
		
		try {
            // With explicit set, the outer SEQUENCE tag is consumed here and its length replaces
            // len; otherwise the caller has already read the tag and passes the content length.
            if (explicit) {
                len = matchTag(octets, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception ae) {
            throw ae;
        }

        init();
        
		IntHolder lenHolder = new IntHolder();
		// The context bounds matching to len bytes from this point, and expired() later reports
		// whether those bytes are used up.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(octets, len);
        
		try {
			// Tag arguments are class, form and number: universal primitive 4 is OCTET STRING.
			if (_context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
				subjectKeyIdentifier = new Asn1OctetString();
				subjectKeyIdentifier.decode(octets, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(octets, decodedStrings[5]);
			}
			
			// with the global flag set the element is reported as missing
			if (skip) {
				throw new Asn1MissingRequiredException(octets, decodedStrings[5]);
			}
			
			
			// Universal primitive 24 is GeneralizedTime; when it is absent, date stays null from
			// init().
			if (_context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) {
				date = new Asn1GeneralizedTime(false);
				date.decode(octets, true, lenHolder.value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
	 
		 
		try {
			// Form 32 marks a constructed encoding, so this matches a universal SEQUENCE (16) that
			// holds the other-key-attribute.
			if (_context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				other = new OtherKeyAttribute();
				other.decode(octets, true, lenHolder.value);
			}                                   
        } catch (Asn1Exception ex) {
            throw ex;
        }
        
        // Bytes left in the context that start with one of the three field tags mean a field came
        // out of order or twice, for example a second OCTET STRING after the date.
        if (!_context.expired()) {
            Asn1Tag tag = octets.peekTag();
            try {
				if (tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 0, (short) 0, 24) || tag.equals((short) 0, (short) 32, 16)) {                                                 
                    throw new Asn1SeqOrderException();
                }                                             
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        try {
            // len -9999 marks indefinite length, whose contents end with an end-of-contents marker
            // that must be consumed here.
            if (explicit && len == -9999) {
                matchTag(octets, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }
    }

    
  
    @Override
    public int encode(Asn1BerEncodeBuffer octets, boolean explicit) throws Asn1Exception {
        // Fields are written last first (other, date, then subjectKeyIdentifier), and each encode
        // call returns its byte count, which is summed here.
        int _totallen = 0;
		
		try {            
			if (other != null) {
				 _totallen += other.encode(octets, true);
			}
        }
        catch (Asn1Exception ae) {
            throw ae;
        }
		
		
		try {  
			 if (date != null) {
				_totallen += date.encode(octets, true);
			}
        } catch (Asn1Exception ae) {
            throw ae;
        }
		
        try {     
		
			if (subjectKeyIdentifier != null) {
				_totallen += subjectKeyIdentifier.encode(octets, true);
				// with the global flag set the element is reported as missing
				if (CMSVersion.b) {
					throw new Asn1MissingRequiredException(decodedStrings[0]);
				}
			}else{
				throw new Asn1MissingRequiredException(decodedStrings[0]);
			}
		   
			// The header length is the sum of the field lengths; for example, 22 bytes of key
			// identifier plus a 17-byte date and no other gives a SEQUENCE of length 39.
			if (explicit) {
				_totallen += octets.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
			}
        } catch (Asn1Exception ae) {
            throw ae;
        }

        return _totallen;
    }

        
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
 
		try {
			// Elements are printed one level deeper than the header line, and a blank line at the
			// same indent closes the block.
			indent(_out, _level);
			_out.println(_varName + decodedStrings[2]);

			if (subjectKeyIdentifier != null) {
				subjectKeyIdentifier.print(_out, decodedStrings[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException ae) {
			throw ae;
		}
		
		try{
			if (date != null) {
				date.print(_out, decodedStrings[4], _level + 1);
			}
		} catch (Asn1MissingRequiredException ae) {
			throw ae;
		}
		
		 try {
			if (other != null) {
				other.print(_out, decodedStrings[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException ae) {
			throw ae;
		}
		
		indent(_out, _level);
		_out.println("");
    }
 
    /**
     * Labels used by print; entries 5 and 0 are passed to the missing-field exceptions in decode
     * and encode.
     */
    private static final String[] decodedStrings;
    
    static {
        String[] buffer = new String[6];
        String temp = "";
        char[] temp2;
        int len;
        int offset = -1;
        // offset starts at -1, so the first pass fills buffer[0]; passes 0 to 3 fill buffer[1] to
        // buffer[4], and pass 4 fills buffer[5] and leaves through the break after the switch.
        for (;; offset++) {
            temp2 = temp.toCharArray();
            len = temp2.length;
            // Each character is XORed with a key that repeats every five positions.
            for (int i = 0; i != len; i++) {
                int c;
                switch (i % 5) {
                    case 0:
                        c = 0x15;
                        break;
                    case 1:
                        c = 0x15;
                        break;
                    case 2:
                        c = 0x4e;
                        break;
                    case 3:
                        c = 0x41;
                        break;
                    default:
                        c = 0x23;
                }
                temp2[i] ^= c;
            }
            switch (offset) {
                case 0:
                    buffer[1] = new String(temp2).intern();
                    temp = "";
                    continue;
                case 1:
                    buffer[2] = new String(temp2).intern();
                    temp = "";
                    continue;
                case 2:
                    buffer[3] = new String(temp2).intern();
                    temp = "";
                    continue;
                case 3:
                    buffer[4] = new String(temp2).intern();
                    temp = "";
                    continue;
                case 4:
                    buffer[5] = new String(temp2).intern();
                    break;
                default:
                    buffer[0] = new String(temp2).intern();
                    temp = "";
                    continue;
            }
            break;
        }
        decodedStrings = buffer;
        setKey(CertKeyConstants.KeyHolder);
    }

}
