/*
 * Holds one of five alternatives (a path, a sequence of public-key objects, an indirect or direct
 * protected value, or an unrecognised extension) and converts it to and from BER. decode reads the
 * outer tag to choose the alternative and stores it through setElement, and encode switches on the
 * stored choiceID. The static name table is built once and shared by getElemName and print for
 * diagnostic output.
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

public class PublicKeys extends Asn1Choice
{
    private static final long serialVersionUID = 0x37L;

    /**
     * Choice identifiers stored in choiceID; encode, decode and getElemName all switch on these
     * same values, so they must stay distinct.
     */
    public static final byte _PATH                = 1;
    public static final byte _OBJECTS             = 2;
    public static final byte _INDIRECT_PROTECTED  = 3;
    public static final byte _DIRECT_PROTECTED    = 4;
    /**
     * Set only by decode, when the outer tag matches none of the four known alternatives.
     */
    public static final byte _EXTELEM1            = 5;

    private static final String[] names;

    static
    {
        // Masked element names; each char is XORed with a five-value repeating key
        String[] masked = { "", "", "", "", "", "", "" };
        String[] decoded = new String[masked.length];

        // Each masked string is unmasked character by character, and the result is interned before
        // being stored in names.
        for (int i = 0; i < masked.length; i++)
        {
            char[] array = masked[i].toCharArray();
            for (int j = 0; j < array.length; j++)
            {
                char ch;

                // The key position repeats every five characters, so for example character 7 uses
                // the same key as character 2.
                switch (j % 5)
                {
                    case 0:
                        ch = '\\';
                        break;

                    case 1:
                        ch = '\005';
                        break;

                    case 2:
                        ch = '|';
                        break;

                    case 3:
                        ch = '@';
                        break;

                    default:
                        ch = 'e';
                }
                array[j] = (char) (array[j] ^ ch);
            }
            decoded[i] = new String(array).intern();
        }
        names = decoded;
        setKey(RuntimeKey.KEY);
    }

    public PublicKeys()
    {
    }

    public PublicKeys(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    public String getElemName()
    {
        // Any choiceID outside 1..5, including an element that was never set, falls through to
        // names[2].
        switch (choiceID)
        {
            case _PATH:
                return names[3];

            case _OBJECTS:
                return names[1];

            case _INDIRECT_PROTECTED:
                return names[0];

            case _DIRECT_PROTECTED:
                return names[4];

            case _EXTELEM1:
                return names[5];
        }

        return names[2];
    }

    public void set_path(Path value)
    {
        setElement(_PATH, value);
    }

    public void set_objects(_SeqOfPublicKeyType value)
    {
        setElement(_OBJECTS, value);
    }

    public void set_indirect_protected(ReferencedValue value)
    {
        setElement(_INDIRECT_PROTECTED, value);
    }

    public void set_direct_protected(EnvelopedData value)
    {
        setElement(_DIRECT_PROTECTED, value);
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len)
            throws Asn1Exception, IOException
    {
        Asn1Tag opentag = new Asn1Tag();
        int content_len;

        // The buffer is marked before the tag is read so that branches which need to re-read the
        // tag themselves can rewind.
        buf.mark(8);
        content_len = buf.decodeTagAndLength(opentag);
        // The byte count taken here is compared after decoding with the declared content length.
        int componentIndex = buf.getByteCount();

        // A universal constructed tag 16 (SEQUENCE) selects the path alternative; the buffer is
        // rewound because Path is decoded with explicit=true and reads its own tag.
        if (opentag.equals((short) 0, (short) 32, 16))
        {
            buf.reset();
            Path ch = new Path();
            int l = content_len;
            ch.decode(buf, true, l);
            setElement(_PATH, ch);
        }
        else if (opentag.equals((short) 128, (short) 32, 0))
        {
            _SeqOfPublicKeyType ch = new _SeqOfPublicKeyType();
            int l = content_len;
            ch.decode(buf, false, l);
            setElement(_OBJECTS, ch);
            // A length of -9999 marks indefinite-length encoding, so the end-of-contents marker
            // must be consumed after the contents.
            if (l == -9999)
            {
                matchTag(buf, Asn1Tag.EOC);
            }
        }
        else if (opentag.equals((short) 128, (short) 32, 1))
        {
            ReferencedValue ch = new ReferencedValue();
            int l = content_len;
            ch.decode(buf, false, l);
            setElement(_INDIRECT_PROTECTED, ch);
            if (l == -9999)
            {
                matchTag(buf, Asn1Tag.EOC);
            }
        }
        else if (opentag.equals((short) 128, (short) 32, 2))
        {
            EnvelopedData ch = new EnvelopedData();
            int l = content_len;
            ch.decode(buf, false, l);
            setElement(_DIRECT_PROTECTED, ch);
            if (l == -9999)
            {
                matchTag(buf, Asn1Tag.EOC);
            }
        }
        else
        {
            // Unknown alternative: keep it as an open type extension
            buf.reset();
            setElement(_EXTELEM1, new Asn1OpenType());
            element.decode(buf, true, 0);
        }
        // The difference gives the number of bytes consumed since the tag; a definite length that
        // disagrees with it raises Asn1InvalidLengthException.
        componentIndex = buf.getByteCount() - componentIndex;
        if (content_len != -9999 && content_len != componentIndex)
        {
            throw new Asn1InvalidLengthException();
        }

    } // decode

    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception
    {
        int total_bytes = 0;
        int componentIndex;

        switch (choiceID)
        {
            case _PATH:
                // Path writes its own tag, matching the explicit decode of this alternative.
                total_bytes += ((Path) getElement()).encode(_bb, true);
                break;

            case _OBJECTS:
                // The contents are encoded before the tag and length, because the context tag's
                // length field needs the content byte count, here componentIndex.
                componentIndex = ((_SeqOfPublicKeyType) getElement()).encode(_bb, false);

                // The total adds the content bytes to the tag-and-length bytes; for example, 10
                // content bytes under tag [0] with a one-byte tag and a one-byte length give 12.
                total_bytes += componentIndex + _bb.encodeTagAndLength((short) 128,
                                                                       (short) 32,
                                                                       0,
                                                                       componentIndex);
                break;

            case _INDIRECT_PROTECTED:
                componentIndex = ((ReferencedValue) getElement()).encode(_bb, false);

                total_bytes += componentIndex + _bb.encodeTagAndLength((short) 128,
                                                                       (short) 32,
                                                                       1,
                                                                       componentIndex);
                break;

            case _DIRECT_PROTECTED:
                componentIndex = ((EnvelopedData) getElement()).encode(_bb, false);

                total_bytes += componentIndex + _bb.encodeTagAndLength((short) 128,
                                                                       (short) 32,
                                                                       2,
                                                                       componentIndex);
                break;

            case _EXTELEM1:
                // The open type already holds its full encoding, tag included, so no tag is added.
                total_bytes += ((Asn1OpenType) getElement()).encode(_bb, false);
                break;

            default:
                // Reached when no element has been set or choiceID was set to a value outside
                // 1..5.
                throw new Asn1InvalidChoiceOptionException();
        }

        return total_bytes;

    } // encode

    public void print(PrintStream ps, String varName, int indentLevel)
    {
        indent(ps, indentLevel);
        // Prints the variable name with a fixed suffix from names, then the chosen element one
        // indent level deeper, under the name returned by getElemName.
        ps.println(varName + names[6]);
        if (null != element)
        {
            element.print(ps, getElemName(), indentLevel + 1);
        }
        indent(ps, indentLevel);
        ps.println("");
    }

} // PublicKeys
