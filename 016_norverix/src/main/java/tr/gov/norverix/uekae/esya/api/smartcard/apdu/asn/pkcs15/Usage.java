/*
 * Holds, encodes and decodes a BER SEQUENCE whose two optional components are an X.509 KeyUsage
 * bit string and a Usage_extKeyUsage list of object identifiers. decode resets both fields with
 * init, then tries the BIT STRING tag before the SEQUENCE tag, handing each match to that
 * component's own decode. It rejects a known component tag that turns up after its slot has been
 * passed. encode works the other way round, writing extKeyUsage before keyUsage and the outer
 * SEQUENCE header last. A null field means the component is absent, so encode skips it and print
 * leaves it out.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.KeyUsage;

public class Usage extends Asn1Type {

   private static final long serialVersionUID = 55L;
   /**
    * Optional; decode fills it only when a universal primitive tag 3 (BIT STRING) comes first in
    * the contents, otherwise it stays null.
    */
   public tr.gov.norverix.uekae.esya.asn.x509.KeyUsage keyUsage;
   /**
    * Optional; decoded only from a universal constructed tag 16 (SEQUENCE) found after the
    * key-usage slot.
    */
   public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.Usage_extKeyUsage extKeyUsage;

   public Usage() {
      this.init();
   }

   public Usage(tr.gov.norverix.uekae.esya.asn.x509.KeyUsage keyUsage_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.Usage_extKeyUsage extKeyUsage_) {
      this.keyUsage = keyUsage_;
      this.extKeyUsage = extKeyUsage_;
   }

   public void init() {
      this.keyUsage = null;
      this.extKeyUsage = null;
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implLen)
      throws Asn1Exception, IOException {
      int decodedLength;
      try {
         // With _explicit the outer SEQUENCE tag is read from the buffer and its length is
         // returned; without it the caller has already consumed the tag and supplies the content
         // length in implLen.
         if(_explicit) {
            decodedLength = this.matchTag(_b, Asn1Tag.SEQUENCE);
         } else {
            decodedLength = implLen;
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Cleared before reading so that a reused object does not keep a component that the new
      // input leaves out.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, decodedLength);
      IntHolder holder = new IntHolder();

      try {
         if(context.matchElemTag((short)0, (short)0, 3, holder, false)) {
            this.keyUsage = new KeyUsage();
            this.keyUsage.decode(_b, true, holder.value);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // The nested decode is called with explicit true, so it reads the SEQUENCE tag itself, as
         // Usage_extKeyUsage.decode does through matchTag.
         if(context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            this.extKeyUsage = new Usage_extKeyUsage();
            this.extKeyUsage.decode(_b, true, holder.value);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Content left after both slots is checked only for the two known tags. For input SEQUENCE
      // then BIT STRING, the key-usage match fails, the SEQUENCE fills extKeyUsage, and the BIT
      // STRING still waiting raises Asn1SeqOrderException; a second copy of either component fails
      // the same way.
      if(!context.expired()) {
         Asn1Tag tag = _b.peekTag();

         try {
            if(tag.equals((short)0, (short)0, 3) || tag.equals((short)0, (short)32, 16)) {
               try {
                  throw new Asn1SeqOrderException();
               } catch (Asn1Exception e) {
                  throw e;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      try {
         // A length of -9999 from matchTag is treated as content closed by an end-of-contents tag,
         // which is consumed here so the buffer ends up past this SEQUENCE.
         if(_explicit && decodedLength == -9999) {
            this.matchTag(_b, Asn1Tag.EOC);
         }

      } catch (Asn1Exception e) {
         throw e;
      }
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
      throws Asn1Exception {
      // Components are written last to first and the SEQUENCE tag and length after them, because
      // the header needs the finished content length dl; this order fits a buffer that is filled
      // from the back.
      int dl = 0;
      if(this.extKeyUsage != null) {
         dl += this.extKeyUsage.encode(_b, true);
      }

      if(this.keyUsage != null) {
         dl += this.keyUsage.encode(_b, true);
      }

      if(explicit) {
         dl += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, dl);
      }

      return dl;
   }

   /**
    * Prints a header line with varName, then each present component one level deeper under its own
    * label, then an indented empty line to close the block.
    */
   public void print(PrintStream out, String varName, int level) {
      try {
         this.indent(out, level);
         out.println(varName + Usage.strings[1]);
         if(this.keyUsage != null) {
            this.keyUsage.print(out, Usage.strings[2], level + 1);
         }
      } catch (Asn1SeqOrderException e) {
         throw e;
      }

      try {
         if(this.extKeyUsage != null) {
            this.extKeyUsage.print(out, Usage.strings[0], level + 1);
         }
      } catch (Asn1SeqOrderException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   private static final String[] strings;

   static {
      strings = new String[] { unscramble(""), unscramble(""), unscramble("") };
      setKey(a.a);
   }

   // Reverses the XOR scrambling of the stored strings with a repeating five-value key.
   private static String unscramble(String scrambled) {
      char[] chars = scrambled.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
            case 0:
               key = 33;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 21;
               break;
            default:
               key = 71;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }
}
