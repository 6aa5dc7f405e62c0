/*
 * Reads and writes a BER SEQUENCE holding at least one AttributeTypeAndValue, kept in the public
 * elements array. decode collects elements until its length-bounded context runs out, and encode
 * writes them in reverse order, adding the SEQUENCE header after the content when asked. Every
 * loop here reads the shared static CertId.stopLoop at entry and stops after the first element
 * when it is set, so this class depends on that flag. A static initializer fills the two error
 * texts used by the size checks, then calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {

private static final long serialVersionUID = 55L;

   
   /**
    * Element list. decode replaces it with a new array, and encode requires at least one entry;
    * getLength and encode need it non-null, which the no-argument constructor does not provide.
    */
   public AttributeTypeAndValue[] elements;

   
   // Constructors
   public Controls ()
   {
      elements = null;
   }
   
   /**
    * Creates elementsCount empty slots; encode calls encode on every slot, so each must be filled
    * first.
    */
   public Controls (int elementsCount)
   {
      elements = new AttributeTypeAndValue[elementsCount];
   }
   
   /**
    * Keeps the caller's array itself, so later changes to that array show through elements.
    */
   public Controls (AttributeTypeAndValue [] init)
   {
      elements = init;
      
   }
   
   public int getLength()
   {
      return elements.length;
   }

   
/**
 * Error texts built by the static initializer: encode uses index 0 and decode uses index 1, both
 * in the size check.
 */
private static final String[] lookupStrings;
   
   
   /**
    * Decode the Controls type from the specified decode buffer.
    * 
    * @param buf   Buffer to decode data from.
    * @param berTagAndLenDecoded
    *              True if the ASN.1 tag and length fields still have to be
    *              decoded here; false if they have already been decoded.
    * @param totalLen
    *              Number of bytes to use for the length of this element.
    *              If berTagAndLenDecoded is true, totalLen will be ignored.
    */
   public void decode (Asn1BerDecodeBuffer buf,
                       boolean berTagAndLenDecoded,
                       int totalLen)
      throws Asn1Exception, java.io.IOException
   {
   // Snapshot of the shared flag at entry; when it is true, only the first element is read.
   boolean stopLooping = CertId.stopLoop;
      
      try
      {
         // When the caller has already matched the SEQUENCE tag, it passes the content length in
         // as totalLen.
         if (berTagAndLenDecoded)
            totalLen = matchTag (buf, Asn1Tag.SEQUENCE);
         
         int len = totalLen;
         java.util.LinkedList array = new java.util.LinkedList ();
         // The context expires once len bytes past the current position have been read, and that
         // ends the loop.
         Asn1BerDecodeContext elements_seq_context = new Asn1BerDecodeContext(buf, len);
         
         
         int i = 0;
         while (!elements_seq_context.expired())
         {
            AttributeTypeAndValue elements_seq_tmpval = new AttributeTypeAndValue ();
            // i stays 0; because the second argument is true, the element matches its own tag and
            // length, so this length argument goes unused, as the decode contract above states.
            elements_seq_tmpval.decode (buf, true, i);
            
            
            array.add (elements_seq_tmpval);
            if (stopLooping)
               break;
         }
         
         
                  
         // Convert result to array
         this.elements = new AttributeTypeAndValue [array.size()];
         array.toArray (this.elements);
         
         
                  // Enforces a size of at least one; empty content such as 30 00 builds an empty
                  // array and then throws here.
                  if (! (elements.length >= 1))
                     throw new Asn1ConsVioException (lookupStrings[1], 
                                                     elements.length);
      }
      catch (Asn1Exception e)
      {
         throw e;
      }
   }

   
   public int encode (Asn1BerEncodeBuffer _b, boolean _lenImplicit)
      throws Asn1Exception
   {
      int _seqSize = 0;
   boolean stopLooping = CertId.stopLoop;
      try
      {
         
            
            if (! (elements.length >= 1))
               throw new Asn1ConsVioException (lookupStrings[0], elements.length);
         
         
            // Walks from last to first, adding the byte count that each element's encode returns
            // into _seqSize for the length header.
            for (int i = elements.length - 1; i >= 0; i--)
            {
               _seqSize += elements[i].encode (_b, true);
               if (stopLooping)
                  break;
            }
         
      
         // Encode sequence tag and length
         if (_lenImplicit)
         {
            // Content of 20 bytes gets the header 30 14, so 22 is returned; with _lenImplicit
            // false only 20 is returned.
            _seqSize += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqSize);
         }
         
         
         return _seqSize;
         
      }
      catch (Asn1Exception e)
      {
         throw e;
      }
   }

   
   @Override
   public void print (java.io.PrintStream _out, String _varName, int _level)
   {
   boolean stopLooping = CertId.stopLoop;
   if (elements != null)
   {
      for (int i = 0; i < elements.length; i++)
      {
         // Names each element by _varName followed by its index, so index 2 of "c" prints as "c2",
         // at the same level.
         String elements_varName = _varName + "" + i + "";
         elements[i].print
            (_out, elements_varName, _level);
         if (stopLooping)
            break;
      }
   }
   }

   
	/**
	 * Builds both lookup strings: the first outer pass runs in mode -1 and stores index 0, the
	 * second runs in mode 0, stores index 1, publishes the array and calls setKey.
	 */
	static
	{
	String[] newLookupStrings = new String[2];
	int i = 0;
	int dummy = -1;
	String str = "";
	outer:
	while (true)
		{
		int mode = dummy;
		boolean flag = true;
		char[] charArray = str.toCharArray();
		int j = charArray.length;
		if (j == 1) flag = false;
		int k = 0;
		while (true)
			{
			// XOR one character per step until the whole string is done
			while (!flag)
				{
				int l = k;
				char c = charArray[l];

				int i1;
				// Each character at position k is XORed with one of five values chosen by k % 5;
				// for k = 7, 7 % 5 = 2 selects 47, and k = 4 falls to the default.
				switch (k % 5)
					{
					default:
						i1 = 114;
						break;
					case 0:
						i1 = 25;
						break;
					case 1:
						i1 = 32;
						break;
					case 2:
						i1 = 47;
						break;
					case 3:
						i1 = 74;
					}

				charArray[l] = (char)(c ^ i1);
				k++;
				flag = true;
				}

			// Moves on one character at a time until k reaches the length j, and then interns the
			// finished string.
			if (j > k)
				{
				flag = false;
				continue;
				}

			String str1 = new String(charArray).intern();
			switch (mode)
				{
				default:
					newLookupStrings[i] = str1;
					i = 1;
					str = "";
					dummy = 0;
					continue outer;
				case 0:
					newLookupStrings[i] = str1;
					lookupStrings = newLookupStrings;
					setKey(KeyConstants.KeyMaterial);
					break outer;
				}
		}
		}
	}
   
}
