/*
 * Models an ASN.1 CHOICE with four named alternatives and an open-type extension alternative, read
 * from and written to BER. decode reads one tag and length, picks the alternative from the tag,
 * lets that alternative's type parse the contents, and stores it with setElement. setElement sets
 * the choiceID and element that encode, getElemName and print later switch on. The objects,
 * indirect-protected and direct-protected alternatives use implicit context tags [0], [1] and [2],
 * so this class reads and writes their headers itself. Path and the open type handle their own
 * tags.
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

public class Certificates extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * Choice identifiers stored in choiceID. Each matches one tag branch in decode and one case in
     * encode, with _EXTELEM1 taking any tag not recognised there.
     */
    public static final byte _PATH = 1;
    public static final byte _OBJECTS = 2;
    public static final byte _INDIRECT_PROTECTED = 3;
    public static final byte _DIRECT_PROTECTED = 4;
    public static final byte _EXTELEM1 = 5;

    public Certificates ()
    {
    }

    /**
     * Builds an already-selected choice. tagId should be one of the constants above; otherwise
     * encode reaches its default case and throws Asn1InvalidChoiceOptionException.
     */
    public Certificates (byte tagId, Asn1Type value)
    {
        setElement (tagId, value);
    }

    /**
     * Returns the display name print uses for the selected alternative, looked up in the strings
     * table. An unset or unknown choiceID falls back to entry 0.
     */
    public String getElemName ()
    {
        switch (choiceID)
        {
        case _PATH:
            return strings[5];
        case _OBJECTS:
            return strings[2];
        case _INDIRECT_PROTECTED:
            return strings[3];
        case _DIRECT_PROTECTED:
            return strings[4];
        case _EXTELEM1:
            return strings[1];
        }
        return strings[0];
    }

    //set methods
    public void set_path (Path val)
    {
        setElement (_PATH, val);
    }
    public void set_objects (_SeqOfCertificateType val)
    {
        setElement (_OBJECTS, val);
    }
    public void set_indirect_protected (ReferencedValue val)
    {
        setElement (_INDIRECT_PROTECTED, val);
    }
    public void set_direct_protected (EnvelopedData val)
    {
        setElement (_DIRECT_PROTECTED, val);
    }

    //decode
    @Override
        public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int len)
        throws Asn1Exception, IOException
    {
        Asn1Tag asnTAG = new Asn1Tag ();
        // Marks the start so the path and open-type branches can rewind and let their element read
        // its own tag.
        buf.mark (8);
        int taglen;
        taglen = buf.decodeTagAndLength (asnTAG);
        // Byte count just after the header; the length check at the end compares what the
        // alternative consumed from here with taglen.
        int openlen = buf.getByteCount ();

        // Universal constructed tag 16 (SEQUENCE) selects path; the branches below match
        // context-specific constructed tags [0], [1] and [2].
        if (asnTAG.equals ((short)0x00, (short)0x20, 0x10))//path
        {
            // Rewinds so Path decodes explicitly and matches the SEQUENCE tag itself.
            buf.reset();
            Path element = new Path ();
            try
            {
                element.decode (buf, true, taglen);
                setElement (_PATH, element);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        else if (asnTAG.equals ((short)0x80, (short)0x20, 0x00))//pkcs15 objects
        {
            _SeqOfCertificateType val = new _SeqOfCertificateType ();
            try
            {
                // explicit is false because the [0] header was already consumed here; taglen
                // bounds the contents.
                val.decode (buf, false, taglen);
                setElement (_OBJECTS, val);
                // -9999 marks an indefinite length
                if (taglen == -9999) matchTag (buf, Asn1Tag.EOC);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        else if (asnTAG.equals ((short)0x80, (short)0x20, 0x01))//indirect-protected
        {
            ReferencedValue val = new ReferencedValue ();
            try
            {
                val.decode (buf, false, taglen);
                setElement (_INDIRECT_PROTECTED, val);
                if (taglen == -9999) matchTag (buf, Asn1Tag.EOC);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        else if (asnTAG.equals ((short)0x80, (short)0x20, 0x02))//direct-protected
        {
            EnvelopedData val = new EnvelopedData ();
            try
            {
                val.decode (buf, false, taglen);
                setElement (_DIRECT_PROTECTED, val);
                if (taglen == -9999) matchTag (buf, Asn1Tag.EOC);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        else
        {
            try
            {
                // Any tag not matched above is stored as an Asn1OpenType under _EXTELEM1;
                // rewinding lets it read from the tag onward.
                buf.reset();
                setElement (_EXTELEM1, new Asn1OpenType ());
                element.decode (buf, true, 0);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }

        int consumed = buf.getByteCount() - openlen;
        try
        {
            // A definite length must equal the bytes consumed, e.g. taglen 20 with 18 consumed
            // throws Asn1InvalidLengthException. Indefinite lengths were already closed by the EOC
            // match.
            if ((taglen != -9999) && (taglen != consumed))
                throw new Asn1InvalidLengthException ();
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
    }

    /**
     * Returns the number of octets written, and the explicit flag is not used. Implicitly tagged
     * alternatives encode their contents first because the header's length field needs datalen,
     * then add tag and length. Path and the open type write their own headers.
     */
    @Override
        public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        int totlen = 0;
        switch (choiceID)
        {
        case _PATH:               //path
            totlen += ((Path) element).encode (buf, true);
            break;

        case _OBJECTS:               //pkcs15 objects
        {
            int datalen = ((_SeqOfCertificateType)element).encode(buf, false);
            totlen += (datalen
                    + buf.encodeTagAndLength ((short)0x80, (short)0x20, 0x00, datalen));
            break;
        }

        case _INDIRECT_PROTECTED:               //indir_protected
        {
            int datalen = ((ReferencedValue) element).encode(buf, false);
            totlen += (datalen
                    + buf.encodeTagAndLength ((short)0x80, (short)0x20, 0x01, datalen));
            break;
        }

        case _DIRECT_PROTECTED:               //directProtected
        {
            int datalen = ((EnvelopedData) element).encode(buf, false);
            totlen += (datalen
                    + buf.encodeTagAndLength ((short)0x80, (short)0x20, 0x02, datalen));
            break;
        }

        case _EXTELEM1:
            totlen += ((Asn1OpenType)element).encode (buf, false);
            break;
        // An unset choice, or a choiceID outside the constants, cannot be encoded.
        default:
            try
            {
                throw new Asn1InvalidChoiceOptionException ();
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        return totlen;
    }

    /**
     * Display names for print and getElemName, each passed through unmask when the class loads.
     */
    private static final String[] strings =
    {
        unmask(""),//0
        unmask(""),//1
        unmask(""),//2
        unmask(""),//3
        unmask(""),//4
        unmask(""),//5
        unmask(""),//6
    };

    static
    {
        setKey (RuntimeKey.VALUE);
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String unmask (String s)
    {
        // Each character is XORed with the mask for its position modulo 5, so position 7 uses case
        // 2 and mask 85. Applying the same masks again restores the input. The result is interned
        // so equal names share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 18;
                break;
            case 1:
                mask = 121;
                break;
            case 2:
                mask = 85;
                break;
            case 3:
                mask = 54;
                break;
            default:
                mask = 16;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Prints the variable name with a header entry, then the selected element one level deeper
     * under its alternative name, then a closing line at the original indent. Nothing nested is
     * printed when no alternative is set.
     */
    @Override
        public void print (PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent (_out, _level);
            _out.println (_varName + strings [6]);

            if (element != null) //inner element
                element.print (_out, getElemName(), _level + 1);
        }
        catch (Asn1InvalidLengthException e)
        {
            throw e;
        }

        indent (_out, _level);
        _out.println ("");
    }
}
