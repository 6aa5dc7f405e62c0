/*
 * Encodes and decodes, in BER, a constructed value with context-specific tag 4 carrying three
 * required components in fixed order: an Asn1SymmAlg under context tag 0, a one-byte key
 * identifier octet string under context tag 3, and an Asn1SymmetricUQB under context tag 21.
 * decode optionally matches the outer tag, reads the components in that order and checks each
 * consumed byte count against its declared length. encode emits them in reverse so they read back
 * in decode order, and print shows the fields as an indented tree.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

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

public class Asn1CrtATSymmetric extends Asn1Type
{
    /**
     * Outer tag, used only when explicit is true in decode and encode.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0x80, (short) 0x20, 4);

    // Component values
    public Asn1SymmAlg algorithm;
    /**
     * Must be exactly one byte long; decode and encode both throw Asn1ConsVioException otherwise.
     */
    public Asn1OctetString keyId;
    public Asn1SymmetricUQB uqb;

    // Constructors
    public Asn1CrtATSymmetric()
    {
        init();
    }

    public Asn1CrtATSymmetric(Asn1SymmAlg algorithm_,
                              Asn1OctetString keyId_,
                              Asn1SymmetricUQB uqb_)
    {
        algorithm = algorithm_;

        keyId = keyId_;

        uqb = uqb_;
    }

    /**
     * Wraps raw values in new component objects; the one-byte keyId rule is enforced only when
     * encoding.
     */
    public Asn1CrtATSymmetric(long algorithm_,
                              byte[] keyId_,
                              long uqb_)
    {
        this.algorithm = new Asn1SymmAlg(algorithm_);
        this.keyId = new Asn1OctetString(keyId_);
        this.uqb = new Asn1SymmetricUQB(uqb_);
    }

    // Methods
    public void init()
    {
        algorithm = null;

        keyId = null;

        uqb = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
    {
        int llen;

        if (explicit)
        {
            llen = matchTag(buffer, TAG);
        }
        else
            llen = implicitLength;

        // Clearing first means a decode that fails midway leaves earlier components set and later
        // ones null.
        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(buffer, llen);

        IntHolder elemLen = new IntHolder();

        if (_context.matchElemTag((short) 0x80, (short) 0, 0, elemLen, true))
        {
            int offset = buffer.getByteCount();
            algorithm = new Asn1SymmAlg();
            algorithm.decode(buffer, false, elemLen.value);
            int declen = buffer.getByteCount() - offset;
            // Compares bytes actually consumed with the length from the element's tag; an element
            // length of -9999 skips the comparison.
            if ((declen != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }
        else
            throw new Asn1MissingRequiredException(buffer);

        if (_context.matchElemTag((short) 0x80, (short) 0, 3, elemLen, true))
        {
            int offset = buffer.getByteCount();
            keyId = new Asn1OctetString();
            keyId.decode(buffer, false, elemLen.value);
            // The key identifier is read in full before its length is checked against the one-byte
            // rule.
            if (keyId.getLength() != 1)
                throw new Asn1ConsVioException("keyId.getLength()", keyId.getLength());
            int declen = buffer.getByteCount() - offset;
            if ((declen != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }
        else
            throw new Asn1MissingRequiredException(buffer);

        if (_context.matchElemTag((short) 0x80, (short) 0, 21, elemLen, true))
        {
            int offset = buffer.getByteCount();
            uqb = new Asn1SymmetricUQB();
            uqb.decode(buffer, false, elemLen.value);
            int declen = buffer.getByteCount() - offset;
            if ((declen != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }
        else
            throw new Asn1MissingRequiredException(buffer);

        // A component tag seen again after all three were read means duplication or misordering
        // and raises Asn1SeqOrderException; other trailing tags pass here.
        if (!_context.expired())
        {
            Asn1Tag _tag = buffer.peekTag();
            if (_tag.equals((short) 0x80, (short) 0, 0) ||
                    _tag.equals((short) 0x80, (short) 0, 3) ||
                    _tag.equals((short) 0x80, (short) 0, 21))
            {
                throw new Asn1SeqOrderException();
            }
        }

        // An explicit outer tag with length -9999 requires a closing end-of-contents tag, read off
        // here.
        if (explicit && (llen == -9999))
        {
            matchTag(buffer, Asn1Tag.EOC);
        }

    }

    /**
     * Returns the total bytes written, outer tag and length included when explicit; all three
     * fields must be non-null. Example: a one-byte keyId adds 3 bytes, one tag byte since tag
     * number 3 fits a single byte, one length byte and one content byte.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        int len;
        int _aal = 0;

        // uqb is written first and each tag and length after its content, so the buffer must place
        // each write ahead of the last for the output to read algorithm, keyId, uqb.
        len = this.uqb.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 0x80, (short) 0, 21, len);
        _aal += len;

        if (this.keyId.getLength() != 1)
            throw new Asn1ConsVioException("keyId.getLength()", keyId.getLength());

        len = this.keyId.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 0x80, (short) 0, 3, len);
        _aal += len;

        len = this.algorithm.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
        _aal += len;

        // The summed component sizes in _aal become the outer length.
        if (explicit)
            _aal += buffer.encodeTagAndLength(TAG, _aal);

        return _aal;
    }

    /**
     * Skips null components, so partly filled values print without failing.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (this.algorithm != null)
        {
            this.algorithm.print(_out, "algorithm", _level + 1);
        }


        if (this.keyId != null)
        {
            this.keyId.print(_out, "keyId", _level + 1);
        }


        if (this.uqb != null)
        {
            this.uqb.print(_out, "uqb", _level + 1);
        }

        indent(_out, _level);
        _out.println("}");
    }
}
