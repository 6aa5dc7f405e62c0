/*
 * Reads and writes a BER SEQUENCE that holds one required choice value, followed by optional open
 * extension components. Decoding reads the sequence header and checks that the next tag is one the
 * choice accepts. It then hands that element to SPKICertificateAttributes_value and gathers any
 * bytes left inside the sequence into an open extension holder. Encoding runs in reverse order:
 * extensions first, then the value, then the SEQUENCE header, because the encode buffer is filled
 * from back to front.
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

public class SPKICertificateAttributes extends Asn1Type {
   private static final long serialVersionUID = 55;
   /**
    * Required choice element; decode fails without it and encode throws if it is null.
    */
   public SPKICertificateAttributes_value value;
   /**
    * Stays null when the sequence has nothing after the value.
    */
   public Asn1OpenExt extElem1;
   /**
    * Labels used by the error messages and print, filled once by the static initializer.
    */
   private static final String[] STRINGS;

   public SPKICertificateAttributes() {
      this.init();
   }

   /**
    * Skips init, but extElem1 is still null by Java field defaults.
    */
   public SPKICertificateAttributes(SPKICertificateAttributes_value value_) {
      this.value = value_;
   }

   public void init() {
      this.value = null;
      this.extElem1 = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = ReferencedValue.b;
      // With explicit set, the SEQUENCE tag is read here and its content length is returned.
      // Otherwise the caller has already read the tag and passes the length, where -9999 marks the
      // indefinite form.
      int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

      // Clears both fields, so a reused object never keeps extensions from an earlier decode.
      this.init();
      // The context counts the bytes left inside this sequence and reports expired once they are
      // used up.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // An empty sequence has no value, so it is rejected before any tag is peeked.
      if (context.expired()) {
         throw new Asn1MissingRequiredException(buffer, STRINGS[0]);
      }

      Asn1Tag tag = buffer.peekTag();
      // peekTag does not consume input. The six accepted tags are exactly those
      // SPKICertificateAttributes_value.decode dispatches on: universal SEQUENCE, universal 19,
      // and context-specific constructed [0] to [3].
      if (!(tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 19) || tag.equals((short)128, (short)32, 3) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2))) {
         throw new Asn1MissingRequiredException(buffer, STRINGS[1]);
      }

      this.value = new SPKICertificateAttributes_value();
      // elemLength.value is still zero here, but the choice reads its own tag and length and
      // ignores the passed length.
      this.value.decode(buffer, true, elemLength.value);
      if (flag) {
         throw new Asn1MissingRequiredException(buffer, STRINGS[1]);
      }

      // Each component left before the context expires goes into extElem1. If nothing is left,
      // control falls to the reset below so extElem1 stays null.
      extensions: {
         if (!context.expired()) {
            this.extElem1 = new Asn1OpenExt();
            do {
               if (context.expired()) {
                  break extensions;
               }
               this.extElem1.decodeComponent(buffer);
            } while (!flag);
         }

         this.extElem1 = null;
      }

      // An indefinite-length sequence must end with an end-of-contents tag, which is consumed
      // here.
      if (explicit && length == -9999) {
         this.matchTag(buffer, Asn1Tag.EOC);
      }
   }

   /**
    * Returns the number of bytes written, header included when explicit is true.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int length = 0;

      // Extensions are written first because they sit last in the output.
      if (this.extElem1 != null) {
         length += this.extElem1.encode(buffer, false);
      }

      try {
         if (this.value == null) {
            throw new Asn1MissingRequiredException(STRINGS[2]);
         } else {
            length += this.value.encode(buffer, true);
            if (ReferencedValue.b) {
               throw new Asn1MissingRequiredException(STRINGS[2]);
            }
            // Example: a 10-byte value plus 4 extension bytes gives length 14, and the 2-byte
            // SEQUENCE header makes the result 16.
            if (explicit) {
               length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
            }

            return length;
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      // Prints the label and then each present field one level deeper.
      indent(out, level);
      out.println(varName + STRINGS[4]);
      if (this.value != null) {
         this.value.print(out, STRINGS[5], level + 1);
      }

      if (this.extElem1 != null) {
         this.extElem1.print(out, STRINGS[3], level + 1);
      }

      indent(out, level);
      out.println("");
   }

   // Decodes the six obfuscated strings one after another.
   static {
      // Each outer pass turns source into one table entry at slot, then advances slot and step.
      // Step -1 fills slot 0, steps 0 to 3 fill slots 1 to 4, and step 4 fills slot 5.
      String[] table = new String[6];
      int slot = 0;
      String source = "";
      int step = -1;

      decodeAll:
      while (true) {
         int currentStep = step;
         char[] chars = source.toCharArray();
         int end = chars.length;
         int pos = 0;
         // Each inner pass either transforms one character or, once pos reaches end, stores the
         // finished string.
         int phase = end == 1 ? 0 : 1;

         while (true) {
            if (phase == 0) {
               int at = pos;
               while (true) {
                  char c = chars[at];
                  int mask;
                  // The mask cycles through five values by character position.
                  switch (pos % 5) {
                     case 0:
                        mask = 48;
                        break;
                     case 1:
                        mask = 85;
                        break;
                     case 2:
                        mask = 44;
                        break;
                     case 3:
                        mask = 21;
                        break;
                     default:
                        mask = 126;
                        break;
                  }
                  chars[at] = (char)(c ^ mask);
                  pos++;
                  if (end != 0) {
                     break;
                  }
                  at = end;
               }
               phase = 1;
               continue;
            }

            if (end <= pos) {
               // Interning makes equal labels share one instance.
               String text = new String(chars).intern();
               switch (currentStep) {
                  case 0:
                     table[slot] = text;
                     slot = 2;
                     source = "";
                     step = 1;
                     continue decodeAll;
                  case 1:
                     table[slot] = text;
                     slot = 3;
                     source = "";
                     step = 2;
                     continue decodeAll;
                  case 2:
                     table[slot] = text;
                     slot = 4;
                     source = "";
                     step = 3;
                     continue decodeAll;
                  case 3:
                     table[slot] = text;
                     slot = 5;
                     source = "";
                     step = 4;
                     continue decodeAll;
                  case 4:
                     table[slot] = text;
                     // STRINGS is assigned only after all six slots are filled.
                     STRINGS = table;
                     setKey(a.a);
                     break decodeAll;
                  default:
                     table[slot] = text;
                     slot = 1;
                     source = "";
                     step = 0;
                     continue decodeAll;
               }
            }
            phase = 0;
         }
      }
   }
}
