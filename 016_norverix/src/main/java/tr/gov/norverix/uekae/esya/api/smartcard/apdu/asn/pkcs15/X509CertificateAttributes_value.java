/*
 * Models a four-way ASN.1 choice for certificate attribute values and converts it to and from BER.
 * decode reads the leading tag, picks the alternative from it, lets that element type decode the
 * content and then checks the bytes used against the declared length. encode works from the stored
 * choiceID and adds a context tag for every alternative except the indirect one. The setters and
 * the two-argument constructor store an element with its identifier through setElement, and
 * encode, getElemName and print read that state later.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class X509CertificateAttributes_value extends Asn1Choice
{
    private static final long serialVersionUID = 55;

    // Constants for the identifiers of the choice alternatives
    public static final byte _INDIRECT = 1;
    public static final byte _DIRECT = 2;
    public static final byte _INDIRECT_PROTECTED = 3;
    public static final byte _DIRECT_PROTECTED = 4;

    private static final String[] names;

    static {
        // Runs once at class load, so every entry goes through unscramble before names is assigned
        // and before any later index lookup.
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = unscramble(encoded[i]);
        }
        names = decoded;
        setKey(_pkcs15Rtkey._rtkey);
    }

    // Reverses the XOR scrambling of the string table
    private static String unscramble(String s)
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // pattern repeats every five characters; position 7, for example, uses 7 % 5 = 2 and so
        // key 109.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 62; break;
            case 1: key = 72; break;
            case 2: key = 109; break;
            case 3: key = 37; break;
            default: key = 119; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal names share one String object.
        return new String(chars).intern();
    }

    public X509CertificateAttributes_value() {}

    public X509CertificateAttributes_value (byte id, Asn1Type o)
    {
        setElement (id, o);
    }


    public String getElemName()
    {
        try {
            // Any choiceID other than the four constants falls to the default entry instead of
            // throwing.
            switch (choiceID) {
            case _INDIRECT: return (names[4]);
            case _DIRECT: return (names[0]);
            case _INDIRECT_PROTECTED: return (names[3]);
            case _DIRECT_PROTECTED: return (names[1]);
            default:
                return (names[2]);
            }

        }
        catch(Asn1InvalidChoiceOptionException e)  {  throw e; }
    } // End getElemName


    public void set_indirect(ReferencedValue value) {
        setElement (_INDIRECT, value);
    } // End set_indirect



    public void set_direct(Certificate value) {
        setElement (_DIRECT, value);
    } // End set_direct



    public void set_indirect_protected(ReferencedValue value) {
        setElement (_INDIRECT_PROTECTED, value);
    } // End set_indirect_protected



    public void set_direct_protected(EnvelopedData value) {
        setElement (_DIRECT_PROTECTED, value);
    } // End set_direct_protected



    @Override
    public void decode(Asn1BerDecodeBuffer _bbuf, boolean expM, int expL)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag;
        int explicitLen, bytesDecoded, explicitStart;

        // mark(8) allows a reset within the next 8 bytes read, which covers the tag and length
        // header decoded just below.
        _bbuf.mark(8);
        explicitLen = _bbuf.decodeTagAndLength (tag = new Asn1Tag());
        // The position after the header, so the final check counts only content bytes.
        explicitStart = _bbuf.getByteCount();

        // A universal SEQUENCE, universal tag 19 or constructed context tag [3] all mean the
        // untagged INDIRECT alternative, whose ReferencedValue reads these tags itself.
        if (tag.equals ((short)0x00, (short)0x20, 16)
          || tag.equals ((short)0x00, (short)0x00, 19)
          || tag.equals ((short)0x80, (short)0x20, 3))
        {
            // Untagged alternative: rewind so the element reads its own tag
            _bbuf.reset();

            ReferencedValue o = new ReferencedValue();
            // After the reset the element reads its own tag, so expM is true.
            o.decode (_bbuf, true, explicitLen);
            setElement (_INDIRECT, o);
        }
        else if (tag.equals ((short)0x80, (short)0x20, 0))
        {
            Certificate o = new Certificate();
            // [0] is an explicit wrapper: its header is already consumed, and Certificate matches
            // its own inner tag within explicitLen bytes.
            o.decode (_bbuf, true, explicitLen);
            setElement (_DIRECT, o);
            if (explicitLen == -9999)  // indefinite-length method
              matchTag (_bbuf, Asn1Tag.EOC);      // read end-of-contents octets
        }
        else if (tag.equals ((short)0x80, (short)0x20, 1))
        {
            ReferencedValue o = new ReferencedValue();
            // [1] replaces ReferencedValue's own tag, so expM is false and explicitLen is passed
            // as the content length.
            o.decode (_bbuf, false, explicitLen);
            setElement (_INDIRECT_PROTECTED, o);
            if (explicitLen == -9999)  // indefinite-length method
              matchTag (_bbuf, Asn1Tag.EOC);      // read end-of-contents octets
        }
        else if (tag.equals ((short)0x80, (short)0x20, 2))
        {
            EnvelopedData o = new EnvelopedData();
            // Implicit [2] as well, so EnvelopedData decodes content only.
            o.decode (_bbuf, false, explicitLen);
            setElement (_DIRECT_PROTECTED, o);
            if (explicitLen == -9999)  // indefinite-length method
              matchTag (_bbuf, Asn1Tag.EOC);      // read end-of-contents octets
        }
        else
            throw new Asn1InvalidChoiceOptionException (_bbuf, tag);

        bytesDecoded = _bbuf.getByteCount() - explicitStart;
        // For a definite length the consumed bytes must equal the header's length; a [2] header
        // declaring 120 bytes fails here if EnvelopedData reads 118.
        if (explicitLen != -9999 && explicitLen != bytesDecoded)
            throw new Asn1InvalidLengthException ();
    } // End decode




    public int encode (Asn1BerEncodeBuffer _bbuf, boolean expM)
        throws Asn1Exception
    {
        int explicitLen = 0;
        int len;
        switch (choiceID) {
        case _INDIRECT:
            // No wrapper for this alternative, so the element's own encoding with its tag is the
            // whole result.
            explicitLen += ((ReferencedValue )getElement()).encode (_bbuf, true);
            return explicitLen;

        case _DIRECT:
            len = ((Certificate )getElement()).encode (_bbuf, true);
            // Content is encoded first so its length is known for the [0] header; a 300-byte
            // Certificate gets one tag byte plus 0x82 and two length bytes, giving 304.
            explicitLen += len + _bbuf.encodeTagAndLength ((short)0x80, (short)0x20, 0, len);
            return explicitLen;

        case _INDIRECT_PROTECTED:
            // Implicit tagging: the element leaves out its own tag (false) and [1] takes its
            // place.
            len = ((ReferencedValue )getElement()).encode (_bbuf, false);
            explicitLen += len + _bbuf.encodeTagAndLength ((short)0x80, (short)0x20, 1, len);
            return explicitLen;

        case _DIRECT_PROTECTED:
            len = ((EnvelopedData )getElement()).encode (_bbuf, false);
            explicitLen += len + _bbuf.encodeTagAndLength ((short)0x80, (short)0x20, 2, len);
            return explicitLen;

        default:
            // Any choiceID other than the four alternatives cannot be encoded.
            throw new Asn1InvalidChoiceOptionException ();
        } // End switch
    } // End encode



    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            // Prints the variable name with a table suffix, then the chosen element one level
            // deeper, labelled by getElemName.
            _out.println (_varName + names[5]);
            if (element != null) {
                element.print (_out, getElemName(), _level + 1);
            }

        }
        catch(Asn1InvalidChoiceOptionException e)  {  throw e; }
        // The closing line goes at the same indent as the opening one.
        indent (_out, _level);
        _out.println ("");
    } // End print
}
