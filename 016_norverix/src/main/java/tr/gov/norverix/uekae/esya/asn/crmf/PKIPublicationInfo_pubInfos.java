/*
 * PKIPublicationInfo_pubInfos is a SEQUENCE OF SinglePubInfo backed by an array. decode reads
 * elements until the enclosing length is used up, encode writes them in reverse into a
 * back-to-front buffer, and both reject an empty list. print prints each element under a name
 * built from its index.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PKIPublicationInfo_pubInfos
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-argument constructor; getLength, encode and array access then throw
     * NullPointerException until it is set.
     */
    public SinglePubInfo elements[];

    private static final String [] messages;

    // Decodes the obfuscated string constants (each char XORed with a 5-byte key).
    static {
        java.lang.String encoded[] = { "", "" };
        java.lang.String strings[] = new java.lang.String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            int k = 0;
            while (k < ac.length)
            {
                char c;
                switch(k % 5)
                {
                case 1: // '\001'
                    c = 'v';
                    break;

                default:
                    c = ' ';
                    break;

                case 2: // '\002'
                    c = '\f';
                    break;

                case 3: // '\003'
                    c = 'C';
                    break;

                case 0: // '\0'
                    c = 'E';
                    break;
                }
                ac[k] = (char)(ac[k] ^ c);
                k++;
            }
            strings[n] = (new java.lang.String(ac)).intern();
        }
        messages = strings;
        setKey(KeyConstants.KeyMaterial);
    }

    public PKIPublicationInfo_pubInfos ()
    {
        elements = null;
    }

    /**
     * Allocates numRecords empty slots; every slot must be filled before encode, because encode
     * calls encode on each element.
     */
    public PKIPublicationInfo_pubInfos (int numRecords)
    {
        elements = new SinglePubInfo[numRecords];
    }

    public PKIPublicationInfo_pubInfos (SinglePubInfo [] elements_)
    {
        elements = elements_;
    }

    public int getLength ()
    {
        return elements.length;
    }

    /**
     * Each element is decoded with its own SEQUENCE tag into a LinkedList, since the count is
     * unknown until the context's length is consumed; the list is then copied into a right-sized
     * array.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        boolean   _doLoop = CertId.stopLoop;
        int _serverLen;
        if (_explicit) {
            try {
                _serverLen = super.matchTag (_buf, Asn1Tag.SEQUENCE);
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception origExc) {
                throw origExc;
            }
        }
        else _serverLen = _implicitLen;
        java.util.LinkedList _list = new java.util.LinkedList ();
        SinglePubInfo _elm;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, _serverLen);
        while (!context.expired()) {
            _elm = new SinglePubInfo ();
            _elm.decode (_buf, true, 0);
            _list.add (_elm);
            if (_doLoop)
                break;
        }
try{
        elements = new SinglePubInfo[_list.size ()];
        _list.toArray (elements);
        // At least one element is required: an empty sequence yields a zero-length array and
        // throws Asn1ConsVioException with messages[1] and the count 0.
        if (elements.length < 1)
            throw new Asn1ConsVioException(messages[1],
                elements.length);
}catch (com.solnero.asn1j.runtime.Asn1Exception origExc)
{
    throw origExc;
}

    }

    /**
     * Rejects an empty array before writing anything. It then encodes from the last index down to
     * 0, so on a back-to-front buffer element 0 ends up first, and the return value is the total
     * byte count.
     */
    public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        boolean   _doLoop = CertId.stopLoop;
        int _curLen;
        int _totalLen = 0;
        try
        {
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[0],
                    elements.length);
            for (int i = elements.length - 1; i >= 0; i--) {
                _curLen = elements[i].encode (_buf, true);
                _totalLen += _curLen;
                if (_doLoop)
                    break;
            }
        }
        catch (com.solnero.asn1j.runtime.Asn1Exception origExc)
        {
        throw origExc;
        }
        // The outer SEQUENCE header, added only when explicit, takes the summed element length as
        // its length.
        if (_explicit) {
            _totalLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    /**
     * Prints nothing when elements is null; otherwise each element prints at the same level under
     * a name built from _varName and its index _i.
     */
    @Override
    public void print(PrintStream _out, java.lang.String _varName, int _level)
    {
        boolean   _doLoop = CertId.stopLoop;
        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
                java.lang.String _arrName = _varName + "" + _i + "";
                elements[_i].print(_out, _arrName, _level);
                if (_doLoop)
                    break;
            }
        }
    }
}
