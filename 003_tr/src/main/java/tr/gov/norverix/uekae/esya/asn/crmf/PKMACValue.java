/*
 * Holds and BER-codes the CRMF PKMACValue structure, a SEQUENCE of an algorithm identifier
 * followed by a BIT STRING. decode can read the outer SEQUENCE header, then reads each element in
 * order and rejects a repeat of either element type. encode writes the elements in reverse order
 * into a back-filled buffer and then adds the SEQUENCE header. Both public fields must be non-null
 * before encode. Element names used in errors and print output come from a string table built once
 * in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKMACValue extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier algId;
   public Asn1BitString value;
   private static final String[] stringTable;

   /**
    * Leaves both fields null; they must be set before encode.
    */
   public PKMACValue() {
      this.init();
   }

   public PKMACValue(AlgorithmIdentifier algId_, Asn1BitString value_) {
      this.algId = algId_;
      this.value = value_;
   }

   public void init() {
      this.algId = null;
      this.value = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _aBuf, boolean _aDoMatch, int _aLength) throws Asn1Exception, IOException {
      boolean controlFlag = CertId.controlFlag;
      int elemLen;
      // With _aDoMatch the outer SEQUENCE tag is read here and its length is used; otherwise the
      // caller has already consumed the tag and passes the contents length.
      if (_aDoMatch) {
         elemLen = this.matchTag(_aBuf, Asn1Tag.SEQUENCE);
      } else {
         elemLen = _aLength;
      }

      // Clears the fields, so a reused instance does not keep values from an earlier decode when a
      // required element turns out to be missing.
      this.init();
      // The context limits the element matching below to the elemLen bytes of this sequence's
      // contents.
      Asn1BerDecodeContext vContext = new Asn1BerDecodeContext(_aBuf, elemLen);
      IntHolder vSeqLen = new IntHolder();
      // Universal class, constructed form, tag 16 is a SEQUENCE, which is the form
      // AlgorithmIdentifier takes; vSeqLen receives its length.
      if (!vContext.matchElemTag((short)0, (short)32, 16, vSeqLen, false)) {
         throw new Asn1MissingRequiredException(_aBuf, stringTable[4]);
      }

      this.algId = new AlgorithmIdentifier();
      this.algId.decode(_aBuf, true, vSeqLen.value);
      if (controlFlag) {
         throw new Asn1MissingRequiredException(_aBuf, stringTable[4]);
      }

      // Universal class, primitive form, tag 3 is the BIT STRING that holds value.
      if (!vContext.matchElemTag((short)0, (short)0, 3, vSeqLen, false)) {
         throw new Asn1MissingRequiredException(_aBuf, stringTable[3]);
      }

      this.value = new Asn1BitString();
      this.value.decode(_aBuf, true, vSeqLen.value);
      if (controlFlag) {
         throw new Asn1MissingRequiredException(_aBuf, stringTable[3]);
      }

      // Bytes left inside the sequence that start with either element's tag mean an element was
      // repeated or out of order; a different trailing tag is left unread.
      if (!vContext.expired()) {
         Asn1Tag vTag = _aBuf.peekTag();
         if (vTag.equals((short)0, (short)32, 16) || vTag.equals((short)0, (short)0, 3)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _aBuf, boolean _aDoTag) throws Asn1Exception {
      boolean controlFlag = CertId.controlFlag;
      // The encode buffer fills from the end, so the last element is written first: value, then
      // algId, then the header in front of both.
      int vByteCount = 0;
      if (this.value == null) {
         throw new Asn1MissingRequiredException(stringTable[6]);
      } else {
         vByteCount += this.value.encode(_aBuf, true);
         if (controlFlag) {
            throw new Asn1MissingRequiredException(stringTable[6]);
         }

         if (this.algId == null) {
            throw new Asn1MissingRequiredException(stringTable[5]);
         } else {
            vByteCount += this.algId.encode(_aBuf, true);
            if (controlFlag) {
               throw new Asn1MissingRequiredException(stringTable[5]);
            }

            // The header length covers both elements. For example, 20 bytes of algId plus 12 of
            // value take a 2-byte tag and length, 34 bytes in all. Callers that apply their own
            // implicit tag pass false.
            if (_aDoTag) {
               vByteCount += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, vByteCount);
            }

            return vByteCount;
         }
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         this.indent(_out, _level);
         _out.println(_varName + stringTable[0]);
         // Null fields are skipped rather than printed, so a partly filled value can still be
         // printed.
         if (this.algId != null) {
            this.algId.print(_out, stringTable[2], _level + 1);
         }

         if (this.value != null) {
            this.value.print(_out, stringTable[1], _level + 1);
         }

         this.indent(_out, _level);
         _out.println("");
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
   }

   static {
      String[] table = new String[7];
      // each entry is XOR-masked with a repeating five-value key
      String[] masked = {"", "", "", "", "", "", ""};
      for (int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         int length = chars.length;
         int pos = 0;
         do {
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 110;
               break;
            case 1:
               mask = 125;
               break;
            case 2:
               mask = 80;
               break;
            case 3:
               mask = 122;
               break;
            default:
               mask = 76;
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
