/*
 * Models a tagged ASN.1 structure of five required elements (cpi, car, puk, chr, chat) and two
 * optional ones (ced, cxd), and converts it to and from BER. decode reads the elements in that
 * order and checks each one's tag, length and size rules. encode writes them in reverse into a
 * buffer that fills from the end. Both methods read NonSelfDescCVCwithHeader.strictMode at call
 * time. The static block builds the string table that the exceptions and print use, then sets TAG.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * All fields are public and may be null. A null ced or cxd is left out when encoding, while a null
 * required field makes encode throw.
 */
public class CertContentTemplate extends Asn1Type {

   private static final long serialVersionUID = 55L;
   /**
    * The outer application-class, constructed tag, number 78. It is set in the static block and
    * used only when decode or encode is called with explicit true.
    */
   public static final Asn1Tag TAG;
   /**
    * Must hold exactly one octet. Both decode and encode reject any other length with a constraint
    * violation.
    */
   public Asn1OctetString cpi;
   public Asn1OctetString car;
   public ElcPuK puk;
   public Asn1OctetString chr;
   public Chat chat;
   /**
    * Optional. When present it must be exactly six octets, checked on decode and on encode, and
    * cxd follows the same rule.
    */
   public Asn1OctetString ced;
   public Asn1OctetString cxd;

   public CertContentTemplate() {
      this.init();
   }

   public CertContentTemplate(Asn1OctetString cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd) {
      this.cpi = cpi;
      this.car = car;
      this.puk = puk;
      this.chr = chr;
      this.chat = chat;
      this.ced = ced;
      this.cxd = cxd;
   }

   /**
    * Leaves ced and cxd null, so encode omits both optional elements.
    */
   public CertContentTemplate(Asn1OctetString cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat) {
      this.cpi = cpi;
      this.car = car;
      this.puk = puk;
      this.chr = chr;
      this.chat = chat;
   }

   /**
    * Wraps each byte array in a new Asn1OctetString, while puk and chat are stored as given.
    */
   public CertContentTemplate(byte[] cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd) {
      this.cpi = new Asn1OctetString(cpi);
      this.car = new Asn1OctetString(car);
      this.puk = puk;
      this.chr = new Asn1OctetString(chr);
      this.chat = chat;
      this.ced = new Asn1OctetString(ced);
      this.cxd = new Asn1OctetString(cxd);
   }

   /**
    * Byte-array form of the five-field constructor, with ced and cxd left null.
    */
   public CertContentTemplate(byte[] cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat) {
      this.cpi = new Asn1OctetString(cpi);
      this.car = new Asn1OctetString(car);
      this.puk = puk;
      this.chr = new Asn1OctetString(chr);
      this.chat = chat;
   }

   /**
    * decode calls this first. Without it, a ced or cxd from an earlier decode would survive when
    * new input omits that element.
    */
   public void init() {
      this.cpi = null;
      this.car = null;
      this.puk = null;
      this.chr = null;
      this.chat = null;
      this.ced = null;
      this.cxd = null;
   }

