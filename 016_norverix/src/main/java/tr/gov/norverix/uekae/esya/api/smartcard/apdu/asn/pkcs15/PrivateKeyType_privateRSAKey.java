/*
 * Holds a PKCS#15 private RSA key object as four attribute parts and converts it to and from BER.
 * decode reads a SEQUENCE whose elements must come in a fixed order: two elements with the
 * universal SEQUENCE tag (common object attributes, then key attributes), an optional [0] element
 * (private-key attributes) and a required [1] element (RSA attributes). encode writes the same
 * parts from last to first, adding tag headers around [0], [1] and, on request, the outer
 * SEQUENCE. print dumps the parts that are present as an indented tree, and a static block
 * prepares the label strings used by print and by the missing-element errors.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

/**
 * Extends the runtime's base ASN.1 type, which supplies the matchTag and indent helpers used
 * below.
 */
public class PrivateKeyType_privateRSAKey extends com.solnero.asn1j.runtime.Asn1Type
{

	/**
	 * Required on both encode and decode; it stays null until it is decoded or set.
	 */
	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	/**
	 * The only optional part: when it is null, encode leaves out the [0] element entirely.
	 */
	public CommonPrivateKeyAttributes subClassAttributes;
	public PrivateRSAKeyAttributes typeAttributes;

    
    public PrivateKeyType_privateRSAKey ()  
    {
        init ();
    }
    
    public PrivateKeyType_privateRSAKey (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonPrivateKeyAttributes subClassAttributes_, PrivateRSAKeyAttributes typeAttributes_) 
    {
        commonObjectAttributes = commonObjectAttributes_;
        
        classAttributes = classAttributes_;
        
        subClassAttributes = subClassAttributes_;
        
        typeAttributes = typeAttributes_;
    }
    
    /**
     * Builds a key without private-key attributes, so subClassAttributes stays null and encode
     * omits [0].
     */
    public PrivateKeyType_privateRSAKey (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, PrivateRSAKeyAttributes typeAttributes_) 
    {
        commonObjectAttributes = commonObjectAttributes_;
        
        classAttributes = classAttributes_;
        
        typeAttributes = typeAttributes_;
    }
    
