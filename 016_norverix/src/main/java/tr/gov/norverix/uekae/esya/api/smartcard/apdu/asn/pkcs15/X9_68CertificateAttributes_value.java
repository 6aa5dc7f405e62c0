/*
 * Represents a four-way ASN.1 CHOICE for X9.68 certificate attribute values and converts it to and
 * from BER. decode reads the outer tag to pick the alternative, builds the matching element and
 * stores it with setElement. encode reads the stored choiceID back and writes that element, adding
 * a context tag for the three tagged alternatives. The inherited choiceID and element are the
 * shared state, so encode and print expect a setter, the two-argument constructor or decode to
 * have filled them first.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 CHOICE type: X9_68CertificateAttributes_value
 *
 */
public class X9_68CertificateAttributes_value extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
    /**
     * CHOICE element:  _indirect
     */
    public static final byte _INDIRECT = 1;

    /**
     * CHOICE element:  _direct
     */
    public static final byte _DIRECT = 2;

    /**
     * CHOICE element:  _indirect_protected
     */
    public static final byte _INDIRECT_PROTECTED = 3;

    /**
     * CHOICE element:  _direct_protected
     */
    public static final byte _DIRECT_PROTECTED = 4;


    /**
     * Constructor used to create the choice with no values assigned
     */
    public X9_68CertificateAttributes_value()
    {
        super();
    }

    /**
     * Used to create the choice with the specified choiceID and value
     */
    public X9_68CertificateAttributes_value(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    public String getElemName()
    {
        // Starts from names[1] so that a choiceID matching none of the four cases still yields a
        // name.
        String name = names[1];
        switch(choiceID) {
            case _INDIRECT:
                name =  names[2];
                break;
            case _DIRECT:
                name =  names[0];
                break;
            case _INDIRECT_PROTECTED:
                name =  names[3];
                break;
            case _DIRECT_PROTECTED:
                name =  names[4];
                break;
        }
        return name;
    }

    /**
     * Sets the choice to the specified _indirect value
     */
    public void set_indirect(ReferencedValue val)
    {
        setElement(_INDIRECT, (Asn1Type)val);
    }

    /**
     * Sets the choice to the specified _direct value
     */
    public void set_direct(Asn1OpenType val)
    {
        setElement(_DIRECT, (Asn1Type)val);
    }

    /**
     * Sets the choice to the specified _indirect_protected value
     */
    public void set_indirect_protected(ReferencedValue val)
    {
        setElement(_INDIRECT_PROTECTED, (Asn1Type)val);
    }

    /**
     * Sets the choice to the specified _direct_protected value
     */
    public void set_direct_protected(EnvelopedData val)
    {
        setElement(_DIRECT_PROTECTED, (Asn1Type)val);
    }

    /**
     * Decodes the choice from a BER encoded stream, selecting the element by its tag
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implLen)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = new Asn1Tag();
        int elemLen;
        int dataLen;

        // The mark lets the untagged _indirect branch rewind past the tag and length just read, so
        // ReferencedValue can read its own tag.
        decodeBuffer.mark(8);
        int len = decodeBuffer.decodeTagAndLength(tag);

        // Byte count right after the header; the end of decode subtracts it to learn how many
        // bytes the element consumed.
        dataLen = decodeBuffer.getByteCount();

        // A universal SEQUENCE, a universal PrintableString or a constructed context [3] all begin
        // a ReferencedValue, which carries no wrapper tag in this choice.
        if (tag.equals((short)0x00, (short)0x20, 0x10) ||
            tag.equals((short)0x00, (short)0x00, 0x13) ||
            tag.equals((short)0x80, (short)0x20, 0x03)) {
            decodeBuffer.reset();
            Asn1Type val = new ReferencedValue();
            val.decode(decodeBuffer, true, len);
            setElement(_INDIRECT, (Asn1Type)val);
        }
        else if (tag.equals((short)0x80, (short)0x20, 0x00)) {
            // The [0] tag wraps the open type explicitly, so the open type is decoded as a
            // complete tag-length-value inside it.
            Asn1OpenType val = new Asn1OpenType();
            val.decode(decodeBuffer, true, len);
            setElement(_DIRECT, (Asn1Type)val);
            // A len of -9999 marks indefinite length, so the wrapper ends with an end-of-contents
            // tag that must be consumed here.
            if (len == -9999) {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        }
        else if (tag.equals((short)0x80, (short)0x20, 0x01)) {
            ReferencedValue val = new ReferencedValue();
            // The [1] and [2] tags replace the element's own tag, so the element decodes
            // implicitly with the wrapper's length.
            val.decode(decodeBuffer, false, len);
            setElement(_INDIRECT_PROTECTED, (Asn1Type)val);
            if (len == -9999) {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        }
        else if (tag.equals((short)0x80, (short)0x20, 0x02)) {
            EnvelopedData val = new EnvelopedData();
            val.decode(decodeBuffer, false, len);
            setElement(_DIRECT_PROTECTED, (Asn1Type)val);
            if (len == -9999) {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        }

        else throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);

        elemLen = decodeBuffer.getByteCount() - dataLen;
        // For definite lengths the consumed bytes must equal the header length; a header saying 7
        // with only 6 bytes read throws.
        if (len != -9999 && len != elemLen)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer __buf, boolean explicit) throws Asn1Exception
    {
        int len = 0;

        switch(choiceID) {
            case _INDIRECT:
                // _INDIRECT has no wrapper tag, so ReferencedValue writes its own tag.
                len += ((ReferencedValue) element).encode(__buf, true);
                break;
            case _DIRECT:
               // The content is encoded before its tag because the tag's length field needs
               // innerLen; a 5-byte open type gets a 2-byte [0] header, so len becomes 7.
               int innerLen = ((Asn1OpenType) element).encode(__buf, true);
		 len += innerLen;
		 len += __buf.encodeTagAndLength((short)0x80, (short)0x20, 0x00, innerLen);
                break;
            case _INDIRECT_PROTECTED:
                // Implicit encoding leaves out ReferencedValue's own tag, and the [1] tag stands
                // in its place, matching decode's call with explicit false.
                innerLen = ((ReferencedValue) element).encode(__buf, false);
                len += innerLen;
                len += __buf.encodeTagAndLength((short)0x80, (short)0x20, 0x01, innerLen);
                break;
            case _DIRECT_PROTECTED:
                innerLen = ((EnvelopedData) element).encode(__buf, false);
                len += innerLen;
                len += __buf.encodeTagAndLength((short)0x80, (short)0x20, 0x02, innerLen);
                break;
            default:
                // A choiceID that matches none of the four alternatives cannot be encoded.
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }


    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        // Prints the variable name with a label, then the chosen element one level deeper under
        // its own name, then an indented blank line.
        out.println(varName + names[5]);
        if (element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("");
    }
    /**
     * Label and element names used by getElemName and print, filled once in the static block
     * below.
     */
    private static final String[] names;
    // Element names are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "", "" };
        char[] key = { 109, 120, 112, 65, 121 };
        names = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            names[n] = new String(chars).intern();
        }
        setKey(a.a);
    }
}
