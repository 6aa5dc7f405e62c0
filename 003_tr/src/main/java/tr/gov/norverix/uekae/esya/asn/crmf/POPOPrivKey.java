/*
 * Holds and BER-codes a CHOICE among three alternatives, each carried under its own
 * context-specific tag [0], [1] or [2] in place of its universal tag. The choice id constants 1 to
 * 3 map to these tags in that order: [0] and [2] hold BIT STRING values and [1] holds a
 * SubsequentMessage. decode reads one tag, picks the alternative and stores it with setElement.
 * encode casts the stored element according to choiceID, so the element's type must match its id.
 * getElemName and print take their names from a table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   public static final byte _THISMESSAGE = 1;
   public static final byte _SUBSEQUENTMESSAGE = 2;
   public static final byte _DHMAC = 3;
   private static final String[] stringTable;

   public POPOPrivKey() {
   }

   public POPOPrivKey(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   @Override
   public String getElemName() {
      // Any id outside 1 to 3, an unset choice among them, gets the default table entry.
      String vElemName = null;
      switch(this.choiceID) {
      case 1:
         vElemName = stringTable[4];
         break;
      case 2:
         vElemName = stringTable[2];
         break;
      case 3:
         vElemName = stringTable[3];
         break;
      default:
         vElemName = stringTable[1];
      }

      return vElemName;
   }

   /**
    * Each typed setter pairs one element type with its id, which keeps encode's casts valid; the
    * two-argument constructor does not check that pairing.
    */
   public void set_thisMessage(Asn1BitString value) {
      this.setElement((byte)1, value);
   }

   public void set_subsequentMessage(SubsequentMessage value) {
      this.setElement((byte)2, value);
   }

   public void set_dhMAC(Asn1BitString value) {
      this.setElement((byte)3, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _aBuf, boolean _aDoMatch, int _aLength) throws Asn1Exception, IOException {
      boolean controlFlag = CertId.controlFlag;
      int vContentsLength = _aLength;
      Asn1Tag vTag = new Asn1Tag();
      _aBuf.mark(8);
      // The length read here replaces _aLength, because each alternative is tagged in place of its
      // own tag; the inner decode therefore runs with matching turned off.
      vContentsLength = _aBuf.decodeTagAndLength(vTag);
      int vStartByteCount = _aBuf.getByteCount();
      // Class 128 is context-specific and form 0 is primitive, so this test matches [0].
      if (vTag.equals((short)128, (short)0, 0)) {
         Asn1BitString thisMessage = new Asn1BitString();
         thisMessage.decode(_aBuf, false, vContentsLength);
         this.setElement((byte)1, thisMessage);
         if (controlFlag) {
            throw new Asn1InvalidChoiceOptionException(_aBuf, vTag);
         }
      } else if (vTag.equals((short)128, (short)0, 1)) {
         SubsequentMessage subsequentMessage = new SubsequentMessage();
         subsequentMessage.decode(_aBuf, false, vContentsLength);
         this.setElement((byte)2, subsequentMessage);
         if (controlFlag) {
            throw new Asn1InvalidChoiceOptionException(_aBuf, vTag);
         }
      } else {
         // Any tag other than [0], [1] or [2] is rejected before anything is stored.
         if (!vTag.equals((short)128, (short)0, 2)) {
            throw new Asn1InvalidChoiceOptionException(_aBuf, vTag);
         }

         Asn1BitString dhMAC = new Asn1BitString();
         dhMAC.decode(_aBuf, false, vContentsLength);
         this.setElement((byte)3, dhMAC);
         if (controlFlag) {
            throw new Asn1InvalidChoiceOptionException(_aBuf, vTag);
         }
      }

      // Compares the bytes actually consumed with the declared length. For example, a declared
      // length of 5 where the alternative read 6 bytes throws. The value -9999 skips this check.
      int vActLength = _aBuf.getByteCount() - vStartByteCount;
      if (vContentsLength != -9999 && vContentsLength != vActLength) {
         throw new Asn1InvalidLengthException();
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _aBuf, boolean _aDoTag) throws Asn1Exception {
      boolean controlFlag = CertId.controlFlag;
      // Contents are written first and the context tag and length are put in front of them, since
      // the buffer fills from the end. For example, a 4-byte dhMAC gets a 2-byte header, 6 bytes
      // in all.
      int vByteCount = 0;
      int vExtLen;
      // with the control flag set, each case falls through into the next one
      switch(this.choiceID) {
      case 1:
         // Throws ClassCastException if the stored element is not a BIT STRING; the same holds for
         // each cast below.
         vExtLen = ((Asn1BitString)this.getElement()).encode(_aBuf, false);
         vByteCount += vExtLen;
         vByteCount += _aBuf.encodeTagAndLength((short)128, (short)0, 0, vExtLen);
         if (!controlFlag) {
            return vByteCount;
         }
      case 2:
         vExtLen = ((SubsequentMessage)this.getElement()).encode(_aBuf, false);
         vByteCount += vExtLen;
         vByteCount += _aBuf.encodeTagAndLength((short)128, (short)0, 1, vExtLen);
         if (!controlFlag) {
            return vByteCount;
         }
      case 3:
         vExtLen = ((Asn1BitString)this.getElement()).encode(_aBuf, false);
         vByteCount += vExtLen;
         vByteCount += _aBuf.encodeTagAndLength((short)128, (short)0, 2, vExtLen);
         if (!controlFlag) {
            return vByteCount;
         }
      // Reached for any choiceID other than 1 to 3, such as a choice that was never set.
      default:
         throw new Asn1InvalidChoiceOptionException();
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         this.indent(_out, _level);
         _out.println(_varName + stringTable[0]);
         // The alternative's name comes from getElemName. An unset choice prints only the header
         // line and the closing line.
         if (this.element != null) {
            this.element.print(_out, this.getElemName(), _level + 1);
         }

         this.indent(_out, _level);
         _out.println("");
      } catch (Asn1InvalidChoiceOptionException e) {
         throw e;
      }
   }

   static {
      String[] table = new String[5];
      // each entry is XOR-masked with a repeating five-value key
      String[] masked = {"", "", "", "", ""};
      for (int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         int length = chars.length;
         int pos = 0;
         do {
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 58;
               break;
            case 1:
               mask = 107;
               break;
            case 2:
               mask = 100;
               break;
            case 3:
               mask = 43;
               break;
            default:
               mask = 80;
            }

            chars[pos] = (char)(chars[pos] ^ mask);
            pos++;
         } while (pos < length);

         table[index] = (new String(chars)).intern();
      }

      stringTable = table;
      setKey(KeyConstants.KEY);
   }
}
