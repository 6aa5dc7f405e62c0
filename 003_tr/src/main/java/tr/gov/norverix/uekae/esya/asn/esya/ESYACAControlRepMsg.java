/*
 * Holds one response message and converts it to and from BER as an ASN.1 SEQUENCE. Its first
 * element, an ENUMERATED return code, is required, and the other five elements are optional.
 * decode clears all fields through init and then reads the elements in field order. encode writes
 * them in the reverse order and adds the SEQUENCE header last, and print writes an indented dump.
 * Exception messages and print labels come from stringTable, which the static initializer unmasks
 * once at class load, and the shared static flag
 * ESYAYeniSertifikaDurumu_durum.forceMissingRequired makes both decode and encode reject the
 * message even when the return code is present.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYACAControlRepMsg response yapisidir
 */
public class ESYACAControlRepMsg extends Asn1Type {
   private static final long serialVersionUID = 55L;

   /**
    * Required: decode throws if it is absent and encode throws if it is null. Every other field
    * below is optional and is skipped when null.
    */
   public ESYACAControlRepMsg_donuskodu donuskodu = null;
   public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi = null;
   public Asn1UTF8String message;
   public Asn1UTF8String errorStr;
   public ESYACAStatus status;
   public ESYAParametreleri params;
   /**
    * Indexes 0 and 1 hold the missing-required messages for decode and encode, and indexes 2 to 8
    * hold the header and field labels used by print.
    */
   private static final String[] stringTable;

   static {
      // each entry is XOR-masked with a repeating five-value key
      String[] table = {"", "", "", "", "", "", "", "", ""};
      // Each character is XORed with the mask for its position modulo 5, so position 6 reuses the
      // mask of position 1. Interning happens only after a whole entry is unmasked.
      for (int index = 0; index < table.length; index++) {
         char[] chars = table[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
               case 0:
                  mask = 33;
                  break;
               case 1:
                  mask = 50;
                  break;
               case 2:
                  mask = 96;
                  break;
               case 3:
                  mask = 94;
                  break;
               default:
                  mask = 57;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         table[index] = new String(chars).intern();
      }
      stringTable = table;
      setKey(KeyConstants.KeyHolder);
   }

   public ESYACAControlRepMsg() {
      // Clears every field to null, which is the same state decode starts from.
      this.init();
   }

   public ESYACAControlRepMsg(
      ESYACAControlRepMsg_donuskodu donuskodu, ESYACAControlRepMsg_cevapislemtipi cevapislemtipi, Asn1UTF8String message, Asn1UTF8String errorStr, ESYACAStatus status, ESYAParametreleri params) {
      this.donuskodu = donuskodu;
      this.cevapislemtipi = cevapislemtipi;
      this.message = message;
      this.errorStr = errorStr;
      this.status = status;
      this.params = params;
   }
    
   /**
    * Only the required element is set, and the five optional fields keep their null defaults, so
    * encode writes just the return code.
    */
   public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu) {
      this.donuskodu = donuskodu;
   }