   /**
    * With explicit true, the outer TAG is matched first and its length replaces implicitLength.
    * Each octet-string element's consumed bytes are compared with its declared length. For
    * example, cpi declared as 1 with the byte count going from 10 to 11 gives consumed 1 and
    * passes. A declared length of -9999 skips the comparison.
    */
   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean strict = NonSelfDescCVCwithHeader.strictMode;
      IntHolder elemLength = new IntHolder();
      if (explicit) {
         try {
            implicitLength = this.matchTag(buffer, TAG);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      this.init();
      // The context is bounded by the outer length, and expired() later reports whether any
      // content is left after the last known element.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      if (context.matchElemTag((short)64, (short)0, 41, elemLength, true)) {
         int startCount = buffer.getByteCount();

         try {
            this.cpi = new Asn1OctetString();
            this.cpi.decode(buffer, false, elemLength.value);
            // The size rule runs right after the value is read, so a two-octet cpi fails here
            // before the consumed-byte check.
            if(cpi.getLength() != 1) {
               throw new Asn1ConsVioException(strings[1], this.cpi.getLength());
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         int consumed = buffer.getByteCount() - startCount;

         try {
            if (consumed != elemLength.value && elemLength.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         if (!strict) {
            if (!context.matchElemTag((short)64, (short)0, 2, elemLength, true)) {
               throw new Asn1MissingRequiredException(buffer, strings[3]);
            }
            startCount = buffer.getByteCount();
            this.car = new Asn1OctetString();
            this.car.decode(buffer, false, elemLength.value);
            consumed = buffer.getByteCount() - startCount;

            try {
               if (consumed != elemLength.value && elemLength.value != -9999) {
                  throw new Asn1InvalidLengthException();
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            // puk is decoded with explicit true, and its consumed length is not compared here,
            // unlike the octet-string elements.
            if (!context.matchElemTag((short)64, (short)32, 73, elemLength, false)) {
               throw new Asn1MissingRequiredException(buffer, strings[2]);
            }
            this.puk = new ElcPuK();
            this.puk.decode(buffer, true, elemLength.value);

            if (!context.matchElemTag((short)64, (short)0, 32, elemLength, true)) {
               throw new Asn1MissingRequiredException(buffer, strings[0]);
            }
            startCount = buffer.getByteCount();
            this.chr = new Asn1OctetString();
            this.chr.decode(buffer, false, elemLength.value);
            consumed = buffer.getByteCount() - startCount;

            try {
               if (consumed != elemLength.value && elemLength.value != -9999) {
                  throw new Asn1InvalidLengthException();
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            if (!context.matchElemTag((short)64, (short)32, 76, elemLength, false)) {
               throw new Asn1MissingRequiredException(buffer, strings[4]);
            }
            // chat is decoded the same way as puk: explicit true, with no consumed-length
            // comparison.
            this.chat = new Chat();
            this.chat.decode(buffer, true, elemLength.value);

            // ced is optional
            if (context.matchElemTag((short)64, (short)0, 37, elemLength, true)) {
               // Reached only when tag 37 comes next. If it is absent, ced stays null from init.
               startCount = buffer.getByteCount();

               try {
                  this.ced = new Asn1OctetString();
                  this.ced.decode(buffer, false, elemLength.value);
                  // Exactly six octets, so, for example, a five-octet value throws here.
                  if(ced.getLength() != 6) {
                     throw new  Asn1ConsVioException(strings[6], this.ced.getLength());
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }

               consumed = buffer.getByteCount() - startCount;

               try {
                  if (consumed != elemLength.value && elemLength.value != -9999) {
                     throw new Asn1InvalidLengthException();
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }
            }

            // cxd is optional
            if (context.matchElemTag((short)64, (short)0, 36, elemLength, true)) {
               // Reached only when tag 36 comes next, so cxd can appear with or without ced but
               // never before it.
               startCount = buffer.getByteCount();

               try {
                  this.cxd = new Asn1OctetString();
                  this.cxd.decode(buffer, false, elemLength.value);
                  if(cxd.getLength() != 6) {
                     throw new Asn1ConsVioException(strings[5], this.cxd.getLength());
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }

               consumed = buffer.getByteCount() - startCount;

               try {
                  if (consumed != elemLength.value && elemLength.value != -9999) {
                     throw new Asn1InvalidLengthException();
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }
            }

            // a known element left over means the elements were out of order
            if (!context.expired()) {
               // Any other tag left in the content is not rejected and stays unread in the buffer.
               Asn1Tag nextTag = buffer.peekTag();

               try {
                  if (nextTag.equals((short)64, (short)0, 41) || nextTag.equals((short)64, (short)0, 2) || nextTag.equals((short)64, (short)32, 73) || nextTag.equals((short)64, (short)0, 32) || nextTag.equals((short)64, (short)32, 76) || nextTag.equals((short)64, (short)0, 37) || nextTag.equals((short)64, (short)0, 36)) {
                     throw new Asn1SeqOrderException();
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }
            }

            try {
               // An outer length of -9999 is closed by an end-of-contents tag. Reading it leaves
               // the buffer positioned after this structure.
               if (explicit && implicitLength == -9999) {
                  this.matchTag(buffer, Asn1Tag.EOC);
               }

            } catch (Asn1Exception e) {
               throw e;
            }
            return;
         }

         ++BaseASNWrapper.counter;
      }

      // Reached when the tag-41 element is not the first thing in the content.
      throw new Asn1MissingRequiredException(buffer, strings[7]);
   }

   /**
    * Writes back to front: each value is encoded before its tag and length, and cxd is written
    * first, so the output reads cpi first. The returned count sums content plus tag-and-length
    * bytes. For example, a six-octet cxd under tag 36 adds 6 content bytes, a two-byte tag and one
    * length byte, 9 in all.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean strict = NonSelfDescCVCwithHeader.strictMode;
      int length = 0;

      try {
         int elemLength;
         if (this.cxd != null) {
            if (this.cxd.getLength() != 6) {
               throw new Asn1ConsVioException(strings[8], this.cxd.getLength());
            }
            elemLength = this.cxd.encode(buffer, false);
            length += elemLength;
            length += buffer.encodeTagAndLength((short)64, (short)0, 36, elemLength);
         }

         if(ced != null) {
            if(ced.getLength() != 6) {
               throw new Asn1ConsVioException(strings[14], this.ced.getLength());
            }
            elemLength = this.ced.encode(buffer, false);
            length += elemLength;
            length += buffer.encodeTagAndLength((short)64, (short)0, 37, elemLength);
         }

         // Each required field is checked only when it is reached. A missing one throws after the
         // later elements have already gone into the buffer.
         if (this.chat == null) {
            throw new Asn1MissingRequiredException(strings[11]);
         }
         // chat and puk are encoded with explicit true, so their tags come from their own encode
         // and none is added here.
         length += this.chat.encode(buffer, true);
         if (strict) {
            throw new Asn1MissingRequiredException(strings[11]);
         }

         if (this.chr == null) {
            throw new Asn1MissingRequiredException(strings[10]);
         }
         elemLength = this.chr.encode(buffer, false);
         length += elemLength;
         length += buffer.encodeTagAndLength((short)64, (short)0, 32, elemLength);

         if (this.puk == null) {
            throw new Asn1MissingRequiredException(strings[15]);
         }
         length += this.puk.encode(buffer, true);

         if (this.car == null) {
            throw new Asn1MissingRequiredException(strings[9]);
         }
         elemLength = this.car.encode(buffer, false);
         length += elemLength;
         length += buffer.encodeTagAndLength((short)64, (short)0, 2, elemLength);

         if (this.cpi == null) {
            throw new Asn1MissingRequiredException(strings[12]);
         }
         // Same one-octet rule as decode, checked before anything for cpi is written.
         if(cpi.getLength() != 1) {
            throw new Asn1ConsVioException(strings[13], this.cpi.getLength());
         }
         elemLength = this.cpi.encode(buffer, false);
         length += elemLength;
         length += buffer.encodeTagAndLength((short)64, (short)0, 41, elemLength);

         // The outer tag wraps the summed length of all elements. With explicit false, only the
         // element bytes are written and counted.
         if (explicit) {
            length += buffer.encodeTagAndLength(TAG, length);
         }

         return length;
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   /**
    * Prints varName with a label from the table, then each non-null field in declaration order one
    * level deeper, then a blank line at the original level.
    */
   public void print(PrintStream out, String varName, int level) {
      indent(out, level);
      out.println(varName + strings[23]);

      if (this.cpi != null) {
         this.cpi.print(out, strings[17], level + 1);
      }

      if (this.car != null) {
         this.car.print(out, strings[21], level + 1);
      }

      if (this.puk != null) {
         this.puk.print(out, strings[20], level + 1);
      }

      if (this.chr != null) {
         this.chr.print(out, strings[22], level + 1);
      }

      if (this.chat != null) {
         this.chat.print(out, strings[19], level + 1);
      }

      if (this.ced != null) {
         this.ced.print(out, strings[16], level + 1);
      }

      if (this.cxd != null) {
         this.cxd.print(out, strings[18], level + 1);
      }

      indent(out, level);
      out.println("");
   }

   /**
    * Indexed by fixed positions. decode and encode use it for exception messages, and print uses
    * it for labels.
    */
   private static final String[] strings;

   // Encoded messages and element names, decoded by a repeating five-value XOR
   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      // Each character is XORed with a mask chosen by its position mod 5. For example, position 7
      // gives 7 % 5 = 2 and mask 112, the same mask as position 2.
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
               case 0:
                  mask = 109;
                  break;
               case 1:
                  mask = 24;
                  break;
               case 2:
                  mask = 112;
                  break;
               case 3:
                  mask = 62;
                  break;
               default:
                  mask = 76;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         // Interning makes equal decoded strings share one instance.
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
      // TAG is assigned only after the table is built. Both happen once, when the class is first
      // initialized.
      TAG = new Asn1Tag((short) 64, (short) 32, 78);
      setKey(RuntimeKey.key);
   }
}
