/*
 * Converts an ASN.1 SEQUENCE of a required OcspIdentifier followed by an optional OtherHash to and
 * from BER. decode reads the outer header or uses a caller-given length, then the identifier, then
 * the hash only when the next tag fits. encode writes the components last to first and then puts
 * the outer header in front. Field nullness carries presence, so a null ocspRepHash is left out of
 * the encoding. print walks both fields one indent level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OcspResponsesID extends Asn1Type
{

    private static final long serialVersionUID = 55;

    /**
     * Required: encode throws when it is null.
     */
    public OcspIdentifier ocspIdentifier;
    /**
     * Optional: null means absent, both when decoding and when encoding.
     */
    public OtherHash ocspRepHash;
    /**
     * Slots 0 and 1 name the missing identifier in decode and encode errors; slots 2 to 4 are
     * print labels and the header suffix.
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
                abc[j] = (char)(abc[j] ^ (char)(j % 5 != 0 ? ((char) (j % 5 != 1 ? ((char) (j % 5 != 2 ? ((char) (j % 5 != 3 ? 'A' : '&')) : '8')) : 'P')) : '\n'));
            String s2 = (new String(abc)).intern();
            // oldState picks the slot. The first pass, with state -1, fills slot 0 through
            // default, each case fills the next of the five slots, and case 3 leaves the loop.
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
        setKey(KeyHolder.key);
    }

    public OcspResponsesID()
    {
        init();
    }

    public OcspResponsesID(OcspIdentifier ocspIdentifier_, OtherHash ocspRepHash_)
    {
        ocspIdentifier = ocspIdentifier_;
        ocspRepHash = ocspRepHash_;
    }

    /**
     * Leaves ocspRepHash unset, so encode omits the hash.
     */
    public OcspResponsesID(OcspIdentifier ocspIdentifier_)
    {
        ocspIdentifier = ocspIdentifier_;
    }

    public void init()
    {
        ocspIdentifier = null;
        ocspRepHash = null;
    }

    /**
     * When explicit is true, the outer SEQUENCE tag and length come from the buffer; otherwise
     * implicitLen is the content length.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int actualBytesDecoded;
        if(explicit)
            actualBytesDecoded = matchTag(buffer, Asn1Tag.SEQUENCE);
        else
            actualBytesDecoded = implicitLen;
        // Resets both fields, so an optional hash from an earlier decode does not survive when the
        // new input lacks one.
        init();
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(buffer, actualBytesDecoded);
        IntHolder lenHolder = new IntHolder();

        // The identifier must start with a universal constructed SEQUENCE tag, and lenHolder
        // receives its length.
        if(!decodeContext.matchElemTag((short)0, (short)32, 16, lenHolder, false))
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        ocspIdentifier = new OcspIdentifier();
        ocspIdentifier.decode(buffer, true, lenHolder.value);
        if(CMSVersion.flag)
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        // The hash is read only if bytes remain and the next tag is an OCTET STRING (universal 4)
        // or a SEQUENCE. Any other tag leaves the hash null.
        if(!decodeContext.expired())
        {
            com.solnero.asn1j.runtime.Asn1Tag tag = buffer.peekTag();
            if(tag.equals((short)0, (short)0, 4) || tag.equals((short)0, (short)32, 16))
            {
                ocspRepHash = new OtherHash();
                ocspRepHash.decode(buffer, true, lenHolder.value);
            }
        }
        // A SEQUENCE that still follows the optional hash is an extra component, so the input is
        // rejected as out of order.
        if(!decodeContext.expired())
        {
            com.solnero.asn1j.runtime.Asn1Tag tag = buffer.peekTag();
            if(tag.equals((short)0, (short)32, 16))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalBytesEncoded = 0;
        // The optional hash is written first because components go in last to first, which puts
        // the identifier ahead of it in the finished output.
        if(ocspRepHash != null)
            totalBytesEncoded += ocspRepHash.encode(buffer, true);

        if(ocspIdentifier == null)
            throw new Asn1MissingRequiredException(strings[1]);
        totalBytesEncoded += ocspIdentifier.encode(buffer, true);
        if(CMSVersion.flag)
            throw new Asn1MissingRequiredException(strings[1]);
        // The header length covers the hash and the identifier together, so it is written only
        // after both are counted.
        if(explicit)
            totalBytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytesEncoded);
        return totalBytesEncoded;
    }

    /**
     * Prints the name line and each field that is set, one level deeper, identifier before hash,
     * then a closing line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(strings[4]).toString());
        if(ocspIdentifier != null)
            ocspIdentifier.print(_out, strings[3], _level + 1);
        if(ocspRepHash != null)
            ocspRepHash.print(_out, strings[2], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
