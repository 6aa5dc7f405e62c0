package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SET of context-tagged members [0]..[3]. The first three are mandatory; codeDataFreeText is
 * optional and limited to 0..80 characters on both decode and encode.
 */
public class CodedData extends Asn1Type
{
	public CodedData_codeSchemeIdentifier   codeSchemeIdentifier ;
	public Asn1Integer                      codeLength ;
	public Asn1OctetString                  codeDataValue ;
	public Asn1UTF8String                   codeDataFreeText;

  /**
	 * Default constructor.
	 */
	public CodedData ()
	{
      // All members start null; the three mandatory ones must be assigned before encode.
      init();
	}
	
	/**
	 * Constructor where all values are initialized.
	 *
	 * @see #init
	 */
	public CodedData (CodedData_codeSchemeIdentifier  codeSchemeIdentifier,
                     Asn1Integer                    codeLength,
                     Asn1OctetString                codeDataValue,
                     Asn1UTF8String                 codeDataFreeText)
	{
      this.codeSchemeIdentifier = codeSchemeIdentifier;
      this.codeLength = codeLength;
      this.codeDataValue = codeDataValue;
      this.codeDataFreeText = codeDataFreeText;
	}

	/**
	 * Constructor where mamdatory (without default value &amp; optional) values are initialized.
	 *
	 * @see #init
	 */
	public CodedData (CodedData_codeSchemeIdentifier  codeSchemeIdentifier,
                     Asn1Integer                    codeLength,
                     Asn1OctetString                codeDataValue)
	{
      // codeDataFreeText stays null, so it is omitted when encoded.
      this.codeSchemeIdentifier = codeSchemeIdentifier;
      this.codeLength = codeLength;
      this.codeDataValue = codeDataValue;
	}
	
	/**
	 * Constructor where all values are initialized.
	 *
	 * @see #init
	 */
	public CodedData (CodedData_codeSchemeIdentifier codeSchemeIdentifier,
                     long                           codeLength,
                     byte[]                         codeDataValue,
                     String                         codeDataFreeText)
	{
      this.codeSchemeIdentifier = codeSchemeIdentifier;
      this.codeLength = new Asn1Integer(codeLength);
      this.codeDataValue = new Asn1OctetString(codeDataValue);
      this.codeDataFreeText = new Asn1UTF8String(codeDataFreeText);
	}

	/**
	 * Constructor where mamdatory (without default value &amp; optional) values are initialized.
	 *
	 * @see #init
	 */
	public CodedData (CodedData_codeSchemeIdentifier codeSchemeIdentifier,
                     long                           codeLength,
                     byte[]                         codeDataValue)
	{
      // codeDataFreeText stays null, so it is omitted when encoded.
      this.codeSchemeIdentifier = codeSchemeIdentifier;
      this.codeLength = new Asn1Integer(codeLength);
      this.codeDataValue = new Asn1OctetString(codeDataValue);
	}
  
   /**
    * Sets all values to null.
    */
   public void init ()
   {
      codeSchemeIdentifier = null;
      codeLength = null;
      codeDataValue = null;
      codeDataFreeText = null;
   }

   /**
    * Decodes a CODED-DATA value using the the Basic Encoding Rules
    * (BER) or Distinguished Encoding Rules (DER).
    *
    * @param   buffer   Coded input stream (Asn1BerDecodeBuffer) which
    *                   points to the coded value.
    * @param   explicit Whether the SET tag is present and must be matched.
    * @param   explicitLength Length of encoded data when the tag is not present
    */
   public void decode (Asn1BerDecodeBuffer     buffer,
                       boolean                 explicit,
                       int                     explicitLength)
                      throws Asn1Exception, IOException
   {
      Asn1Tag                 tag = null;
      int                     len;
      if (explicit) {
         // The tag's length becomes the bound of the SET contents read below.
         len = matchTag(buffer, Asn1Tag.SET);
      } else {
         len = explicitLength;
      }
      
      // Fields must start null because a non-null field is how a repeated member is detected.
      init();   // Clear all fields
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
      for (;!context.expired();) {
         tag = new Asn1Tag();
         // Marks the tag start so the enum branch can rewind and read the tag again.
         buffer.mark(8);
         len = buffer.decodeTagAndLength (tag);
         // I. codeSchemeIdentifier (decoding)
         if (tag.equals((short)128, (short)0, 0)) {
            // SET members may come in any order, but each may appear at most once.
            if( null == codeSchemeIdentifier) {
               // decodeEnumValue is called with explicit true, so it must see the tag itself
               // again.
               buffer.reset();
               int enumValue = buffer.decodeEnumValue (CodedData_codeSchemeIdentifier.TAG, true, len);
               codeSchemeIdentifier = CodedData_codeSchemeIdentifier.valueOf(enumValue);
            } else throw new Asn1SetDuplicateException(buffer, tag);
            continue;
         }
         // II. codeLength (decoding)
         if (tag.equals((short)128, (short)0, 1)) {
            if( null == codeLength) {
               codeLength = new Asn1Integer();
               codeLength.decode (buffer, false, len);
            } else throw new Asn1SetDuplicateException(buffer, tag);
            continue;
         }
         // III. codeDataValue (decoding)
         if (tag.equals((short)128, (short)0, 2)) {
            if( null == codeDataValue) {
               codeDataValue = new Asn1OctetString();
               codeDataValue.decode (buffer, false, len);
            } else throw new Asn1SetDuplicateException(buffer, tag);
            continue;
         }
         // IV. codeDataFreeText (decoding)
         if (tag.equals((short)128, (short)0, 3)) {
            if( null == codeDataFreeText) {
               codeDataFreeText = new Asn1UTF8String();
               codeDataFreeText.decode (buffer, false, len);
            } else throw new Asn1SetDuplicateException(buffer, tag);
            // The length limit is checked after decoding, so an over-long text still consumes its
            // bytes before the exception.
            if ((codeDataFreeText.getLength() < 0) || (codeDataFreeText.getLength() > 80))
               throw new Asn1ConsVioException ("codeDataFreeText.getLength()", codeDataFreeText.getLength());
            continue;
         }
         // Any tag other than [0]..[3] is an error; unknown members are not skipped.
         throw new Asn1NotInSetException (buffer, tag); 
      }
      // Check if mandatories values are decoded
      if( null == codeSchemeIdentifier 
          || null == codeLength 
          || null == codeDataValue)
         throw new Asn1MissingRequiredException (buffer); 
   }

