/*
 * Holds one of five typed key alternatives, or an open-type extension, of a BER CHOICE and
 * converts it to and from BER. decode reads the outer tag and length, picks the alternative from
 * the tag, rewinds, and lets the chosen type decode the whole encoding. Any unmatched tag is
 * handed to an Asn1OpenType instead of failing. encode switches on the choiceID recorded by
 * setElement, and getElemName and print name the alternative through the elemNames table built in
 * the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeyType extends Asn1Choice {
   
   /**
    * Choice identifiers; no setter covers _EXTELEM1, which decode sets for unrecognized tags,
    * while the two-argument constructor can set any identifier.
    */
   public static final byte _PRIVATERSAKEY = 1;
   public static final byte _PRIVATEECKEY = 2;
   public static final byte _PRIVATEDHKEY = 3;
   public static final byte _PRIVATEDSAKEY = 4;
   public static final byte _PRIVATEKEAKEY = 5;
   public static final byte _EXTELEM1 = 6;

   private static final long serialVersionUID = 55;

   public PrivateKeyType (byte choiceID_, Asn1Type element_) {
      setElement (choiceID_, element_);
   }
   
   public PrivateKeyType () {
      super ();
   }

   /**
    * Maps choiceID to elemNames through fixed, non-sequential indices; an unset choiceID gets
    * elemNames[0], and index 7 is left for print.
    */
   public String getElemName () {
      switch (choiceID) {
         case _PRIVATERSAKEY:
            return elemNames [3];
         case _PRIVATEECKEY:
            return elemNames [1];
         case _PRIVATEDHKEY:
            return elemNames [2];
         case _PRIVATEDSAKEY:
            return elemNames [4];
         case _PRIVATEKEAKEY:
            return elemNames [6];
         case _EXTELEM1:
            return elemNames [5];
         default:
            return elemNames [0];
      }
   }
   
   public void set_privateRSAKey (PrivateKeyType_privateRSAKey value)
   {
      setElement (_PRIVATERSAKEY, value);
   }
            
   public void set_privateECKey (PrivateKeyType_privateECKey value)
   {
      setElement (_PRIVATEECKEY, value);
   }
            
   public void set_privateDHKey (PrivateKeyType_privateDHKey value)
   {
      setElement (_PRIVATEDHKEY, value);
   }
            
   public void set_privateDSAKey (PrivateKeyType_privateDSAKey value)
   {
      setElement (_PRIVATEDSAKEY, value);
   }
            
   public void set_privateKEAKey (PrivateKeyType_privateKEAKey value)
   {
      setElement (_PRIVATEKEAKEY, value);
   }
       
   @Override
   public void decode(Asn1BerDecodeBuffer b,boolean explicit,int lengthVal) throws Asn1Exception,IOException  {
      Asn1Tag implicitTag = new Asn1Tag();
      // Marks the start so each branch can rewind to the tag; every typed alternative decodes with
      // explicit true and reads its own tag, including the context tags.
      b.mark (8);

      int il_lengthVal = b.decodeTagAndLength (implicitTag);

      int encodedLength = b.getByteCount ();

      // A universal SEQUENCE selects the first alternative, and context-specific constructed tags
      // [0] (0xA0) through [3] (0xA3) select the other four.
      if ( implicitTag.equals ( (short)0 , (short)32 , 16 ) ) {
         b.reset ();
         PrivateKeyType_privateRSAKey key = new PrivateKeyType_privateRSAKey ();
         key.decode (b, true, il_lengthVal);
         setElement (_PRIVATERSAKEY, key);
      } else if ( implicitTag.equals ( (short)128 , (short)32 , 0 ) ) {
         b.reset ();
         PrivateKeyType_privateECKey key = new PrivateKeyType_privateECKey ();
         key.decode (b, true, il_lengthVal);
         setElement (_PRIVATEECKEY, key);
      } else if ( implicitTag.equals ( (short)128 , (short)32 , 1 ) ) {
         b.reset ();
         PrivateKeyType_privateDHKey key = new PrivateKeyType_privateDHKey ();
         key.decode (b, true, il_lengthVal);
         setElement (_PRIVATEDHKEY, key);
      } else if ( implicitTag.equals ( (short)128 , (short)32 , 2 ) ) {
         b.reset ();
         PrivateKeyType_privateDSAKey key = new PrivateKeyType_privateDSAKey ();
         key.decode (b, true, il_lengthVal);
         setElement (_PRIVATEDSAKEY, key);
      } else if ( implicitTag.equals ( (short)128 , (short)32 , 3 ) ) {
         b.reset ();
         PrivateKeyType_privateKEAKey key = new PrivateKeyType_privateKEAKey ();
         key.decode (b, true, il_lengthVal);
         setElement (_PRIVATEKEAKEY, key);
      } else {
         // Unknown alternatives are kept as an open type extension element
         b.reset ();
         // The rewound tag is read again by the open type, so an encoding tagged [4] (0xA4), for
         // example, is passed whole to Asn1OpenType; element is the object setElement has just
         // stored.
         setElement (_EXTELEM1, new Asn1OpenType ());
         element.decode (b, true, 0);
      }

      // Bytes consumed after the outer tag and length; they are checked against a definite length
      // below, while -9999 (indefinite) skips the check.
      int consumedLength = b.getByteCount () - encodedLength;

      if (il_lengthVal != -9999 && il_lengthVal != consumedLength)
         throw new Asn1InvalidLengthException ();

   }

      
   

   /**
    * Each typed alternative writes its own tag, so no extra header is added here, unlike the
    * implicit tags in the KEA value choice; the open type is encoded with explicit false.
    */
   public int encode(Asn1BerEncodeBuffer b,boolean explicit) throws Asn1Exception  {
      int len = 0;

      switch (choiceID) {
         case _PRIVATERSAKEY:
            len = ( (PrivateKeyType_privateRSAKey) getElement ()).encode ( b, true );
            break;
         case _PRIVATEECKEY:
            len = ( (PrivateKeyType_privateECKey) getElement ()).encode ( b, true );
            break;
         case _PRIVATEDHKEY:
            len = ( (PrivateKeyType_privateDHKey) getElement ()).encode ( b, true );
            break;
         case _PRIVATEDSAKEY:
            len = ( (PrivateKeyType_privateDSAKey) getElement ()).encode ( b, true );
            break;
         case _PRIVATEKEAKEY:
            len = ( (PrivateKeyType_privateKEAKey) getElement ()).encode ( b, true );
            break;
         case _EXTELEM1:
            len = ( (Asn1OpenType) getElement ()).encode ( b,false);
            break;
         default:
            // Reached when no alternative has been set.
            throw new Asn1InvalidChoiceOptionException ();
      }

      return len;
   }

   
   /**
    * Eight display names; getElemName uses indices 0 to 6 and print uses index 7.
    */
   private static final String[] elemNames;

   // XOR key applied by character position to the stored element names
   private static int nameKey (int position) {
      // Five values repeat by position, e.g. nameKey(7) takes 7 % 5 = 2 and returns 66.
      switch (position % 5) {
         case 0:
            return 98;
         case 1:
            return 23;
         case 2:
            return 66;
         case 3:
            return 88;
         default:
            return 37;
      }
   }

   static {
      // Each of the eight stored strings is XORed by position with nameKey and interned; case r
      // writes v[r] and moves index to r + 1, so every slot is filled when the loop exits at r
      // equal to 7.
      String[] v = new String[8];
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
         case 7:
            v[index] = p;
            break decoding;
         case 6:
            v[index] = p;
            index = 7;
            p = (
"" );
            break;
         case 5:
            v[index] = p;
            index = 6;
            p = (
"" );
            break;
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
      // Prints the variable name with the suffix from elemNames[7], then the chosen element one
      // level deeper, or nothing for it when no alternative is set.
      indent (_out, _level);
      _out.println (_varName + elemNames[7]);

      if (element != null) 
         element.print (_out, getElemName (), _level + 1);
      indent (_out, _level);
      _out.println ("");
   }

}
