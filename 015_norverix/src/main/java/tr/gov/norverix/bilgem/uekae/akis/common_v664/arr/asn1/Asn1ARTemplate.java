/*
 * BER codec for a constructed value tagged [CONTEXT 1] that holds two octet strings, each exactly
 * 3 bytes long. cb is required and carries private tag 11; cl is optional and carries private tag
 * 12. decode reads the fields in that order and rejects a repeated or misplaced field. encode
 * writes them in reverse, because each content is written before its tag and length, so cb still
 * comes first in the output.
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

public class Asn1ARTemplate extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    /**
     * Class 128 is context-specific and 32 marks constructed, giving the outer [1] tag used when
     * _explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);
    public Asn1OctetString cb;
    public Asn1OctetString cl;

    static 
    {
        setKey(_asn1Rtkey._rtkey);
    }

    public Asn1ARTemplate()
    {
        init();
    }

    /**
     * The two-argument constructors set cl; the one-argument constructors leave it null, and
     * encode then omits it.
     */
    public Asn1ARTemplate(Asn1OctetString cb_, Asn1OctetString cl_)
    {
        cb = cb_;
        cl = cl_;
    }

    public Asn1ARTemplate(Asn1OctetString cb_)
    {
        cb = cb_;
    }

    public Asn1ARTemplate(byte cb_[], byte cl_[])
    {
        cb = new Asn1OctetString(cb_);
        cl = new Asn1OctetString(cl_);
    }

    public Asn1ARTemplate(byte cb_[])
    {
        cb = new Asn1OctetString(cb_);
    }

    /**
     * decode calls this first, so no field from an earlier decode survives into a new one.
     */
    public void init()
    {
        cb = null;
        cl = null;
    }

    /**
     * When _explicit is false, the caller has already read the outer tag and passes the content
     * length in _len.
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
        // 192 is the private tag class. A missing cb fails the whole decode.
        if (!_context.matchElemTag((short) 192, (short) 0, 11, elemLen, true))
            throw new Asn1MissingRequiredException(_b, "cb");
        int _elemOffset = _b.getByteCount();
        cb = new Asn1OctetString();
        cb.decode(_b, false, elemLen.value);
        if (cb.getLength() != 3)
            throw new Asn1ConsVioException("cb.getLength()", cb.getLength());
        // The bytes consumed must equal the declared length, unless the length is -9999, the
        // indefinite form that ends with an end-of-contents tag.
        int _elemLen = _b.getByteCount() - _elemOffset;
        if (_elemLen != elemLen.value && elemLen.value != -9999)
        {
            throw new Asn1InvalidLengthException();
        } else
        {
            if (_context.matchElemTag((short) 192, (short) 0, 12, elemLen, true))
            {
                _elemOffset = _b.getByteCount();
                cl = new Asn1OctetString();
                cl.decode(_b, false, elemLen.value);
                if (cl.getLength() != 3)
                    throw new Asn1ConsVioException("cl.getLength()", cl.getLength());
                _elemLen = _b.getByteCount() - _elemOffset;
                if (_elemLen != elemLen.value && elemLen.value != -9999)
                {
                    throw new Asn1InvalidLengthException();
                }
            }
            // Leftover content that starts with tag 11 or 12 means a field was repeated or out of
            // order, for example a second cb after cl.
            if (!_context.expired())
            {
                Asn1Tag _tag = _b.peekTag();
                if (_tag.equals((short) 192, (short) 0, 11) || _tag.equals((short) 192, (short) 0, 12))
                    throw new Asn1SeqOrderException();
            }
            if (_explicit && _llen == -9999)
                matchTag(_b, Asn1Tag.EOC);
            return;
        }
    }

    /**
     * Returns the number of bytes written. cl is written before cb so that cb lands first. A null
     * cb still throws after cl has already been written.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        int _aal = 0;
        if (cl != null)
        {
            if (cl.getLength() != 3)
                throw new Asn1ConsVioException("cl.getLength()", cl.getLength());
            int _llen = cl.encode(_b, false);
            _llen += _b.encodeTagAndLength((short) 192, (short) 0, 12, _llen);
            _aal += _llen;
        }
        if (cb != null)
        {
            if (cb.getLength() != 3)
                throw new Asn1ConsVioException("cb.getLength()", cb.getLength());
            int _llen = cb.encode(_b, false);
            _llen += _b.encodeTagAndLength((short) 192, (short) 0, 11, _llen);
            _aal += _llen;
        } else
        {
            throw new Asn1MissingRequiredException("cb");
        }
        // The outer tag wraps the total length of both fields. For two 3-byte fields, each with a
        // one-byte tag and a one-byte length, the total is 5 + 5 = 10.
        if (_explicit)
            _aal += _b.encodeTagAndLength(TAG, _aal);
        return _aal;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder(String.valueOf(_varName))).append(" {").toString());
        if (cb != null)
            cb.print(_out, "cb", _level + 1);
        if (cl != null)
            cl.print(_out, "cl", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
