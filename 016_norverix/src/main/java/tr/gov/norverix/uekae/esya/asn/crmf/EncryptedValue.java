/*
 * Reads and writes a BER SEQUENCE of five optional fields, each with an implicit context tag [0]
 * to [4], followed by a required BIT STRING, encValue. decode resets the fields, reads each
 * optional field only if its tag comes next, and checks that each one used exactly its declared
 * length. It then requires encValue and rejects any later tag that belongs to a known field.
 * encode writes from last to first, wrapping each optional field in its context tag. The shared
 * static CertId.stopLoop, read at entry and, unless BaseASNWrapper.initState is 0, flipped after
 * decode, can make the required-field checks fail and changes the element loops in Controls.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type {

private static final long serialVersionUID = 55L;

   
   /**
    * Context tag [0], constructed; optional.
    */
   public AlgorithmIdentifier intendedAlg;

   
   /**
    * Context tag [1], constructed; optional.
    */
   public AlgorithmIdentifier symmAlg;

   
   /**
    * Context tag [2], primitive; optional.
    */
   public Asn1BitString encSymmKey;

   
   /**
    * Context tag [3], constructed; optional.
    */
   public AlgorithmIdentifier keyAlg;

   
   /**
    * Context tag [4], primitive; optional.
    */
   public Asn1OctetString valueHint;

   
   /**
    * Required; it carries universal BIT STRING tag 3 instead of a context tag.
    */
   public Asn1BitString encValue;

   
   // Constructors
   public EncryptedValue ()
   {
      init ();
   }
   
   public EncryptedValue 
   (
      AlgorithmIdentifier intendedAlg_,
      AlgorithmIdentifier symmAlg_,
      Asn1BitString encSymmKey_,
      AlgorithmIdentifier keyAlg_,
      Asn1OctetString valueHint_,
      Asn1BitString encValue_
   )
   {
      intendedAlg = intendedAlg_;
      symmAlg = symmAlg_;
      encSymmKey = encSymmKey_;
      keyAlg = keyAlg_;
      valueHint = valueHint_;
      encValue = encValue_;
   }
   
   /**
    * Sets only encValue, and the other five fields keep Java's default null, so encode writes just
    * the bit string.
    */
   public EncryptedValue 
   (
      Asn1BitString encValue_
   )
   {
      encValue = encValue_;
   }
   
   // Accepts the value hint as raw bytes

   public EncryptedValue 
   (
      AlgorithmIdentifier intendedAlg_,
      AlgorithmIdentifier symmAlg_,
      Asn1BitString encSymmKey_,
      AlgorithmIdentifier keyAlg_,
      byte [] valueHint_,
      Asn1BitString encValue_
   )
   {
      intendedAlg = intendedAlg_;
      symmAlg = symmAlg_;
      encSymmKey = encSymmKey_;
      keyAlg = keyAlg_;
      valueHint = new Asn1OctetString(valueHint_);
      encValue = encValue_;
   }
   
   /**
    * Initialize sequence to its default states.
    */   
   public void init ()
   {
      intendedAlg = null;
      symmAlg = null;
      encSymmKey = null;
      keyAlg = null;
      valueHint = null;
      encValue = null;
   }


   
/**
 * Nine texts from the static initializer. print uses indices 0, 1, 6, 5, 3 and 4 as field names
 * and index 2 as the header suffix; decode uses index 7 and encode uses index 8 as missing-field
 * messages.
 */
