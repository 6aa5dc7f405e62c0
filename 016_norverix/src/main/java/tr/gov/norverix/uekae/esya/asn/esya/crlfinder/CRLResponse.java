/*
 * BER encoder and decoder for a SEQUENCE made of a required enumerated status followed by an
 * optional constructed SEQUENCE element. decode resets both fields and then matches the elements
 * in order. It rejects a missing status, and also a known element tag that turns up again after
 * both slots. encode works from the last field to the first and adds up their byte counts, so the
 * outer tag and length can use the finished total. print walks the present fields one indent level
 * deeper.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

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

public class CRLResponse extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required field: encode throws Asn1MissingRequiredException when it is null, and decode
	 * throws the same when the leading ENUMERATED element is absent.
	 */
	public CRLResponseStatus responseStatus = null;
	/**
	 * Optional field; null means it is left out of the encoding, and decode leaves it null when no
	 * constructed SEQUENCE follows the status.
	 */
	public CRLResponse_responseBytes responseBytes;


    public CRLResponse() { init(); }

    public CRLResponse(CRLResponseStatus responseStatus_, CRLResponse_responseBytes responseBytes_)
    {
        responseStatus = responseStatus_;
        responseBytes = responseBytes_;
    }

    /**
     * Builds a response with only the status; responseBytes keeps its default null, so encode
     * omits it.
     */
    public CRLResponse(CRLResponseStatus responseStatus_)
    {
        responseStatus = responseStatus_;
    }

    public void init()
    {
        responseStatus = null;
        responseBytes = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int tlvByteCount)
        throws Asn1Exception, IOException
    {
        // With _explicit set, the outer SEQUENCE tag and length are matched here and tlvByteCount
        // becomes the content length; otherwise the caller has already consumed them and passes
        // that length in.
        if (_explicit)
        {
            try { tlvByteCount = matchTag(_b, Asn1Tag.SEQUENCE); }
            catch (Asn1Exception _ex) { throw _ex; }
        }
        // Resets both fields first, so a reused object does not keep a responseBytes from an
        // earlier decode when the new input has none.
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_b, tlvByteCount);
        {
           IntHolder elemLen = new IntHolder();
           // Universal class, primitive, tag number 10 is ENUMERATED; the status must be the first
           // element, so any other tag here counts as a missing required element.
           if (_bc.matchElemTag((short)0, (short)0, 10, elemLen, false))
           {
              try
              {
                 responseStatus = CRLResponseStatus.valueOf(
                                  _b.decodeEnumValue(CRLResponseStatus.TAG, true, elemLen.value));
              }
              catch (Asn1Exception _ex) { throw _ex; }
              if (CRLResponseStatus.skipValidation)
                 throw new Asn1MissingRequiredException(_b, lookupStrings[0]);
           }
           else throw new Asn1MissingRequiredException(_b, lookupStrings[0]);
        }

        {
           IntHolder elemLen = new IntHolder();
           // Universal class, constructed (32), tag number 16 is SEQUENCE; when it does not match,
           // this block does nothing and responseBytes stays null.
           if (_bc.matchElemTag((short)0, (short)32, 16, elemLen, false))
           {
              responseBytes = new CRLResponse_responseBytes();
              responseBytes.decode(_b, true, elemLen.value);
           }
        }

        // Content left over after both slots whose tag equals one of the two element tags means an
        // element was repeated or out of order, so it raises Asn1SeqOrderException; a leftover tag
        // of any other kind is not rejected here.
        if (!_bc.expired())
        {
           Asn1Tag _t = _b.peekTag();
           if (_t.equals((short)0, (short)0, 10) ||
               _t.equals((short)0, (short)32, 16))
           {
              throw new Asn1SeqOrderException();
           }
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        // Fields are encoded last to first and their byte counts summed, so the SEQUENCE tag and
        // length are written only once the content length is known; e.g. a 3-byte status plus a
        // 10-byte responseBytes gives a length of 13.
        int _total_len = 0;
        if (responseBytes != null) _total_len += responseBytes.encode(_b, true);
        if (responseStatus != null) _total_len += responseStatus.encode(_b, true);
        else throw new Asn1MissingRequiredException (lookupStrings[1]);
        if (CRLResponseStatus.skipValidation)
            throw new Asn1MissingRequiredException (lookupStrings[1]);
        if (_explicit) _total_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _total_len);
        return _total_len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the variable name followed by a heading string, then each non-null field one
        // level deeper; null fields print nothing.
        indent(_out, _level); _out.println(_varName + lookupStrings[2]);
        if (responseStatus != null) responseStatus.print(_out, lookupStrings[3], _level + 1);
        if (responseBytes != null) responseBytes.print(_out, lookupStrings[4], _level + 1);
        indent(_out, _level); _out.println("");
    }

    private static final String[] lookupStrings;
    static
    {
        // Strings are stored XOR-encoded with a five-value key
        final String[] encryptedStrings_table = { "", "", "", "", "" };
        final String[] target_table = new String[encryptedStrings_table.length];
        // Each character is XORed with a key picked by its position modulo 5, so positions 0 and 5
        // both use 54 and position 6 uses 108; interning makes equal results share one instance.
        for (int i = 0; i < encryptedStrings_table.length; i++)
        {
            char[] decodedString = encryptedStrings_table[i].toCharArray();
            for (int j = 0; j < decodedString.length; j++)
            {
                int key;
                switch (j % 5)
                {
                    case 0: key = 54; break;
                    case 1: key = 108; break;
                    case 2: key = 103; break;
                    case 3: key = 54; break;
                    default: key = 100; break;
                }
                decodedString[j] = (char) (decodedString[j] ^ key);
            }
            target_table[i] = new String(decodedString).intern();
        }
        lookupStrings = target_table;
        setKey(KeyConstants.KeyMaterial);
    }
}
