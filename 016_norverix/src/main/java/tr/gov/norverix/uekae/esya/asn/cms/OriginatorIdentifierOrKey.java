/*
 * Models an ASN.1 CHOICE with three alternatives: an IssuerAndSerialNumber, an octet-string
 * subject key identifier under context tag [0], and an OriginatorPublicKey under context tag [1].
 * The chosen alternative and its value are kept in the Asn1Choice base as choiceID and the element
 * passed to setElement. decode reads the first tag to pick an alternative, decodes it, and checks
 * the bytes consumed against the declared length. encode dispatches on choiceID and adds the
 * context tag itself for the two tagged alternatives. print names the element through getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OriginatorIdentifierOrKey extends Asn1Choice
{

    private static final long serialVersionUID = 55;

    /**
     * These choice IDs are passed to setElement and compared with choiceID. Decode and encode pair
     * 1 with a universal SEQUENCE, 2 with [0] primitive, and 3 with [1] constructed.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;
    public static final byte _ORIGINATORKEY = 3;
    /**
     * Slot 0 is the print header suffix, slots 2 to 4 name the alternatives, and slot 1 is the
     * fallback name.
     */
    private static final String[] strings;

    static
    {
        // Builds the string table; each entry is XOR-decoded with a five-value key cycle
        String[] strs = new String[5];
        int si = 0;
        String s = "";
        int state = -1;
label0:
        do
        {
            int oldState = state;
            char abc[] = s.toCharArray();
            int l = abc.length;
            for(int j = 0; j < l; j++)
                abc[j] = (char)(abc[j] ^ (char)(j % 5 != 0 ? ((char) (j % 5 != 1 ? ((char) (j % 5 != 2 ? ((char) (j % 5 != 3 ? '.' : '5')) : '\003')) : ')')) : 'R'));
            String s2 = (new String(abc)).intern();
            // oldState picks the slot. The first pass fills slot 0 through default, each case
            // fills the next slot, and case 3 leaves the loop after the fifth.
            switch(oldState)
            {
            default:
                strs[si] = s2;
                si = 1;
                s = "";
                state = 0;
                break;

            case 0: // '\0'
                strs[si] = s2;
                si = 2;
                s = "";
                state = 1;
                break;

            case 1: // '\001'
                strs[si] = s2;
                si = 3;
                s = "";
                state = 2;
                break;

            case 2: // '\002'
                strs[si] = s2;
                si = 4;
                s = "";
                state = 3;
                break;

            case 3: // '\003'
                strs[si] = s2;
                break label0;
            }
        } while(true);
        strings = strs;
        setKey(KeyConstants.KeyMaterial);
    }

    /**
     * Leaves the choice unset until a setter or decode fills it.
     */
    public OriginatorIdentifierOrKey()
    {
    }

    public OriginatorIdentifierOrKey(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    /**
     * Any choiceID other than 1 to 3 gets the fallback name in slot 1.
     */
    public String getElemName()
    {
        switch(choiceID)
        {
        case 1: // '\001'
            return strings[4];

        case 2: // '\002'
            return strings[2];

        case 3: // '\003'
            return strings[3];
        }
        return strings[1];
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
    {
        setElement(1, value);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value)
    {
        setElement(2, value);
    }

    public void set_originatorKey(OriginatorPublicKey value)
    {
        setElement(3, value);
    }

    /**
     * The alternative is chosen by the tag read at the current buffer position. For example, tag
     * [0] primitive with length 20 gives a 20-byte octet string stored as choice 2.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        boolean flag = CMSVersion.flag;
        int len = implicitLen;
        boolean skip = true;
        int len1 = 0;

        com.solnero.asn1j.runtime.Asn1Tag tag;
        int startLen;
        int endLen;
        tag = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind to before the tag, because
        // IssuerAndSerialNumber reads its own tag and length.
        buffer.mark(8);
        len = buffer.decodeTagAndLength(tag);
        len1 = len;
        // startLen and endLen bracket the decode, so the bytes consumed can be compared with the
        // declared length.
        startLen = buffer.getByteCount();
        if(skip && tag.equals((short)0, (short)32, 16))
        {
            buffer.reset();
            IssuerAndSerialNumber item = new IssuerAndSerialNumber();
            item.decode(buffer, true, len);
            setElement(1, item);
            skip = flag;
        }
        // [0] is implicit: it replaces the OCTET STRING tag, so only the content is decoded, using
        // the length read above.
        if(skip && tag.equals((short)128, (short)0, 0))
        {
            Asn1OctetString item = new Asn1OctetString();
            item.decode(buffer, false, len);
            setElement(2, item);
            skip = flag;
        }
        // [1] is constructed and implicit. A length of -9999 marks indefinite length, whose
        // content ends with an end-of-contents marker that is consumed here.
        if(skip && tag.equals((short)128, (short)32, 1))
        {
            OriginatorPublicKey item = new OriginatorPublicKey();
            item.decode(buffer, false, len);
            setElement(3, item);
            if(len == -9999)
                matchTag(buffer, Asn1Tag.EOC);
            skip = flag;
        }
        // No alternative matched the tag just read.
        if(skip)
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        endLen = buffer.getByteCount();
        // For definite lengths the bytes consumed must equal the declared length; for example, a
        // declared 20 with 18 read throws.
        if((len1 != -9999) && (len1 != endLen - startLen))
            throw new Asn1InvalidLengthException();
    }

    /**
     * Each branch writes the content first and then, for [0] and [1], the tag and length in front,
     * adding both to the returned count. The SEQUENCE alternative writes its own tag. A choiceID
     * outside 1 to 3 reaches the exception.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        boolean flag = CMSVersion.flag;
        int totalBytesEncoded = 0;
        int len;

        switch(choiceID)
        {
        case 1: // '\001'
            totalBytesEncoded += ((IssuerAndSerialNumber)getElement()).encode(buffer, true);
            if(!flag)
                return totalBytesEncoded;
            // fall through

        case 2: // '\002'
            len = ((Asn1OctetString)getElement()).encode(buffer, false);
            // len is the content size that encodeTagAndLength needs. For example, a 20-byte
            // identifier adds a one-byte tag and a one-byte length, giving 22.
            totalBytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)0, 0, len);
            if(!flag)
                return totalBytesEncoded;
            // fall through

        case 3: // '\003'
            len = ((OriginatorPublicKey)getElement()).encode(buffer, false);
            // The constructed [1] tag again wraps only the public key's content, so the returned
            // total is content plus header.
            totalBytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32, 1, len);
            if(!flag)
                return totalBytesEncoded;
            break;
        }

        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * Prints the header line, then the chosen element under its alternative name one level deeper,
     * then a closing line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(strings[0]).toString());
        if(element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
