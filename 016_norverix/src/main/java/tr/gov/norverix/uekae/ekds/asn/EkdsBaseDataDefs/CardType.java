package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

/**
 * BER ENUMERATED restricted to 1 (ekk), 2 (gem) and 3 (sk); any other value is rejected by valueOf
 * and encode.
 */
public class CardType extends Asn1Enumerated {
   public static final int _EKK = 1;
   public static final int _GEM = 2;
   public static final int _SK = 3;

   protected static CardType _ekk = null;
   protected static CardType _gem = null;
   protected static CardType _sk = null;


   protected CardType (int value) {
      super(value);
   }

   public static CardType ekk () {
      // Each constant is created on first request and then reused, so compare results with equals,
      // not only by reference.
      if (_ekk == null) {
         _ekk = new CardType(_EKK);
      }
      return _ekk;
   }
   public static CardType gem () {
      if (_gem == null) {
         _gem = new CardType(_GEM);
      }
      return _gem;
   }
   public static CardType sk () {
      if (_sk == null) {
         _sk = new CardType(_SK);
      }
      return _sk;
   }
   public static CardType valueOf (int value) throws Asn1InvalidEnumException {

      switch (value) {
      case _EKK:
         return ekk();
      case _GEM:
         return gem();
      case _SK:
         return sk();
      }

      // Any value outside 1..3 fails here instead of returning a fallback.
      throw new Asn1InvalidEnumException (value);
   }
   /**
    * Encodes this ASN.1 value using the the Basic Encoding Rules
    * (BER) or Distinguished Encoding Rules (DER).
    *
    * @param    buffer      Coded output stream (Asn1BerEncodeBuffer) to
    *                       which the data will be appended.
    * @param    explicit    Whether the universal tag is encoded too.
    * @return   Number of bytes appended to the buffer.
    */
   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      // The value is checked before anything is written, so a bad value leaves the buffer
      // untouched.
      switch (value) {
      case _EKK:
      case _GEM:
      case _SK:
         break;

      default:
         throw new Asn1InvalidEnumException (value);
      }

      int len = super.encode (buffer, explicit);
      return (len);
   }

   public String toString () {
      switch (value) {
      case _EKK:
         return "ekk";
      case _GEM:
         return "gem";
      case _SK:
         return "sk";
      }

      // Unlike encode, printing an out-of-range value does not throw.
      return "UNDEFINED";
   }

   /**
    * Converts this object to a character stream for debugging purposes.
    *
    * @param      out        PrintStream to write output.
    * @param      varName    String to print before this object value,
    *                        usually the name of the object variable.
    * @param      level      Indentation level.
    */
   public void print (PrintStream out, String varName, int level)
   {
      indent (out, level);
      out.println (varName + " = " + toString ());
   }
}