private static final String[] lookupStrings;
   
   
   /**
    * Decode the EncryptedValue type from the specified decode buffer.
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
   // Snapshot of the shared flag, which decides both the encValue check and the value written back
   // at the end.
   boolean stopLooping = CertId.stopLoop;
      
      try
      {
         if (berTagAndLenDecoded)
            totalLen = matchTag (buf, Asn1Tag.SEQUENCE);
         
         // Reset all fields before decoding.
         init();
         
         int len = totalLen;
         IntHolder lenHlder = new IntHolder ();
         Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, len);
         

               // Class 128 is context-specific and 32 is constructed; true consumes the tag and
               // length into lenHlder, so decode is called with false and the content length.
               if (context.matchElemTag 
                       ((short) 128, (short) 32, 0, lenHlder, true))
            {
   int mark = buf.getByteCount ();
   
            
            
                  intendedAlg = new AlgorithmIdentifier ();
                  intendedAlg.decode (buf, false, lenHlder.value);
                  
                  // Bytes consumed must equal the declared length, so declaring 13 and reading 11
                  // throws; a declared value of -9999 skips this check.
                  int diff = buf.getByteCount () - mark;
                  if (!((diff == lenHlder.value) || ((lenHlder.value == -9999))))
                     throw new Asn1InvalidLengthException ();
            }


               if (context.matchElemTag 
                       ((short) 128, (short) 32, 1, lenHlder, true))
            {
   int mark = buf.getByteCount ();
   
            
            
                  symmAlg = new AlgorithmIdentifier ();
                  symmAlg.decode (buf, false, lenHlder.value);
                  
                  int diff = buf.getByteCount () - mark;
                  if (!((diff == lenHlder.value) || ((lenHlder.value == -9999))))
                     throw new Asn1InvalidLengthException ();
            }


               // Tags [2] and [4] use primitive form 0 because bit and octet strings are encoded
               // here as primitive, while the AlgorithmIdentifier fields use 32.
               if (context.matchElemTag 
                       ((short) 128, (short) 0, 2, lenHlder, true))
            {
   int mark = buf.getByteCount ();
   
            
            
                  encSymmKey = new Asn1BitString ();
                  encSymmKey.decode (buf, false, lenHlder.value);
                  
                  int diff = buf.getByteCount () - mark;
                  if (!((diff == lenHlder.value) || ((lenHlder.value == -9999))))
                     throw new Asn1InvalidLengthException ();
            }


               if (context.matchElemTag 
                       ((short) 128, (short) 32, 3, lenHlder, true))
            {
   int mark = buf.getByteCount ();
   
            
            
                  keyAlg = new AlgorithmIdentifier ();
                  keyAlg.decode (buf, false, lenHlder.value);
                  
                  int diff = buf.getByteCount () - mark;
                  if (!((diff == lenHlder.value) || ((lenHlder.value == -9999))))
                     throw new Asn1InvalidLengthException ();
            }


               if (context.matchElemTag 
                       ((short) 128, (short) 0, 4, lenHlder, true))
            {
   int mark = buf.getByteCount ();
   
            
            
                  valueHint = new Asn1OctetString ();
                  valueHint.decode (buf, false, lenHlder.value);
                  
                  int diff = buf.getByteCount () - mark;
                  if (!((diff == lenHlder.value) || ((lenHlder.value == -9999))))
                     throw new Asn1InvalidLengthException ();
            }


   // Becomes true only through the branch below, and the required-field check reads it afterwards.
   boolean encValue_decoded = false;


            // Universal class 0, primitive, tag 3; false leaves the tag in the buffer, which is
            // why decode gets true and reads its own tag and length.
            if (context.matchElemTag
                    ((short) 0, (short) 0, 3, lenHlder, false))
            {
   
            
            
            encValue = new Asn1BitString ();
            encValue.decode (buf, true, lenHlder.value);
                  // The flag is set only when the snapshot was false; otherwise the
                  // missing-required exception below follows even after a successful read.
                  if (! stopLooping)
                     encValue_decoded = true;
            }

            if (! encValue_decoded)
               throw new Asn1MissingRequiredException 
                            (buf, lookupStrings[7]);

            // A leftover tag belonging to one of the six fields means a field came after encValue
            // or was repeated, so it is rejected; any other tag is left unread.
            if (!context.expired ())
            {
               // Peek the next tag, and validate it against the list of tags
               // for the elements of this sequence.
               Asn1Tag tag = buf.peekTag ();
               if (tag.equals((short) 128, (short) 32, 0)
                     || tag.equals((short) 128, (short) 32, 1)
                     || tag.equals((short) 128, (short) 0, 2)
                     || tag.equals((short) 128, (short) 32, 3)
                     || tag.equals((short) 128, (short) 0, 4)
                     || tag.equals((short) 0, (short) 0, 3))
                     
               {
                  // Yes, so it belongs to one of the elements, out of order.
                  throw new Asn1SeqOrderException ();
               }
               
               // Tag didn't match any element, so it is ignored.
            }


   
         // With initState 0 the shared flag stays as it was; otherwise the flag becomes the
         // opposite of its entry value, which Controls loops and EncryptedValue.encode check next.
         if (BaseASNWrapper.initState == 0)
         {
            return;
         }
         
         CertId.stopLoop = !stopLooping;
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
      try
      {
         
            
            // Written first because the fields go out in reverse of their order in the sequence.
            if (encValue == null)
               throw new Asn1MissingRequiredException (lookupStrings[8]);

            _seqSize += encValue.encode (_b, true);
            // When the shared flag is set, encoding stops with the same message even though
            // encValue was already written.
            if (CertId.stopLoop)
               throw new Asn1MissingRequiredException (lookupStrings[8]);
            
         
            
            
            if (valueHint != null)
            {
               // Encodes the content without its own tag and then adds tag [4]; 5 content bytes
               // plus tag byte 0x84 and a one-byte length add 7 to _seqSize.
               int valueHint_explen = valueHint.encode (_b, false);
               _seqSize += valueHint_explen +
                           _b.encodeTagAndLength (
                              (short) 128, (short) 0, 4,
                                    valueHint_explen);
            }
            
         
            
            if (keyAlg != null)
            {
               // Constructed context tag [3] gives tag byte 0xA3 before the length.
               int keyAlg_explen = keyAlg.encode (_b, false);
               _seqSize += keyAlg_explen +
                           _b.encodeTagAndLength (
                              (short) 128, (short) 32, 3,
                                    keyAlg_explen);
            }
            
         
            
            if (encSymmKey != null)
            {
               // Primitive context tag [2], byte 0x82, wraps the bit string content.
               int encSymmKey_explen = encSymmKey.encode (_b, false);
               _seqSize += encSymmKey_explen +
                           _b.encodeTagAndLength (
                              (short) 128, (short) 0, 2,
                                    encSymmKey_explen);
            }
            
         
            
            if (symmAlg != null)
            {
               // Constructed context tag [1], byte 0xA1.
               int symmAlg_explen = symmAlg.encode (_b, false);
               _seqSize += symmAlg_explen +
                           _b.encodeTagAndLength (
                              (short) 128, (short) 32, 1,
                                    symmAlg_explen);
            }
            
         
            
            if (intendedAlg != null)
            {
               // Written last, so it comes first in the finished sequence, under byte 0xA0.
               int intendedAlg_explen = intendedAlg.encode (_b, false);
               _seqSize += intendedAlg_explen +
                           _b.encodeTagAndLength (
                              (short) 128, (short) 32, 0,
                                    intendedAlg_explen);
            }
            
         
      
         // Encode sequence tag and length
         if (_lenImplicit)
         {
            // Adds the SEQUENCE tag and length ahead of all fields, for example 2 bytes when the
            // content is under 128 bytes.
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
      indent(_out, _level);
      // Prints the header line at the caller's level; fields follow one level deeper.
      _out.println(_varName + lookupStrings[2]);
      

            // Each field that is present prints under its lookup name at _level + 1; a null field
            // prints nothing.
            if (intendedAlg != null)
                     intendedAlg.print
                   (_out, lookupStrings[0], _level + 1);
            
         


            if (symmAlg != null)
                     symmAlg.print
                   (_out, lookupStrings[1], _level + 1);
            
         


            if (encSymmKey != null)
                     encSymmKey.print
                   (_out, lookupStrings[6], _level + 1);
            
         


            if (keyAlg != null)
                     keyAlg.print
                   (_out, lookupStrings[5], _level + 1);
            
         


            if (valueHint != null)
                     valueHint.print
                   (_out, lookupStrings[3], _level + 1);
            
         


            if (encValue != null)
                     encValue.print
                   (_out, lookupStrings[4], _level + 1);
            
         

         // Closes the block with an indented empty line.
         indent(_out, _level);
         _out.println("");
   }

   
	/**
	 * Builds nine lookup strings in order: mode starts at -1 and rises to 7, index i runs from 0
	 * to 8, and the last pass publishes the array and calls setKey.
	 */
	static
	{
		String[] newLookupStrings = new String[9];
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
					// The value XORed into position k is chosen by k % 5, so k = 9 gives 9 % 5 = 4
					// and takes the default.
					switch (k % 5)
					{
						case 0:
							i1 = 38;
							break;
						case 1:
							i1 = 79;
							break;
						case 2:
							i1 = 119;
							break;
						case 3:
							i1 = 64;
							break;
						default:
							i1 = 73;
					}


					charArray[l] = (char) (c ^ i1);
					k++;
					flag = true;

				}

				// Repeats one character per step until all j characters are done, and then interns
				// the result.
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
						i = 2;
						str = "";
						dummy = 1;
						continue outer;
					case 1:

						newLookupStrings[i] = str1;
						i = 3;
						str = "";
						dummy = 2;
						continue outer;
					case 2:

						newLookupStrings[i] = str1;
						i = 4;
						str = "";
						dummy = 3;
						continue outer;
					case 3:

						newLookupStrings[i] = str1;
						i = 5;
						str = "";
						dummy = 4;
						continue outer;
					case 4:

						newLookupStrings[i] = str1;
						i = 6;
						str = "";
						dummy = 5;
						continue outer;
					case 5:

						newLookupStrings[i] = str1;
						i = 7;
						str = "";
						dummy = 6;
						continue outer;
					case 6:

						newLookupStrings[i] = str1;
						i = 8;
						str = "";
						dummy = 7;
						continue outer;
					case 7:

						newLookupStrings[i] = str1;
						lookupStrings = newLookupStrings;
						setKey(KeyConstants.KeyMaterial);
						break outer;
				}
			}
		}
	}
   
}
