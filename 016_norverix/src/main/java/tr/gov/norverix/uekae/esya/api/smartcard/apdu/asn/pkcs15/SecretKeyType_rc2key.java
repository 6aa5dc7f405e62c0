/*
 * Holds a record of four attribute parts and converts it to and from BER. decode reads two
 * universal SEQUENCE elements, an optional context [0] element and a required context [1] element,
 * in that order. It fails on a missing required part or on a known tag after the last part. encode
 * writes the same parts in reverse order, and print lists the parts that are not null. The four
 * public fields are the state that all three methods share, and decode clears them first through
 * init.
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

/**
 * 
 * 	SEQUENCE
 * 	{
 * 		commonObjectAtributes	CommonObjectAttributes,
 * 		commonKeyAttributes		CommonKeyAttributes,
 * 		sub-class-attributes	[0] CommonSecretKeyAttributes OPTIONAL,
 * 		type-attributes			[1] GenericSecretKeyAttributes
 * 	}
 */
public class SecretKeyType_rc2key extends Asn1Type
{
	private static final long serialVersionUID = 55L;
    
    /**
     * Context class (0x80), constructed (0x20), number 0, giving the identifier octet 0xA0; decode
     * and encode use it only when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0x80, (short)0x20, 0);
    
    public CommonObjectAttributes commonObjectAttributes;
    public CommonKeyAttributes classAttributes;
    /**
     * A null value means the [0] part is absent, and encode then leaves it out.
     */
    public CommonSecretKeyAttributes subClassAttributes;
    public GenericSecretKeyAttributes typeAttributes;
    
    private static final String[] messages = {
        "", "", "", "", "", "", "", "", "", "", ""
    };

    static {
        // ASN.1 runtime license key
        setKey("<ASN1J_LICENSE_KEY>");
    }
    
    public SecretKeyType_rc2key ()
    {
        init ();
    }
    /**
     * Stores the given references as they are; nothing is checked until encode, which throws for a
     * null required part.
     */
    public SecretKeyType_rc2key
        (CommonObjectAttributes commonObjectAttributes_,
         CommonKeyAttributes classAttributes_,
         CommonSecretKeyAttributes subClassAttributes_,
         GenericSecretKeyAttributes typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }   
    
