/*
 * Holds one of four alternatives of a BER CHOICE and converts it to and from BER. decode reads the
 * outer tag and length once, picks the alternative from that tag, and stores the decoded element
 * with setElement. encode switches on the choiceID that setElement records, so a value must be set
 * before encode or print is called. A static initializer builds the elemNames table that
 * getElemName and print use for display.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKEAKeyAttributes_value extends Asn1Choice {
   
   /**
    * Choice identifiers kept in choiceID; encode and getElemName switch on them, and any other
    * value falls to their default branches.
    */
   public static final byte _INDIRECT = 1;
   public static final byte _DIRECT = 2;
   public static final byte _INDIRECT_PROTECTED = 3;
   public static final byte _DIRECT_PROTECTED = 4;

   private static final long serialVersionUID = 55;

   public PrivateKEAKeyAttributes_value (byte choiceID_, Asn1Type element_) {
      setElement (choiceID_, element_);
   }
   
   public PrivateKEAKeyAttributes_value () {
      super ();
   }

   /**
    * Maps choiceID to a display name through fixed, non-sequential indices into elemNames; an
    * unset or unknown choiceID gets elemNames[1].
    */
   public String getElemName () {
      switch (choiceID) {
         case _INDIRECT:
            return elemNames [2];
         case _DIRECT:
            return elemNames [3];
         case _INDIRECT_PROTECTED:
            return elemNames [4];
         case _DIRECT_PROTECTED:
            return elemNames [0];
         default:
            return elemNames [1];
      }
   }
   
   public void set_indirect (ReferencedValue value)
   {
      setElement (_INDIRECT, value);
   }
          
   public void set_direct (Asn1Integer value)
   {
      setElement (_DIRECT, value);
   }
   
   public void set_indirect_protected (ReferencedValue value)
   {
      setElement (_INDIRECT_PROTECTED, value);
   }     
      
   public void set_direct_protected (EnvelopedData value)
   {
      setElement (_DIRECT_PROTECTED, value);
   }
       
   @Override
   public void decode(Asn1BerDecodeBuffer b,boolean explicit,int lengthVal) throws Asn1Exception,IOException  {
      Asn1Tag implicitTag = new Asn1Tag();
      // Marks the position before the tag so the untagged alternatives below can rewind and let
      // their own decoder read the tag again.
      b.mark (8);

      int il_lengthVal = b.decodeTagAndLength (implicitTag);

      // Byte count after the outer tag and length; it is subtracted at the end to measure how much
      // content the chosen alternative used.
      int encodedLength = b.getByteCount ();

      // A universal SEQUENCE, a universal tag 19 and context tag [3] all select _INDIRECT; each
      // branch rewinds and hands the complete encoding to ReferencedValue.
      if ( implicitTag.equals ( (short)0 , (short)32 , 16 ) ) {
         b.reset ();
         ReferencedValue value = new ReferencedValue ();
         value.decode (b, true, il_lengthVal);
         setElement (_INDIRECT, value);
      } else if ( implicitTag.equals ( (short)0 , (short)0 , 19 ) ) {
         b.reset ();
         ReferencedValue value = new ReferencedValue ();
         value.decode (b, true, il_lengthVal);
         setElement (_INDIRECT, value);
      } else if ( implicitTag.equals ( (short)128 , (short)32 , 3 ) ) {
         b.reset ();
         ReferencedValue value = new ReferencedValue ();
         value.decode (b, true, il_lengthVal);
         setElement (_INDIRECT, value);
      } else if ( implicitTag.equals ( (short)128 , (short)32 , 0 ) ) {
         // Context tag [0] (0xA0) wraps a complete INTEGER, so there is no rewind and the integer
         // decodes its own universal tag inside the wrapper.
         Asn1Integer value = new Asn1Integer ();
         value.decode (b, true, il_lengthVal);
         setElement (_DIRECT, value);
         // -9999 marks an indefinite length, so the end-of-contents marker that closes the [0]
         // wrapper must be consumed here.
         if ( il_lengthVal == -9999 ) {
            matchTag ( b , Asn1Tag.EOC );
         }

      } else if ( implicitTag.equals ( (short)128 , (short)32 , 1 ) ) {
         // Context tag [1] replaces the ReferencedValue's own tag (explicit false), so only the
         // contents are decoded, bounded by il_lengthVal.
         ReferencedValue value = new ReferencedValue ();
         value.decode (b,false, il_lengthVal);
         setElement (_INDIRECT_PROTECTED, value);
         if ( il_lengthVal == -9999 ) {
            matchTag ( b , Asn1Tag.EOC );
         }

      } else if ( implicitTag.equals ( (short)128 , (short)32 , 2 ) ) {
         // Same implicit handling for [2], with EnvelopedData decoding only the contents.
         EnvelopedData value = new EnvelopedData ();
         value.decode (b,false, il_lengthVal);
         setElement (_DIRECT_PROTECTED, value);
         if ( il_lengthVal == -9999 ) {
            matchTag ( b , Asn1Tag.EOC );
         }

      } else throw new Asn1InvalidChoiceOptionException (b, implicitTag);

      int consumedLength = b.getByteCount () - encodedLength;

      // With a definite length, the alternative must use exactly the announced number of bytes, or
      // Asn1InvalidLengthException is thrown.
      if (il_lengthVal != -9999 && il_lengthVal != consumedLength)
         throw new Asn1InvalidLengthException ();

   }

      
   

   /**
    * Returns the total bytes written for the chosen alternative; an unset choiceID throws
    * Asn1InvalidChoiceOptionException.
    */
   public int encode(Asn1BerEncodeBuffer b,boolean explicit) throws Asn1Exception  {
      int len = 0;

      switch (choiceID) {
         case _INDIRECT:
            len = ( (ReferencedValue) getElement ()).encode ( b, true );
            break;
         case _DIRECT:
            // The element is encoded first, and its length then sizes the [0] header from
            // encodeTagAndLength; for a 3-byte INTEGER (02 01 05) the header is A0 03, so len is
            // 5.
            int elemlen = ( (Asn1Integer) getElement ()).encode ( b, true);
            len = len + elemlen + b.encodeTagAndLength ( (short)128, (short)32, 0, elemlen);
            break;
         case _INDIRECT_PROTECTED:
            // Encoding without its own tag lets the [1] header stand in for it, which matches
            // decode's explicit false.
            int elemlen2 = ( (ReferencedValue) getElement ()).encode ( b,false);
            len = len + elemlen2 + b.encodeTagAndLength ( (short)128, (short)32, 1, elemlen2);
            break;
         case _DIRECT_PROTECTED:
            int elemlen3 = ( (EnvelopedData) getElement ()).encode ( b,false);
            len = len + elemlen3 + b.encodeTagAndLength ( (short)128, (short)32, 2, elemlen3);
            break;
         default:
            throw new Asn1InvalidChoiceOptionException ();
      }

      return len;
   }

   
   /**
    * Display names filled once by the static initializer; index 5 is the suffix print writes after
    * the variable name.
    */
   private static final String[] elemNames;

   // XOR key applied by character position to the stored element names
   private static int nameKey (int position) {
      // Cycles through five values by position, e.g. nameKey(6) takes 6 % 5 = 1 and returns 69.
      switch (position % 5) {
         case 0:
            return 114;
         case 1:
            return 69;
         case 2:
            return 34;
         case 3:
            return 58;
         default:
            return 85;
      }
   }

   static {
      // Each of the six stored strings is XORed by position with nameKey and interned; case r
      // writes v[r] and moves index to r + 1, so v[0] through v[5] are filled when the loop exits
      // at r equal to 5.
      String[] v = new String[6];
      int index = 0;
      String p = (
"" );
      int r = -1;

      decoding:
      do {
         r++;
         char[] charArray = p.toCharArray();

         for (int k = 0; k < charArray.length; k++) {
            charArray[k] = ( (char) (charArray[k] ^ nameKey (k)));
         }
         p = new String(charArray);
         p = p.intern ();

         switch(r) {
         case 5:
            v[index] = p;
            break decoding;
         case 4:
            v[index] = p;
            index = 5;
            p = (
"" );
            break;
         case 3:
            v[index] = p;
            index = 4;
            p = (
"" );
            break;
         case 2:
            v[index] = p;
            index = 3;
            p = (
"" );
            break;
         case 1:
            v[index] = p;
            index = 2;
            p = (
"" );
            break;
         case 0:
            v[index] = p;
            index = 1;
            p = (
"" );
            break;

         }
      } while (true);
      elemNames = v;
      setKey(a.a);
   }

   @Override
   public void print (PrintStream _out, String _varName, int _level){
      // Prints the variable name with a fixed suffix, then the element one level deeper under its
      // alternative name, skipping the element when none is set.
      indent (_out, _level);
      _out.println (_varName + elemNames[5]);

      if (element != null) 
         element.print (_out, getElemName (), _level + 1);
      indent (_out, _level);
      _out.println ("");
   }

}
