/*
 * Holds a choice among five public key alternatives plus an open extension element, with choiceID
 * 1 to 6 telling which element is held. Callers fill it through the setters or the two-argument
 * constructor, or through decode, which picks the alternative from the next BER tag. encode,
 * getElemName and print all dispatch on the same choiceID, so the id and the element type must
 * stay paired. The static block fills the name table d before any getElemName or print call reads
 * it.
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

public class PublicKeyType extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   public static final byte _PUBLICRSAKEY = 1;
   public static final byte _PUBLICECKEY = 2;
   public static final byte _PUBLICDHKEY = 3;
   public static final byte _PUBLICDSAKEY = 4;
   public static final byte _PUBLICKEAKEY = 5;
   public static final byte _EXTELEM1 = 6;
   /**
    * Name table filled by the static block; getElemName reads indexes 1 to 7 and print reads index
    * 0.
    */
   private static final String[] d;

   static {
      String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
      String[] strings = new String[8];

      // XOR-decode each stored string with a repeating five-value mask
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 94;
               break;
            case 1:
               mask = 1;
               break;
            case 2:
               mask = 11;
               break;
            case 3:
               mask = 101;
               break;
            default:
               mask = 124;
               break;
            }

            chars[pos] = (char)(chars[pos] ^ mask);
         }

         // Interning makes equal decoded names share one String instance.
         strings[index] = (new String(chars)).intern();
      }

      d = strings;
      setKey(a.a);
   }

   public PublicKeyType() {
   }

   /**
    * Nothing here checks that element_ matches choiceId_. encode casts by id, so a mismatched pair
    * throws ClassCastException when encoded.
    */
   public PublicKeyType(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   public String getElemName() {
      // Ids map to fixed slots in d that are not in id order. Any id outside 1 to 6 falls to d[3].
      switch(this.choiceID) {
      case 1:
         return d[6];
      case 2:
         return d[5];
      case 3:
         return d[7];
      case 4:
         return d[1];
      case 5:
         return d[2];
      case 6:
         return d[4];
      default:
         return d[3];
      }
   }

   public void set_publicRSAKey(PublicKeyType_publicRSAKey value) {
      this.setElement((byte)1, value);
   }

   public void set_publicECKey(PublicKeyType_publicECKey value) {
      this.setElement((byte)2, value);
   }

   public void set_publicDHKey(PublicKeyType_publicDHKey value) {
      this.setElement((byte)3, value);
   }

   public void set_publicDSAKey(PublicKeyType_publicDSAKey value) {
      this.setElement((byte)4, value);
   }

   public void set_publicKEAKey(PublicKeyType_publicKEAKey value) {
      this.setElement((byte)5, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      Asn1Tag tag = new Asn1Tag();
      // The mark lets reset() rewind over the tag and length just read. Each alternative then
      // reads its own header again as an explicit decode.
      buffer.mark(8);
      int length = buffer.decodeTagAndLength(tag);
      int startCount = buffer.getByteCount();

      // A universal constructed tag 16 (SEQUENCE) selects the RSA alternative. The
      // context-specific constructed tags [0] to [3] below select EC, DH, DSA and KEA in that
      // order.
      if(tag.equals((short)0, (short)32, 16)) {
         buffer.reset();
         PublicKeyType_publicRSAKey rsaKey = new PublicKeyType_publicRSAKey();
         rsaKey.decode(buffer, true, length);
         this.setElement((byte)1, rsaKey);
      } else if(tag.equals((short)128, (short)32, 0)) {
         buffer.reset();
         PublicKeyType_publicECKey ecKey = new PublicKeyType_publicECKey();
         ecKey.decode(buffer, true, length);
         this.setElement((byte)2, ecKey);
      } else if(tag.equals((short)128, (short)32, 1)) {
         buffer.reset();
         PublicKeyType_publicDHKey dhKey = new PublicKeyType_publicDHKey();
         dhKey.decode(buffer, true, length);
         this.setElement((byte)3, dhKey);
      } else if(tag.equals((short)128, (short)32, 2)) {
         buffer.reset();
         PublicKeyType_publicDSAKey dsaKey = new PublicKeyType_publicDSAKey();
         dsaKey.decode(buffer, true, length);
         this.setElement((byte)4, dsaKey);
      } else if(tag.equals((short)128, (short)32, 3)) {
         buffer.reset();
         PublicKeyType_publicKEAKey keaKey = new PublicKeyType_publicKEAKey();
         keaKey.decode(buffer, true, length);
         this.setElement((byte)5, keaKey);
      } else {
         // unknown alternative: keep it as an open type extension element
         buffer.reset();
         // Choice 6 is set first so that this.element holds the new open type, which the next line
         // decodes.
         this.setElement((byte)6, new Asn1OpenType());
         this.element.decode(buffer, true, 0);
      }

      int consumed = buffer.getByteCount() - startCount;
      // A length of -9999 skips this check. Any other header length that differs from the bytes
      // counted since startCount throws Asn1InvalidLengthException.
      if(length != -9999 && length != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int len = 0;

      // Each key alternative is encoded with explicit true, so it writes its own tag. The open
      // type is encoded with explicit false. The returned count is the bytes written by the chosen
      // element.
      switch(this.choiceID) {
      case 1:
         len += ((PublicKeyType_publicRSAKey)this.getElement()).encode(buffer, true);
         return len;
      case 2:
         len += ((PublicKeyType_publicECKey)this.getElement()).encode(buffer, true);
         return len;
      case 3:
         len += ((PublicKeyType_publicDHKey)this.getElement()).encode(buffer, true);
         return len;
      case 4:
         len += ((PublicKeyType_publicDSAKey)this.getElement()).encode(buffer, true);
         return len;
      case 5:
         len += ((PublicKeyType_publicKEAKey)this.getElement()).encode(buffer, true);
         return len;
      case 6:
         len += ((Asn1OpenType)this.getElement()).encode(buffer, false);
         return len;
      default:
         // Reached when choiceID is not 1 to 6, for example when nothing has been set.
         throw new Asn1InvalidChoiceOptionException();
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + d[0]);
      // With no element set, only the header line and the blank closing line are printed.
      if(this.element != null) {
         this.element.print(_out, this.getElemName(), _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }
}
