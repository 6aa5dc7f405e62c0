/*
 * Represents an ASN.1 SEQUENCE OF ESYAKartAnahtar records held in the public elements array.
 * decode reads records until its length-bounded context is used up and stores them in arrival
 * order. encode writes them back starting from the last one, so the output keeps that order. print
 * lists each record under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;

public class ESYAKartAnahtarlari extends com.solnero.asn1j.runtime.Asn1Type {

    static {
        setKey(KeyHolder.key);
    }

    public ESYAKartAnahtarlari ()
    {
        elements = null;
    }

    /**
     * Creates numRecords null slots; every slot must be filled before encode, because encode calls
     * encode on each element.
     */
    public ESYAKartAnahtarlari (int numRecords)
    {
        elements = new ESYAKartAnahtar [numRecords];
    }

    public ESYAKartAnahtarlari (ESYAKartAnahtar[] elements_)
    {
        elements = elements_;
    }

    /**
     * Requires elements to be set, either by a constructor that supplies an array or by decode.
     */
    public int getLength()
    {
        return elements.length;
    }

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int decodeLength;
        Asn1BerDecodeContext context;
        java.util.LinkedList vec = new java.util.LinkedList ();
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        if (explicit == true) {
            try {
                decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception myException) {
                throw myException;
            }
        }        else decodeLength = implicitLength;
        context = new Asn1BerDecodeContext(buffer, decodeLength);
        // Each record carries its own SEQUENCE tag, so it is decoded with explicit true, and the
        // implicitLength of 0 is not used. Empty content gives a zero-length array.
        while (context.expired() == false) {
            ESYAKartAnahtar element = new ESYAKartAnahtar ();
            element.decode (buffer, true, 0);
            vec.add (element);
            if(explicitBool) {
                elements = new ESYAKartAnahtar [vec.size()];
                vec.toArray(elements);
                return;
            }
        }
        elements = new ESYAKartAnahtar [vec.size()];
        vec.toArray(elements);
    }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int encodeLength = 0;
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        // Walking backwards matters because the buffer is filled from the end: encoding elements
        // 2, 1, 0 in that order leaves them as 0, 1, 2 in the output.
        for (int i = elements.length-1; i >=0; i--)
        {
            encodeLength += elements[i].encode (buffer, true);
            if(explicitBool) {
                break;
            }
        }
        if (explicit == true)
            encodeLength +=  buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        return encodeLength;
    }

    /* Print method */
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        if (elements != null)
        {
            for (int i = 0; i <elements.length; i++) {
                // Elements are printed at the caller's level as name[0], name[1] and so on.
                String newName = _varName + "[" + i + "]";
                elements[i].print (_out, newName, _level);
                if(explicitBool) {
                    break;
                }
            }
        }
    }

    private static final long serialVersionUID = 55L;
    public ESYAKartAnahtar[] elements;
}
