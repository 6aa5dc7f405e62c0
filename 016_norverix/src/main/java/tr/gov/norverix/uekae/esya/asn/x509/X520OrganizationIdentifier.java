/*
 * Models a choice among five ASN.1 character-string types, each limited to between 1 and 256
 * characters, and converts it to and from BER. decode peeks at one tag and picks the alternative
 * from its universal tag number. It lets that string type decode itself from the same start
 * position, then stores it with its choice ID. encode reads the stored choice ID back and writes
 * the matching element. The choice ID and element kept by the base class are the shared state: the
 * setters, the two-argument constructor and decode fill them, while getElemName, encode and print
 * read them.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

 public class X520OrganizationIdentifier extends com.solnero.asn1j.runtime.Asn1Choice
 {
      private static final long serialVersionUID = 55L;
      /**
       * Choice IDs passed to setElement; getElemName, encode and the decode branches all use these
       * same five values, so a new alternative needs a case in each of them.
       */
      public static final byte _UTF8STRING = 1;
      public static final byte _PRINTABLESTRING = 2;
      public static final byte _TELETEXSTRING = 3;
      public static final byte _UNIVERSALSTRING = 4;
      public static final byte _BMPSTRING = 5;
 
      /* 
       * Constructor(s) 
       */
      public X520OrganizationIdentifier () {
      }
 
      /**
       * The ID must match the element's class, because encode casts getElement() to the type for
       * that ID; pairing _BMPSTRING with a UTF8 value fails only at encode time with a
       * ClassCastException.
       */
      public X520OrganizationIdentifier (byte pChoiceID, Asn1Type pElement) {
           setElement(pChoiceID, pElement);
      }
 
 
      /* 
       * Methods to get the current element's name 
       */
      public String getElemName()
      {
         // Maps each ID to a name entry in labels, and the indexes do not follow ID order: ID 3
         // reads entry 10 and ID 5 reads entry 11, while any ID outside 1 to 5 reads entry 15.
         switch (choiceID) {
         case _UTF8STRING: return labels[12];
         case _PRINTABLESTRING: return labels[13];
         case _TELETEXSTRING: return labels[10];
         case _UNIVERSALSTRING: return labels[14];
         case _BMPSTRING: return labels[11];
         default:
            return labels[15];
         }
      }
 
      /* 
       * Methods to set the current element 
       */
      public void set_utf8String (Asn1UTF8String pValue)
      {
         setElement (_UTF8STRING, pValue);
      }
 
      public void set_printableString (Asn1PrintableString pValue)
      {
         setElement (_PRINTABLESTRING, pValue);
      }
 
      public void set_teletexString (Asn1T61String pValue)
      {
         setElement (_TELETEXSTRING, pValue);
      }
 
      public void set_universalString (Asn1UniversalString pValue)
      {
         setElement (_UNIVERSALSTRING, pValue);
      }
 
      public void set_bmpString (Asn1BMPString pValue)
      {
         setElement (_BMPSTRING, pValue);
      }
 
 
      public void decode (Asn1BerDecodeBuffer pbb, boolean expTag, int explicitLen) 
 	throws Asn1Exception, IOException 
      {
        Asn1Tag tag = null;
        Asn1UTF8String x_utf8String = null;
        Asn1PrintableString x_printableString = null;
        Asn1T61String x_teletexString = null;
        Asn1UniversalString x_universalString = null;
        Asn1BMPString x_bmpString = null;
        int xLen;
        int lenSum;
 
        tag = new Asn1Tag();
        // The mark lets reset return to the first tag byte, so the tag is only peeked at here and
        // the chosen string type can read tag, length and content itself.
        pbb.mark (8);
          
        // xLen is the declared content length; lenSum is the byte count right after the header and
        // is the base for the length check at the end.
        xLen = pbb.decodeTagAndLength (tag);
        lenSum = pbb.getByteCount();
        // Universal tag 12 is UTF8String; the branches below test 19, 20, 28 and 30 for
        // PrintableString, TeletexString, UniversalString and BMPString.
        if (tag.equals ((short) 0, (short) 0, 12)) {  
             // Rewinding is needed because the element decode is called with explicit tagging true
             // and expects to read the tag again; without reset it would take content bytes as its
             // tag.
             pbb.reset();
            x_utf8String = new Asn1UTF8String();
            x_utf8String.decode (pbb, true, xLen);
            // Size rule 1 to 256: an empty value or one of length 257 throws Asn1ConsVioException
            // carrying this alternative's label, and nothing is stored, so the previous choice
            // stays in place.
            if (x_utf8String.getLength() < 1) {
               throw new Asn1ConsVioException (labels[3], x_utf8String.getLength());
            }
            if (x_utf8String.getLength() > 256) {
               throw new Asn1ConsVioException (labels[3], x_utf8String.getLength());
            }
            setElement (_UTF8STRING, x_utf8String);
         }
         else if (tag.equals ((short) 0, (short) 0, 19)) {  
             pbb.reset();
            x_printableString = new Asn1PrintableString();
            x_printableString.decode (pbb, true, xLen);
            if (x_printableString.getLength() < 1) {
               throw new Asn1ConsVioException (labels[4], x_printableString.getLength());
            }
            if (x_printableString.getLength() > 256) {
               throw new Asn1ConsVioException (labels[4], x_printableString.getLength());
            }
            setElement (_PRINTABLESTRING, x_printableString);
         }
         else if (tag.equals ((short) 0, (short) 0, 20)) {  
             pbb.reset();
            x_teletexString = new Asn1T61String();
            x_teletexString.decode (pbb, true, xLen);
            if (x_teletexString.getLength() < 1) {
               throw new Asn1ConsVioException (labels[0], x_teletexString.getLength());
            }
            if (x_teletexString.getLength() > 256) {
               throw new Asn1ConsVioException (labels[0], x_teletexString.getLength());
            }
            setElement (_TELETEXSTRING, x_teletexString);
         }
         else if (tag.equals ((short) 0, (short) 0, 28)) {  
             pbb.reset();
            x_universalString = new Asn1UniversalString();
            x_universalString.decode (pbb, true, xLen);
            if (x_universalString.getLength() < 1) {
               throw new Asn1ConsVioException (labels[2], x_universalString.getLength());
            }
            if (x_universalString.getLength() > 256) {
               throw new Asn1ConsVioException (labels[2], x_universalString.getLength());
            }
            setElement (_UNIVERSALSTRING, x_universalString);
         }
         else if (tag.equals ((short) 0, (short) 0, 30)) {  
             pbb.reset();
            x_bmpString = new Asn1BMPString();
            x_bmpString.decode (pbb, true, xLen);
            if (x_bmpString.getLength() < 1) {
               throw new Asn1ConsVioException (labels[1], x_bmpString.getLength());
            }
            if (x_bmpString.getLength() > 256) {
               throw new Asn1ConsVioException (labels[1], x_bmpString.getLength());
            }
            setElement (_BMPSTRING, x_bmpString);
         }
         else throw new Asn1InvalidChoiceOptionException (pbb, tag);
 
         // -9999 marks an indefinite length, which is not checked here
         if (xLen != -9999 && xLen != (pbb.getByteCount() - lenSum))
	   throw new Asn1InvalidLengthException();
      }
 
 
      public int encode(Asn1BerEncodeBuffer vab, boolean explicitTagging)
         throws Asn1Exception
      {
         int len = 0;
         // Bounds are checked again on encode because the setters accept a string of any length;
         // for example, an empty string stored via set_utf8String is first rejected here.
         switch (choiceID)
         {
         case _UTF8STRING:
            Asn1UTF8String s_utf8String = (Asn1UTF8String)getElement();
            if (s_utf8String.getLength() < 1) {
               throw new Asn1ConsVioException 
                  (labels[9], s_utf8String.getLength());
            }
            if (s_utf8String.getLength() > 256) {
               throw new Asn1ConsVioException 
                  (labels[9], s_utf8String.getLength());
            }
            // The returned count of bytes written becomes the method's result.
            len += s_utf8String.encode (vab, true);
            break;
 
         case _PRINTABLESTRING:
            Asn1PrintableString s_printableString = (Asn1PrintableString)getElement();
            if (s_printableString.getLength() < 1) {
               throw new Asn1ConsVioException 
                  (labels[6], s_printableString.getLength());
            }
            if (s_printableString.getLength() > 256) {
               throw new Asn1ConsVioException 
                  (labels[6], s_printableString.getLength());
            }
            len += s_printableString.encode (vab, true);
            break;
 
         case _TELETEXSTRING:
            Asn1T61String s_teletexString = (Asn1T61String)getElement();
            if (s_teletexString.getLength() < 1) {
               throw new Asn1ConsVioException 
                  (labels[7], s_teletexString.getLength());
            }
            if (s_teletexString.getLength() > 256) {
               throw new Asn1ConsVioException 
                  (labels[7], s_teletexString.getLength());
            }
            len += s_teletexString.encode (vab, true);
            break;
 
         case _UNIVERSALSTRING:
            Asn1UniversalString s_universalString = (Asn1UniversalString)getElement();
            if (s_universalString.getLength() < 1) {
               throw new Asn1ConsVioException 
                  (labels[5], s_universalString.getLength());
            }
            if (s_universalString.getLength() > 256) {
               throw new Asn1ConsVioException 
                  (labels[5], s_universalString.getLength());
            }
            len += s_universalString.encode (vab, true);
            break;
 
         case _BMPSTRING:
            Asn1BMPString s_bmpString = (Asn1BMPString)getElement();
            if (s_bmpString.getLength() < 1) {
               throw new Asn1ConsVioException 
                  (labels[8], s_bmpString.getLength());
            }
            if (s_bmpString.getLength() > 256) {
               throw new Asn1ConsVioException 
                  (labels[8], s_bmpString.getLength());
            }
            len += s_bmpString.encode (vab, true);
            break;
 
         default:
            // Any choice ID other than the five constants lands here.
            throw new Asn1InvalidChoiceOptionException();
         }
         return len;
      }
 
 
      @Override
      public void print (PrintStream _out, String _varName, int _level)
      {
        // Prints the variable name with entry 16 at this level, then the element one level deeper
        // under its alternative's name; a null element prints only the header and a blank line.
        indent(_out, _level);
        _out.println (_varName + labels[16]);
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println ("");
      }
 
      /**
       * Seventeen entries, filled once in the static block: 0 to 4 label decode errors, 5 to 9
       * encode errors, 10 to 14 the alternative names, 15 the fallback name and 16 the print
       * suffix.
       */
      private static final String[] labels;

      // Decodes the obfuscated element labels and error messages
      static {
         String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
         };
         // Sized to match encoded, so every index used by the methods above exists.
         String[] decoded = new String[17];
         for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeLabel(encoded[n]);
         }
         labels = decoded;
         setKey(KeyConstants.KeyMaterial);
      }

      /**
       * Each character is XORed with a mask chosen by its position modulo 5, so the five masks
       * repeat; position 7 gives 7 % 5 = 2 and mask 67. Applying the function twice restores the
       * input, and an empty string comes back empty.
       */
      private static String decodeLabel(String value) {
         char[] chars = value.toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0: mask = 111; break;
            case 1: mask = 49; break;
            case 2: mask = 67; break;
            case 3: mask = 11; break;
            default: mask = 122; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         // intern makes equal results share one String instance.
         return new String(chars).intern();
      }
}
