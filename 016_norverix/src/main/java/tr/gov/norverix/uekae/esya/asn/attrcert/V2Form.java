/*
 * Holds an attribute certificate issuer form as three optional members and converts it to and from
 * BER. decode clears the fields with init, then reads an optional universal SEQUENCE into
 * issuerName and optional context-specific constructed [0] and [1] elements into baseCertificateID
 * and objectDigestInfo, in that order. encode writes the members that are present in the opposite
 * order and adds the outer SEQUENCE header last when explicit is set. print walks the same fields
 * and labels them with strings from the static fieldNames table, which is built when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class V2Form extends Asn1Type {
   private static final long serialVersionUID = 55;
   /**
    * Each of the three members is optional: null means absent, and encode and print skip null
    * members.
    */
   public GeneralNames issuerName;
   public IssuerSerial baseCertificateID;
   public ObjectDigestInfo objectDigestInfo;

   /**
    * Starts with all members absent by calling init.
    */
   public V2Form() {
      this.init();
   }

   /**
    * Stores the given references as they are; any of them may be null to leave that member out.
    */
   public V2Form(GeneralNames issuerName_, IssuerSerial baseCertificateID_, ObjectDigestInfo objectDigestInfo_) {
      this.issuerName = issuerName_;
      this.baseCertificateID = baseCertificateID_;
      this.objectDigestInfo = objectDigestInfo_;
   }

   public void init() {
      this.issuerName = null;
      this.baseCertificateID = null;
      this.objectDigestInfo = null;
   }

   /**
    * When explicit is true, the outer SEQUENCE tag and length are read from the buffer; otherwise
    * implicitLength, taken from an enclosing tag, bounds the contents.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int length;
      if (explicit) {
         length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         length = implicitLength;
      }

      // Clearing first means an instance that is decoded twice keeps no member that the second
      // input lacks.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();
      // issuerName is decoded with explicit set, so GeneralNames reads its own universal SEQUENCE
      // tag and length.
      if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
         this.issuerName = new GeneralNames();
         this.issuerName.decode(buffer, true, holder.value);
      }

      // The [0] element is decoded implicitly with the length in holder.value, so the IssuerSerial
      // contents follow the [0] header directly, with no SEQUENCE header of their own.
      if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
         int start = buffer.getByteCount();
         this.baseCertificateID = new IssuerSerial();
         this.baseCertificateID.decode(buffer, false, holder.value);
         // The bytes consumed are compared with the announced length, so contents shorter or
         // longer than the tag declared are rejected: a [0] length of 12 with 10 bytes read
         // throws. The check is skipped when holder.value is -9999.
         if (buffer.getByteCount() - start != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // The [1] element gets the same implicit decoding and byte-count check as [0].
      if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
         int start = buffer.getByteCount();
         this.objectDigestInfo = new ObjectDigestInfo();
         this.objectDigestInfo.decode(buffer, false, holder.value);
         if (buffer.getByteCount() - start != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // Only the three known tags are rejected here; bytes with any other tag left in the context
      // raise no error.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         // An element of this sequence after its expected position is out of order
         if (tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   /**
    * Returns the number of bytes written. Members go in as objectDigestInfo, baseCertificateID,
    * then issuerName, the reverse of decode's reading order, and each header is written after its
    * contents, which fits a buffer that grows toward the front.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int total = 0;
      int length;
      if (this.objectDigestInfo != null) {
         length = this.objectDigestInfo.encode(buffer, false);
         // The content length is known before the [1] header is written; with 20 content bytes the
         // short-form header adds 2, so total grows by 22.
         total += length + buffer.encodeTagAndLength((short)128, (short)32, 1, length);
      }

      if (this.baseCertificateID != null) {
         length = this.baseCertificateID.encode(buffer, false);
         total += length + buffer.encodeTagAndLength((short)128, (short)32, 0, length);
      }

      if (this.issuerName != null) {
         total += this.issuerName.encode(buffer, true);
      }

      // The SEQUENCE header's length covers every member written above, so it has to come last.
      if (explicit) {
         total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
      }

      return total;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      this.indent(out, level);
      // fieldNames[0] is appended to varName for the header line, and members are printed one
      // level deeper.
      out.println(varName + fieldNames[0]);

      try {
         if (this.issuerName != null) {
            this.issuerName.print(out, fieldNames[1], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if (this.baseCertificateID != null) {
            this.baseCertificateID.print(out, fieldNames[3], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if (this.objectDigestInfo != null) {
            this.objectDigestInfo.print(out, fieldNames[2], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   /**
    * Built once by the static initializer below and shared by all instances; print reads indices 0
    * to 3.
    */
   private static final String[] fieldNames;

   static {
      // The strings used by print are stored XOR-masked and unmasked on class load
      String[] masked = {"", "", "", ""};
      String[] names = new String[masked.length];
      for (int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         int pos = 0;
         // The mask repeats every five characters by pos % 5, so position 7 gives 7 % 5 = 2 and
         // mask 69; XOR with the same mask restores the stored character.
         while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0:
               mask = 84;
               break;
            case 1:
               mask = 108;
               break;
            case 2:
               mask = 69;
               break;
            case 3:
               mask = 98;
               break;
            default:
               mask = 21;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
         }
         // intern returns the canonical pooled copy of each string.
         names[index] = new String(chars).intern();
      }

      fieldNames = names;
      setKey(RuntimeKey.VALUE);
   }
}
