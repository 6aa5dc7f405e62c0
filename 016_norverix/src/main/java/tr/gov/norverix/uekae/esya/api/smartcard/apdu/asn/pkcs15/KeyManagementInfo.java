/*
 * Represents a BER SEQUENCE OF KeyManagementInfo_element, held as a plain array. decode reads
 * elements until the sequence content is used up, then sizes the array to fit. encode writes the
 * elements from last to first before adding the SEQUENCE header, and print labels each element
 * with its index.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class KeyManagementInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor; getLength and encode need it set. encode also needs
     * every slot filled, and the int constructor leaves all slots null.
     */
    public KeyManagementInfo_element elements[];

    static {
        setKey(a.a);
    }

    public KeyManagementInfo()
    {
        elements = null;
    }

    public KeyManagementInfo(int i)
    {
        elements = new KeyManagementInfo_element[i];
    }

    public KeyManagementInfo(KeyManagementInfo_element akeymanagementinfo_element[])
    {
        elements = akeymanagementinfo_element;
    }

    public int getLength()
    {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        int length = flag ? matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE) : i;
        // The element count is not known in advance, so elements are collected in a list and
        // copied into an array of exactly that size; empty content gives a zero-length array, not
        // null.
        LinkedList<KeyManagementInfo_element> linkedlist = new LinkedList<>();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, length);
        while (!asn1berdecodecontext.expired())
        {
            KeyManagementInfo_element keymanagementinfo_element = new KeyManagementInfo_element();
            keymanagementinfo_element.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(keymanagementinfo_element);
        }
        elements = new KeyManagementInfo_element[linkedlist.size()];
        linkedlist.toArray(elements);
        // -9999 marks an indefinite-length encoding, closed by an end-of-contents tag
        if (flag && length == -9999)
            matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        int i = 0;
        // Elements are encoded from the last index down, the same reverse order in which the
        // SEQUENCE header is written after its content.
        for (int j = elements.length - 1; j >= 0; j--)
        {
            i += elements[j].encode(asn1berencodebuffer, true);
        }
        if (flag)
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        // A null array prints nothing at all, not even a heading.
        if (elements == null)
            return;
        for (int j = 0; j < elements.length; j++)
        {
            // Each element is labelled with the caller's prefix plus its index, for example s[0],
            // then s[1].
            String s1 = s + "[" + j + "]";
            elements[j].print(printstream, s1, i);
        }
    }
}
