/*
 * Holds one of two alternatives for key information: a non-negative INTEGER `reference` (choice id
 * 1) or a `paramsAndOps` SEQUENCE (choice id 2). The setters and constructor record the id through
 * `setElement`. `decode` chooses the alternative from the tag it reads, and `encode` chooses it
 * from `choiceID`. The same rule that a reference cannot be negative is checked in both
 * directions.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateRSAKeyAttributes_keyInfo extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   /**
    * These ids are the values stored in `choiceID`, and `getElemName` and `encode` switch on them.
    */
   public static final byte _REFERENCE = 1;
   public static final byte _PARAMSANDOPS = 2;
   private static final String[] strings;

   static {
      String[] masked = {"", "", "", "", "", ""};
      String[] decoded = new String[masked.length];
      for(int index = 0; index < masked.length; index++) {
         decoded[index] = unmask(masked[index]);
      }
      strings = decoded;
      setKey(a.a);
   }

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 5) {
         case 0:
            mask = 19;
            break;
         case 1:
            mask = 64;
            break;
         case 2:
            mask = 26;
            break;
         case 3:
            mask = 61;
            break;
         default:
            mask = 45;
            break;
         }
         chars[index] = (char)(chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   public PrivateRSAKeyAttributes_keyInfo() {
   }

   public PrivateRSAKeyAttributes_keyInfo(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   /**
    * An id other than 1 or 2, such as an unset choice, falls through to the default label.
    */
   public String getElemName() {
      switch(this.choiceID) {
      case 1:
         return strings[1];
      case 2:
         return strings[2];
      }

      return strings[0];
   }

   public void set_reference(Asn1Integer value) {
      this.setElement((byte)1, value);
   }

   public void set_paramsAndOps(PrivateRSAKeyAttributes_keyInfo_paramsAndOps value) {
      this.setElement((byte)2, value);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = ReferencedValue.b;
      Asn1Tag tag = new Asn1Tag();
      // The buffer is marked before the tag and length are read so that `reset` can rewind. The
      // chosen alternative then decodes again from its own tag with `explicit` set to true.
      buffer.mark(8);
      int length = buffer.decodeTagAndLength(tag);
      int startCount = buffer.getByteCount();

      choice: {
         if(tag.equals((short)0, (short)0, 2)) {
            buffer.reset();
            Asn1Integer reference = new Asn1Integer();
            reference.decode(buffer, true, length);
            // A reference of -1, for example, is rejected even though it is valid BER; only values
            // of zero and above are allowed.
            if(reference.value < 0L) {
               throw new Asn1ConsVioException(strings[5], reference.value);
            }

            this.setElement((byte)1, reference);
            if(!flag) {
               break choice;
            }
         }

         if(tag.equals((short)0, (short)32, 16)) {
            buffer.reset();
            PrivateRSAKeyAttributes_keyInfo_paramsAndOps paramsAndOps = new PrivateRSAKeyAttributes_keyInfo_paramsAndOps();
            paramsAndOps.decode(buffer, true, length);
            this.setElement((byte)2, paramsAndOps);
            if(!flag) {
               break choice;
            }
         }

         // Reached only when the tag matches neither alternative.
         throw new Asn1InvalidChoiceOptionException(buffer, tag);
      }

      int consumed = buffer.getByteCount() - startCount;

      // A definite length must equal the bytes the alternative consumed. An indefinite length
      // (-9999) skips this check.
      if(length != -9999 && length != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   /**
    * `explicit` is not read, because each alternative always writes its own tag.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = ReferencedValue.b;
      int length = 0;

      switch(this.choiceID) {
      case 1:
         Asn1Integer reference = (Asn1Integer)this.getElement();
         // Applies the same non-negative rule as `decode`, so a negative reference is never
         // written.
         if(reference.value < 0L) {
            throw new Asn1ConsVioException(strings[4], reference.value);
         }

         length += reference.encode(buffer, true);
         if(!flag) {
            return length;
         }
         // fall through
      case 2:
         length += ((PrivateRSAKeyAttributes_keyInfo_paramsAndOps)this.getElement()).encode(buffer, true);
         if(!flag) {
            return length;
         }
         break;
      default:
         break;
      }

      // Any `choiceID` other than 1 or 2, for example a choice built with the no-argument
      // constructor and never set, ends here.
      throw new Asn1InvalidChoiceOptionException();
   }

   /**
    * Prints the selected element under its alternative's label, or only the header lines when no
    * element is set.
    */
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + strings[3]);
      if(this.element != null) {
         this.element.print(_out, this.getElemName(), _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }
}
