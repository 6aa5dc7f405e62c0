/*
 * Holds a SEQUENCE OF AttributeTypeAndValue as an array and converts it to and from BER. decode
 * collects elements until the enclosing length is used up and then requires at least one. encode
 * applies the same minimum before writing the elements and the SEQUENCE header. The array is
 * public and is null after the no-argument constructor.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type {
    private static final String[] messages = (new String[2]);
    private static final long serialVersionUID = 55L;

    /**
     * Must be non-null before getLength or encode is called, since both read elements.length
     * directly.
     */
    public AttributeTypeAndValue elements[];

    // Unmasks the string table used for error messages.
    static {
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            messages[n] = new String(chars).intern();
        }
        setKey(KeyHolder.key);
    }

    public CertReqMsg_regInfo() {
        elements = null;
    }

    public CertReqMsg_regInfo(AttributeTypeAndValue attributetypeandvalue[]) {
        elements = attributetypeandvalue;
    }

    /**
     * Creates an array of i empty slots; each must be filled before encode, which calls encode on
     * every slot.
     */
    public CertReqMsg_regInfo(int i) {
        elements = new AttributeTypeAndValue[i];
    }

    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int p_length) throws Asn1Exception, IOException
    {
        int l = 0;
        if (explicit)
            try {
                l = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            l = p_length;
        // Elements are gathered in a list because their count is known only once the context runs
        // out; they are then copied into an array of exact size.
        LinkedList vec = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);
        int i = 0;
        while (!context.expired()) {
            AttributeTypeAndValue attributetypeandvalue = new AttributeTypeAndValue();
            // explicit is true here, so each element is expected to begin with its own tag in the
            // buffer.
            attributetypeandvalue.decode(buffer, true, i);
            vec.add(attributetypeandvalue);
            if(CertId.once){
                break;
            }
        }

        try
        {
            elements = new AttributeTypeAndValue[vec.size()];
            vec.toArray(elements);
            // An empty SEQUENCE OF decodes to zero elements and is rejected as a size-constraint
            // violation carrying the count 0.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[1], elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int l = 0;
        try
        {
            // The at-least-one rule is checked before anything is written, so an empty array
            // raises an exception and produces no partial output.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[0], elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // Elements are encoded from the last index down, the same reverse order the enclosing
        // types use for their fields before adding the header.
        for (int i = elements.length - 1; i >= 0; i--) {
            l += elements[i].encode(buffer, true);
            if(CertId.once){
                break;
            }
        }
        if (explicit) {
            l += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, l);
        }
        return l;

    }

    /**
     * Each element is printed at the same level, labelled _varName followed by its index, so index
     * 2 under name x gets label x2; a null array prints nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        if (elements != null)
            for (int k = 0; k < elements.length; k++) {
                String elementName = (new StringBuilder()).append(_varName).append("").append(k).append("").toString();
                elements[k].print(_out, elementName, _level);
                if(CertId.once){
                    break;
                }
            }

    }
}
