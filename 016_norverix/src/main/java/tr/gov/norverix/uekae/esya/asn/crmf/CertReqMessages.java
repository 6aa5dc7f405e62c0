/*
 * Holds a SEQUENCE OF CertReqMsg values as an array and converts it to and from BER. decode reads
 * CertReqMsg elements until the enclosing length is used up, copies them into elements and rejects
 * an empty result. encode rejects an empty array, writes the elements last to first and can add
 * the SEQUENCE header. Every loop also ends early when the shared CertId.stopLoop flag is set.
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

public class  CertReqMessages
    extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    /**
     * getLength and encode read its length directly, so it must be non-null before either is
     * called.
     */
    public CertReqMsg[] elements;

    public CertReqMessages()
    {
        this.elements = null;
    }

    /**
     * Creates n empty slots, and each one must be filled before encode or print calls into it.
     */
    public CertReqMessages(int n)
    {
        this.elements = new CertReqMsg[n];
    }

    /**
     * Uses the caller's array as it is, so later changes made to that array are seen here.
     */
    public CertReqMessages(CertReqMsg[] pElements)
    {
        this.elements = pElements;
    }

    public int getLength()
    {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen)
        throws Asn1Exception, IOException
    {
        int valLen;
        int i;
        Asn1BerDecodeContext gCtxt;
        if (_explicit)
            valLen = this.matchTag(_buf, Asn1Tag.SEQUENCE);
        else
            valLen = _implicitLen;

        // Elements are collected in a list first because their count is only known once the decode
        // context reports that the content length is used up.
        LinkedList gVec = new LinkedList();
        gCtxt = new Asn1BerDecodeContext(_buf, valLen);
        i=0;
        while (!gCtxt.expired()) {
            CertReqMsg  gValue;

            try {
                gValue = new CertReqMsg();
                gValue.decode(_buf, true, i);
                gVec.add(gValue);
            }
            catch (Asn1Exception gEx) {
                throw gEx;
            }

            // When the shared flag is true, the loop stops after one element even if content
            // remains.
            if (CertId.stopLoop)
                break;

        }
        try {
            elements = new CertReqMsg[gVec.size()];
            gVec.toArray(elements);
            // Enforces a minimum of one element: an empty SEQUENCE OF decodes to zero elements and
            // is rejected with the count attached.
            if (elements.length < 1)
                throw new Asn1ConsVioException (CertReqMessages.decodedStrings[1], elements.length);
        }
        catch (Asn1Exception gEx) {
            throw gEx;
        }
    }

    /**
     * ASN.1 Encoder
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws Asn1Exception
    {
        int _enc_len=0;
        try {
        // Applies the same minimum as decode, checked before anything is written, so an empty
        // array leaves the buffer untouched.
        if (elements.length < 1)
            throw new Asn1ConsVioException (CertReqMessages.decodedStrings[0], elements.length);
        }
        catch (Asn1Exception gEx) {
            throw gEx;
        }
        // Iterates backwards because the buffer fills from its end, so element 0 ends up first in
        // the output. For example, with three elements the writes go 2, 1, 0, and decode reads
        // them back as 0, 1, 2.
        for (int i = elements.length - 1; i >= 0; i--) {
            _enc_len += elements[i].encode(_buf, true);
            if (CertId.stopLoop)
                break;
        }
        if (_explicit) {
            _enc_len +=
                _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enc_len);
 }
        return _enc_len;
    }

    /**
     * Print method
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Each element is printed at the same level under _varName followed by its index, so "req"
        // gives "req0", "req1". A null array prints nothing.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String newName;
                newName = _varName + "" + i + "";
                elements[i].print(_out, newName, _level);

                if (CertId.stopLoop)
                    break;
            }
        }
    }

    /**
     * Slot 0 holds the size error used by encode, and slot 1 the one used by decode.
     */
    private static final String decodedStrings[] = decodeStrings();

    /**
     * String Initialisation
     */
    private static final String[] decodeStrings()
    {
        // A two-step form of the same state machine: the first pass fills slot 0 and the second
        // fills slot 1 and returns. The keys cycle with position modulo 5, so position 3 uses key
        // 100.
        String result[] = new String[2];
        String encoded = "";
        String target[] = result;
        int index = 0;
        int state = -1;
        while (true)
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            // a one-character string gets its character decoded before the length check; an empty one is left as it is
            boolean decodeNext = length == 1;
            int pos = 0;
            while (true)
            {
                if (decodeNext)
                {
                    char c = chars[pos];
                    char key;
                    switch (pos % 5)
                    {
                        case 0: key = 75; break;
                        case 1: key = 73; break;
                        case 2: key = 8; break;
                        case 3: key = 100; break;
                        default: key = 56; break;
                    }
                    chars[pos] = (char)(c ^ key);
                    pos++;
                }
                if (length <= pos)
                    break;
                decodeNext = true;
            }
            String decoded = new String(chars).intern();
            switch (state)
            {
                case 0: target[index] = decoded;
                    setKey(KeyMaterial.key);
                    return result;
                default: target[index] = decoded;
                    target = result;
                    index = 1;
                    encoded = "";
                    state = 0;
            }
        }
    }
}
