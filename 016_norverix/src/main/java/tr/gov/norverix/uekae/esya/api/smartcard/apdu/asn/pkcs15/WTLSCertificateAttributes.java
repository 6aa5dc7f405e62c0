/*
 * Holds, encodes and decodes a BER SEQUENCE with one required component, a
 * WTLSCertificateAttributes_value, followed by any number of further elements kept in an
 * Asn1OpenExt. decode checks that the content is not empty and that it begins with one of six
 * accepted tags. It then hands the value to its own decode and gathers every remaining element
 * into extElem1. encode writes the extension data first, the value after it and the SEQUENCE
 * header last, and it throws Asn1MissingRequiredException when value is null. print shows the
 * value and any kept extensions one level below a header line.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class WTLSCertificateAttributes extends Asn1Type {

   private static final long serialVersionUID = 55L;
   public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.WTLSCertificateAttributes_value value;
   /**
    * Null when nothing follows the value in the SEQUENCE; otherwise it collects each remaining
    * element through one decodeComponent call per element.
    */
   public Asn1OpenExt extElem1;

   public WTLSCertificateAttributes() {
      this.init();
   }

   /**
    * Leaves extElem1 at its default null, so an object built here encodes with no extension data.
    */
   public WTLSCertificateAttributes(tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.WTLSCertificateAttributes_value value_) {
      this.value = value_;
   }

   public void init() {
      this.value = null;
      this.extElem1 = null;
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

      // Cleared first so that a reused object does not keep extension data from an earlier decode.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, decodedLength);
      IntHolder holder = new IntHolder();
      // An empty SEQUENCE skips this block and reaches the final Asn1MissingRequiredException,
      // because the required value has nothing to decode from.
      if(!context.expired()) {
         Asn1Tag tag = _b.peekTag();

         try {
            // The accepted first tags are universal constructed 16 (SEQUENCE), universal 19
            // (PrintableString) and constructed context-specific [0] to [3]. Any other first tag
            // raises Asn1MissingRequiredException with a different label from the empty case.
            if(tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 19) || tag.equals((short)128, (short)32, 3) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2)) {
               try {
                  this.value = new WTLSCertificateAttributes_value();
                  this.value.decode(_b, true, holder.value);
                  if(!stop) {
                     try {
                        // Whatever follows the value before the content length runs out is
                        // collected into extElem1, so extra elements after the value are kept
                        // rather than rejected.
                        if(context.expired()) {
                           this.extElem1 = null;
                        } else {
                           this.extElem1 = new Asn1OpenExt();

                           do {
                              if(context.expired()) {
                                 break;
                              }

                              this.extElem1.decodeComponent(_b);
                           } while(!stop);
                        }

                        // As in Usage.decode, a -9999 length means the closing end-of-contents tag
                        // is consumed as well.
                        if(_explicit && decodedLength == -9999) {
                           this.matchTag(_b, Asn1Tag.EOC);
                        }

                        // This return is the only way out without an exception; every path that
                        // falls below this point throws.
                        return;
                     } catch (Asn1Exception e) {
                        throw e;
                     }
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         try {
            throw new Asn1MissingRequiredException(_b, WTLSCertificateAttributes.strings[0]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      try {
         throw new Asn1MissingRequiredException(_b, WTLSCertificateAttributes.strings[1]);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
      throws Asn1Exception {
      int dl = 0;
      boolean stop = ReferencedValue.b;
      // The extension data is encoded first and without a header of its own (explicit false), then
      // the value. With the back-to-front order used throughout, the value ends up before the
      // extensions in the output, which matches the order decode reads them in.
      if(this.extElem1 != null) {
         dl += this.extElem1.encode(_b, false);
      }

      Asn1Exception error;
      // A null value is a missing required component, so encode throws instead of writing a
      // SEQUENCE without it.
      if(this.value != null) {
         dl += this.value.encode(_b, true);
         if(!stop) {
            try {
               // dl counts content only unless explicit adds the SEQUENCE tag and length; for
               // example, 20 content bytes with a one-byte tag and a one-byte short-form length
               // give a returned 22.
               if(explicit) {
                  dl += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, dl);
                  return dl;
               }
            } catch (Asn1Exception e) {
               error = e;
               throw error;
            }

            return dl;
         }
      }

      try {
         throw new Asn1MissingRequiredException(WTLSCertificateAttributes.strings[2]);
      } catch (Asn1Exception e) {
         error = e;
         throw error;
      }
   }

   /**
    * Follows the same layout as Usage.print: a header line, the value and extension block one
    * level deeper, then an indented empty closing line.
    */
   public void print(PrintStream out, String varName, int level) {
      try {
         this.indent(out, level);
         out.println(varName + WTLSCertificateAttributes.strings[3]);
         if(this.value != null) {
            this.value.print(out, WTLSCertificateAttributes.strings[4], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if(this.extElem1 != null) {
            this.extElem1.print(out, WTLSCertificateAttributes.strings[5], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   private static final String[] strings;

   static {
      strings = new String[] { unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("") };
      setKey(a.a);
   }

   // Reverses the XOR scrambling of the stored strings with a repeating five-value key.
   private static String unscramble(String scrambled) {
      char[] chars = scrambled.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
            case 0:
               key = 32;
               break;
            case 1:
               key = 13;
               break;
            case 2:
               key = 72;
               break;
            case 3:
               key = 10;
               break;
            default:
               key = 61;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }
}
