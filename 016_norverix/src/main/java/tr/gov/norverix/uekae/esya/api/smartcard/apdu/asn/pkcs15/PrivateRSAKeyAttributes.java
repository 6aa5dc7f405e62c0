/*
 * Converts a record to and from BER bytes as a SEQUENCE with four parts: a required `value` whose
 * tag may be one of several CHOICE alternatives, a required INTEGER `modulusLength`, an optional
 * `keyInfo` CHOICE, and any trailing extension components. `decode` reads the parts in this order
 * from one bounded decode context, and each part decodes its own tag. `encode` writes the same
 * parts in reverse order and then adds the SEQUENCE header. `print` dumps whichever parts are
 * non-null.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateRSAKeyAttributes extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public PrivateRSAKeyAttributes_value value;
   public Asn1Integer modulusLength;
   public PrivateRSAKeyAttributes_keyInfo keyInfo;
   /**
    * Collects every component left after `keyInfo` inside the sequence, so re-encoding writes them
    * back unchanged.
    */
   public Asn1OpenExt extElem1;
   private static final String[] strings;

   static {
      String[] masked = {"", "", "", "", "", "", "", "", "", ""};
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
            mask = 81;
            break;
         case 1:
            mask = 32;
            break;
         case 2:
            mask = 101;
            break;
         case 3:
            mask = 36;
            break;
         default:
            mask = 19;
            break;
         }
         chars[index] = (char)(chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Leaves every field null, so `value` and `modulusLength` must be assigned before `encode` or
    * it throws.
    */
   public PrivateRSAKeyAttributes() {
      this.init();
   }

   public PrivateRSAKeyAttributes(PrivateRSAKeyAttributes_value value_, Asn1Integer modulusLength_, PrivateRSAKeyAttributes_keyInfo keyInfo_) {
      this.value = value_;
      this.modulusLength = modulusLength_;
      this.keyInfo = keyInfo_;
   }

   public PrivateRSAKeyAttributes(PrivateRSAKeyAttributes_value value_, Asn1Integer modulusLength_) {
      this.value = value_;
      this.modulusLength = modulusLength_;
   }

   /**
    * The long overloads wrap the number in a new `Asn1Integer`; `keyInfo` stays null in the
    * two-argument forms.
    */
   public PrivateRSAKeyAttributes(PrivateRSAKeyAttributes_value value_, long modulusLength_, PrivateRSAKeyAttributes_keyInfo keyInfo_) {
      this.value = value_;
      this.modulusLength = new Asn1Integer(modulusLength_);
      this.keyInfo = keyInfo_;
   }

   public PrivateRSAKeyAttributes(PrivateRSAKeyAttributes_value value_, long modulusLength_) {
      this.value = value_;
      this.modulusLength = new Asn1Integer(modulusLength_);
   }

   public void init() {
      this.value = null;
      this.modulusLength = null;
      this.keyInfo = null;
      this.extElem1 = null;
   }

   /**
    * When `explicit` is true the SEQUENCE tag is matched here; otherwise the caller has already
    * read the tag and `implicitLength` gives the content length.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = ReferencedValue.b;

      int length;
      if(explicit) {
         length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         length = implicitLength;
      }

      // Clearing the fields first stops an optional part from a previous decode surviving when the
      // new input omits it.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // An empty sequence has no room for the required first component.
      if(context.expired()) {
         throw new Asn1MissingRequiredException(buffer, strings[7]);
      }

      // value is a CHOICE, so any of its alternatives' tags is accepted here
      Asn1Tag tag = buffer.peekTag();
      // The accepted tags are universal SEQUENCE, universal tag 19 and context-specific
      // constructed [0] to [3]; anything else counts as the missing required component.
      if(!tag.equals((short)0, (short)32, 16) && !tag.equals((short)0, (short)0, 19)
            && !tag.equals((short)128, (short)32, 3) && !tag.equals((short)128, (short)32, 0)
            && !tag.equals((short)128, (short)32, 1) && !tag.equals((short)128, (short)32, 2)) {
         throw new Asn1MissingRequiredException(buffer, strings[9]);
      }

      this.value = new PrivateRSAKeyAttributes_value();
      this.value.decode(buffer, true, elemLength.value);
      if(flag) {
         throw new Asn1MissingRequiredException(buffer, strings[9]);
      }

      // `matchElemTag` consumes the INTEGER tag and length into `elemLength`, which then bounds
      // the `modulusLength` decode.
      if(!context.matchElemTag((short)0, (short)0, 2, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, strings[8]);
      }

      this.modulusLength = new Asn1Integer();
      this.modulusLength.decode(buffer, true, elemLength.value);
      if(flag) {
         throw new Asn1MissingRequiredException(buffer, strings[8]);
      }

      // `keyInfo` is taken only when the next tag is INTEGER or SEQUENCE, which are the two
      // alternatives its CHOICE accepts.
      if(!context.expired()) {
         Asn1Tag keyInfoTag = buffer.peekTag();
         if(keyInfoTag.equals((short)0, (short)0, 2) || keyInfoTag.equals((short)0, (short)32, 16)) {
            this.keyInfo = new PrivateRSAKeyAttributes_keyInfo();
            this.keyInfo.decode(buffer, true, elemLength.value);
         }
      }

      if(!context.expired()) {
         Asn1Tag extTag = buffer.peekTag();
         // Another INTEGER at this point is treated as a component out of order, not as an
         // extension.
         if(extTag.equals((short)0, (short)0, 2)) {
            throw new Asn1SeqOrderException();
         }

         this.extElem1 = new Asn1OpenExt();

         // Reads components until the sequence's length runs out.
         while(!context.expired()) {
            this.extElem1.decodeComponent(buffer);
            if(flag) {
               break;
            }
         }

         if(flag) {
            this.extElem1 = null;
         }
      } else {
         this.extElem1 = null;
      }

      // A length of -9999 marks the indefinite form, so the end-of-contents marker must be
      // consumed here.
      if(explicit && length == -9999) {
         this.matchTag(buffer, Asn1Tag.EOC);
      }
   }

   /**
    * Returns the total number of bytes written, including the header when `explicit` is true.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = ReferencedValue.b;
      int length = 0;
      if(this.extElem1 != null) {
         length += this.extElem1.encode(buffer, false);
      }

      if(this.keyInfo != null) {
         length += this.keyInfo.encode(buffer, true);
      }

      if(this.modulusLength == null) {
         throw new Asn1MissingRequiredException(strings[5]);
      }

      length += this.modulusLength.encode(buffer, true);
      if(flag) {
         throw new Asn1MissingRequiredException(strings[5]);
      }

      if(this.value == null) {
         throw new Asn1MissingRequiredException(strings[6]);
      }

      length += this.value.encode(buffer, true);
      if(flag) {
         throw new Asn1MissingRequiredException(strings[6]);
      }

      // Without `explicit`, only the contents are written, for use under an outer implicit tag.
      if(explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   /**
    * Prints each non-null part one level deeper than the header line.
    */
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + strings[1]);
      if(this.value != null) {
         this.value.print(_out, strings[2], _level + 1);
      }

      if(this.modulusLength != null) {
         this.modulusLength.print(_out, strings[3], _level + 1);
      }

      if(this.keyInfo != null) {
         this.keyInfo.print(_out, strings[0], _level + 1);
      }

      if(this.extElem1 != null) {
         this.extElem1.print(_out, strings[4], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }
}
