/*
 * Models an ASN.1 SET OF Attribute whose size must be at least one. decode reads the outer SET tag
 * unless told the caller did, collects Attribute values until the content length is used up, turns
 * them into the elements array and checks the count. encode repeats the size check, writes the
 * attributes from last to first into a reverse buffer so their array order is kept on the wire,
 * and optionally prefixes the SET tag and length. The static initializer fills decodedStrings,
 * whose two entries name the size constraint in errors.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnsignedAttributes extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * The attributes in wire order. decode replaces this array, and encode and print read it.
     */
    public Attribute[] elements;

    public UnsignedAttributes()
    {
        elements = null;
    }

    /**
     * Makes numRecords empty slots; encode calls encode on each slot it reaches, so every slot
     * must hold an Attribute first.
     */
    public UnsignedAttributes(int numRecords)
    {
        elements = new Attribute[numRecords];
    }

    public UnsignedAttributes(Attribute[] elements_)
    {
        elements = elements_;
    }

    /**
     * When berDecode is false, the caller has already consumed the SET tag and supplies its
     * content length in explTaglen.
     */
    public void decode(Asn1BerDecodeBuffer decBuf, boolean berDecode, int explTaglen) throws Asn1Exception, IOException
    {
        int decodedTagLen = 0;

        try
        {
            if (berDecode)
            {
                decodedTagLen = super.matchTag(decBuf, Asn1Tag.SET);
            }
            else
            {
                decodedTagLen = explTaglen;
            }
        }
        catch (final Asn1Exception ex)
        {
            throw ex;
        }
        final LinkedList list = new LinkedList();

        // The context marks where the SET's content ends; every pass decodes one self-tagged
        // Attribute until then. CMSVersion.earlyExit also ends the loop after the element just
        // added.
        for (Asn1BerDecodeContext context = new Asn1BerDecodeContext(decBuf, decodedTagLen); !context.expired(); )
        {
            final Attribute element = new Attribute();
            element.decode(decBuf, true, 0);
            list.add(element);
            if (CMSVersion.earlyExit) break;
        }

        try
        {
            // list.size() fixes the array length, so elements holds exactly the attributes
            // decoded.
            elements = new Attribute[list.size()];
            list.toArray(elements);

            // An empty SET fails here with a constraint violation carrying the count, for example
            // 0.
            if (elements.length < 1)
            {
                throw new Asn1ConsVioException(decodedStrings[0], elements.length);
            }
        }
        catch (final Asn1Exception ex)
        {
            throw ex;
        }

        try
        {
            // A length of -9999 from matchTag leads to reading the end-of-contents tag that closes
            // this SET.
            if (berDecode && (decodedTagLen == -9999))
            {
                super.matchTag(decBuf, Asn1Tag.EOC);
            }
        }
        catch (final Asn1Exception ex)
        {
            throw ex;
        }
    }

    /**
     * The element count is checked before any bytes are written, so an empty array fails without
     * partial output.
     */
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explTag) throws Asn1Exception
    {
        int totalLen = 0;
        int i = 0;

        try
        {
            if (elements.length < 1)
            {
                throw new Asn1ConsVioException(decodedStrings[1], elements.length);
            }
        }
        catch (final Asn1Exception ex)
        {
            throw ex;
        }
        // Writing from the highest index down puts elements[0] at the front of the finished
        // buffer; two elements are written as index 1, then index 0.
        for (i = elements.length - 1; i >= 0; --i) {
            totalLen += elements[i].encode(reverseBuf, true);
            if (CMSVersion.earlyExit) break;
        }

        if (explTag)
        {
            // The SET header's length is the sum of the element encodings, and its own bytes are
            // added to the returned total.
            totalLen += reverseBuf.encodeTagAndLength(Asn1Tag.SET, totalLen);
        }

        return totalLen;
    }

    @Override
    public void print(PrintStream out, String printLabel, int indentLevel)
    {
        if (elements != null)
        {
            int i = 0;

            for (i = 0; i < elements.length; i++) {
                // Builds an indexed label such as "attr2" for the third element, keeping the
                // caller's indent level.
                final String element = printLabel + "" + i + "";
                elements[i].print(out, element, indentLevel);
                if (CMSVersion.earlyExit) break;
            }
        }
    }

    /**
     * Entry 0 names the constraint in decode errors and entry 1 in encode errors.
     */
    private static final String[] decodedStrings;

    // Decodes the XOR-masked message strings, then registers the runtime key.
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int mask;
                // Characters at positions 0, 5, 10 and so on share mask 39, and the other four
                // masks follow the same five-step cycle.
                switch (index % 5) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        decodedStrings = decoded;
        setKey(RuntimeKey.key);
    }
}
