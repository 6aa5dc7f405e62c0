/*
 * Holds one value chosen from five ASN.1 universal string types (UTF8String, PrintableString,
 * TeletexString, UniversalString and BMPString), each limited to a length from 1 to 128. Callers
 * pick the alternative through the constructor or a setter, which stores it with setElement and
 * sets choiceID. decode peeks at the next tag to choose the alternative, rewinds and lets that
 * string type read itself, then checks the length bound and the bytes consumed. encode switches on
 * choiceID, applies the same bound and writes the element. getElemName, print and the error
 * messages take their text from the shared elemNames table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

public class X520LocalityName extends Asn1Choice
{
   private static final long serialVersionUID = 0x37L;

   /**
    * These IDs are the values choiceID takes after setElement, and getElemName, encode and print
    * all switch on them.
    */
   public static final byte _UTF8STRING = 1;
   public static final byte _PRINTABLESTRING = 2;
   public static final byte _TELETEXSTRING = 3;
   public static final byte _UNIVERSALSTRING = 4;
   public static final byte _BMPSTRING = 5;

   public X520LocalityName()
   {
   }

   /**
    * The value must be of the string class matching id, because encode casts getElement() to that
    * class.
    */
   public X520LocalityName(byte id, Asn1Type value)
   {
      setElement(id, value);
   }

   /**
    * The table indices do not follow the ID order, and any other choiceID, including one never
    * set, falls through to elemNames[3].
    */
   public String getElemName()
   {
      switch (choiceID)
      {
      case _UTF8STRING:
         return elemNames[0];
      case _PRINTABLESTRING:
         return elemNames[4];
      case _TELETEXSTRING:
         return elemNames[2];
      case _UNIVERSALSTRING:
         return elemNames[1];
      case _BMPSTRING:
         return elemNames[5];
      }
      return elemNames[3];
   }

   /**
    * None of the setters checks the 1 to 128 length bound; it is enforced only when encode runs.
    */
   public void set_utf8String(Asn1UTF8String value)
   {
      setElement(_UTF8STRING, value);
   }

   public void set_printableString(Asn1PrintableString value)
   {
      setElement(_PRINTABLESTRING, value);
   }

   public void set_teletexString(Asn1T61String value)
   {
      setElement(_TELETEXSTRING, value);
   }

   public void set_universalString(Asn1UniversalString value)
   {
      setElement(_UNIVERSALSTRING, value);
   }

   public void set_bmpString(Asn1BMPString value)
   {
      setElement(_BMPSTRING, value);
   }

   public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int explicitTagLen)
         throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
   {
      int bytesDecoded = 0;
      int explicitTagBytesRead = 0;
      Asn1Tag tag = new Asn1Tag();
      int elmLen = explicitTagLen;

      // The tag and length are read only to pick the alternative; mark lets the later reset rewind
      // so the element's own decode, called with explicit true, reads its tag and length again.
      decodeBuffer.mark(8);
      elmLen = decodeBuffer.decodeTagAndLength(tag);
      explicitTagBytesRead = decodeBuffer.getByteCount();

      // The arguments are tag class, form and number; universal class, primitive form, number 12
      // is UTF8String, and the later branches test 19, 20, 28 and 30 for the other four types.
      if (tag.equals((short) 0, (short) 0, 12))
      {
         decodeBuffer.reset();
         Asn1UTF8String element;
         try
         {
            element = new Asn1UTF8String();
            element.decode(decodeBuffer, true, elmLen);
            // A decoded value shorter than 1 or longer than 128 is rejected before it is stored,
            // so a failed decode leaves the previous choice in place.
            if(element.getLength()<1 || element.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[7], element.getLength());
            }
            setElement(_UTF8STRING, element);
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception ae)
         {
            throw ae;
         }
      }
      else if (tag.equals((short) 0, (short) 0, 19))
      {
         decodeBuffer.reset();
         Asn1PrintableString element;
         try
         {
            element = new Asn1PrintableString();
            element.decode(decodeBuffer, true, elmLen);
            if(element.getLength()<1 || element.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[10], element.getLength());
            }
            setElement(_PRINTABLESTRING, element);
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception ae)
         {
            throw ae;
         }
      }
      else if (tag.equals((short) 0, (short) 0, 20))
      {
         decodeBuffer.reset();
         Asn1T61String element;
         try
         {
            element = new Asn1T61String();
            element.decode(decodeBuffer, true, elmLen);
            if(element.getLength()<1 || element.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[11], element.getLength());
            }
            setElement(_TELETEXSTRING, element);
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception ae)
         {
            throw ae;
         }
      }
      else if (tag.equals((short) 0, (short) 0, 28))
      {
         decodeBuffer.reset();
         Asn1UniversalString element;
         try
         {
            element = new Asn1UniversalString();
            element.decode(decodeBuffer, true, elmLen);
            if(element.getLength()<1 || element.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[8], element.getLength());
            }
            setElement(_UNIVERSALSTRING, element);
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception ae)
         {
            throw ae;
         }
      }
      else if (tag.equals((short) 0, (short) 0, 30))
      {
         decodeBuffer.reset();
         Asn1BMPString element;
         try
         {
            element = new Asn1BMPString();
            element.decode(decodeBuffer, true, elmLen);
            if(element.getLength()<1 || element.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[9], element.getLength());
            }
            setElement(_BMPSTRING, element);
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception ae)
         {
            throw ae;
         }
      }
      else
      {
         try
         {
            // Any tag outside the five alternatives ends decoding with an invalid choice error
            // naming the tag found.
            throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException(decodeBuffer, tag);
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception ae)
         {
            throw ae;
         }
      }

      // This count is taken only after one of the five branches succeeded, since every other path
      // has already thrown.
      bytesDecoded = decodeBuffer.getByteCount() - explicitTagBytesRead;
      try
      {
         // When elmLen is -9999 the comparison is skipped; otherwise the element must have
         // consumed exactly elmLen bytes.
         if (elmLen != -9999 && elmLen != bytesDecoded)
         {
            throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
         }
      }
      catch (com.solnero.asn1j.runtime.Asn1Exception ae)
      {
         throw ae;
      }
   }

   /**
    * The return value is the byte count reported by the chosen element's encode, with no extra
    * wrapper added here.
    */
   public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
         throws com.solnero.asn1j.runtime.Asn1Exception
   {
      int size = 0;

      try
      {
         switch (choiceID)
         {
         case _UTF8STRING:
            Asn1UTF8String utf8StringElement = (Asn1UTF8String) getElement();
            // This bound matches the one decode applies, so a value set through a setter with an
            // empty string or more than 128 fails here rather than being written.
            if(utf8StringElement.getLength()<1 || utf8StringElement.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[14], utf8StringElement.getLength());
            }
            size += utf8StringElement.encode(encodeBuffer, true);
            break;
         case _PRINTABLESTRING:
            Asn1PrintableString printableStringElement = (Asn1PrintableString) getElement();
            if(printableStringElement.getLength()<1 || printableStringElement.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[16], printableStringElement.getLength());
            }
            size += printableStringElement.encode(encodeBuffer, true);
            break;
         case _TELETEXSTRING:
            Asn1T61String teletexStringElement = (Asn1T61String) getElement();
            if(teletexStringElement.getLength()<1 || teletexStringElement.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[12], teletexStringElement.getLength());
            }
            size += teletexStringElement.encode(encodeBuffer, true);
            break;
         case _UNIVERSALSTRING:
            Asn1UniversalString universalStringElement = (Asn1UniversalString) getElement();
            if(universalStringElement.getLength()<1 || universalStringElement.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[15], universalStringElement.getLength());
            }
            size += universalStringElement.encode(encodeBuffer, true);
            break;
         case _BMPSTRING:
            Asn1BMPString bmpStringElement = (Asn1BMPString) getElement();
            if(bmpStringElement.getLength()<1 || bmpStringElement.getLength()>128)
            {
               throw new Asn1ConsVioException(elemNames[13], bmpStringElement.getLength());
            }
            size += bmpStringElement.encode(encodeBuffer, true);
            break;
         // An unset choice reaches this default, because no setter or constructor call has given
         // choiceID one of the five IDs.
         default:
            throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException();
         }
      }
      catch (com.solnero.asn1j.runtime.Asn1Exception ae)
      {
         throw ae;
      }
      return size;
   }

   // Strings are stored XOR-masked and unmasked once when the class loads
   private final static String[] elemNames;

   /**
    * The table is built once, before any instance method can read elemNames.
    */
   static
   {
      // The masked array has seventeen entries, enough for every index from 0 to 16 used above.
      String[] masked = {
         "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      elemNames = new String[masked.length];
      for (int i = 0; i < masked.length; i++)
      {
         elemNames[i] = unmask(masked[i]);
      }
      setKey(RuntimeKey.key);
   }

   /**
    * Each character is XORed with one of five values picked by its index modulo 5; for index 7, 7
    * % 5 is 2, so the mask is 10. Applying the same mask twice restores a character, so this one
    * routine both masks and unmasks.
    */
   private static String unmask(String value)
   {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 5)
         {
         case 0:
            mask = 71;
            break;
         case 1:
            mask = 113;
            break;
         case 2:
            mask = 10;
            break;
         case 3:
            mask = 70;
            break;
         default:
            mask = 107;
            break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      // Interning gives every caller the same String instance for equal text.
      return new String(chars).intern();
   }

   /**
    * Prints the variable name with a header taken from elemNames[6], then the chosen element one
    * indent level deeper under its choice name, then a blank line; with no element set only the
    * header and blank line appear.
    */
   @Override
   public void print(java.io.PrintStream ps, String varName, int indent)
   {
      indent(ps, indent);
      ps.println(varName + elemNames[6]);
      if (element != null)
      {
         element.print(ps, getElemName(), indent + 1);
      }
      indent(ps, indent);
      ps.println("");
   }
}
