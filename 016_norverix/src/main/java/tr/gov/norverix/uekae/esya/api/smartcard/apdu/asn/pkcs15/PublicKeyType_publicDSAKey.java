/*
 * Holds a public DSA key entry of four attribute groups and converts it to and from BER. decode
 * reads the groups in a fixed order: two required SEQUENCEs, an optional [0] group, then a
 * required [1] group, each checked against its declared length. encode writes the same groups in
 * reverse order, and print writes an indented dump. Error and print labels come from the shared
 * strings table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

public class PublicKeyType_publicDSAKey extends Asn1Type
{
	/**
	 * Context-specific, constructed tag [2], used only when the whole value is encoded or decoded
	 * with an explicit tag.
	 */
	public static final Asn1Tag TAG = new Asn1Tag( (short)0x80, (short)0x20, 2);
	
    public CommonObjectAttributes commonObjectAttributes;

    public CommonKeyAttributes classAttributes;

    /**
     * Optional: it may stay null after decode or after the three-argument constructor, and encode
     * then omits its [0] element.
     */
    public CommonPublicKeyAttributes subClassAttributes;

    public PublicDSAKeyAttributes typeAttributes;

    public PublicKeyType_publicDSAKey ()
    {
        init();
    }

    public PublicKeyType_publicDSAKey(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonPublicKeyAttributes subClassAttributes_, PublicDSAKeyAttributes typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Leaves subClassAttributes null, so encode writes no [0] element for this object.
     */
    public PublicKeyType_publicDSAKey(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, PublicDSAKeyAttributes typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    public void init()
    {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean expl, int implLen)
        throws Asn1Exception, IOException
    {
        // With an explicit tag, vlen is the length read from the outer [2] header; otherwise the
        // caller passes the length in implLen.
        int vlen = expl ? matchTag(_bb, TAG) : implLen;
       
        // Clears every field first, so a reused instance keeps nothing from an earlier decode when
        // an optional element is absent.
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bb, vlen);
        IntHolder lenHolder = new IntHolder();
        // Both leading elements are universal SEQUENCEs, so they are told apart only by position;
        // the first match always goes to commonObjectAttributes.
        if(_bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)){
        	commonObjectAttributes = new CommonObjectAttributes();
        	commonObjectAttributes.decode(_bb, true, lenHolder.value)	;
        } else {
            throw new Asn1MissingRequiredException(_bb, strings[2]);            
        }

        if(_bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)){
        	classAttributes = new CommonKeyAttributes();
        	classAttributes.decode(_bb, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_bb, strings[1]);            
        }

        if(_bc.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)){
        	// The byte count is taken before and after the inner decode so the bytes consumed can
        	// be compared with the length in the [0] header.
        	int origLengthDiff = _bb.getByteCount();
        	subClassAttributes = new CommonPublicKeyAttributes();
        	subClassAttributes.decode(_bb, true, lenHolder.value);
        	int lengthAfterDecode = _bb.getByteCount();
            origLengthDiff = lengthAfterDecode - origLengthDiff;

            // For example, a declared length of 7 with 6 bytes consumed throws. When the length is
            // -9999, the check is skipped and an end-of-contents marker is consumed instead.
            if(origLengthDiff != lenHolder.value && lenHolder.value != -9999){
        		throw new Asn1InvalidLengthException();
        	} else {
        		if(lenHolder.value == -9999){
        			matchTag(_bb, Asn1Tag.EOC);
        		}
        	}    	
        }

        // Unlike [0], the [1] element is required: if it is missing, an exception is thrown rather
        // than leaving typeAttributes null.
        if(_bc.matchElemTag((short) 0x80, (short) 32, 1, lenHolder, true)){
        	int origLengthDiff = _bb.getByteCount();
        	typeAttributes = new PublicDSAKeyAttributes();
        	typeAttributes.decode(_bb, true, lenHolder.value);
        	int lengthAfterDecode = _bb.getByteCount();
            origLengthDiff = lengthAfterDecode - origLengthDiff;

            if(origLengthDiff != lenHolder.value && lenHolder.value != -9999){
        		throw new Asn1InvalidLengthException();
        	} else {
        		if(lenHolder.value == -9999){
        			matchTag(_bb, Asn1Tag.EOC);
        		}
        	}    	
        } else {
            throw new Asn1MissingRequiredException(_bb, strings[0]);            
        }

        // a known element tag after the last element means the elements are out of order
        if(!_bc.expired()){
        	Asn1Tag nextTag = _bb.peekTag();
        	if(nextTag.equals((short) 0, (short) 32, 16) ||
        			nextTag.equals((short) 0x80, (short) 32, 0) ||
        			nextTag.equals((short) 0x80, (short) 32, 1)){
        		throw new Asn1SeqOrderException();
        	}
        }    	

        // When the outer explicit header carried the -9999 length, its end-of-contents marker
        // follows the last element and is consumed here.
        if (expl && vlen == -9999) {
            matchTag(_bb, Asn1Tag.EOC);

        }


	}

    /**
     * Returns the total number of bytes written. Fields go in the reverse of decode's order, and
     * each tag and length is written after its contents because it needs their byte count.
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
        throws Asn1Exception
    {
        int ret = 0;

        if(typeAttributes != null){
        	int localLenHolder = typeAttributes.encode(_bb, true);
            ret += localLenHolder;

			// For example, if typeAttributes takes 10 bytes and its [1] header takes 2, ret
			// becomes 12.
			ret += _bb.encodeTagAndLength((short) 0x80, (short) 32, 1, localLenHolder);
        } else {
            throw new Asn1MissingRequiredException(strings[4]);            
        }

        // A null subClassAttributes is skipped without error, since the element is optional.
        if(subClassAttributes != null){
        	int localLenHolder = subClassAttributes.encode(_bb, true);
            ret += localLenHolder;

			ret += _bb.encodeTagAndLength((short) 0x80, (short) 32, 0, localLenHolder);
        }

        if(classAttributes != null){
    		// The SEQUENCE fields are encoded with their own explicit tags, so no extra header is
    		// added here.
    		ret += classAttributes.encode(_bb, true);
        } else {
            throw new Asn1MissingRequiredException(strings[3]);            
        }

        if(commonObjectAttributes != null){
    		ret += commonObjectAttributes.encode(_bb, true);
        } else {
            throw new Asn1MissingRequiredException(strings[5]);            
        }

        if (explicit)
        {
            // The outer [2] header wraps the sum of every element written above.
            ret += _bb.encodeTagAndLength(TAG, ret);

        }
        return ret;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
		// Nested attribute groups print at _level + 1, so they appear indented under this entry's
		// name line.
		indent(_out, _level);

        _out.println(_varName + strings[9]);
		try {
	        if (commonObjectAttributes != null)
	        	commonObjectAttributes.print(_out, strings[6], _level + 1);
		} catch(Asn1MissingRequiredException e){
			throw e;
		}

		try {
	        if (classAttributes != null)
	        	classAttributes.print(_out, strings[8], _level + 1);
		} catch(Asn1MissingRequiredException e){
			throw e;
		}

		try {
	        if (subClassAttributes != null)
	        	subClassAttributes.print(_out, strings[7], _level + 1);
		} catch(Asn1MissingRequiredException e){
			throw e;
		}

		try {
	        if (typeAttributes != null)
	        	typeAttributes.print(_out, strings[10], _level + 1);
		} catch(Asn1MissingRequiredException e){
			throw e;
		}

        indent(_out, _level);
        _out.println("");

	}

    private static final long serialVersionUID = 55L;

	/**
	 * Message and label text indexed by position in decode, encode and print.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] strtab = new String[encoded.length];
		for (int widx = 0; widx < encoded.length; widx++) {
			char[] buf = encoded[widx].toCharArray();
			// xor each character with a key chosen by its position
			for (int pos = 0; pos < buf.length; pos++) {
				int key;
				// The key repeats every five characters, so positions 0 and 5 are both XORed with
				// 50.
				switch (pos % 5) {
					case 0: key = 50; break;
					case 1: key = 37; break;
					case 2: key = 102; break;
					case 3: key = 1; break;
					default: key = 91; break;
				}
				buf[pos] = (char) (buf[pos] ^ key);
			}
			// Interning lets equal entries share one String instance.
			strtab[widx] = new String(buf).intern();
		}
		strings = strtab;
		setKey(RuntimeKey.value);
	}

}
