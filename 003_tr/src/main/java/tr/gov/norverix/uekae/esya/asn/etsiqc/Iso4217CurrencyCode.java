/*
 * Models an ISO 4217 currency code as a BER choice between a numeric INTEGER code in 1..999 and a
 * three-character PrintableString code. Decode reads the next tag and length to pick the option,
 * then rewinds so that option's decoder reads the whole element itself. Encode writes the stored
 * element under its own universal tag. Both directions check the same range and length rules, and
 * decode also checks that the element used exactly the length its header declared.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class Iso4217CurrencyCode extends Asn1Choice {
   private static final long serialVersionUID = 55L;

   /**
    * Option numbers held in choiceID: 1 is the INTEGER option and 2 the PrintableString option,
    * matching the cases in getElemName, decode and encode.
    */
   public static final byte _NUMERIC = 1;
   public static final byte _ALPHABETIC = 2;

   public Iso4217CurrencyCode() {
   }

   /**
    * Stores the option as given; its range or length is checked only when it is encoded.
    */
   public Iso4217CurrencyCode(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   /**
    * Looks up the label for the current option in errorMessages; any choiceID other than 1 or 2,
    * including an unset choice, gets the default entry.
    */
   public String getElemName() {
      switch(this.choiceID) {
      case 1:
         return errorMessages[7];
      case 2:
         return errorMessages[6];
      default:
         return errorMessages[5];
      }
   }

   public void set_numeric(Asn1Integer val) {
      this.setElement(1, val);
   }

   public void set_alphabetic(Asn1PrintableString val) {
      this.setElement(2, val);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
      int state = MonetaryValue.checkState;
      Asn1Tag temp = new Asn1Tag();
      // The mark lets reset rewind to the start of the tag, so the chosen element decoder reads
      // tag and length again on its own.
      buffer.mark(8);
      int explen = buffer.decodeTagAndLength(temp);
      int startpos = buffer.getByteCount();
      // Universal tag 2 is INTEGER and universal tag 19 is PrintableString; any other tag is not
      // an option of this choice.
      if (temp.equals((short)0, (short)0, 2)) {
         buffer.reset();
         Asn1Integer temp_numeric = new Asn1Integer();
         temp_numeric.decode(buffer, true, explen);
         // Numeric codes must lie in 1..999, so 0 or 1000 fails here before the option is stored.
         if (temp_numeric.value < 1L) {
            throw new Asn1ConsVioException(errorMessages[0], temp_numeric.value);
         }

         if (temp_numeric.value > 999L) {
            throw new Asn1ConsVioException(errorMessages[0], temp_numeric.value);
         }

         this.setElement(1, temp_numeric);
         if (state != 0) {
            throw new Asn1InvalidChoiceOptionException(buffer, temp);
         }
      } else if (temp.equals((short)0, (short)0, 19)) {
         buffer.reset();
         Asn1PrintableString temp_alphabetic = new Asn1PrintableString();
         temp_alphabetic.decode(buffer, true, explen);
         // Alphabetic codes must have exactly three characters; two or four characters fail.
         if (temp_alphabetic.getLength() != 3) {
            throw new Asn1ConsVioException(errorMessages[1], temp_alphabetic.getLength());
         }

         this.setElement(2, temp_alphabetic);
         if (state != 0) {
            throw new Asn1InvalidChoiceOptionException(buffer, temp);
         }
      } else {
         throw new Asn1InvalidChoiceOptionException(buffer, temp);
      }

      // startpos was taken after the header, but the element was re-read from its tag, so only
      // content bytes count: for 02 02 03 D2, the byte count ends 4 past the mark, startpos is 2
      // past it, and consumed is 2, matching explen 2.
      int consumed = buffer.getByteCount() - startpos;
      // -9999 marks an indefinite length
      if (explen != -9999 && explen != consumed) {
         throw new Asn1InvalidLengthException();
      }

      if (BaseASNWrapper.checkState != 0) {
         MonetaryValue.checkState = state + 1;
      }
   }

   /**
    * Applies the same range and length checks as decode before writing, so a value that fails them
    * never reaches the buffer; the returned count includes the element's own tag and length bytes.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int state = MonetaryValue.checkState;
      int encodedLen = 0;
      switch(this.choiceID) {
      case 1:
         Asn1Integer temp_numeric = (Asn1Integer)this.getElement();
         if (temp_numeric.value < 1L) {
            throw new Asn1ConsVioException(errorMessages[2], temp_numeric.value);
         }

         if (temp_numeric.value > 999L) {
            throw new Asn1ConsVioException(errorMessages[2], temp_numeric.value);
         }

         encodedLen += temp_numeric.encode(buffer, true);
         if (state == 0) {
            return encodedLen;
         }
         // otherwise continues with the alphabetic branch
      case 2:
         Asn1PrintableString temp_alphabetic = (Asn1PrintableString)this.getElement();
         if (temp_alphabetic.getLength() != 3) {
            throw new Asn1ConsVioException(errorMessages[3], temp_alphabetic.getLength());
         }

         encodedLen += temp_alphabetic.encode(buffer, true);
         if (state == 0) {
            return encodedLen;
         }
         break;
      default:
         break;
      }

      // A choiceID other than 1 or 2 reaches this throw.
      throw new Asn1InvalidChoiceOptionException();
   }

   /**
    * Prints the variable name, then the chosen element one level deeper under its option label,
    * then a closing line at the original indent.
    */
   public void print(PrintStream _out, String _varName, int _indent) {
      this.indent(_out, _indent);
      _out.println(_varName + errorMessages[4]);
      if (this.element != null) {
         this.element.print(_out, this.getElemName(), _indent + 1);
      }

      this.indent(_out, _indent);
      _out.println("");
   }

   private static final String[] errorMessages;

   static {
      String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] toBeDecoded = encoded[index].toCharArray();
         int length = toBeDecoded.length;
         int pos = 0;
         // the first character is always unmasked, whatever the length
         do {
            int mask;
            // Each character is XORed with a mask picked by its position modulo 5, so position 7
            // gives 7 % 5 = 2 and mask 5, and position 10 starts the cycle again with mask 24.
            switch(pos % 5) {
            case 0:
               mask = 24;
               break;
            case 1:
               mask = 115;
               break;
            case 2:
               mask = 5;
               break;
            case 3:
               mask = 17;
               break;
            default:
               mask = 119;
               break;
            }

            toBeDecoded[pos] = (char)(toBeDecoded[pos] ^ mask);
            pos++;
         } while(pos < length);

         // Interning lets equal message texts share one String instance.
         decoded[index] = (new String(toBeDecoded)).intern();
      }

      errorMessages = decoded;
      setKey(KeyHolder.key);
   }
}
