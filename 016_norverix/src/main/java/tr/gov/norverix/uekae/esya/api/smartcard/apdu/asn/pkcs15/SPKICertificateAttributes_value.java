/*
 * Holds a BER CHOICE with four alternatives, numbered 1 to 4 by the constants below. Two are
 * ReferencedValue, one under its own tags and one under implicit [1]. The others are an open type
 * under explicit [0] and EnvelopedData under implicit [2]. Decoding reads one tag and length,
 * picks the alternative from the tag, then checks that the declared length was consumed. Encoding
 * writes the stored element and, for ids 2 to 4, adds the context tag header around it.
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

public class SPKICertificateAttributes_value extends Asn1Choice {
   private static final long serialVersionUID = 55;
   public static final byte _INDIRECT = 1;
   public static final byte _DIRECT = 2;
   public static final byte _INDIRECT_PROTECTED = 3;
   public static final byte _DIRECT_PROTECTED = 4;
   private static final String[] STRINGS;

   public SPKICertificateAttributes_value() {
   }

   public SPKICertificateAttributes_value(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   /**
    * Ids 1 to 4 map to their labels. Any other id, such as 0 before an element is set, gets
    * STRINGS[3].
    */
   public String getElemName() {
      switch (this.choiceID) {
         case 1:
            return STRINGS[2];
         case 2:
            return STRINGS[1];
         case 3:
            return STRINGS[0];
         case 4:
            return STRINGS[4];
      }

      return STRINGS[3];
   }

   /**
    * Each setter stores the element together with its choice id. The element class must match the
    * id, because encode casts getElement by id.
    */
   public void set_indirect(ReferencedValue value) {
      this.setElement((byte)1, value);
   }

   public void set_direct(Asn1OpenType value) {
      this.setElement((byte)2, value);
   }

   public void set_indirect_protected(ReferencedValue value) {
      this.setElement((byte)3, value);
   }

   public void set_direct_protected(EnvelopedData value) {
      this.setElement((byte)4, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = ReferencedValue.b;
      Asn1Tag tag = new Asn1Tag();
      // The mark lets the first branch rewind to before the tag, so ReferencedValue can read that
      // tag itself.
      buffer.mark(8);
      int length = buffer.decodeTagAndLength(tag);
      // Byte count after the header, used below to measure how much of the length was consumed.
      int startCount = buffer.getByteCount();

      decoded: {
         // These are ReferencedValue's own tags, so after reset it decodes with explicit true.
         if (tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 19) || tag.equals((short)128, (short)32, 3)) {
            buffer.reset();
            ReferencedValue indirect = new ReferencedValue();
            indirect.decode(buffer, true, length);
            this.setElement((byte)1, indirect);
            if (!flag) {
               break decoded;
            }
         }

         // [0] wraps the open type explicitly. In the indefinite form the wrapper's
         // end-of-contents tag must follow.
         if (tag.equals((short)128, (short)32, 0)) {
            Asn1OpenType direct = new Asn1OpenType();
            direct.decode(buffer, true, length);
            this.setElement((byte)2, direct);
            if (length == -9999) {
               this.matchTag(buffer, Asn1Tag.EOC);
            }

            if (!flag) {
               break decoded;
            }
         }

         // [1] replaces ReferencedValue's tag, so it decodes implicitly with the length already
         // read.
         if (tag.equals((short)128, (short)32, 1)) {
            ReferencedValue indirectProtected = new ReferencedValue();
            indirectProtected.decode(buffer, false, length);
            this.setElement((byte)3, indirectProtected);
            if (length == -9999) {
               this.matchTag(buffer, Asn1Tag.EOC);
            }

            if (!flag) {
               break decoded;
            }
         }

         // [2] replaces EnvelopedData's tag in the same implicit way.
         if (tag.equals((short)128, (short)32, 2)) {
            EnvelopedData directProtected = new EnvelopedData();
            directProtected.decode(buffer, false, length);
            this.setElement((byte)4, directProtected);
            if (length == -9999) {
               this.matchTag(buffer, Asn1Tag.EOC);
            }

            if (!flag) {
               break decoded;
            }
         }

         // Reached only when the tag matches no alternative.
         throw new Asn1InvalidChoiceOptionException(buffer, tag);
      }

      // Example: a [1] header with length 12 requires the element to consume 12 bytes, or
      // Asn1InvalidLengthException is thrown. Indefinite lengths skip this check.
      int consumed = buffer.getByteCount() - startCount;
      if (length != -9999 && length != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   /**
    * The buffer is filled back to front, so each element is encoded before the header that
    * precedes it.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = ReferencedValue.b;
      int length = 0;
      int encoded;

      // The cases only fall through when the flag is set.
      switch (this.choiceID) {
         case 1:
            // ReferencedValue writes its own tag, so no wrapper is added.
            length += ((ReferencedValue)this.getElement()).encode(buffer, true);
            if (!flag) {
               return length;
            }
         case 2:
            encoded = ((Asn1OpenType)this.getElement()).encode(buffer, true);
            // Example: a 20-byte open type gets a 2-byte [0] header, adding 22 to length.
            length += encoded + buffer.encodeTagAndLength((short)128, (short)32, 0, encoded);
            if (!flag) {
               return length;
            }
         case 3:
            // Implicit: encoded without its own tag, then the [1] header is written over the
            // content length.
            encoded = ((ReferencedValue)this.getElement()).encode(buffer, false);
            length += encoded + buffer.encodeTagAndLength((short)128, (short)32, 1, encoded);
            if (!flag) {
               return length;
            }
         case 4:
            encoded = ((EnvelopedData)this.getElement()).encode(buffer, false);
            length += encoded + buffer.encodeTagAndLength((short)128, (short)32, 2, encoded);
            if (!flag) {
               return length;
            }
         default:
            // Reached when no alternative is set, for example when choiceID is still 0.
            throw new Asn1InvalidChoiceOptionException();
      }
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      indent(out, level);
      // The element is printed one level deeper under its alternative's label; nothing nested is
      // printed if none is set.
      out.println(varName + STRINGS[5]);
      if (this.element != null) {
         this.element.print(out, this.getElemName(), level + 1);
      }

      indent(out, level);
      out.println("");
   }

   // Decodes the six obfuscated strings one after another.
   static {
      // Fills the six label slots in the same order as the other class's initializer: step -1
      // writes slot 0, and step 4 writes slot 5 and publishes STRINGS.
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
         int phase = end == 1 ? 0 : 1;

         while (true) {
            if (phase == 0) {
               int at = pos;
               while (true) {
                  char c = chars[at];
                  int mask;
                  switch (pos % 5) {
                     case 0:
                        mask = 114;
                        break;
                     case 1:
                        mask = 22;
                        break;
                     case 2:
                        mask = 81;
                        break;
                     case 3:
                        mask = 22;
                        break;
                     default:
                        mask = 7;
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
