/*
 * BER codec for a constructed value tagged [CONTEXT 6] with three required fields. algorithm uses
 * context tag 0, publicKeyChr uses context tag 3 and holds 1 to 12 bytes, and uqb uses context tag
 * 21. decode reads the fields strictly in that order, checks each length, and rejects a missing,
 * extra or reordered field. encode writes them back to front so the output still reads algorithm,
 * publicKeyChr, uqb.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Asn1CrtATAsymmetric extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    /**
     * Class 128 is context-specific, 32 marks constructed, and the number is 6: this is the outer
     * tag added when _explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 6);
    public Asn1AsymmAlg algorithm;
    public Asn1OctetString publicKeyChr;
    public Asn1SymmetricUQB uqb;

    static 
    {
        setKey(_asn1Rtkey._rtkey);
    }

    public Asn1CrtATAsymmetric()
    {
        init();
    }

    /**
     * No field is checked here; a null field or an out-of-range publicKeyChr fails only later, in
     * encode.
     */
    public Asn1CrtATAsymmetric(Asn1AsymmAlg algorithm_, Asn1OctetString publicKeyChr_, Asn1SymmetricUQB uqb_)
    {
        algorithm = algorithm_;
        publicKeyChr = publicKeyChr_;
        uqb = uqb_;
    }

    /**
     * Wraps the raw values in their ASN.1 types; the length of publicKeyChr_ is still checked only
     * at encode time.
     */
    public Asn1CrtATAsymmetric(long algorithm_, byte publicKeyChr_[], long uqb_)
    {
        algorithm = new Asn1AsymmAlg(algorithm_);
        publicKeyChr = new Asn1OctetString(publicKeyChr_);
        uqb = new Asn1SymmetricUQB(uqb_);
    }

    public void init()
    {
        algorithm = null;
        publicKeyChr = null;
        uqb = null;
    }

    /**
     * init runs before reading, so after a failed decode the fields hold only what was read before
     * the error.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
        throws Asn1Exception, IOException
    {
        int _llen;
        if (_explicit)
        {
            _llen = matchTag(_b, TAG);
        } else
        {
            _llen = _len;
        }
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _llen);
        IntHolder elemLen = new IntHolder();
        // Fields are fetched by tag in sequence. A false result means the next element is not the
        // one expected, and because all three fields are required it is reported as missing.
        if (!_context.matchElemTag((short) 128, (short) 0, 0, elemLen, true))
            throw new Asn1MissingRequiredException(_b, "algorithm");
        int _elemOffset = _b.getByteCount();
        algorithm = new Asn1AsymmAlg();
        algorithm.decode(_b, false, elemLen.value);
        int _elemLen = _b.getByteCount() - _elemOffset;
        if (_elemLen != elemLen.value && elemLen.value != -9999)
            throw new Asn1InvalidLengthException();
        if (!_context.matchElemTag((short) 128, (short) 0, 3, elemLen, true))
            throw new Asn1MissingRequiredException(_b, "publicKeyChr");
        _elemOffset = _b.getByteCount();
        publicKeyChr = new Asn1OctetString();
        publicKeyChr.decode(_b, false, elemLen.value);
        // This is the same 1 to 12 byte bound that encode checks, so a 13-byte value is rejected
        // in both directions.
        if (publicKeyChr.getLength() < 1 || publicKeyChr.getLength() > 12)
            throw new Asn1ConsVioException("publicKeyChr.getLength()", publicKeyChr.getLength());
        _elemLen = _b.getByteCount() - _elemOffset;
        if (_elemLen != elemLen.value && elemLen.value != -9999)
            throw new Asn1InvalidLengthException();
        if (!_context.matchElemTag((short) 128, (short) 0, 21, elemLen, true))
            throw new Asn1MissingRequiredException(_b, "uqb");
        _elemOffset = _b.getByteCount();
        uqb = new Asn1SymmetricUQB();
        uqb.decode(_b, false, elemLen.value);
        _elemLen = _b.getByteCount() - _elemOffset;
        if (_elemLen != elemLen.value && elemLen.value != -9999)
        {
            throw new Asn1InvalidLengthException();
        } else
        {
            // Any remaining element tagged 0, 3 or 21 would be a second copy of a field, for
            // example algorithm appearing again after uqb.
            if (!_context.expired())
            {
                Asn1Tag _tag = _b.peekTag();
                if (_tag.equals((short) 128, (short) 0, 0) || _tag.equals((short) 128, (short) 0, 3) || _tag.equals((short) 128, (short) 0, 21))
                    throw new Asn1SeqOrderException();
            }
            // -9999 marks an indefinite outer length, which ends with an end-of-contents tag that
            // must be consumed here.
            if (_explicit && _llen == -9999)
                matchTag(_b, Asn1Tag.EOC);
            return;
        }
    }

    /**
     * Returns the number of bytes written. Fields go in reverse order: uqb, then publicKeyChr,
     * then algorithm. A null field throws at its turn, after the fields before it in this order
     * are already in the buffer.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        int _aal = 0;
        if (uqb != null)
        {
            int _llen = uqb.encode(_b, false);
            _llen += _b.encodeTagAndLength((short) 128, (short) 0, 21, _llen);
            _aal += _llen;
        } else
        {
            throw new Asn1MissingRequiredException("uqb");
        }
        if (publicKeyChr != null)
        {
            if (publicKeyChr.getLength() < 1 || publicKeyChr.getLength() > 12)
                throw new Asn1ConsVioException("publicKeyChr.getLength()", publicKeyChr.getLength());
            int _llen = publicKeyChr.encode(_b, false);
            _llen += _b.encodeTagAndLength((short) 128, (short) 0, 3, _llen);
            _aal += _llen;
        } else
        {
            throw new Asn1MissingRequiredException("publicKeyChr");
        }
        if (algorithm != null)
        {
            int _llen = algorithm.encode(_b, false);
            _llen += _b.encodeTagAndLength((short) 128, (short) 0, 0, _llen);
            _aal += _llen;
        } else
        {
            throw new Asn1MissingRequiredException("algorithm");
        }
        // Example: 12 bytes of content become 14 once the one-byte outer tag and the one-byte
        // length are added.
        if (_explicit)
            _aal += _b.encodeTagAndLength(TAG, _aal);
        return _aal;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder(String.valueOf(_varName))).append(" {").toString());
        if (algorithm != null)
            algorithm.print(_out, "algorithm", _level + 1);
        if (publicKeyChr != null)
            publicKeyChr.print(_out, "publicKeyChr", _level + 1);
        if (uqb != null)
            uqb.print(_out, "uqb", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