   public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu, ESYACAControlRepMsg_cevapislemtipi cevapislemtipi, String message, String errorStr, ESYACAStatus status, ESYAParametreleri params) {
      this.donuskodu = donuskodu;
      this.cevapislemtipi = cevapislemtipi;
      // Both strings are wrapped unconditionally, so message and errorStr are never null after
      // this constructor and encode writes both elements.
      this.message = new Asn1UTF8String(message);
      this.errorStr = new Asn1UTF8String(errorStr);
      this.status = status;
      this.params = params;
   }

   public void init() {
      this.donuskodu = null;
      this.cevapislemtipi = null;
      this.message = null;
      this.errorStr = null;
      this.status = null;
      this.params = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      try {
         if (explicit) {
            // With explicit tagging, the outer SEQUENCE tag is consumed here and its content
            // length replaces implicitLength, which then bounds the context below.
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Fields are cleared before reading so that optional elements absent from this input stay
      // null instead of keeping values from an earlier decode.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();

      try {
         // Tag 10 is the universal ENUMERATED tag, and the required return code must come first.
         if (!context.matchElemTag((short)0, (short)0, 10, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, stringTable[0]);
         } else {
            this.donuskodu = ESYACAControlRepMsg_donuskodu.valueOf(buffer.decodeEnumValue(ESYACAControlRepMsg_donuskodu.TAG, true, holder.value));
            if (ESYAYeniSertifikaDurumu_durum.forceMissingRequired) {
               throw new Asn1MissingRequiredException(buffer, stringTable[0]);
            }

            // The optional elements are tried strictly in field order, and each match consumes one
            // element. Because message and errorStr share UTF8String tag 12, and status and params
            // share the constructed SEQUENCE tag 16, a lone UTF8String is always stored in message
            // and a lone SEQUENCE in status.
            if (context.matchElemTag((short)0, (short)0, 10, holder, false)){
               this.cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf(buffer.decodeEnumValue(ESYACAControlRepMsg_cevapislemtipi.TAG, true, holder.value));
            }

            try {
               if (context.matchElemTag((short)0, (short)0, 12, holder, false)) {
                  this.message = new Asn1UTF8String();
                  this.message.decode(buffer, true, holder.value);
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            try {
               if (context.matchElemTag((short)0, (short)0, 12, holder, false)) {
                  this.errorStr = new Asn1UTF8String();
                  this.errorStr.decode(buffer, true, holder.value);
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            try {
               if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
                  this.status = new ESYACAStatus();
                  this.status.decode(buffer, true, holder.value);
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            try {
               if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
                  this.params = new ESYAParametreleri();
                  this.params.decode(buffer, true, holder.value);
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            // Content left after the last slot is rejected only if its tag is one of this type's
            // element tags, for example a third UTF8String. Content with other tags is left
            // unread.
            if (!context.expired()) {
               Asn1Tag tag = buffer.peekTag();

               try {
                  if (tag.equals((short)0, (short)0, 10) 
                        || tag.equals((short)0, (short)0, 12) 
                        || tag.equals((short)0, (short)32, 16)) {
                     
                  	throw new Asn1SeqOrderException();
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }
            }

         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      // Elements are written in reverse of decode order because the buffer is filled from the end.
      // The returned count covers each element's tag, length and content.
      int length = 0;
      if (this.params != null) {
         length += this.params.encode(buffer, true);
      } 

      if (this.status != null) {
         length += this.status.encode(buffer, true);
      } 

      if (this.errorStr != null) {
         length += this.errorStr.encode(buffer, true);
      } 

      if (this.message != null) {
         length += this.message.encode(buffer, true);
      } 
      
      if (cevapislemtipi != null) {
         length += this.cevapislemtipi.encode(buffer, true);
      } 
      
      try {
         // The return code is written last, so when it is null the optional elements have already
         // been added to the buffer before the exception is thrown.
         if (this.donuskodu != null) {
            length += this.donuskodu.encode(buffer, true);
            if (ESYAYeniSertifikaDurumu_durum.forceMissingRequired) {
               throw new Asn1MissingRequiredException(stringTable[1]);
            }
         } else {
            throw new Asn1MissingRequiredException(stringTable[1]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }
      // For example, a 3-byte return code and a 7-byte message give a length of 10, and the
      // SEQUENCE tag plus a one-byte length raise the result to 12.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      try {
         indent(out, level);
         // The header line goes at the given level and each present field one level deeper, in
         // decode order. The closing line returns to the original level.
         out.println(varName + stringTable[2]);
         if (this.donuskodu != null) {
            this.donuskodu.print(out, stringTable[3], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
          if (this.cevapislemtipi != null) {
              this.cevapislemtipi.print(out, stringTable[8], level + 1);
          }
       } catch (Asn1MissingRequiredException e) {
          throw e;
       }
      
      try {
           if (this.message != null)
              this.message.print(out, stringTable[6], level + 1);
        } catch (Asn1MissingRequiredException e) {
           throw e;
        }
      
      try {
          if (this.errorStr != null)
             this.errorStr.print(out, stringTable[4], level + 1);
       } catch (Asn1MissingRequiredException e) {
          throw e;
       }
      
      try {
         if (this.status != null)
            this.status.print(out, stringTable[5], level + 1);
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
      
      try {
           if (this.params != null) {
              this.params.print(out, stringTable[7], level + 1);
           }
        } catch (Asn1MissingRequiredException e) {
           throw e;
        }
      
      indent(out, level);
      out.println("");
   }
}
