/*
 * Holds a BER SEQUENCE of four optional components: a non-negative INTEGER path length, two
 * AttrSpec values under context tags [0] and [1], and a BOOLEAN that defaults to TRUE. decode
 * tries each tag in declared order, skips those that are absent, and checks the range and the
 * lengths along the way. encode writes components last-first onto a backward-filled buffer and
 * leaves out null components and a TRUE boolean. init sets the shared starting state for new
 * objects and before every decode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * 
 * ASN.1 definition:
 * 
 * AAControls ::=
 *     SEQUENCE {
 *         pathLenConstraint INTEGER (0 .. MAX) OPTIONAL,
 *         permittedAttrs [0]  IMPLICIT AttrSpec OPTIONAL,
 *         excludedAttrs [1]  IMPLICIT AttrSpec OPTIONAL,
 *         permitUnSpecified BOOLEAN  DEFAULT TRUE
 *     }
 * 
 */
public class AAControls extends Asn1Type
{

    /**
     *
     *         Holds the value of {@link #pathLenConstraint} component.
     */
    public Asn1Integer pathLenConstraint;

    /**
     *
     *         Holds the value of {@link #permittedAttrs} component.
     */
    public AttrSpec permittedAttrs;

    /**
     *
     *         Holds the value of {@link #excludedAttrs} component.
     */
    public AttrSpec excludedAttrs;

    /**
     *
     *         Holds the value of {@link #permitUnSpecified} component.
     */
    public Asn1Boolean permitUnSpecified;

    /**
     * Default constructor.  Sets all components to their defaults.
     */
    public AAControls()
    {
        // Leaves permitUnSpecified at TRUE rather than null, so a default object encodes as an
        // empty SEQUENCE.
        init();
    }

    /**
     * Constructor.  Sets all components to specified parameters.
     */
    public AAControls(Asn1Integer pathLenConstraint_, AttrSpec permittedAttrs_, AttrSpec excludedAttrs_, Asn1Boolean permitUnSpecified_)
    {
        pathLenConstraint = pathLenConstraint_;
        permittedAttrs = permittedAttrs_;
        excludedAttrs = excludedAttrs_;
        permitUnSpecified = permitUnSpecified_;
    }

    /**
     *
     * Constructor. Sets all components to specified parameters.
     */
    public AAControls(long pathLenConstraint_, AttrSpec permittedAttrs_, AttrSpec excludedAttrs_, boolean permitUnSpecified_)
    {
        // This form always sets pathLenConstraint and permitUnSpecified; to omit the path length,
        // use the object constructor and pass null.
        pathLenConstraint = new Asn1Integer(pathLenConstraint_);
        permittedAttrs = permittedAttrs_;
        excludedAttrs = excludedAttrs_;
        permitUnSpecified = new Asn1Boolean(permitUnSpecified_);
    }

    /**
     * Sets optional components to <code>null</code> and
     * {@link #permitUnSpecified} to its default <code>true</code>.
     */
    public void init()
    {
        pathLenConstraint = null;
        permittedAttrs = null;
        excludedAttrs = null;
        permitUnSpecified = new Asn1Boolean(true);
    }

