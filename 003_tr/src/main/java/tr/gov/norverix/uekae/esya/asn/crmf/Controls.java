/*
 * Reads and writes a BER SEQUENCE OF AttributeTypeAndValue that must hold at least one element,
 * and prints it. decode collects items until the enclosing length is used up, then copies them
 * into elements. encode checks the same minimum and writes items last to first. decode, encode and
 * print each read the static CertId.flowFlag once at entry; when it is true, their loops stop
 * after the first element. EncryptedValue.decode can flip that flag, so the order of calls across
 * the two classes affects results.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {
   private static final long serialVersionUID = 55L;

   /**
    * Items in wire order; null after the no-argument constructor, so getLength and encode throw
    * NullPointerException until it is set, while print skips a null array.
    */
   public AttributeTypeAndValue[] elements;

   /**
    * Constraint-violation texts: index 0 is used by decode and index 1 by encode when there are no
    * elements.
    */
   private static final String[] messages;
   public Controls() {
      elements = null;
   }
   
   /**
    * Every one of the n slots starts null and must be filled before encode, which calls encode on
    * each slot.
    */
   public Controls(int n) {
      super();
      elements = new AttributeTypeAndValue[n];
   }
   
   public Controls(AttributeTypeAndValue[] elements) {
      super();
      this.elements = elements;
   }

   @Override
   public int getLength() {
      return elements.length;
   }

   // Decoder
   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {	
      // Read once, so a change to CertId.flowFlag during this call does not affect this loop.
      boolean flowFlag = CertId.flowFlag;
      int len;

      // The body runs once; the loop only gives break a target, and the catch rethrows unchanged.
      do {
         try {
            len = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : 
               implicitLength;
         } catch (Asn1Exception ex) {
            throw ex;
         }
         break;
      } while (true);

      LinkedList subObjList = new LinkedList();
      // The context marks where this SEQUENCE's content ends, so the loop stops at its own end and
      // not at the end of the buffer.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, len);
      while (!context.expired()) {
         Object subObj;
         subObj = new AttributeTypeAndValue();
         ((AttributeTypeAndValue)subObj).decode (buffer, true, 0);
         subObjList.add(subObj);
         if (flowFlag) {
            break;
         }
      }
      do {
         try {
            elements = new AttributeTypeAndValue[subObjList.size()];
            subObjList.toArray(elements);

            // An empty SEQUENCE (length 0) leaves the context expired at once, the list stays
            // empty, and decode fails here.
            if (elements.length < 1) {
               throw new Asn1ConsVioException (
                  messages[0], elements.length);
            }
            break;
         } 
         catch (Asn1Exception ex) {
            throw ex;
         }
      } while (true);
   }


   // Encoder
   @Override
   public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
      throws Asn1Exception
   {	
      boolean flowFlag = CertId.flowFlag;
      int _enclen = 0;
      int i;

      do {
         try {
            if (elements.length < 1) {
               throw new Asn1ConsVioException (
                  messages[1], elements.length);
            }
            break;
         } 
         catch (Asn1Exception ex) {
            throw ex;
         }
      } while (true);

      // Walking from the last index down while content is written before its tag means the buffer
      // grows toward the front, so the items end up in forward order.
      for (i = elements.length - 1; i >= 0; i--) {
         _enclen += (elements[i].encode(buf, true));
         if (flowFlag) {
            break;
         }
      }
      if (explicit) {
         // The header is added only after the content, because the length it carries is the summed
         // _enclen.
         _enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
      }
      return(_enclen);
   }

   @Override
   public void print(PrintStream _ps, String varName, int indent) {
      boolean flowFlag = CertId.flowFlag;
      int i;

      if (elements != null) {
         for (i = 0; i < elements.length; i++) {
            // Each item is labelled by its index, so varName "c" gives "c0", "c1" and so on, all
            // at the same indent.
            String elemVarName = (varName + "" + (i) + "");
            elements[i].print(_ps, elemVarName, indent);
            if (flowFlag) {
               break;
            }
         }
      }
   }

   // Reverses the XOR masking applied to the embedded message strings
   private static String decryptString(String masked) {
      // Each char is XORed with one of five masks chosen by its index modulo 5; applying the same
      // masks again restores the input.
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 100;
               break;
            case 2:
               mask = 89;
               break;
            case 3:
               mask = 124;
               break;
            default:
               mask = 121;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   static {
      // Runs once at class load, so messages is filled before any decode or encode can use it.
      String[] s = new String[2];
      s[0] = decryptString("");
      s[1] = decryptString("");
      messages = s;
      setKey(KeyHolder.key);
   }
}