   /**
    * Encodes this value using the the Basic Encoding Rules (BER) or
    * Distinguished Encoding Rules (DER).
    *
    * @param   buffer    Coded output stream (Asn1BerEncodeBuffer) to
    *                    which the data will be appended.
    * @param   explicit  Whether the SET tag is encoded too.
    * @return  Number of bytes appended to the buffer.
    */
   public int encode(Asn1BerEncodeBuffer  buffer, boolean explicit)
                     throws Asn1Exception
   {
        // The encode buffer is filled back to front, so members go in reverse order and each tag
        // follows its content: [3] is written first and ends up last.
        int totalLen = 0;
        int len;
        // Encode codeDataFreeText
        if( null != codeDataFreeText) {
          // The limit is checked before any bytes are written for this member.
          if ((codeDataFreeText.getLength() < 0) || (codeDataFreeText.getLength() > 80))
             throw new Asn1ConsVioException ("codeDataFreeText.getLength()", codeDataFreeText.getLength());
          len = codeDataFreeText.encode (buffer, false);
          // Replaces the member's universal tag with context tag [3]; 128 is the context-specific
          // class and 0 the primitive form.
          len += buffer.encodeTagAndLength ((short)128, (short)0, 3, len);
          totalLen += len;
        }
        // Encode codeDataValue
        len = codeDataValue.encode (buffer, false);
        len += buffer.encodeTagAndLength ((short)128, (short)0, 2, len);
        totalLen += len;
        // Encode codeLength
        len = codeLength.encode (buffer, false);
        len += buffer.encodeTagAndLength ((short)128, (short)0, 1, len);
        totalLen += len;
        // Encode codeSchemeIdentifier
        len = codeSchemeIdentifier.encode (buffer, true);
        totalLen += len;
        if (explicit) {
          // The header wraps everything written so far; for example, 10 content bytes get a 2-byte
          // header (0x31 0x0A), returning 12.
          totalLen += buffer.encodeTagAndLength (Asn1Tag.SET, totalLen);
        }
        return totalLen;
   }

   /**
    * Converts this object to a character stream for debugging purposes.
    *
    * @param      out   PrintStream to write output.
    * @param      varName String to print before this object value, usually
    *                     the name of the obect variable.
    * @param     level         Indentation level.
    */   
   public void print (PrintStream out, String varName, int level)
   {
      // Absent members are skipped, so an empty or partly decoded value prints only the braces and
      // the members that are set.
      indent (out, level);
      out.println (varName + " {");
     // I. codeSchemeIdentifier (printing)
        if( null != codeSchemeIdentifier)
           codeSchemeIdentifier.print (out, "codeSchemeIdentifier", level + 1);
     // II. codeLength (printing)
        if( null != codeLength)
           codeLength.print (out, "codeLength", level + 1);
     // III. codeDataValue (printing)
        if( null != codeDataValue)
           codeDataValue.print (out, "codeDataValue", level + 1);
     // IV. codeDataFreeText (printing)
        if( null != codeDataFreeText)
           codeDataFreeText.print (out, "codeDataFreeText", level + 1);
        indent (out, level);
        out.println ("}");
   }
}
