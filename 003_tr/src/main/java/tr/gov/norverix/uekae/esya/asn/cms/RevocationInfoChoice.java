/*
 * Represents the CMS revocation-info choice, either a CRL (CertificateList) or an
 * other-revocation-info-format value under an implicit [1] tag, and converts it to and from BER.
 * decode peeks at the first tag and length, picks the option from the tag, and stores the decoded
 * value with its choice id through setElement. It then checks that the consumed byte count matches
 * the stated length. encode dispatches on choiceID and adds the [1] header only for the other
 * option, while getElemName and print label the chosen element from the string table built in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevocationInfoChoice extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice ids stored in choiceID by setElement; encode and getElemName switch on them.
     */
    public static final byte _CRL = 1;
    public static final byte _OTHER = 2;

    public RevocationInfoChoice() {
    }

    /**
     * choiceId_ must match element_'s type, since encode casts getElement() according to choiceID.
     */
    public RevocationInfoChoice(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    @Override
    public String getElemName() {
        switch (choiceID) {
            case _CRL: 
				return decodedStrings[3];
            case _OTHER: 
				return decodedStrings[1];
				
            // Any id other than the two options.
            default: 
				return decodedStrings[2];
        }
    }


    public void set_crl(CertificateList value) {
        setElement(_CRL, value);
    }


    public void set_other(OtherRevocationInfoFormat value) {
        setElement(_OTHER, value);
    }


    @Override
    public void decode(Asn1BerDecodeBuffer octets, boolean explicit, int len) throws Asn1Exception, IOException {
         
		boolean skip = CMSVersion.b;
		
		Asn1Tag _peekTag = new Asn1Tag();
        
		// The mark lets the CRL branch rewind to the tag, so that CertificateList reads its own
		// SEQUENCE header.
		octets.mark(8);
        
		// _tmplen is the content length after the tag, or -9999 for indefinite length.
		int _tmplen = octets.decodeTagAndLength(_peekTag);
       
		int _begcnt = octets.getByteCount();
        try {
			// with the global flag set each matched option falls through to the next check
			decodeElement: {
				if (_peekTag.equals((short) 0, (short) 32, 16)) {
					octets.reset();
					CertificateList _dectmp = new CertificateList();
					_dectmp.decode(octets, true, _tmplen);
					setElement(_CRL, _dectmp);
					if (!skip) {
						break decodeElement;
					}
				}
				
				// Context-specific (128) constructed [1]: the tag is implicit, so the content is
				// decoded with explicit false and the length already read.
				if (_peekTag.equals((short) 128, (short) 32, 1)) {
					OtherRevocationInfoFormat _dectmp = new OtherRevocationInfoFormat();
					_dectmp.decode(octets, false, _tmplen);
					setElement(_OTHER, _dectmp);
					// An indefinite-length [1] ends with an end-of-contents marker that is
					// consumed here.
					if (_tmplen == -9999) {
						matchTag(octets, Asn1Tag.EOC);
					}
					if (!skip) {
						break decodeElement;
					}
				}
	           
	            // Reached when no tag matched, for example a universal SET or a [0] tag.
	            throw new Asn1InvalidChoiceOptionException(octets, _peekTag);
			}
        }
        catch (Asn1Exception ae) {
            throw ae;
        }
        int _endcnt = octets.getByteCount();
        // For definite lengths, the bytes consumed after the tag must equal the stated length; for
        // example, _tmplen 40 with 38 bytes read throws.
        if (_tmplen != -9999 && _tmplen != (_endcnt - _begcnt)) {
            throw new Asn1InvalidLengthException();
        }
    }

   
    @Override
    public int encode(Asn1BerEncodeBuffer octets, boolean explicit) throws Asn1Exception {
        int _totallen = 0;
		 boolean skip = CMSVersion.b;
        try {
            switch (choiceID) {
                case _CRL:
				{
					_totallen += ((CertificateList) getElement()).encode(octets, true);					 
					if (!skip) {
						break;
					}
				}
                case _OTHER:
				{
					// _lenpos records the count before the content, so the [1] header declares
					// only the content length; with _totallen 0 here and 25 content bytes, the
					// header declares 25.
					int _lenpos = _totallen;
					_totallen += ((OtherRevocationInfoFormat) getElement()).encode(octets, false);
					_totallen += octets.encodeTagAndLength((short) 128, (short) 32, 1, _totallen - _lenpos);
					if (!skip) {
						break;
					}
				}
                // Reached for a choiceID that is neither option.
                default:
				{
                    throw new Asn1InvalidChoiceOptionException();
				}
            }
		}
        catch (Asn1Exception ae) {
            throw ae;
        }
        return _totallen;
    }

        
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
		 
		try {
			indent(_out, _level);
			_out.println(_varName + decodedStrings[0]);
			
			// An empty choice prints only the header and the closing line.
			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		} catch (Asn1InvalidChoiceOptionException ae) {
			throw ae;
		}
		
		indent(_out, _level);
		_out.println("");
	 
    }

   
    /**
     * Names returned by getElemName, plus the header suffix printed by print.
     */
    private static final String[] decodedStrings;

	 static {
	        String[] buffer = new String[4];
	        String temp = "";
	        char[] temp2;
	        int len;
	        int offset = -1;
	        // As offset runs -1, 0, 1, 2, the passes fill buffer[0] through buffer[3], and the
	        // last pass breaks out.
	        for (;; offset++) {
	            temp2 = temp.toCharArray();
	            len = temp2.length;
	            // Each character is XORed with a key that repeats every five positions.
	            for (int i = 0; i != len; i++) {
	                int c;
	                switch (i % 5) {
	                    case 0:
	                        c = 0x06;
	                        break;
	                    case 1:
	                        c = 0x49;
	                        break;
	                    case 2:
	                        c = 0x1b;
	                        break;
	                    case 3:
	                        c = 0x21;
	                        break;
	                    default:
	                        c = 0x0f;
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