    /**
     * decode calls this before reading, so an optional element that is absent in the new input
     * does not keep a value from an earlier decode.
     */
    public void init ()  
    {
        commonObjectAttributes = null;
        
        classAttributes = null;
        
        subClassAttributes = null;
        
        typeAttributes = null;
    }
    
 
    @Override
    public void   decode 
        (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer  ac_bbuf,
         boolean explicit_tag, int implicit_length) 
        throws com.solnero.asn1j.runtime.Asn1Exception,
               java.io.IOException
    {
        int tlen;
        
        /* Test to see if optional sequence tag is present */
        
        if (explicit_tag == true)
        {
            // With an explicit tag, the outer SEQUENCE header is read here and tlen gets its
            // content length.
            try
            {
                tlen = matchTag 
                    (ac_bbuf,
                    com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception e)
            {
                throw e;
            }
        }
        else
        {
            // Without an explicit tag, the caller has already consumed the tag and passes the
            // content length in.
            tlen = implicit_length;
        }
        
        init ();
        
        // The context limits tag matching to the tlen content bytes, so expired() can later report
        // whether the sequence content has been fully used.
        com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(ac_bbuf,tlen);
        com.solnero.asn1j.runtime.IntHolder implicitTagLength = new com.solnero.asn1j.runtime.IntHolder();
        try
        {
		// (0, 32, 16) is the universal class, constructed form, tag number 16, which is SEQUENCE.
		// A mismatch raises a missing-required error labelled strings[8].
		if (context.matchElemTag((short) 0, (short) 32, 16,
                        implicitTagLength, false)) 
            {
                commonObjectAttributes = new CommonObjectAttributes();
                commonObjectAttributes.decode (ac_bbuf, 
                                true, 
                                implicitTagLength.value);
                
            } 
			
	        else
            {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (ac_bbuf, strings[8]);
            } 
			
        }
        catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
	    try
	    {
        // This element carries the same SEQUENCE tag as the first one, so only its position tells
        // the two apart.
        if (context.matchElemTag((short) 0, (short) 32, 16,
                        implicitTagLength, false)) 
            {
                classAttributes = new CommonKeyAttributes();
                classAttributes.decode (ac_bbuf, 
                                true, 
                                implicitTagLength.value);
                
            } 
			
	        else
            {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (ac_bbuf, strings[9]);
            } 
			
        }
        catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
	    try
	    {
        // Context-specific constructed tag [0]. There is no else branch, so if the tag is absent
        // the field stays null and decoding moves on to [1].
        if (context.matchElemTag((short) 0x80, (short) 32, 0,implicitTagLength, true)) 
            {
                // Chose SEQUENCE class should decode itself
           		int decodeLength=ac_bbuf.getByteCount ();
  		        subClassAttributes = new CommonPrivateKeyAttributes();
                subClassAttributes.decode (ac_bbuf, true, implicitTagLength.value);
				// Bytes actually consumed by the child. For example, with a header length of 12, a
				// child that reads 12 bytes passes, while one that reads 10 throws
				// InvalidLengthException unless the length is the -9999 indefinite marker.
				int nDecoded=ac_bbuf.getByteCount ()-decodeLength;
				if(nDecoded!=implicitTagLength.value)
					if(implicitTagLength.value!=-9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
				if(implicitTagLength.value==-9999)
				// indefinite length: consume the end-of-contents octets
					matchTag(ac_bbuf,com.solnero.asn1j.runtime.Asn1Tag.EOC);
                
            } 
        }
        catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
	    try
	    {
        // Context-specific constructed tag [1]. Its consumed length is checked the same way as for
        // [0], but here a missing tag is an error.
        if (context.matchElemTag((short) 0x80, (short) 32, 1,implicitTagLength, true)) 
            {
                // Chose SEQUENCE class should decode itself
               int decodeLength=ac_bbuf.getByteCount ();
                typeAttributes = new PrivateRSAKeyAttributes();
                typeAttributes.decode (ac_bbuf, true, implicitTagLength.value);
                 int nDecoded=ac_bbuf.getByteCount ()-decodeLength;
				if(nDecoded!=implicitTagLength.value)
					if(implicitTagLength.value!=-9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
				if(implicitTagLength.value==-9999)
				// indefinite length: consume the end-of-contents octets
					matchTag(ac_bbuf,com.solnero.asn1j.runtime.Asn1Tag.EOC);
            } 
            else
            {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (ac_bbuf, strings[10]);
            }
        }
        catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
	    try
	    {
        // Content left over after the four elements whose tag matches one of this type's element
        // tags means an element arrived out of order or was repeated. Other leftover tags are not
        // rejected here.
        if (!context.expired ()) 
            {
                com.solnero.asn1j.runtime.Asn1Tag next_tag = ac_bbuf.peekTag ();
                
				try
				{
       				if (next_tag.equals ((short) 0, (short) 32, 16) 
                    || next_tag.equals ((short) 0x80, (short) 32, 0) 
                    || next_tag.equals ((short) 0x80, (short) 32, 1)) 
                    {
                        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
                    }
				}
				catch (com.solnero.asn1j.runtime.Asn1Exception e)
        		{
            		throw e;
        		}
            }
            
            // Only an outer SEQUENCE read here with indefinite length owns the closing
            // end-of-contents octets. In the implicit case the caller handles them.
            if ((tlen == -9999) && (explicit_tag))
            {
                try 
                {
                    matchTag 
                        (ac_bbuf, 
                        com.solnero.asn1j.runtime.Asn1Tag.EOC);
                }
                catch (com.solnero.asn1j.runtime.Asn1Exception e)
                {
                    throw e;
                }
            }
            
        }
        catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
    }


    public int   encode 
        (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer ac_bbuf, 
        boolean explicit_tag)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int encoded_len = 0;
	
	try
	{
        // The elements are encoded last to first, and each header is written after its content,
        // which fits a buffer that fills from the end toward the front.
        if (typeAttributes != null) 
            {
                int subSeqLen = typeAttributes.encode 
                    (ac_bbuf, true);
                encoded_len = subSeqLen;
                // Wraps the RSA attributes in a [1] header. For example, 20 content bytes take a
                // one-byte tag and a one-byte short-form length, so tagOvhd is 2 and encoded_len
                // becomes 22.
                int tagOvhd = ac_bbuf.encodeTagAndLength 
                    ((short) 0x80, 
                    (short) 32, 
                    1, 
                    subSeqLen);
                encoded_len += tagOvhd;
		
            }
            else
            {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                    (strings[7]);
            }
	}
	catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
        // Optional element: when it is null, nothing is written and no error is raised.
        if (subClassAttributes != null) 
        {
            int subSeqLen = subClassAttributes.encode 
                (ac_bbuf, true);
            encoded_len += subSeqLen;
            int tagOvhd = ac_bbuf.encodeTagAndLength 
                ((short) 0x80, 
                (short) 32, 
                0, 
                subSeqLen);
            encoded_len += tagOvhd;
            
        }
	try
	{
        // No extra header is added here because encode(…, true) makes these two parts write their
        // own SEQUENCE tag.
        if (classAttributes != null) 
            {
                int subSeqLen = classAttributes.encode 
                    (ac_bbuf, true);
                encoded_len += subSeqLen;
                
            }
            else
            {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                    (strings[5]);
            }
	}
	catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
	try
	{
        if (commonObjectAttributes != null) 
            {
                int subSeqLen = commonObjectAttributes.encode 
                    (ac_bbuf, true);
                encoded_len += subSeqLen;
                
            }
            else
            {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                    (strings[6]);
            }
	}
	catch (com.solnero.asn1j.runtime.Asn1Exception e)
        {
            throw e;
        }
        
        // The outer header wraps the summed length of all four parts.
        if (explicit_tag)
        {
            int tagOvhd = ac_bbuf.encodeTagAndLength 
                (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, encoded_len);
            encoded_len += tagOvhd;
            
        }
        
        // Total bytes written, including every tag-and-length header added above.
        return (encoded_len);
        
    }

    
    /**
     * Prints the label line at _level, then each part that is present at _level + 1, then an
     * indented blank line. Absent parts are skipped silently.
     */
    @Override
    public void print 
        (java.io.PrintStream _out, java.lang.String _varName, int _level)
    {
	
	try
	{
        indent (_out, _level);
        _out.println (_varName + strings[4]);
        if (commonObjectAttributes != null) 
        {
            commonObjectAttributes.print (_out, strings[0], _level + 1);
        }
	}
	catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
        {
            throw e;
        }
	try
	{
        if (classAttributes != null) 
        {
            classAttributes.print (_out, strings[1], _level + 1);
        }
	}
	catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
        {
            throw e;
        }
	try
	{
        if (subClassAttributes != null) 
        {
            subClassAttributes.print (_out, strings[2], _level + 1);
        }
	}
	catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
        {
            throw e;
        }
	try
	{
        if (typeAttributes != null) 
        {
            typeAttributes.print (_out, strings[3], _level + 1);
        }
	}
	catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
        {
            throw e;
        }
        
        indent (_out, _level);
        _out.println ("");
        
    }
    
    private static final long serialVersionUID = 55L;
	
	/** ASN.1 String Constants */
private static final java.lang.String strings[];

/**
 * Runs once at class load, before any method reads strings.
 */
static
{
    // The constants are stored XOR-encoded and decoded once at class load
    java.lang.String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    strings = new java.lang.String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
        strings[n] = decodeString (encoded[n]);
    }
}

/**
 * XORs each character with a mask that repeats every five positions. Because XOR undoes itself,
 * the same routine both encodes and decodes.
 */
private static java.lang.String decodeString (java.lang.String s)
{
    char[] chars = s.toCharArray ();
    for (int n = 0; n < chars.length; n++)
    {
        int mask;
        // The position modulo 5 picks the mask. For example, character 7 gives 7 % 5 = 2, so it
        // uses mask 101.
        switch (n % 5)
        {
            case 0:
                mask = 51;
                break;
            case 1:
                mask = 36;
                break;
            case 2:
                mask = 101;
                break;
            case 3:
                mask = 44;
                break;
            default:
                mask = 63;
                break;
        }
        chars[n] = (char) (chars[n] ^ mask);
    }
    // Interning lets equal decoded strings share one pooled instance.
    return new java.lang.String (chars).intern ();
}
}