    /**
     * subClassAttributes is not assigned here and so keeps its default of null, which makes encode
     * leave out the [0] element.
     */
    public SecretKeyType_rc2key (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, GenericSecretKeyAttributes typeAttributes_)    
    {    	
    	commonObjectAttributes = commonObjectAttributes_;    	
    	classAttributes = classAttributes_;    			
    	typeAttributes = typeAttributes_;   
    }

    
    public void init ()
    {   	
    	commonObjectAttributes = null;
    	classAttributes = null;
    	subClassAttributes = null;    	
        typeAttributes = null;
    }
    public void decode
    	(Asn1BerDecodeBuffer buf,boolean explicit,int implicitLength)
    	throws Asn1Exception, IOException {
    	Asn1Tag tag;
    	int _tlen;
    	int implicitLen;
    	try {
	    	// When explicit is true, matchTag consumes the outer tag and returns its content
	    	// length; otherwise the caller passes the length of a tag it has already read.
	    	implicitLen = explicit? matchTag(buf,TAG):implicitLength;
	    }
    	catch(Asn1Exception re) {
    		throw re; 
    	} 


        int implicitLenTmp = implicitLen;
        // Clearing the fields first means a part absent from this input stays null rather than
        // keeping a value from an earlier decode.
        init ();
    	
    	/* Begin decoding of bounded constructed type */
    	Asn1BerDecodeContext _bc = 
    		new Asn1BerDecodeContext(buf,implicitLenTmp);
    	// One holder is reused for every element; each matchElemTag call overwrites it with the
    	// length of the element it just matched.
    	IntHolder len = new IntHolder();
       
        
       try {
       // Class 0, constructed, number 16 is the universal SEQUENCE tag; the first two parts both
       // carry it, so only their position tells them apart.
       if (_bc.matchElemTag((short)0,
        (short)0x20,(int)16,len,false)) { 
       
        /* SEQUENCE - Mandatory */
        commonObjectAttributes = new CommonObjectAttributes();

        commonObjectAttributes.decode(buf,true, len.value);
        
        } // end if _bc.matchElemTag(...)
        else {
        	throw new Asn1MissingRequiredException(buf,messages[10]);
        }
       } // end
       catch(Asn1Exception r) {
       throw r;
       }
    	
    	
       try {
       if (_bc.matchElemTag((short)0,
        (short)0x20,(int)16,len,false)) { 
       
        /* SEQUENCE - Mandatory */
        classAttributes = new CommonKeyAttributes();

        classAttributes.decode(buf,true, len.value);
        
        } // end if _bc.matchElemTag(...)
        else {
        	throw new Asn1MissingRequiredException(buf,messages[9]);
        }
       } // end
       catch(Asn1Exception r) {
       throw r;
       }
    	
    	
    	// Unlike the two calls above, the last argument is true here; the [0] wrapper's content
    	// must then be exactly len.value bytes.
    	if (_bc.matchElemTag((short)0x80,
    (short)0x20,
    (int)0,len,true)) { 
    	/* [CONTEXT 0] - Optional */          
        int _bytesDecoded = buf.getByteCount();
        subClassAttributes = new CommonSecretKeyAttributes();

        subClassAttributes.decode(buf,true, len.value);
        
        // Counts the bytes the inner decode consumed; for example, a wrapper length of 12 with 10
        // bytes consumed throws. The code treats -9999 as an open length, which the
        // end-of-contents tag matched next then closes.
        _tlen = buf.getByteCount() - _bytesDecoded;
        if (_tlen != len.value && len.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if (len.value==-9999)
            matchTag(buf,Asn1Tag.EOC);
        
        } // end if _bc.matchElemTag(...)
    	
    	
    	if (_bc.matchElemTag((short)0x80,
    (short)0x20,
    (int)1,len,true)) { 
    	/* [CONTEXT 1] - Mandatory */          
        int _bytesDecoded = buf.getByteCount();
        typeAttributes = new GenericSecretKeyAttributes();

        typeAttributes.decode(buf,true, len.value);

        _tlen = buf.getByteCount() - _bytesDecoded;
        if (_tlen != len.value && len.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if (len.value==-9999)
            matchTag(buf,Asn1Tag.EOC);
        
        } // end if _bc.matchElemTag(...)
        else {
        	throw new Asn1MissingRequiredException(buf,messages[8]);
        }
        // any further element of this sequence is out of order
        if (! _bc.expired()) {
            // Bytes remain in this sequence. A SEQUENCE, [0] or [1] tag here is a part out of
            // place and raises a sequence-order error, while any other tag is left unread.
            tag = buf.peekTag();
            try {
            if (tag.equals((short)0,
        (short)0x20,(int)16) || 
            tag.equals((short)0x80,
    (short)0x20,
    (int)0) || 
            tag.equals((short)0x80,
    (short)0x20,
    (int)1))
                throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception invalidTag) {
                throw invalidTag;
            }
        }
        // An outer tag of open length needs its own end-of-contents marker, consumed after the
        // last part.
        if (explicit && implicitLen == -9999) matchTag(buf,Asn1Tag.EOC);
    }

    /**
     * Returns the number of bytes written, including the outer tag and length when explicit is
     * true.
     */
    public int encode
        (Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception {
    	int _ret = 0;
        
    	// Parts go in last-to-first, and each wrapper tag and length is written after its content,
    	// once tlen is known.
    	if(typeAttributes!=null) {
			int tlen = typeAttributes.encode( buf,true);
			tlen += buf.encodeTagAndLength((short)0x80,(short)0x20,
					(int)1,tlen);
			_ret+=tlen;
		}
		else throw new Asn1MissingRequiredException(messages[2]);

		if (subClassAttributes!=null) {
			int tlen = subClassAttributes.encode( buf,true);
			tlen += buf.encodeTagAndLength((short)0x80,(short)0x20,
					(int)0,tlen);
			_ret+=tlen;
		}
    	
		if(classAttributes!=null) {
			// The SEQUENCE parts write their own tags when encoded with explicit set to true, so
			// no wrapper is added here.
			_ret+= classAttributes.encode( buf,true);
		}
		else throw new Asn1MissingRequiredException(messages[1]);

		if(commonObjectAttributes!=null) {
			_ret+= commonObjectAttributes.encode( buf,true);
		}
		else throw new Asn1MissingRequiredException(messages[0]);

    	if (explicit!=false) {
    		// By this point _ret covers every content byte, and it becomes the length written with
    		// the outer tag.
    		_ret += buf.encodeTagAndLength(TAG,_ret);
		}
    	return _ret;
    	
    }
		

    /**
     * Prints the parts in sequence order, one indent level deeper, and skips any part that is
     * null.
     */
    public void print(PrintStream out,String varName,int level) {
        indent(out,level);
        out.println (varName+messages[6]);
           
           
        if(commonObjectAttributes!=null) commonObjectAttributes.print(out,messages[5],level+1);
           
        if(classAttributes!=null) classAttributes.print(out,messages[3],level+1);
           
        if(subClassAttributes!=null) subClassAttributes.print(out,messages[4],level+1);
        
        if(typeAttributes!=null) typeAttributes.print(out,messages[7],level+1);
        
        indent(out,level); out.println ("");

    }

}
