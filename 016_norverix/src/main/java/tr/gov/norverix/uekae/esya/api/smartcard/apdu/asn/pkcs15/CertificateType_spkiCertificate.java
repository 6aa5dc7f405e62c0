/*
 * Holds one SPKI certificate entry as four attribute fields and converts it to and from BER with
 * the solnero ASN.1 runtime. decode reads an optional outer [1] tag, then two SEQUENCE-tagged
 * attribute blocks, an optional [0] null and a required [1] type block, in that order. encode
 * writes the same fields from last to first and then puts the outer tag in front of them. Both
 * methods consult the shared flag ReferencedValue.b, and print walks the fields that are set.
 * Labels and error texts come from the messages table built by the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Represents the SPKI certificate object of PKCS#15.
 */
public class CertificateType_spkiCertificate extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Context-specific (class 128), constructed (32) tag number 1, i.e. [1]; decode checks it and
     * encode writes it only when their explicit flag is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);

    public CommonObjectAttributes commonObjectAttributes;
    public CommonCertificateAttributes classAttributes;
    /**
     * Optional: decode leaves it null when no [0] element follows, and encode then omits it.
     */
    public Asn1Null subClassAttributes;
    /**
     * Required by both decode and encode; when it is null, encode throws before it writes
     * anything.
     */
    public SPKICertificateAttributes typeAttributes;

    public CertificateType_spkiCertificate() {
        init();
    }

    public CertificateType_spkiCertificate(CommonObjectAttributes commonObjectAttributes_, CommonCertificateAttributes classAttributes_, Asn1Null subClassAttributes_, SPKICertificateAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Leaves subClassAttributes null, so encode emits no [0] element for objects built this way.
     */
    public CertificateType_spkiCertificate(CommonObjectAttributes commonObjectAttributes_, CommonCertificateAttributes classAttributes_, SPKICertificateAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {

        // Snapshot of the shared flag; when true, each required-field check below throws even
        // after that field has decoded.
        boolean b = ReferencedValue.b;
    	
		try {
			// With _explicit, matchTag consumes the outer [1] tag and the length it returns
			// replaces implicitLength; otherwise the caller's length bounds the content.
			implicitLength = _explicit ? matchTag(_b, TAG) : implicitLength;
		}
		catch (Asn1Exception e) {
			throw e;
		}
		
        // Clears the fields first so that values from an earlier decode on this object do not
        // survive a read that fails partway.
        init();
        // The context limits element matching to implicitLength bytes, so expired() later reports
        // whether the content has been used up.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, implicitLength);
        IntHolder s1 = new IntHolder();

        // Universal constructed tag 16 is SEQUENCE; s1 receives the element's length, which the
        // nested decode takes as its implicit length.
        if (!(((_bc.matchElemTag((short) 0, (short) 32, 16, s1, false))))) {
                throw new Asn1MissingRequiredException(_b, messages[4]);
        }
        else {
            commonObjectAttributes = new CommonObjectAttributes();
            commonObjectAttributes.decode(_b, true, s1.value);
            if (b)
                throw new Asn1MissingRequiredException(_b, messages[4]);
        }
		
		try {
			if (!(((_bc.matchElemTag((short) 0, (short) 32, 16, s1, false))))) {
					throw new Asn1MissingRequiredException(_b, messages[3]);
			}
			else {
				classAttributes = new CommonCertificateAttributes();
				classAttributes.decode(_b, true, s1.value);
				if (b)
					throw new Asn1MissingRequiredException(_b, messages[3]);
			}
			
		    // The optional [0] wrapper: its stated length must equal the bytes the nested decode
		    // consumed, e.g. s1.value 2 must match the two bytes of an encoded NULL.
		    if (_bc.matchElemTag((short) 128, (short) 32, 0, s1, true)) {
		        int _cnt = _b.getByteCount();
	
		        subClassAttributes = new Asn1Null();
		        subClassAttributes.decode(_b, true, s1.value);
	
		        _cnt = _b.getByteCount() - _cnt;
	
		        // -9999 denotes an indefinite length
		        if (_cnt != s1.value && s1.value != -9999) {
		            throw new Asn1InvalidLengthException();
		        }
	
		        // An indefinite-length wrapper ends with an end-of-contents marker, which must be
		        // consumed here because the nested decode reads only its own element.
		        if (s1.value == -9999) {
		            matchTag(_b, Asn1Tag.EOC);
		        }
		    }
	
		    // Unlike [0], the [1] element is mandatory; if it is absent, decode throws.
		    if (!(((_bc.matchElemTag((short) 128, (short) 32, 1, s1, true))))) {
		            throw new Asn1MissingRequiredException(_b, messages[5]);
		    }
		    else {
		        int _cnt = _b.getByteCount();
	
		        typeAttributes = new SPKICertificateAttributes();
		        typeAttributes.decode(_b, true, s1.value);
	
		        _cnt = _b.getByteCount() - _cnt;
	
		        if (_cnt != s1.value && s1.value != -9999) {
		            throw new Asn1InvalidLengthException();
		        }
	
		        if (s1.value == -9999) {
		            matchTag(_b, Asn1Tag.EOC);
		        }
		    }
			if (b)
				throw new Asn1MissingRequiredException(_b, messages[5]);
			// Leftover content whose tag matches any of the fields means an element is repeated or
			// out of order, so decode rejects it; other trailing tags are left in the buffer.
			if (!_bc.expired()) {
			    Asn1Tag _tag = _b.peekTag();
			
			    if (_tag.equals((short) 0, (short) 32, 16)) {
			        throw new Asn1SeqOrderException();
			    }
			
			    if (_tag.equals((short) 128, (short) 32, 0)) {
			        throw new Asn1SeqOrderException();
			    }
			
			    if (_tag.equals((short) 128, (short) 32, 1)) {
			        throw new Asn1SeqOrderException();
			    }
			}
			
			// An indefinite-length outer tag has its own end-of-contents marker, read only after
			// all fields.
			if (_explicit && implicitLength == -9999)
				matchTag(_b, Asn1Tag.EOC);
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
    }

    /**
     * Returns the total number of bytes written. Fields go in the reverse of decode order because
     * each tag and length is written only after its content's size is known; e.g. a 20-byte
     * typeAttributes plus its two-byte [1] header adds 22 to _enclen.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
    	
    	boolean b = ReferencedValue.b;
        int _enclen = 0;
        int _bytes;

        if (typeAttributes != null) {
            _bytes = typeAttributes.encode(_b, true);
            _enclen += _bytes + _b.encodeTagAndLength((short) 128, (short) 32, 1, _bytes);
			
			if (b)
				throw new Asn1MissingRequiredException(messages[0]);

			if (subClassAttributes != null) {
			    _bytes = subClassAttributes.encode(_b, true);
			    _enclen += _bytes + _b.encodeTagAndLength((short) 128, (short) 32, 0, _bytes);
			}
			
			try
			{
				if (classAttributes != null) {
					_bytes = classAttributes.encode(_b, true);
					// The nested encode called with true writes its own SEQUENCE tag, so only its
					// byte count is added here.
					_enclen += _bytes;
					if (b)
						throw new Asn1MissingRequiredException(messages[1]);
					if (commonObjectAttributes != null) {
						_bytes = commonObjectAttributes.encode(_b, true);
						_enclen += _bytes;
						if (b)
							throw new Asn1MissingRequiredException(messages[2]);
						if (_explicit) {
							// The outer [1] header wraps everything written so far; without
							// _explicit the caller is left to supply the tag.
							_enclen += _b.encodeTagAndLength(TAG, _enclen);
						}
					
						return _enclen;
					}
					else {
						throw new Asn1MissingRequiredException(messages[2]);
					}
				}
				else {
					throw new Asn1MissingRequiredException(messages[1]);
				}
	          }
	          catch (Asn1Exception e)
	          {
	            throw e;
	          }       
        }
        else {
            throw new Asn1MissingRequiredException(messages[0]);
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
		// Prints the variable name with a heading label, then each non-null field one level
		// deeper, then a blank line at the outer level.
		indent(_out, _level);
		_out.println(_varName + messages[9]);
		
		if (commonObjectAttributes != null) {
		    commonObjectAttributes.print(_out, messages[7], _level+1);
		}
	
	    if (classAttributes != null) {
	        classAttributes.print(_out, messages[10], _level+1);
	    }
	
	    if (subClassAttributes != null) {
	        subClassAttributes.print(_out, messages[6], _level+1);
	    }
	
	    if (typeAttributes != null) {
	        typeAttributes.print(_out, messages[8], _level+1);
	    }
	
	    indent(_out, _level);
	    _out.println("");
    }
    /**
     * Indexed texts: encode's error messages use 0 to 2, decode's use 3 to 5, and print's labels
     * use 6 to 10.
     */
    private static final String[] messages;
    static{
		String _message0="";
		int _i=-1,_j,len ;
		
		String[] messageArray=new String[11];
		// Each pass XORs the pending string's characters with a key that repeats every five
		// positions and stores the interned result in the next slot; the switch on the pass number
		// then loads the next pending string. The eleventh pass finds no case and breaks, leaving
		// slots 0 to 10 filled.
		do
		{
			_j=_i;
			char temp[]=_message0.toCharArray();

			len=temp.length;
			for (int ind=0, op; ind < len; ind++){
			switch(ind % 5)
			{
				case 0:  op=24; break;

				case 1:  op=81; break;

				case 2:  op=108; break;

				case 3:  op=39; break;

				default: op=123;         
			}
	
			temp[ind]=(char)(temp[ind] ^ op);
			}
	   		_message0=new String(temp);
    		messageArray[_i+1] = _message0.intern();
			_i++;
			_message0="";
	
		switch(_j + 1)
		{
			case 0: 
				_message0 = _message0 +
				"";
				continue;
	
			case 1: 
				_message0 = _message0 +
				"";
				continue;
	
			case 2: 
				_message0 = _message0 +
				"";
				continue;
	
			case 3: 
				_message0 = _message0 +
				"";
				continue;
	
			case 4: 
				_message0 = _message0 +
				"";
				continue;
	
			case 5: 
				_message0 = _message0 +
				"";
				continue;
	
			case 6: 
				_message0 = _message0 +
				"";
				continue;
	
			case 7: 
				_message0 = _message0 +
				"";
				continue;
	
			case 8: 
				_message0 = _message0 +
				"";
				continue;
	
			case 9: 
				_message0 = _message0 +
				"";
				continue;
        }
        break;
		}
		while(true);
		messages=messageArray;
		setKey(a.a);
}
}
