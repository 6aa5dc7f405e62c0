/*
 * Holds the subject of a version-1 attribute certificate info as an ASN.1 choice between two
 * alternatives: an IssuerSerial under context tag [0] and GeneralNames under context tag [1], both
 * constructed. decode reads one tag and length, picks the alternative whose tag matches, decodes
 * its content with that length and checks that exactly that many bytes were used. encode writes
 * the chosen element's content first and then its tag and length, using the content length. The
 * labels built in the static initializer supply the names used by getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1_subject extends Asn1Choice
{
  static private final long serialVersionUID = 55;


    //Constants for alternates
    static public final byte _BASECERTIFICATEID		= 1;
    static public final byte _SUBJECTNAME		= 2;

    //Constructors
    public AttributeCertificateInfoV1_subject() {}

    /**
     * Delegates to setElement, so the id and element must agree: encode casts getElement() by id,
     * and a mismatched pair fails there with a ClassCastException.
     */
    public AttributeCertificateInfoV1_subject(byte choiceId_, Asn1Type element_)
    {
        this.setElement(choiceId_, element_);
    }

    //Element name
    public String getElemName()
    {
        // Maps the current id to label slot 1 or 2. Any other id, including a choice never set,
        // falls to slot 3.
        try
        {
            switch (choiceID)
            {
            case _BASECERTIFICATEID:
                {
                return fieldLabels[1];
                }
            case _SUBJECTNAME:
                {
                return fieldLabels[2];
                }
            default:
                return fieldLabels[3];
            }
        }
        catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
    }

    //Set methods
    public void set_baseCertificateID(IssuerSerial value_)
    {
        setElement(_BASECERTIFICATEID, value_);
    }

    public void set_subjectName(GeneralNames value_)
    {
        setElement(_SUBJECTNAME, value_);
    }


    
        /**
         * The explicit flag is not read. The incoming implicitLength is replaced by the length
         * read from this alternative's own context tag, because decodeTagAndLength consumes that
         * tag here.
         */
        public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
        {
            boolean mergeSeq = IssuerSerial.bypassChecks;
            int len = implicitLength;

            Asn1Tag tag = new Asn1Tag();

            buffer.mark(8); //put a mark
            
            len = buffer.decodeTagAndLength(tag);
            implicitLength = len;
            // Taken after the tag and length are consumed, so realLength below counts only the
            // alternative's content bytes.
            int startCount = buffer.getByteCount();
            
            decoded:
            {
            try
            {
                 {
                // Class 128 is context-specific and form 32 is constructed, so this matches [0].
                // Its content is decoded implicitly with the header length.
                if (tag.equals((short) 128, (short) 32, 0))
               {
                IssuerSerial temp = new IssuerSerial();
                temp.decode(buffer,false, len);
                setElement(_BASECERTIFICATEID, temp);
                    // With bypassChecks false, decoding stops at the first matching alternative
                    // and skips both the second test and the invalid-option throw.
                    if(!mergeSeq) break decoded;
               }
               }
            }
            catch (Asn1Exception e)
            {
                    throw e;
                    }
            try
            {
                 {
                if (tag.equals((short) 128, (short) 32, 1))
               {
                GeneralNames temp = new GeneralNames();
                temp.decode(buffer,false, len);
                setElement(_SUBJECTNAME, temp);
                    if(!mergeSeq) break decoded;
               }
               }
            }
            catch (Asn1Exception e)
            {
                    throw e;
                    }
            // Reached when the tag matches neither [0] nor [1].
            throw new Asn1InvalidChoiceOptionException(buffer,tag);
            }

    int realLength = buffer.getByteCount() - startCount;

    // Unless the header length is -9999, the content must use exactly that many bytes. For
    // example, a header length of 20 with an IssuerSerial that consumed 18 bytes throws.
    if (implicitLength != -9999 && implicitLength != realLength)
      throw new Asn1InvalidLengthException();
    }

    //Encode
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        // Returns the bytes written: the content length plus the tag-and-length header.
        int totLen = 0;
        boolean mergeSeq = IssuerSerial.bypassChecks;
        

            {
                switch (choiceID)
                {
                case _BASECERTIFICATEID:
                    {
                    totLen = ((IssuerSerial)getElement()).encode(buffer, false); 
                    // For example, a 30-byte IssuerSerial gets the header A0 1E (tag [0]
                    // constructed, short-form length 30), giving 30 + 2 = 32.
                    totLen += buffer.encodeTagAndLength((short) 128, (short) 32, 0, totLen);
                        if(!mergeSeq) return totLen;
                    }
                case _SUBJECTNAME:
                    {
                    totLen = ((GeneralNames)getElement()).encode(buffer, false); 
                    totLen += buffer.encodeTagAndLength((short) 128, (short) 32, 1, totLen);
                        if(!mergeSeq) return totLen;
                    }
                default:
                    // Reached for an unset choice or an unknown id.
                    throw new Asn1InvalidChoiceOptionException();
                }
            }
        }
        

    /**
     * Four labels. print appends slot 0 to the caller's name, and getElemName returns slots 1 to
     * 3.
     */
    static final private String[] fieldLabels;

    static
    {
        // Each loop pass unmasks key, interns the result and stores it at index. situation moves
        // from -1 through 0, 1 and 2, filling slots 0, 1, 2 and 3 in order, so the loop ends after
        // four passes.
        String tempArray[] = new String[4];

        String key = "";

        int index = 0;
        int situation = -1;
        boolean done = false;

        while(!done)
        {
            char tempChars[] = key.toCharArray();

            int len = tempChars.length;
            int i = 0;

            // undo the XOR mask, cycling through five key values
            while (i < len)
            {
                char ch = tempChars[i];

                int diff;

                // The mask value depends on the character position modulo 5. For example, position
                // 6 gives 6 % 5 = 1 and is XORed with 4.
                switch(i % 5)
                {
                    case 0:
                        diff = 55;
                        break;
                    case 1:
                        diff = 4;
                        break;
                    case 2:
                        diff = 38;
                        break;
                    case 3:
                        diff = 45;
                        break;
                    default:
                        diff = 22;
                        break;
                }

                ch = (char)(ch ^ diff);

                tempChars[i++] = ch;
            }
            

            String temp = new String(tempChars);
            temp = temp.intern();

            switch(situation)
            {
                case 0:
                    tempArray[index] = temp;
                    index = 2; key = "";
                    situation = 1;
                    break;

                case 1:
                    tempArray[index] = temp;
                    index = 3; key = "";
                    situation = 2;
                    break;

                case 2:
                    tempArray[index] = temp;
                    done = true;
                    break;

                default:
                    tempArray[index] = temp;
                    index = 1; key = "";
                    situation = 0;
                    break;
            }
        }

        fieldLabels = tempArray;
        setKey(KeyConstants.KeyMaterial);
    }


    /**
     * Prints the caller's name plus label 0, then the element one level deeper under the name from
     * getElemName, then an indented empty line. A null element prints only the header and that
     * line.
     */
    @Override
    public void print(PrintStream ps, String elemName, int indentLevel)
    {
        try
        {
            indent(ps, indentLevel);
            ps.println(elemName + fieldLabels[0]);
            if(this.element != null)
                element.print(ps, getElemName(), indentLevel + 1);
            
        }
        catch (Asn1InvalidChoiceOptionException ex)
        {
            throw ex;
        }
        indent(ps, indentLevel);
        ps.println("");
    }

}
