/*
 * Models a monetary amount as a BER SEQUENCE of currency, amount and exponent, which must appear
 * in that order. Decode clears the fields, reads the SEQUENCE header when explicit, and decodes
 * each field in turn against a context that marks where the content ends. Encode writes the fields
 * in reverse order and then the header, because the encode buffer fills backwards. The static
 * checkState field is read at the start of both decode and encode, and Iso4217CurrencyCode also
 * reads and updates it.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class MonetaryValue extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * All three fields are required: init sets each to null, and encode throws if any of them is
    * still null.
    */
   public Iso4217CurrencyCode currency;
   public Asn1Integer amount;
   public Asn1Integer exponent;

   public MonetaryValue() {
      this.init();
   }

   public MonetaryValue(Iso4217CurrencyCode currency_, Asn1Integer amount_, Asn1Integer exponent_) {
      this.currency = currency_;
      this.amount = amount_;
      this.exponent = exponent_;
   }

   /**
    * Wraps the two longs in new Asn1Integer objects and keeps the currency object as given.
    */
   public MonetaryValue(Iso4217CurrencyCode currency_, long amount_, long exponent_) {
      this.currency = currency_;
      this.amount = new Asn1Integer(amount_);
      this.exponent = new Asn1Integer(exponent_);
   }

   public void init() {
      this.currency = null;
      this.amount = null;
      this.exponent = null;
   }

   public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int explen) throws Asn1Exception, IOException {
      int state = checkState;
      if (explicit) {
         // matchTag consumes the SEQUENCE header and returns its content length, which then bounds
         // the decode context.
         explen = this.matchTag(_buf, Asn1Tag.SEQUENCE);
      }

      this.init();
      // The context records where the sequence content ends, so expired() reports when every
      // content byte has been used.
      Asn1BerDecodeContext _key = new Asn1BerDecodeContext(_buf, explen);
      IntHolder elemLen = new IntHolder();
      if (_key.expired()) {
         throw new Asn1MissingRequiredException(_buf, errorMessages[7]);
      }

      // The currency choice has no tag of its own, so it is detected by peeking for one of its two
      // option tags, INTEGER or PrintableString.
      Asn1Tag temp = _buf.peekTag();
      if (!temp.equals((short)0, (short)0, 2) && !temp.equals((short)0, (short)0, 19)) {
         throw new Asn1MissingRequiredException(_buf, errorMessages[9]);
      }

      this.currency = new Iso4217CurrencyCode();
      // elemLen is still zero here; the currency decodes explicitly and reads its own tag and
      // length.
      this.currency.decode(_buf, true, elemLen.value);
      if (state != 0) {
         BaseASNWrapper.checkState++;
         throw new Asn1MissingRequiredException(_buf, errorMessages[9]);
      }

      // amount and exponent both carry the INTEGER tag, so only their position tells them apart.
      if (!_key.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
         throw new Asn1MissingRequiredException(_buf, errorMessages[10]);
      }

      this.amount = new Asn1Integer();
      this.amount.decode(_buf, true, elemLen.value);

      if (!_key.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
         throw new Asn1MissingRequiredException(_buf, errorMessages[8]);
      }

      this.exponent = new Asn1Integer();
      this.exponent.decode(_buf, true, elemLen.value);

      // Another INTEGER after exponent means an element is repeated or out of order.
      if (!_key.expired()) {
         Asn1Tag next = _buf.peekTag();
         if (next.equals((short)0, (short)0, 2)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   /**
    * For exponent 2 (3 bytes), amount 1000 (02 02 03 E8, 4 bytes) and an alphabetic currency (5
    * bytes), _bytes reaches 12, and with explicit set the header 30 0C adds 2, returning 14.
    */
   public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
      int state = checkState;
      int _bytes = 0;
      if (this.exponent == null) {
         throw new Asn1MissingRequiredException(errorMessages[4]);
      }

      // Exponent is written first because the buffer grows backwards, so in the final output the
      // currency comes first and the exponent last.
      _bytes += this.exponent.encode(_buf, true);
      if (state != 0) {
         throw new Asn1MissingRequiredException(errorMessages[4]);
      }

      if (this.amount == null) {
         throw new Asn1MissingRequiredException(errorMessages[6]);
      }

      _bytes += this.amount.encode(_buf, true);

      if (this.currency == null) {
         throw new Asn1MissingRequiredException(errorMessages[5]);
      }

      _bytes += this.currency.encode(_buf, true);

      if (explicit) {
         // The header wraps the total written so far, so it must come after all three fields.
         _bytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
      }

      return _bytes;
   }

   /**
    * Prints each field that is set one level deeper under its own label; fields that are null are
    * skipped.
    */
   public void print(PrintStream _out, String _varName, int _indent) {
      this.indent(_out, _indent);
      _out.println(_varName + errorMessages[1]);
      if (this.currency != null) {
         this.currency.print(_out, errorMessages[0], _indent + 1);
      }

      if (this.amount != null) {
         this.amount.print(_out, errorMessages[3], _indent + 1);
      }

      if (this.exponent != null) {
         this.exponent.print(_out, errorMessages[2], _indent + 1);
      }

      this.indent(_out, _indent);
      _out.println("");
   }

   public static int checkState;
   private static final String[] errorMessages;

   static {
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] toBeDecoded = encoded[index].toCharArray();
         int length = toBeDecoded.length;
         int pos = 0;
         // the first character is always unmasked, whatever the length
         do {
            int mask;
            // Same position-modulo-5 XOR scheme as in Iso4217CurrencyCode but with different
            // masks: position 6 gives 6 % 5 = 1 and mask 89.
            switch(pos % 5) {
            case 0:
               mask = 94;
               break;
            case 1:
               mask = 89;
               break;
            case 2:
               mask = 55;
               break;
            case 3:
               mask = 79;
               break;
            default:
               mask = 49;
               break;
            }

            toBeDecoded[pos] = (char)(toBeDecoded[pos] ^ mask);
            pos++;
         } while(pos < length);

         decoded[index] = (new String(toBeDecoded)).intern();
      }

      errorMessages = decoded;
      setKey(KeyHolder.key);
   }
}
