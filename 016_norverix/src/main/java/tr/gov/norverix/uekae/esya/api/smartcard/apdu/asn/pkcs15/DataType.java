/*
 * Decodes, encodes and prints a BER choice of three known options, a SEQUENCE and context tags [0]
 * and [1], plus an Asn1OpenType for any other tag. decode reads the tag only to choose the option,
 * then rewinds so that the chosen type reads that tag itself. The choice ID stored by setElement
 * drives encode, getElemName and print. encode throws when no option has been set.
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

public class DataType extends Asn1Choice {

   private static final String[] strings;
   private static final long serialVersionUID = 55L;
   /**
    * These IDs are the values given to setElement by the setters and decode, and switched on by
    * encode and getElemName.
    */
   public static final byte _OPAQUEDO = 1;

   public static final byte _EXTERNALIDO = 2;

   public static final byte _OIDDO = 3;

   public static final byte _EXTELEM1 = 4;

   public DataType() {}

   public DataType(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   /**
    * The IDs map to name slots out of order, for example ID 3 to slot 4 and ID 4 to slot 3. Slot 0
    * serves an unset or unknown ID.
    */
   public String getElemName() {

      switch(this.choiceID) {
      case 1:
         return strings[1];
      case 2:
         return strings[2];
      case 3:
         return strings[4];
      case 4:
         return strings[3];
      default:
         return strings[0];
      }
   }

   public void set_opaqueDO(DataType_opaqueDO value) {

      this.setElement((byte)1, value);
   }

   public void set_externalIDO(DataType_externalIDO value) {

      this.setElement((byte)2, value);
   }

   public void set_oidDO(DataType_oidDO value) {

      this.setElement((byte)3, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {

      Asn1Tag tag = new Asn1Tag();
      buffer.mark(8);
      int length = buffer.decodeTagAndLength(tag);
      int startCount = buffer.getByteCount();

      // Each known option is rewound and decoded explicitly, because each subtype reads and checks
      // its own tag: SEQUENCE, [0] or [1].
      if (tag.equals((short)0, (short)32, 16)) {
         buffer.reset();
         DataType_opaqueDO opaqueDO = new DataType_opaqueDO();
         opaqueDO.decode(buffer, true, length);
         this.setElement((byte)1, opaqueDO);
      } else if (tag.equals((short)128, (short)32, 0)) {
         buffer.reset();
         DataType_externalIDO externalIDO = new DataType_externalIDO();
         externalIDO.decode(buffer, true, length);
         this.setElement((byte)2, externalIDO);
      } else if (tag.equals((short)128, (short)32, 1)) {
         buffer.reset();
         DataType_oidDO oidDO = new DataType_oidDO();
         oidDO.decode(buffer, true, length);
         this.setElement((byte)3, oidDO);
      } else {
         // An unrecognised tag is kept whole, tag included, as option 4.
         buffer.reset();
         this.setElement((byte)4, new Asn1OpenType());
         this.element.decode(buffer, true, 0);
      }

      // -9999 marks an indefinite length
      int consumed = buffer.getByteCount() - startCount;
      // A declared definite length that differs from the bytes read after the tag throws.
      if (length != -9999 && length != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
       int length = 0;

       // Every known option is encoded explicitly, so each subtype writes its own tag, and nothing
       // is added here.
       switch(this.choiceID) {
         case 1:
            length += ((DataType_opaqueDO)this.getElement()).encode(buffer, true);
            break;
         case 2:
            length += ((DataType_externalIDO)this.getElement()).encode(buffer, true);
            break;
         case 3:
            length += ((DataType_oidDO)this.getElement()).encode(buffer, true);
            break;
         case 4:
            length += ((Asn1OpenType)this.getElement()).encode(buffer, false);
            break;
         default:
            // An unset choice cannot be encoded and throws here.
            throw new Asn1InvalidChoiceOptionException();
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {

      indent(_out, _level);
      // The element is printed one level deeper than the name line, then a blank line follows.
      _out.println(_varName + strings[5]);
      if(this.element != null) {
         this.element.print(_out, this.getElemName(), _level + 1);
      }
      indent(_out, _level);
      _out.println("");

   }

   // Element names are stored scrambled and restored here
   static {
      strings = new String[] {
         unscramble(""),
         unscramble(""),
         unscramble(""),
         unscramble(""),
         unscramble(""),
         unscramble("")
      };

      setKey(a.a);
   }

   /**
    * Each character is XORed with one of five constants by position, which makes the step its own
    * inverse. The result is interned.
    */
   private static String unscramble(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // The position repeats every five characters. For example, index 7 gives 7 % 5 = 2 and
         // constant 112.
         switch(index % 5){
            case 0:
               key = 64;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 106;
               break;
            default:
               key = 126;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }
}
