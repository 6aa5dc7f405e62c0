/*
 * Handles the CRMF EncryptedValue SEQUENCE: five optional context-tagged fields [0] to [4]
 * followed by a required BIT STRING, encValue. decode matches the optional tags in order, checks
 * that each field used exactly its announced length, requires the BIT STRING, then rejects any
 * leftover tag that belongs to this sequence. encode works back to front, writing encValue first
 * and the optional fields in reverse tag order, then the SEQUENCE header. Both read the static
 * CertId.flowFlag, and decode flips it at its end unless BaseASNWrapper.flowCounter is 0, so this
 * class shares that state with Controls.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type {
   private static final long serialVersionUID = 55L;

   public  AlgorithmIdentifier intendedAlg;
   public  AlgorithmIdentifier symmAlg;
   public  Asn1BitString encSymmKey;
   public  AlgorithmIdentifier keyAlg;
   public  Asn1OctetString valueHint;
   public  Asn1BitString encValue;
   /**
    * Texts by index: 0 for a missing encValue in decode, 1 for the same in encode, 4 for print's
    * heading, and 2, 7, 6, 3, 8, 5 for the field lines print writes.
    */
   private static final String[] fieldLabels;

   public EncryptedValue() {
      init();
   }
   public EncryptedValue(
      AlgorithmIdentifier intendedAlg,
      AlgorithmIdentifier symmAlg,
      Asn1BitString encSymmKey,
      AlgorithmIdentifier keyAlg,
      Asn1OctetString valueHint,
      Asn1BitString encValue)
   {
      this.intendedAlg = intendedAlg;
      this.symmAlg = symmAlg;
      this.encSymmKey = encSymmKey;
      this.keyAlg = keyAlg;
      this.valueHint = valueHint;
      this.encValue = encValue;
   }
   
   /**
    * Only the required field is set; the optional fields keep their default null and encode skips
    * them.
    */
   public EncryptedValue (Asn1BitString encValue) {
      this.encValue = encValue;
   }
   
   public EncryptedValue (
      AlgorithmIdentifier intendedAlg,
      AlgorithmIdentifier symmAlg,
      Asn1BitString encSymmKey,
      AlgorithmIdentifier keyAlg,
      byte[] valueHint,
      Asn1BitString encValue)
   {
      this.intendedAlg = intendedAlg;
      this.symmAlg = symmAlg;
      this.encSymmKey = encSymmKey;
      this.keyAlg = keyAlg;
      // A byte array is wrapped into an Asn1OctetString here, so a null array still yields a
      // present valueHint that encode will write.
      this.valueHint = new Asn1OctetString(valueHint);
      this.encValue = encValue;
   }
   /**
    * decode calls this first, so a field absent from the new input does not keep a value from an
    * earlier decode.
    */
   public void init() {
      intendedAlg = null;
      symmAlg = null;
      encSymmKey = null;
      keyAlg = null;
      valueHint = null;
      encValue = null;
   }
   // Decoder
   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {	
      // Captured once here; this value decides the check after encValue and the new flag value set
      // at the end.
      boolean flowFlag = CertId.flowFlag;
      int     len;

      do {
         try {
            len = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : 
               implicitLength;
         } catch (Asn1Exception ex) {
            throw ex;
         }
         break;
      } while (true);
      init();
      // Bounds the optional-field matching and the leftover check to this SEQUENCE's own content.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
      IntHolder lenHolder = new IntHolder();

      // Class 128 is context-specific, form 32 is constructed and 0 is the tag number; on a match
      // lenHolder gets the field's length.
      if (context.matchElemTag (
          (short) 128, (short) 32, 0, lenHolder , true)) {
         int pos = buffer.getByteCount();
         intendedAlg = new AlgorithmIdentifier();
         // Implicit decode: the [0] tag replaced AlgorithmIdentifier's own SEQUENCE tag, so only
         // the given length is read.
         intendedAlg.decode(buffer, false, lenHolder.value);

         // Bytes actually consumed; for example a field announcing 12 bytes that consumes only 10
         // fails the check below.
         int pdif = buffer.getByteCount() - pos;

         do {
            try {
               // The check passes when consumption equals the announced length or when lenHolder
               // holds -9999.
               if ((pdif == lenHolder.value) || (lenHolder.value == -9999)) {
                  break;
               }
               throw new Asn1InvalidLengthException ();
            } 
            catch (Asn1Exception ex) {
               throw ex;
            }
         } while (true);
      }
      if (context.matchElemTag (
          (short) 128, (short) 32, 1, lenHolder , true)) {
         int pos = buffer.getByteCount();
         symmAlg = new AlgorithmIdentifier();
         symmAlg.decode(buffer, false, lenHolder.value);

         int pdif = buffer.getByteCount() - pos;

         do {
            try {
               if ((pdif == lenHolder.value) || (lenHolder.value == -9999)) {
                  break;
               }
               throw new Asn1InvalidLengthException ();
            } 
            catch (Asn1Exception ex) {
               throw ex;
            }
         } while (true);
      }
      // Form 0 is primitive: encSymmKey and, below, valueHint are implicitly tagged BIT STRING and
      // OCTET STRING contents.
      if (context.matchElemTag (
          (short) 128, (short) 0, 2, lenHolder , true)) {
         int pos = buffer.getByteCount();
         encSymmKey = new Asn1BitString();
         encSymmKey.decode(buffer, false, lenHolder.value);

         int pdif = buffer.getByteCount() - pos;

         do {
            try {
               if ((pdif == lenHolder.value) || (lenHolder.value == -9999)) {
                  break;
               }
               throw new Asn1InvalidLengthException ();
            } 
            catch (Asn1Exception ex) {
               throw ex;
            }
         } while (true);
      }
      if (context.matchElemTag (
          (short) 128, (short) 32, 3, lenHolder , true)) {
         int pos = buffer.getByteCount();
         keyAlg = new AlgorithmIdentifier();
         keyAlg.decode(buffer, false, lenHolder.value);

         int pdif = buffer.getByteCount() - pos;

         do {
            try {
               if ((pdif == lenHolder.value) || (lenHolder.value == -9999)) {
                  break;
               }
               throw new Asn1InvalidLengthException ();
            } 
            catch (Asn1Exception ex) {
               throw ex;
            }
         } while (true);
      }
      if (context.matchElemTag (
          (short) 128, (short) 0, 4, lenHolder , true)) {
         int pos = buffer.getByteCount();
         valueHint = new Asn1OctetString();
         valueHint.decode(buffer, false, lenHolder.value);

         int pdif = buffer.getByteCount() - pos;

         do {
            try {
               if ((pdif == lenHolder.value) || (lenHolder.value == -9999)) {
                  break;
               }
               throw new Asn1InvalidLengthException ();
            } 
            catch (Asn1Exception ex) {
               throw ex;
            }
         } while (true);
      }
      do {
         try {
            // Universal class, primitive, tag number 3 is BIT STRING; with false as the last
            // argument the tag is left for encValue.decode, which is called explicitly to read it.
            if (!context.matchElemTag ((short) 0, (short) 0,
                                       3, lenHolder , false)) {
               throw new Asn1MissingRequiredException
                  (buffer, fieldLabels[0]);
            }
            encValue = new Asn1BitString();
            encValue.decode(buffer, true, lenHolder.value);
            // With the captured flag true, decoding fails here even after encValue was read
            // successfully.
            if (flowFlag) {
               throw new Asn1MissingRequiredException
                  (buffer, fieldLabels[0]);
            }
            break;
         } 
         catch (Asn1Exception ex) {
            throw ex;
         }
      } while (true);
      // Content left after encValue is tolerated unless its tag matches one of this sequence's
      // fields, which shows a field out of order or repeated; any other tag passes.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag ();

         do {
            try {
               if (
                  tag.equals ((short) 128, (short) 32, 0) || 
                  tag.equals ((short) 128, (short) 32, 1) || 
                  tag.equals ((short) 128, (short) 0, 2) || 
                  tag.equals ((short) 128, (short) 32, 3) || 
                  tag.equals ((short) 128, (short) 0, 4) || 
                  tag.equals ((short) 0, (short) 0, 3))
               {
                  throw new Asn1SeqOrderException ();
               }
               break;
            } 
            catch (Asn1Exception ex) {
               throw ex;
            }
         } while (true);
      }
      // Whether the shared flag changes depends on BaseASNWrapper.flowCounter; at 0 the flag stays
      // as it was.
      if (BaseASNWrapper.flowCounter == 0) {
         return;
      }
      // Sets the flag to the opposite of its value at entry, so the next decode, encode or print
      // of Controls or this class sees the new value.
      CertId.flowFlag = !flowFlag;
   }


   @Override
   public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
      throws Asn1Exception
   {	
      int _enclen = 0;

      // encValue is required; without it encode throws with label 1 and writes nothing of this
      // value.
      if (encValue != null) {
         _enclen += encValue.encode(buf, true);
         // Read after encValue is written, so with the flag true that field is already in the
         // buffer when the exception is thrown.
         if (CertId.flowFlag) {
            throw new Asn1MissingRequiredException (fieldLabels[1]);
         }
         if (valueHint != null) {
            int _taglen_low, _taglen;
            // Content is written without its own tag, then the [4] header is put in front of it;
            // for 5 content bytes a two-byte header (0x84, 5) makes _taglen 7.
            _taglen_low = valueHint.encode(buf, false);
            _taglen = _taglen_low + buf.encodeTagAndLength (
               (short) 128, (short) 0, 4, _taglen_low);
            _enclen += _taglen;
         }
         if (keyAlg != null) {
            int _taglen_low, _taglen;
            _taglen_low = keyAlg.encode(buf, false);
            _taglen = _taglen_low + buf.encodeTagAndLength (
               (short) 128, (short) 32, 3, _taglen_low);
            _enclen += _taglen;
         }
         if (encSymmKey != null) {
            int _taglen_low, _taglen;
            _taglen_low = encSymmKey.encode(buf, false);
            _taglen = _taglen_low + buf.encodeTagAndLength (
               (short) 128, (short) 0, 2, _taglen_low);
            _enclen += _taglen;
         }
         if (symmAlg != null) {
            int _taglen_low, _taglen;
            _taglen_low = symmAlg.encode(buf, false);
            _taglen = _taglen_low + buf.encodeTagAndLength (
               (short) 128, (short) 32, 1, _taglen_low);
            _enclen += _taglen;
         }
         if (intendedAlg != null) {
            int _taglen_low, _taglen;
            _taglen_low = intendedAlg.encode(buf, false);
            _taglen = _taglen_low + buf.encodeTagAndLength (
               (short) 128, (short) 32, 0, _taglen_low);
            _enclen += _taglen;
         }
         // The SEQUENCE header comes last because it must carry the total of all field lengths
         // gathered above.
         if (explicit) {
            _enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
         }
      } else {
         throw new Asn1MissingRequiredException (fieldLabels[1]);
      }
      return(_enclen);
   }

   @Override
   public void print(PrintStream _ps, String varName, int indent) {
      // Each block runs once; the loops only give break a target, and the catches rethrow
      // unchanged.
      do {
         try {
            indent(_ps, indent);
            // Heading line at the caller's indent; the fields below go one level deeper and null
            // fields print nothing.
            _ps.println(varName + fieldLabels[4]);
            if (intendedAlg != null) {
               intendedAlg.print(_ps, fieldLabels[2], indent+1);
            }
            break;
         } 
         catch(Asn1InvalidLengthException e) {
            throw e;
         }
      } while (true);
      do {
         try {
            if (symmAlg != null) {
               symmAlg.print(_ps, fieldLabels[7], indent+1);
            }
            break;
         } 
         catch(Asn1InvalidLengthException e) {
            throw e;
         }
      } while (true);
      do {
         try {
            if (encSymmKey != null) {
               encSymmKey.print(_ps, fieldLabels[6], indent+1);
            }
            break;
         } 
         catch(Asn1InvalidLengthException e) {
            throw e;
         }
      } while (true);
      do {
         try {
            if (keyAlg != null) {
               keyAlg.print(_ps, fieldLabels[3], indent+1);
            }
            break;
         } 
         catch(Asn1InvalidLengthException e) {
            throw e;
         }
      } while (true);
      do {
         try {
            if (valueHint != null) {
               valueHint.print(_ps, fieldLabels[8], indent+1);
            }
            break;
         } 
         catch(Asn1InvalidLengthException e) {
            throw e;
         }
      } while (true);
      do {
         try {
            if (encValue != null) {
               encValue.print(_ps, fieldLabels[5], indent+1);
            }
            break;
         } 
         catch(Asn1InvalidLengthException e) {
            throw e;
         }
      } while (true);
      // Closes the block with an indented empty line at the heading's level.
      indent(_ps, indent);
      _ps.println("");
   }

   // Reverses the XOR masking applied to the embedded label strings
   private static String decryptString(String masked) {
      // Each char is XORed with one of five masks picked by its index modulo 5; the same masks
      // applied again give back the input.
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 114;
               break;
            case 1:
               mask = 55;
               break;
            case 2:
               mask = 14;
               break;
            case 3:
               mask = 4;
               break;
            default:
               mask = 13;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   static {
      // Fills all nine labels once at class load, before decode, encode or print can index them.
      String[] s = new String[9];
      s[0] = decryptString("");
      s[1] = decryptString("");
      s[2] = decryptString("");
      s[3] = decryptString("");
      s[4] = decryptString("");
      s[5] = decryptString("");
      s[6] = decryptString("");
      s[7] = decryptString("");
      s[8] = decryptString("");
      fieldLabels = s;
      setKey(KeyHolder.key);
   }
}
