/*
 * Holds the three certificates of a CA key update announcement and converts them to and from BER.
 * All three members are required. decode reads oldWithNew, newWithOld and newWithNew in that
 * order, each only when the next tag is a universal SEQUENCE or an application-class constructed
 * tag 33 or 34, and otherwise throws Asn1MissingRequiredException naming the member. encode checks
 * the members in the reverse order and writes them back to front before the optional SEQUENCE
 * header. Both methods read the static PKIStatusInfo.skipChecks flag once per call, and the
 * exception messages and print labels come from the fieldNames table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CAKeyUpdAnnContent extends Asn1Type {
   private static final long serialVersionUID = 55;
   /**
    * encode needs all three members; if any is null, encode throws.
    */
   public CMPCertificate oldWithNew;
   public CMPCertificate newWithOld;
   public CMPCertificate newWithNew;

   public CAKeyUpdAnnContent() {
      this.init();
   }

   /**
    * Stores the given references without checking them; nulls are caught only when encode runs.
    */
   public CAKeyUpdAnnContent(CMPCertificate oldWithNew_, CMPCertificate newWithOld_, CMPCertificate newWithNew_) {
      this.oldWithNew = oldWithNew_;
      this.newWithOld = newWithOld_;
      this.newWithNew = newWithNew_;
   }

   public void init() {
      this.oldWithNew = null;
      this.newWithOld = null;
      this.newWithNew = null;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      // The flag is read once into a local, so a change to the shared PKIStatusInfo.skipChecks
      // during the call has no effect on it.
      boolean skipChecks = PKIStatusInfo.skipChecks;
      int length;
      if (explicit) {
         length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         length = implicitLength;
      }

      // Resets all members before reading, so nothing from an earlier decode survives.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();
      Asn1Tag tag;

      // An empty or used-up context means oldWithNew is missing entirely, and this is raised
      // before any tag is peeked.
      if (context.expired()) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[8]);
      }

      // The tag is only inspected here; CMPCertificate then decodes with explicit set and reads
      // the tag itself.
      tag = buffer.peekTag();
      // Three tags are accepted for each member: universal SEQUENCE (class 0, constructed, number
      // 16) and application constructed 33 or 34. Any other tag throws.
      if (!(tag.equals((short)0, (short)32, 16) || tag.equals((short)64, (short)32, 33) || tag.equals((short)64, (short)32, 34))) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[10]);
      }

      this.oldWithNew = new CMPCertificate();
      // holder is not filled by any call in this method before it is passed; with explicit set,
      // the element's length comes from its own tag.
      this.oldWithNew.decode(buffer, true, holder.value);
      if (skipChecks) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[10]);
      }

      // A context that ends after oldWithNew means newWithOld is absent.
      if (context.expired()) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[11]);
      }

      tag = buffer.peekTag();
      if (!(tag.equals((short)0, (short)32, 16) || tag.equals((short)64, (short)32, 33) || tag.equals((short)64, (short)32, 34))) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[9]);
      }

      this.newWithOld = new CMPCertificate();
      this.newWithOld.decode(buffer, true, holder.value);
      if (skipChecks) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[9]);
      }

      // The same end-of-context check, for the third member, newWithNew.
      if (context.expired()) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[7]);
      }

      tag = buffer.peekTag();
      if (!(tag.equals((short)0, (short)32, 16) || tag.equals((short)64, (short)32, 33) || tag.equals((short)64, (short)32, 34))) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[12]);
      }

      this.newWithNew = new CMPCertificate();
      this.newWithNew.decode(buffer, true, holder.value);
      if (skipChecks) {
         throw new Asn1MissingRequiredException(buffer, fieldNames[12]);
      }

      context.expired();
   }

   /**
    * Returns the number of bytes written. newWithNew goes first, then newWithOld, then oldWithNew,
    * the reverse of decode order; each element encodes its own tag because explicit is passed as
    * true.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean skipChecks = PKIStatusInfo.skipChecks;
      int total = 0;
      if (this.newWithNew != null) {
         total += this.newWithNew.encode(buffer, true);
         if (skipChecks) {
            throw new Asn1MissingRequiredException(fieldNames[5]);
         }

         // A null member stops encoding with an exception after the earlier members are already in
         // the buffer: with newWithNew set and newWithOld null, newWithNew's bytes are written and
         // then fieldNames[4] is thrown.
         if (this.newWithOld != null) {
            total += this.newWithOld.encode(buffer, true);
            if (skipChecks) {
               throw new Asn1MissingRequiredException(fieldNames[4]);
            }

            if (this.oldWithNew != null) {
               total += this.oldWithNew.encode(buffer, true);
               if (skipChecks) {
                  throw new Asn1MissingRequiredException(fieldNames[6]);
               }

               // Reached only when all three members were written, so the SEQUENCE length covers
               // exactly the three elements.
               if (explicit) {
                  total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
               }

               return total;
            }

            throw new Asn1MissingRequiredException(fieldNames[6]);
         }

         throw new Asn1MissingRequiredException(fieldNames[4]);
      } else {
         throw new Asn1MissingRequiredException(fieldNames[5]);
      }
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      this.indent(out, level);
      // The header line is varName plus fieldNames[1]; members print one level deeper with labels
      // at indices 3, 2 and 0.
      out.println(varName + fieldNames[1]);

      try {
         if (this.oldWithNew != null) {
            this.oldWithNew.print(out, fieldNames[3], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.newWithOld != null) {
            this.newWithOld.print(out, fieldNames[2], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.newWithNew != null) {
            this.newWithNew.print(out, fieldNames[0], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   /**
    * Thirteen strings, shared by the exception messages in decode and encode and by the labels in
    * print.
    */
   private static final String[] fieldNames;

   static {
      // The strings used by print and the error messages are stored XOR-masked and unmasked on class load
      String[] masked = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] names = new String[masked.length];
      for (int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         int pos = 0;
         // Each character is XORed with one of five masks chosen by pos % 5, so position 9 gives 9
         // % 5 = 4 and the default mask 79.
         while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0:
               mask = 36;
               break;
            case 1:
               mask = 11;
               break;
            case 2:
               mask = 48;
               break;
            case 3:
               mask = 104;
               break;
            default:
               mask = 79;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
         }
         // intern returns the pooled instance of each unmasked string.
         names[index] = new String(chars).intern();
      }

      fieldNames = names;
      setKey(RuntimeKey.VALUE);
   }
}