    /**
     * Decode the value of this type.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _expectedParentLen)
        throws Asn1Exception, IOException
    {
        try
        {
            int _seqLen = 0;
            if(_explicit)
                _seqLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            else _seqLen = _expectedParentLen;

            init();

            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, _seqLen);
            IntHolder _lenHolder = new IntHolder();
            try
            {
                // Universal primitive number 2 is INTEGER; every component is optional, so a
                // mismatch just moves on to the next tag.
                if(_context.matchElemTag((short)0, (short)0, 2, _lenHolder, false))
                {
                    pathLenConstraint = new Asn1Integer();
                    pathLenConstraint.decode(_decodeBuffer, true, _lenHolder.value);
                    // Enforces the (0 .. MAX) range after decoding; for example, a decoded -1
                    // raises Asn1ConsVioException carrying labels_4[6] and the value.
                    if(pathLenConstraint.value < 0L)
                        throw new Asn1ConsVioException(labels_4[6], pathLenConstraint.value);
                }
                // Context class (128), constructed (32), number 0; the AttrSpec is decoded with
                // _explicit false, so it reads only content of the length from this tag.
                if(_context.matchElemTag((short)128, (short)32, 0, _lenHolder, true))
                {
                    int _byteStart = _decodeBuffer.getByteCount();
                    permittedAttrs = new AttrSpec();
                    permittedAttrs.decode(_decodeBuffer, false, _lenHolder.value);
                    // Bytes consumed must equal the declared length, except when the declared
                    // length is -9999; for example, a declared 12 with 10 consumed throws
                    // Asn1InvalidLengthException.
                    int _realLen = _decodeBuffer.getByteCount() - _byteStart;
                    if(_realLen != _lenHolder.value && _lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
                // Tags are tried in order, so a [0] that appears after [1] is not decoded here; it
                // is caught by the order check after the boolean.
                if(_context.matchElemTag((short)128, (short)32, 1, _lenHolder, true))
                {
                    int _byteStart = _decodeBuffer.getByteCount();
                    excludedAttrs = new AttrSpec();
                    excludedAttrs.decode(_decodeBuffer, false, _lenHolder.value);
                    int _realLen = _decodeBuffer.getByteCount() - _byteStart;
                    if(_realLen != _lenHolder.value && _lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
                // Universal number 1 is BOOLEAN; when it is absent, the TRUE set by init stays in
                // place.
                if(_context.matchElemTag((short)0, (short)0, 1, _lenHolder, false))
                {
                    permitUnSpecified = new Asn1Boolean();
                    permitUnSpecified.decode(_decodeBuffer, true, _lenHolder.value);
                }
                // Remaining bytes that start with any of the four component tags mean a repeated
                // or misordered element and raise Asn1SeqOrderException.
                if(!_context.expired())
                {
                    Asn1Tag _nextTag = _decodeBuffer.peekTag();
                    if(_nextTag.equals((short)0, (short)0, 2) || _nextTag.equals((short)128, (short)32, 0) || _nextTag.equals((short)128, (short)32, 1) || _nextTag.equals((short)0, (short)0, 1))
                        throw new Asn1SeqOrderException();
                }
                return;
            }
            catch(Asn1Exception _e)
            {
                throw _e;
            }
        }
        catch(Asn1Exception _e)
        {
            throw _e;
        }
    }

    /**
     * Encode the value of this type.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _octetBuffer, boolean _explicit)
        throws Asn1Exception
    {

        // Components are written boolean, [1], [0], then INTEGER, so the backward buffer holds
        // them in declared order.
        int _realLen = 0;
        try
        {
            // the default value TRUE is not encoded
            if(permitUnSpecified != null && !permitUnSpecified.equals(true))
            {
                _realLen += permitUnSpecified.encode(_octetBuffer, true);
            }
            if(excludedAttrs != null)
            {
                // AttrSpec writes only its content; the [1] tag and length are then put in front,
                // and both counts go into _realLen. For example, 7 content bytes plus a 2-byte
                // header add 9.
                int _tmplen = excludedAttrs.encode(_octetBuffer, false);
                _realLen += _tmplen + _octetBuffer.encodeTagAndLength((short)128, (short)32, 1, _tmplen);
            }
            if(permittedAttrs != null)
            {
                int _tmplen = permittedAttrs.encode(_octetBuffer, false);
                _realLen += _tmplen + _octetBuffer.encodeTagAndLength((short)128, (short)32, 0, _tmplen);
            }
            if(pathLenConstraint != null)
            {
                // The same range check as decode, so a negative path length is never written.
                if(pathLenConstraint.value < 0L)
                    throw new Asn1ConsVioException(labels_4[5], pathLenConstraint.value);
                _realLen += pathLenConstraint.encode(_octetBuffer, true);
            }
            // Example: only pathLenConstraint 3 set gives 3 bytes (tag, length, value), and the
            // SEQUENCE header adds 2, for a total of 5.
            if(_explicit)
                _realLen += _octetBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _realLen);

            return _realLen;
        }
        catch(Asn1Exception _e)
        {
            throw _e;
        }
    }

    /**
     * Print the value of this type.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // Prints components in declared order and skips nulls; permitUnSpecified prints even when
        // it holds the default TRUE, which encode leaves out.
        _out.println(_varName + labels_4[4]);
        if(pathLenConstraint != null)
            pathLenConstraint.print(_out, labels_4[2], _level + 1);
        if(permittedAttrs != null)
            permittedAttrs.print(_out, labels_4[3], _level + 1);
        if(excludedAttrs != null)
            excludedAttrs.print(_out, labels_4[0], _level + 1);
        if(permitUnSpecified != null)
            permitUnSpecified.print(_out, labels_4[1], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     *
     *  Labels used in printing and in error messages.
     */
    private static final String labels_4[];

    /**
     *
     * Unique class identifier for serialization.
     */
    private static final long serialVersionUID = 55L;

    static
    {
        // Seven labels; going by their use here, 0 to 3 label components in print, 4 follows the
        // variable name, and 5 and 6 name pathLenConstraint in encode and decode range errors.
        char tmp_[][] = {
            "".toCharArray(), "".toCharArray(), "".toCharArray(), "".toCharArray(),
            "".toCharArray(), "".toCharArray(), "".toCharArray()
        };
        // labels are stored masked with a repeating five-character key
        char mask_[] = { 66, 29, 28, 59, 120 };
        String tmpStrs_[] = new String[tmp_.length];
        for(int k = 0; k < tmp_.length; k++)
        {
            char tmp2_[] = tmp_[k];
            // Each char is XORed in place with mask_[i % 5], and each result is interned as one
            // shared String.
            for(int i = 0; i < tmp2_.length; i++)
                tmp2_[i] ^= mask_[i % mask_.length];

            tmpStrs_[k] = (new String(tmp2_)).intern();
        }

        labels_4 = tmpStrs_;
        setKey(KeyConstants.KeyHolder);
    }
}
