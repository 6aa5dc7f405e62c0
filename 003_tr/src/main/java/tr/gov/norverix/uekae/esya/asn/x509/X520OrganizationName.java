/*
 * Models an X.520 organization-name value as an ASN.1 CHOICE among five character-string types,
 * each held as the single current element of the Asn1Choice base. The typed setters and the
 * two-argument constructor store an element under its choice ID; decode picks the alternative from
 * the incoming universal tag, and encode picks it from choiceID. Both directions require the
 * string length to lie between 1 and 256 before the value is accepted or written. Element names
 * and error messages come from one static table filled by the class initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationName extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs are the keys shared by setElement, getElemName, decode and encode; each ID must
     * stay paired with its own string type because encode casts the stored element to the type its
     * ID names.
     */
    public static final byte _UTF8STRING = 1 ;
    public static final byte _PRINTABLESTRING = 2 ;
    public static final byte _TELETEXSTRING = 3 ;
    public static final byte _UNIVERSALSTRING = 4 ;
    public static final byte _BMPSTRING = 5 ;
    
    public X520OrganizationName () {
        super();
    }

    /**
     * The element is stored as given without checking that its runtime type matches initID; a
     * mismatch only shows up as a ClassCastException when encode runs.
     */
    public X520OrganizationName(byte initID, Asn1Type initElem) {
        setElement(initID, initElem);
    }

    @Override
    public String getElemName() {
        try {
            // Each choice ID maps to a fixed slot in the name table; any other choiceID, such as
            // one never set, falls through to slot 3.
            switch (choiceID) {
            case  _UTF8STRING: 
                return errorAndElementNames[6];
            case  _PRINTABLESTRING: 
                return errorAndElementNames[2];
            case  _TELETEXSTRING: 
                return errorAndElementNames[1];
            case  _UNIVERSALSTRING: 
                return errorAndElementNames[5];
            case  _BMPSTRING: 
                return errorAndElementNames[4];
            }
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
        return errorAndElementNames[3];
    }
    
    public void set_utf8String(Asn1UTF8String p)
    {
        setElement(_UTF8STRING,p);
    }

    public void set_printableString(Asn1PrintableString p)
    {
        setElement(_PRINTABLESTRING,p);
    }

    public void set_teletexString(Asn1T61String p)
    {
        setElement(_TELETEXSTRING,p);
    }

    public void set_universalString(Asn1UniversalString p)
    {
        setElement(_UNIVERSALSTRING,p);
    }

    public void set_bmpString(Asn1BMPString p)
    {
        setElement(_BMPSTRING,p);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int totLen) throws Asn1Exception, IOException  {
        int tmpLen=0;
        Asn1Tag tag = new Asn1Tag();
        
        // The mark lets the buffer rewind after peeking at the tag, so the chosen string type can
        // decode its own tag and length again with explicit set to true.
        buf.mark( 8 );
        tmpLen = buf.decodeTagAndLength( tag);
        
        // Byte count after the outer tag and length is the baseline for the length check at the
        // end of this method.
        int start = buf.getByteCount();
        
	// Each branch tests for class 0, form 0 and a universal tag number from X.680: 12 UTF8String,
	// 19 PrintableString, 20 TeletexString, 28 UniversalString and 30 BMPString.
	if( tag.equals( (short)0  , (short)0  , 12  ) ) {
            buf.reset();
            Asn1UTF8String aOpt = new Asn1UTF8String();
            try { 

                aOpt.decode (buf,true,tmpLen);
                // Size bounds 1 to 256 are applied after decoding, so an over-long value is read
                // in full before it is rejected; for example length 0 or 257 throws, while length
                // 5 passes.
                if(aOpt.getLength () < 1)
                    throw new Asn1ConsVioException(errorAndElementNames[12],aOpt.getLength ());
                if(aOpt.getLength () > 256)
                    throw new Asn1ConsVioException(errorAndElementNames[12],aOpt.getLength ());

            } catch( Asn1Exception ex) {
                Asn1Exception excp = ex;
                throw excp;
            } 
            
            // setElement runs only after the size checks succeed, so a rejected value never
            // replaces the current element.
            setElement (_UTF8STRING,aOpt);
        } 
        else if( tag.equals( (short)0  , (short)0  , 19  ) ) {
            buf.reset();
            Asn1PrintableString aOpt = new Asn1PrintableString();
            try { 

                aOpt.decode (buf,true,tmpLen);
                // Same 1 to 256 bounds as the UTF8String branch, reported with the table entry for
                // this alternative.
                if(aOpt.getLength () < 1)
                    throw new Asn1ConsVioException(errorAndElementNames[13],aOpt.getLength ());
                if(aOpt.getLength () > 256)
                    throw new Asn1ConsVioException(errorAndElementNames[13],aOpt.getLength ());

            } catch( Asn1Exception ex) {
                Asn1Exception excp = ex;
                throw excp;
            } 
            
            setElement (_PRINTABLESTRING,aOpt);
        }
        
        else if( tag.equals( (short)0  , (short)0  , 20  ) ) {
            buf.reset();
            Asn1T61String aOpt = new Asn1T61String();
            try { 

                aOpt.decode (buf,true,tmpLen);
                // Teletex (T.61) strings keep the same bounds; only the message slot differs.
                if(aOpt.getLength () < 1)
                    throw new Asn1ConsVioException(errorAndElementNames[14],aOpt.getLength ());
                if(aOpt.getLength () > 256)
                    throw new Asn1ConsVioException(errorAndElementNames[14],aOpt.getLength ());

            } catch( Asn1Exception ex) {
                Asn1Exception excp = ex;
                throw excp;
            } 
            
            setElement (_TELETEXSTRING,aOpt);
        } 
        else if( tag.equals( (short)0  , (short)0  , 28  ) ) {
            buf.reset();
            Asn1UniversalString aOpt = new Asn1UniversalString();
            try { 

                // Bounds are checked against getLength of the decoded UniversalString, not against
                // the byte count.
                aOpt.decode (buf,true,tmpLen);
                if(aOpt.getLength () < 1)
                    throw new Asn1ConsVioException(errorAndElementNames[16],aOpt.getLength ());
                if(aOpt.getLength () > 256)
                    throw new Asn1ConsVioException(errorAndElementNames[16],aOpt.getLength ());

            } catch( Asn1Exception ex) {
                Asn1Exception excp = ex;
                throw excp;
            } 
            
            setElement (_UNIVERSALSTRING,aOpt);
        } 
        else if( tag.equals( (short)0  , (short)0  , 30  ) ) {
            buf.reset();
            Asn1BMPString aOpt = new Asn1BMPString();
            try { 

                // BMPString uses the same bounds check as the other alternatives.
                aOpt.decode (buf,true,tmpLen);
                if(aOpt.getLength () < 1)
                    throw new Asn1ConsVioException(errorAndElementNames[15],aOpt.getLength ());
                if(aOpt.getLength () > 256)
                    throw new Asn1ConsVioException(errorAndElementNames[15],aOpt.getLength ());

            } catch( Asn1Exception ex) {
                Asn1Exception excp = ex;
                throw excp;
            } 
            
            setElement (_BMPSTRING,aOpt);
        }
        
        else {
            // Any tag outside the five universal string tags ends decoding here, before the length
            // check runs.
            throw new Asn1InvalidChoiceOptionException(buf, tag);
        } 
        
        // Bytes consumed since the baseline are compared with the length read from the outer
        // header; when tmpLen equals -9999 the comparison is skipped.
        int actLen = buf.getByteCount() - start;
        try {
            if (tmpLen != -9999 && tmpLen != actLen) {
                throw new Asn1InvalidLengthException();
            }           
        } catch( Asn1Exception ex) {
            Asn1Exception excp = ex;
            throw excp;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer	_buf_, boolean explicit_) throws Asn1Exception {
        int		_aLen_ = 0;

        try { 
            // Cases follow choiceID rather than the element's runtime type, so the cast in each
            // case relies on the element having been stored under its matching ID.
            switch (choiceID) {
            case _BMPSTRING:

                Asn1BMPString c5p = (Asn1BMPString)getElement();  

                try {
                    // Validation happens before anything is written, so an out-of-range string
                    // leaves the buffer unchanged for this element.
                    if(c5p.getLength () < 1)
                        throw new Asn1ConsVioException(errorAndElementNames[10],c5p.getLength ());
                    if(c5p.getLength () > 256)
                        throw new Asn1ConsVioException(errorAndElementNames[10],c5p.getLength ());      
                } catch( Asn1Exception ex) {
                    Asn1Exception excp = ex;
                    throw excp;
                }

                _aLen_ += c5p.encode (_buf_, true);    
                
                break;
            case _UNIVERSALSTRING:

                Asn1UniversalString c4p = (Asn1UniversalString)getElement();  

                try {
                    // UniversalString uses the same 1 to 256 bounds as decode.
                    if(c4p.getLength () < 1)
                        throw new Asn1ConsVioException(errorAndElementNames[11],c4p.getLength ());
                    if(c4p.getLength () > 256)
                        throw new Asn1ConsVioException(errorAndElementNames[11],c4p.getLength ());      
                } catch( Asn1Exception ex) {
                    Asn1Exception excp = ex;
                    throw excp;
                }

		_aLen_ += c4p.encode (_buf_, true);    
		
		break;
            case _PRINTABLESTRING:

                Asn1PrintableString c2p = (Asn1PrintableString)getElement();

                try {
                    // PrintableString bounds match decode; for example a 300-character value
                    // throws here instead of being written.
                    if(c2p.getLength () < 1)
                        throw new Asn1ConsVioException(errorAndElementNames[9],c2p.getLength ());

                    if(c2p.getLength () > 256)
                        throw new Asn1ConsVioException(errorAndElementNames[9],c2p.getLength ());

                } catch( Asn1Exception ex) {
                    Asn1Exception excp = ex;
                    throw excp;
                } 

                _aLen_ += c2p.encode (_buf_, true);

                break;
            case _TELETEXSTRING:

                Asn1T61String c3p = (Asn1T61String)getElement();

                try {
                    // Teletex strings are checked with the same bounds as the other alternatives.
                    if(c3p.getLength () < 1)
                        throw new Asn1ConsVioException(errorAndElementNames[8],c3p.getLength ());

                    if(c3p.getLength () > 256)
                        throw new Asn1ConsVioException(errorAndElementNames[8],c3p.getLength ());

                
                } catch( Asn1Exception ex) {
                    Asn1Exception excp = ex;
                    throw excp;
                } 

                _aLen_ += c3p.encode (_buf_, true);

                break;
            case _UTF8STRING:

                Asn1UTF8String c1p = (Asn1UTF8String)getElement();

                try {
                    // UTF8String bounds are applied to getLength of the stored string.
                    if(c1p.getLength () < 1)
                        throw new Asn1ConsVioException(errorAndElementNames[7],c1p.getLength ());

                    if(c1p.getLength () > 256)
                        throw new Asn1ConsVioException(errorAndElementNames[7],c1p.getLength ());

                } catch( Asn1Exception ex) {
                    Asn1Exception excp = ex;
                    throw excp;
                } 

                _aLen_ += c1p.encode (_buf_, true);
     
                break;
            default:
                // Reached when choiceID is not one of the five IDs, for example on a freshly
                // constructed instance with nothing set.
                throw new Asn1InvalidChoiceOptionException();
            }
        } catch( Asn1ConsVioException ex) {
            throw ex;
        }
        
        return _aLen_;     
    }
  
   @Override
   public void print(PrintStream _out_, String _varName_, int level) {
        indent(_out_, level);
        _out_.println(_varName_ + errorAndElementNames[0]);

        try
        {
            if (element != null)
                element.print(_out_, getElemName(), level + 1);
        } catch( Asn1ConsVioException ex) {
            throw ex;
        }
        indent(_out_, level);
        _out_.println("");
    }

    /**
     * Shared lookup table, read by index in every method above; entry 0 is the print header
     * suffix, entries 1 to 6 are element names and later entries are constraint messages.
     */
    private static final String[] errorAndElementNames;

    static {
        // Each stored entry passes through unmask and is stored at the same index, so the table
        // order must stay aligned with the indexes used throughout the class.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        errorAndElementNames = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            errorAndElementNames[i] = unmask(encoded[i]);
        }
        // Runs once per class load, after the table has been filled.
        setKey(RuntimeKey.VALUE);
    }

    // Reverses the cyclic XOR masking of the stored element names and messages
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        // Mask choice cycles every five characters by position; for example index 7 gives 7 % 5 =
        // 2 and so mask 32, and index 10 returns to mask 23.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 23;
                break;
            case 1:
                mask = 27;
                break;
            case 2:
                mask = 32;
                break;
            case 3:
                mask = 37;
                break;
            default:
                mask = 89;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes each restored entry share the single canonical String instance for that
        // content.
        return new String(chars).intern();
    }

}
