/*
 * Models an ASN.1 CHOICE among four alternatives for a public EC key value: a ReferencedValue, an
 * ECPublicKeyChoice, a tagged ReferencedValue or an EnvelopedData. decode reads the next BER
 * header, picks the alternative from its tag, and stores the decoded element with its choice ID.
 * encode switches on that ID to write the element under the matching tag. getElemName and print
 * turn the ID into a label through the strings table built at class load.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

public class PublicECKeyAttributes_value extends Asn1Choice {

   private static final long serialVersionUID = 55L;
   /**
    * Choice IDs kept by setElement; the setters and decode use the same numbers, 1 to 4.
    */
   public static final byte _INDIRECT = 1;
   public static final byte _DIRECT = 2;
   public static final byte _INDIRECT_PROTECTED = 3;
   public static final byte _DIRECT_PROTECTED = 4;

   public PublicECKeyAttributes_value() {
   }

   /**
    * The element's type must match choiceID, because encode casts the element by its ID.
    */
   public PublicECKeyAttributes_value(byte choiceID, Asn1Type element) {
      setElement (choiceID, element);
   }

   /**
    * Maps the current choice ID to its label; an ID outside 1 to 4 reaches the last return.
    */
   public String getElemName() {
      try {
         switch (choiceID) {
            case _INDIRECT:
               return strings[4];
            case _DIRECT:
               return strings[5];
            case _INDIRECT_PROTECTED:
               return strings[3];
            case _DIRECT_PROTECTED:
               return strings[1];
         }
      }
      catch (Asn1InvalidChoiceOptionException __ex) {
         throw __ex;
      }
      return strings[2];   // Should never get here
   }
      
   public void set_indirect(ReferencedValue value) {
      setElement(1, value);
   }

   public void set_direct(ECPublicKeyChoice value) {
      setElement(2, value);
   }

   public void set_indirect_protected(ReferencedValue value) {
      setElement(3, value);
   }

   public void set_direct_protected(EnvelopedData value) {
      setElement(4, value);
   }


   public void decode(Asn1BerDecodeBuffer __b,
                      boolean __explicit,
                      int __len) throws Asn1Exception, IOException {
      boolean b = ReferencedValue.b;
      try {
         Asn1Tag __tag = new Asn1Tag();

         // Marks the buffer before reading the header so that alternatives carrying their own tag
         // can rewind and read it again.
         __b.mark(8);
         int __elemLen = __b.decodeTagAndLength (__tag);
         // Byte count just after the header, used as the baseline for the length check at the end.
         int __decodedLen = __b.getByteCount();
         // A universal SEQUENCE (16), a PrintableString (19) or a context [3] constructed tag all
         // select the indirect form. The buffer is rewound so that ReferencedValue sees its own
         // header.
         if (__tag.equals((short)0, (short)32, 16)) {
            __b.reset();
            ReferencedValue __v = new ReferencedValue();
            __v.decode(__b, true, __elemLen);
            setElement(_INDIRECT, __v);
            if (b) throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         else if (__tag.equals((short)0, (short)0, 19)) {
            __b.reset();
            ReferencedValue __v = new ReferencedValue();
            __v.decode(__b, true, __elemLen);
            setElement(_INDIRECT, __v);
            if (b) throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         else if (__tag.equals((short)128, (short)32, 3)) {
            __b.reset();
            ReferencedValue __v = new ReferencedValue();
            __v.decode(__b, true, __elemLen);
            setElement(_INDIRECT, __v);
            if (b) throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         else if (__tag.equals((short)128, (short)32, 0)) {
            // [0] is an explicit wrapper: its header is already consumed, and ECPublicKeyChoice
            // decodes the inner element along with that element's own tag.
            ECPublicKeyChoice __v = new ECPublicKeyChoice();
            __v.decode(__b, true, __elemLen);
            setElement(_DIRECT, __v);
            // An indefinite-length wrapper ends with an end-of-contents marker after the inner
            // value.
            if (__elemLen == -9999) {
               matchTag(__b, Asn1Tag.EOC);
            }
            if (b) throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         else if (__tag.equals((short)128, (short)32, 1)) {
            // [1] and [2] are implicit tags that replace the element's own tag, so the contents
            // are decoded with explicit false and without a rewind.
            ReferencedValue __v = new ReferencedValue();
            __v.decode(__b, false, __elemLen);
            setElement(_INDIRECT_PROTECTED, __v);
            if (__elemLen == -9999) {
               matchTag(__b, Asn1Tag.EOC);
            }
            if (b) throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         else if (__tag.equals((short)128, (short)32, 2)) {
            EnvelopedData __v = new EnvelopedData();
            __v.decode(__b, false, __elemLen);
            setElement(_DIRECT_PROTECTED, __v);
            if (__elemLen == -9999) {
               matchTag(__b, Asn1Tag.EOC);
            }
            if (b) throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         else {
            throw new Asn1InvalidChoiceOptionException (__b, __tag);
         }
         // For a definite length, the bytes used since the header must equal the header's length.
         // For example, header A1 05 read at count 2 and a decode ending at count 7 gives 5, which
         // passes.
         int __totalLen = __b.getByteCount() - __decodedLen;
         if (!(__elemLen == -9999) && !(__elemLen == __totalLen))
            throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception __ex) {
         throw __ex;
      }
   }

   /**
    * A CHOICE has no tag of its own, so __explicit is not used, and each alternative adds the tag
    * it needs. While ReferencedValue.b is false, each case returns right after writing its
    * element.
    */
   public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
      throws Asn1Exception {
      int __bytes = 0;
      boolean b = ReferencedValue.b;
      try {
         switch (choiceID) {
            case _INDIRECT:
               // The indirect form is written with its own tag and no wrapper.
               __bytes += ((ReferencedValue)getElement()).encode
                  (__b, true);
               if (!b) return __bytes;
               // fall through
            case _DIRECT:
               {int __len = ((ECPublicKeyChoice)getElement()).encode (__b, true);
               // Explicit [0] wrapper: for a 20-byte key encoding, the header A0 14 adds 2 bytes,
               // and the method returns 22.
               __bytes += __len + __b.encodeTagAndLength((short)128, (short)32, 0, __len);}
               if (!b) return __bytes;
               // fall through
            case _INDIRECT_PROTECTED:
               {int __len =
                  ((ReferencedValue)getElement()).encode(__b, false);
               // The element is written without its own tag, and [1] is put in front in its place.
               __bytes += __len + __b.encodeTagAndLength((short)128, (short)32, 1, __len);}
               if (!b) return __bytes;
               // fall through
            case _DIRECT_PROTECTED:
               {int __len =
                  ((EnvelopedData)getElement()).encode(__b, false);
               // [2] takes the place of the EnvelopedData's own tag in the same way.
               __bytes += __len + __b.encodeTagAndLength((short)128, (short)32, 2, __len);}
               if (!b) return __bytes;
               // fall through
            default :
               // Reached for any choice ID outside 1 to 4.
               throw new Asn1InvalidChoiceOptionException();
         }
      }
      catch (Asn1Exception __ex) {
         throw __ex;
      }
   }


   /**
    * Prints a header line, then the chosen element one level deeper under the name from
    * getElemName, then a closing blank line. If no element is set, only the header and blank line
    * appear.
    */
   public void print(PrintStream __out, String __id, int __indent) {
      try {
         indent (__out, __indent);
         __out.println (__id + strings[0]);
         if (element != null) {
            element.print (__out, getElemName(), __indent+1);
         }
      }
      catch (Asn1InvalidChoiceOptionException __ex) {
         throw __ex;
      }

      indent (__out, __indent);
      __out.println ("");
   }

   /**
    * Six label entries indexed by getElemName and print, filled once in the static block.
    */
   static private final String[] strings;
   static {
      String[] decoded = new String[6];
      for (int index = 0; index < decoded.length; index++) {
         char[] chars = "".toCharArray();
         int pos = 0;
         // each character is XORed with a five-value rolling mask
         while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
               case 0:
                  mask = 8;
                  break;
               case 1:
                  mask = 92;
                  break;
               case 2:
                  mask = 123;
                  break;
               case 3:
                  mask = 127;
                  break;
               default:
                  mask = 38;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
         }
         // Interned so that equal entries share one instance.
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
      PublicECKeyAttributes_value.setKey(a.a);
   }

}
