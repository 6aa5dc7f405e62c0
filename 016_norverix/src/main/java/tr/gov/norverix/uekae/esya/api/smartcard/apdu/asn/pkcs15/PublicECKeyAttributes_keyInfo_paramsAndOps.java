/*
 * Models a two-element ASN.1 SEQUENCE that pairs required elliptic-curve parameters with an
 * optional operations bit string, and converts it to and from BER. decode clears both public
 * fields through init and then fills them from a buffer. encode writes the fields back in reverse
 * order, because each call prefixes to the encode buffer. print dumps them as an indented tree,
 * and the strings table built at class load supplies the names and error texts that all three use.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.algorithms.EcpkParameters;

public class PublicECKeyAttributes_keyInfo_paramsAndOps 
   extends Asn1Type {

   private static final long serialVersionUID = 55L;
   
   /**
    * Required: decode fails when it is absent, and encode throws if it is null.
    */
   public EcpkParameters parameters;
   /**
    * Optional: it stays null when no BIT STRING follows the parameters, and encode then leaves it
    * out.
    */
   public Operations supportedOperations;

   public PublicECKeyAttributes_keyInfo_paramsAndOps() {
      init();
   }

   public PublicECKeyAttributes_keyInfo_paramsAndOps(EcpkParameters parameters, Operations supportedOperations) {
      this.parameters = parameters;
      this.supportedOperations = supportedOperations;
   }

   /**
    * Leaves supportedOperations null, so encode writes only the parameters.
    */
   public PublicECKeyAttributes_keyInfo_paramsAndOps(EcpkParameters parameters) {
      this.parameters = parameters;
   }

   /**
    * Called at the start of decode so that values from an earlier decode cannot survive into a new
    * one.
    */
   public void init() {
      parameters = null;
      supportedOperations = null;
   }  

   public void decode(Asn1BerDecodeBuffer __b,
                      boolean __explicit,
                      int __len) throws Asn1Exception, IOException {
      boolean b = ReferencedValue.b;
       
      try {
         // With an explicit tag, reads the SEQUENCE header and replaces __len with its content
         // length; -9999 marks indefinite length, which is handled at the end.
         if (__explicit) __len = matchTag (__b, Asn1Tag.SEQUENCE);

         init();
         // The context limits element reads to __len bytes, so expired() reports when the sequence
         // content is used up.
         Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext (__b, __len);
         IntHolder __elemLen = new IntHolder();
         Asn1Tag __tag;

         // An empty sequence lacks the required parameters.
         if (__ctx.expired())
            throw new Asn1MissingRequiredException (__b, strings[4]);
         __tag = __b.peekTag();
         // Three tags can start EcpkParameters: universal NULL (5), OBJECT IDENTIFIER (6) or
         // constructed SEQUENCE (16). Each branch decodes it with explicit true, so the nested
         // decode reads its own header.
         if (__tag.equals((short)0, (short)0, 5)) {
            parameters = new EcpkParameters();
            parameters.decode (__b, true, __elemLen.value);
         }
         else if (__tag.equals((short)0, (short)0, 6)) {
            parameters = new EcpkParameters();
            parameters.decode (__b, true, __elemLen.value);
         }
         else if (__tag.equals((short)0, (short)32, 16)) {
            parameters = new EcpkParameters();
            parameters.decode (__b, true, __elemLen.value);
         }
         else {
            throw new Asn1MissingRequiredException (__b, strings[5]);
         }
         if (b)
            throw new Asn1MissingRequiredException (__b, strings[5]);

         // Consumes a universal BIT STRING (3) only if it is the next element; otherwise
         // supportedOperations stays null.
         if (__ctx.matchElemTag((short)0, (short)0, 3, __elemLen, false)) {
            supportedOperations = new Operations();
            supportedOperations.decode (__b, true, __elemLen.value);
         }

         // A second BIT STRING after the optional one is out of order and is rejected rather than
         // left unread.
         if (! __ctx.expired()) {
            __tag = __b.peekTag();
            if (__tag.equals((short)0, (short)0, 3)) {
               throw new Asn1SeqOrderException();
            }
         }

         // An indefinite-length sequence must end with the end-of-contents marker after the last
         // element.
         if (__explicit && __len == -9999)
            matchTag (__b, Asn1Tag.EOC);
      }
      catch (Asn1Exception __ex) {
         throw __ex;
      }
   }   

   /**
    * Writes supportedOperations before parameters because each write goes in front of the last, so
    * parameters comes first in the output. For example, 10 bytes of parameters plus 4 bytes of
    * operations give 14 content bytes, and the explicit SEQUENCE header 30 0E adds 2, so the
    * method returns 16.
    */
   public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
      int __bytes = 0;
      try {
         if (supportedOperations != null) {
            __bytes += supportedOperations.encode (__b, true);
         }

         // This check runs after the optional field, so a null parameters value throws even though
         // the operations are already written.
         if (parameters == null)
            throw new Asn1MissingRequiredException (strings[0]);
         __bytes += parameters.encode (__b, true);
         if (ReferencedValue.b)
            throw new Asn1MissingRequiredException (strings[0]);

         if (__explicit) {
            __bytes += __b.encodeTagAndLength
               (Asn1Tag.SEQUENCE, __bytes);
         }

         return __bytes;
      }
      catch (Asn1Exception __ex) {
         throw __ex;
      }
   }   

   /**
    * Prints a header line, then each non-null field one level deeper, then a blank line at the
    * starting indent.
    */
   public void print (PrintStream __out, String __id, int __indent) {
      try {
         indent (__out, __indent);
         __out.println (__id + strings[3]);
         if (parameters != null) {
            parameters.print (__out, strings[1], __indent+1);
         }
      }
      catch (Asn1MissingRequiredException __ex) {
         throw __ex;
      }
      try {
         if (supportedOperations != null) {
            supportedOperations.print (__out, strings[2], __indent+1);
         }
      }
      catch (Asn1MissingRequiredException __ex) {
         throw __ex;
      }

      indent (__out, __indent);
      __out.println ("");
   }

   /**
    * Six entries: indexes 0, 4 and 5 feed exception messages, and 1 to 3 feed print. The static
    * block below fills them once.
    */
   static private final String[] strings;
   static {
      String[] decoded = new String[6];
      for (int index = 0; index < decoded.length; index++) {
         char[] chars = "".toCharArray();
         int pos = 0;
         // each character is XORed with a five-value rolling mask
         while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
               case 0:
                  mask = 58;
                  break;
               case 1:
                  mask = 106;
                  break;
               case 2:
                  mask = 75;
                  break;
               case 3:
                  mask = 119;
                  break;
               default:
                  mask = 10;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
         }
         // Interned so that equal entries share one instance.
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
      PublicECKeyAttributes_keyInfo_paramsAndOps.setKey(a.a);
   }

}
