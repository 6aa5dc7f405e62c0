/*
 * Decodes, encodes and prints a BER choice with four known options and one catch-all. The options
 * are a Path SEQUENCE, context tags [0], [1] and [2] holding a _SeqOfDataType, ReferencedValue or
 * EnvelopedData, and an Asn1OpenType for any other tag. decode reads one tag and length and picks
 * the option from the tag. It stores the decoded value through setElement under the matching
 * choice ID, and encode and print later switch on that ID. The setters pick an option directly,
 * and encode throws if no option was set.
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

public class DataObjects extends Asn1Choice {

   /**
    * Holds the display names used by getElemName and print, filled once by the static initializer
    * before any instance can use them.
    */
   private static final String[] strings;
   private static final long serialVersionUID = 55L;
   /**
    * These choice IDs are the same numbers passed to setElement by the setters and decode, and
    * switched on by encode and getElemName.
    */
   public static final byte _PATH = 1;
   public static final byte _OBJECTS = 2;
   public static final byte _INDIRECT_PROTECTED = 3;
   public static final byte _DIRECT_PROTECTED = 4;
   public static final byte _EXTELEM1 = 5;


   public DataObjects() {}

   public DataObjects(byte choiceId_, Asn1Type element_) {

      this.setElement(choiceId_, element_);
   }

   /**
    * The choice IDs map to array slots out of order, for example ID 1 to slot 2 and ID 2 to slot
    * 0. Slot 3 is returned for an unset or unknown ID.
    */
   public String getElemName() {

      switch(this.choiceID) {
      case 1:
         return strings[2];
      case 2:
         return strings[0];
      case 3:
         return strings[1];
      case 4:
         return strings[4];
      case 5:
         return strings[5];
      default:
         return strings[3];
      }
   }

   public void set_path(Path value) {

      this.setElement((byte)1, value);
   }

   public void set_objects(_SeqOfDataType value) {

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

      Asn1Tag tag = new Asn1Tag();
      // The mark lets reset rewind to before the tag, for options whose own decoder must read the
      // tag again.
      buffer.mark(8);
      int length = buffer.decodeTagAndLength(tag);
      int startCount = buffer.getByteCount();

      // Universal constructed tag 16 is SEQUENCE, which is Path's own tag, so the buffer is
      // rewound and Path decodes its tag explicitly.
      if (tag.equals((short)0, (short)32, 16)) {
         buffer.reset();
         Path path = new Path();
         path.decode(buffer, true, length);
         this.setElement((byte)1, path);
      } else if (tag.equals((short)128, (short)32, 0)) {
         // The [0] tag has already been consumed here, so only the content is decoded implicitly,
         // using the outer length.
         _SeqOfDataType objects = new _SeqOfDataType();
         objects.decode(buffer, false, length);
         this.setElement((byte)2, objects);
         // -9999 marks an indefinite length, closed by an end-of-contents tag
         if (length == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
         }
      } else if (tag.equals((short)128, (short)32, 1)) {
         ReferencedValue referencedValue = new ReferencedValue();
         referencedValue.decode(buffer, false, length);
         this.setElement((byte)3, referencedValue);
         if (length == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
         }
      } else if (tag.equals((short)128, (short)32, 2)) {
         EnvelopedData envelopedData = new EnvelopedData();
         envelopedData.decode(buffer, false, length);
         this.setElement((byte)4, envelopedData);
         if (length == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
         }
      } else {
         // Any other tag is rewound and kept whole, tag included, as option 5, because explicit is
         // true.
         buffer.reset();
         this.setElement((byte)5, new Asn1OpenType());
         this.element.decode(buffer, true, 0);
      }

      int consumed = buffer.getByteCount() - startCount;
      // For a definite length, the bytes read after the tag must equal the declared length. A
      // mismatch throws, while an indefinite length skips the check.
      if (length != -9999 && length != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      int elementLength;

      switch(this.choiceID) {
         case 1:
            length += ((Path)this.getElement()).encode(buffer, true);
            break;
         case 2:
            elementLength = ((_SeqOfDataType)this.getElement()).encode(buffer, false);
            // The tag and length are written after the content because they need elementLength.
            // For example, 10 content bytes plus a one-byte [0] tag and a one-byte length return
            // 12.
            length += elementLength + buffer.encodeTagAndLength((short)128, (short)32, 0, elementLength);
            break;
         case 3:
            elementLength = ((ReferencedValue)this.getElement()).encode(buffer, false);
            length += elementLength + buffer.encodeTagAndLength((short)128, (short)32, 1, elementLength);
            break;
         case 4:
            elementLength = ((EnvelopedData)this.getElement()).encode(buffer, false);
            length += elementLength + buffer.encodeTagAndLength((short)128, (short)32, 2, elementLength);
            break;
         case 5:
            // The open type carries its own tag, so nothing is wrapped around it.
            length += ((Asn1OpenType)this.getElement()).encode(buffer, false);
            break;
         default:
            // An instance with no option set reaches this and cannot be encoded.
            throw new Asn1InvalidChoiceOptionException();
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {

      // The name line is printed at _level and the chosen element one level deeper, under its
      // option name, then a blank line closes the block.
      indent(_out, _level);
      _out.println(_varName + strings[6]);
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
         unscramble(""),
         unscramble("")
      };

      setKey(a.a);

   }

   /**
    * Each character is XORed with one of five constants chosen by its position, so applying the
    * method twice returns the input. The result is interned.
    */
   private static String unscramble(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // The position cycles every five characters. For example, index 7 gives 7 % 5 = 2 and
         // constant 61.
         switch(index % 5){
            case 0:
               key = 76;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 61;
               break;
            case 3:
               key = 24;
               break;
            default:
               key = 88;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }
}
