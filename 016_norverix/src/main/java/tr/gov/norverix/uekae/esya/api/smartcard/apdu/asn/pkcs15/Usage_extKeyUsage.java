/*
 * Holds, encodes and decodes a BER SEQUENCE OF object identifiers that must contain at least one
 * element. decode gathers each identifier into a list until the content length is used up, then
 * copies the list into elements. encode walks elements from last to first and adds the SEQUENCE
 * header afterwards. Both directions throw Asn1ConsVioException when the array is empty, so a
 * value that decodes or encodes without error has at least one entry.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class Usage_extKeyUsage extends Asn1Type {

   private static final long serialVersionUID = 55L;
   /**
    * Stays null after the no-argument constructor. getLength and encode read its length without a
    * check and so throw NullPointerException in that state, while print skips a null array.
    */
   public Asn1ObjectIdentifier[] elements;

   public Usage_extKeyUsage() {
      this.elements = null;
   }

   /**
    * Allocates _n null slots; encode calls encode on each slot it reaches, so every slot has to be
    * filled first.
    */
   public Usage_extKeyUsage(int _n) {
      this.elements = new Asn1ObjectIdentifier[_n];
   }

   public Usage_extKeyUsage(Asn1ObjectIdentifier[] elements_) {
      this.elements = elements_;
   }

   public int getLength() {
      return this.elements.length;
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implLen)
      throws Asn1Exception, IOException {
      boolean stop = ReferencedValue.b;

      int decodedLength;
      try {
         if(_explicit) {
            decodedLength = this.matchTag(_b, Asn1Tag.SEQUENCE);
         } else {
            decodedLength = implLen;
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // The number of elements is unknown until the content runs out, so identifiers go into a
      // growable list first and into the array afterwards.
      LinkedList edata = new LinkedList();
      Asn1BerDecodeContext mark = new Asn1BerDecodeContext(_b, decodedLength);
      // Each identifier is decoded with explicit true, the mode in which the decode methods shown
      // here take the length from the tag rather than from implLen.
      int elemLength = 0;

      while(true) {
         // While the context still has content, one more identifier is read; when the stop flag is
         // set, the loop moves to the finishing step after a single read.
         if(!mark.expired()) {
            Asn1ObjectIdentifier __i = new Asn1ObjectIdentifier();
            __i.decode(_b, true, elemLength);
            edata.add(__i);
            if(!stop) {
               continue;
            }
         }

         try {
            this.elements = new Asn1ObjectIdentifier[edata.size()];
            edata.toArray(this.elements);
            // An empty SEQUENCE, such as a tag followed by a zero length, gives elements.length 0
            // and breaks the at-least-one rule; the exception carries that count.
            if(this.elements.length < 1) {
               throw new Asn1ConsVioException(Usage_extKeyUsage.strings[0], this.elements.length);
            }

            // As in Usage.decode, a -9999 length means an end-of-contents tag must be consumed as
            // well.
            if(_explicit && decodedLength == -9999) {
               this.matchTag(_b, Asn1Tag.EOC);
            }

            break;
         } catch (Asn1Exception e) {
            throw e;
         }
      }
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
      throws Asn1Exception {
      int dl = 0;
      boolean stop = ReferencedValue.b;

      try {
         // The size rule is checked before anything is written, so an empty array leaves the
         // buffer untouched.
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(Usage_extKeyUsage.strings[1], this.elements.length);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Elements go in from the last index to the first, the same back-to-front order Usage.encode
      // uses for its fields, so element 0 comes first in the finished encoding.
      for(int __i = this.elements.length - 1; __i >= 0; --__i) {
         dl += this.elements[__i].encode(_b, true);
         if(stop) {
            break;
         }
      }

      if(explicit) {
         dl += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, dl);
      }

      return dl;
   }

   public void print(PrintStream out, String varName, int level) {
      boolean stop = ReferencedValue.b;
      if(this.elements != null) {
         int __i = 0;

         while(__i < this.elements.length) {
            // Each identifier prints at the caller's level, not one deeper, under a label built
            // from varName and its index.
            String v = varName + "" + __i + "";
            this.elements[__i].print(out, v, level);
            ++__i;
            if(stop) {
               break;
            }
         }

      }
   }

   private static final String[] strings;

   static {
      strings = new String[] { unscramble(""), unscramble("") };
      setKey(a.a);
   }

   // Reverses the XOR scrambling of the stored strings with a repeating five-value key.
   private static String unscramble(String scrambled) {
      char[] chars = scrambled.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
            case 0:
               key = 31;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 76;
               break;
            case 3:
               key = 99;
               break;
            default:
               key = 91;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }
}
