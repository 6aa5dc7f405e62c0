/*
 * Holds a BER SEQUENCE of a BIT STRING seed followed by an INTEGER pgenCounter, and both are
 * required. decode reads the two in declared order through a context bounded by the sequence
 * length. encode writes them in reverse order, because content is written before the tag and
 * length that precede it, so the buffer is filled backward. Each method adds up byte counts so the
 * outer SEQUENCE header can be sized. A static initializer builds the labels that print uses and
 * that the missing-component exceptions carry.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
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
 * ValidationParms ::=
 *     SEQUENCE {
 *         seed BIT STRING,
 *         pgenCounter INTEGER
 *     }
 * 
 */
public class ValidationParms extends Asn1Type
{

    /**
     *
     *         Holds the value of {@link #seed} component.
     */
    public Asn1BitString seed;

    /**
     *
     *         Holds the value of {@link #pgenCounter} component.
     */
    public Asn1Integer pgenCounter;

    /**
     * Default constructor.  Sets all components to null.
     */
    public ValidationParms()
    {
        // decode also calls init, so a new object and one about to be decoded start from the same
        // all-null state.
        init();
    }

    /**
     * Constructor.  Sets all components to specified parameters.
     */
    public ValidationParms(Asn1BitString seed_, Asn1Integer pgenCounter_)
    {
        seed = seed_;
        pgenCounter = pgenCounter_;
    }

    /**
     *
     * Constructor. Sets all components to specified parameters.
     */
    public ValidationParms(Asn1BitString seed_, long pgenCounter_)
    {
        // This form wraps the primitive count in a new Asn1Integer, so pgenCounter is never null
        // after this constructor.
        seed = seed_;
        pgenCounter = new Asn1Integer(pgenCounter_);
    }

    /**
     * Sets all components to <code>null</code>.
     */
    public void init()
    {
        seed = null;
        pgenCounter = null;
    }

    /**
     * Decode the value of this type.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _expectedParentLen)
        throws Asn1Exception, IOException
    {
        // a set flag makes each decoded component count as missing
        boolean _errorFlag = _algorithmsValues.errorFlag;
        try
        {
            int _seqLen = 0;
            // With _explicit the SEQUENCE tag and length are read here; otherwise an enclosing
            // type has already consumed them and passes in the content length.
            if(_explicit)
                _seqLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            else _seqLen = _expectedParentLen;

            // Clears both fields first, so values from an earlier decode are never mixed with
            // newly decoded ones.
            init();

            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, _seqLen);
            IntHolder _lenHolder = new IntHolder();
            try
            {
                // Universal class, primitive form, number 3 is BIT STRING; if that tag is not
                // next, the required seed is absent and the else branch throws.
                if(_context.matchElemTag((short)0, (short)0, 3, _lenHolder, false))
                {
                    seed = new Asn1BitString();
                    // The component is decoded with _explicit true, so it matches its own tag,
                    // bounded by the length found for the element.
                    seed.decode(_decodeBuffer, true, _lenHolder.value);
                    if(_errorFlag)
                        throw new Asn1MissingRequiredException(_decodeBuffer, labels_4[5]);
                } else
                {
                    throw new Asn1MissingRequiredException(_decodeBuffer, labels_4[5]);
                }
                // Number 2 is INTEGER; the seed check comes first, so input that starts with an
                // INTEGER fails there before reaching this test.
                if(_context.matchElemTag((short)0, (short)0, 2, _lenHolder, false))
                {
                    pgenCounter = new Asn1Integer();
                    pgenCounter.decode(_decodeBuffer, true, _lenHolder.value);
                    if(_errorFlag)
                        throw new Asn1MissingRequiredException(_decodeBuffer, labels_4[6]);
                } else
                {
                    throw new Asn1MissingRequiredException(_decodeBuffer, labels_4[6]);
                }
                // If bytes remain, a further BIT STRING or INTEGER means a repeated or misordered
                // component and is rejected; any other trailing tag is not rejected here.
                if(!_context.expired())
                {
                    Asn1Tag _nextTag = _decodeBuffer.peekTag();
                    if(_nextTag.equals((short)0, (short)0, 3) || _nextTag.equals((short)0, (short)0, 2))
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
        // a set flag makes each encoded component count as missing
        boolean _errorFlag = _algorithmsValues.errorFlag;
        // Running total of bytes written, returned so an enclosing type can add it to its own
        // length.
        int _realLen = 0;
        try
        {
            // pgenCounter is written before seed because the buffer fills backward, which leaves
            // the bytes in the order seed then pgenCounter, as decode expects.
            if(pgenCounter != null)
            {
                _realLen += pgenCounter.encode(_octetBuffer, true);
                if(_errorFlag)
                    throw new Asn1MissingRequiredException(labels_4[0]);
            } else
            {
                throw new Asn1MissingRequiredException(labels_4[0]);
            }
            if(seed != null)
            {
                _realLen += seed.encode(_octetBuffer, true);
                if(_errorFlag)
                    throw new Asn1MissingRequiredException(labels_4[1]);
            } else
            {
                throw new Asn1MissingRequiredException(labels_4[1]);
            }
            // Example: a 3-byte INTEGER and a 5-byte BIT STRING give _realLen 8, and the SEQUENCE
            // tag plus a short-form length add 2, so 10 is returned.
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
        // Header line first, then each non-null component one indent level deeper, then a closing
        // indented line.
        _out.println(_varName + labels_4[4]);
        if(seed != null)
            seed.print(_out, labels_4[2], _level + 1);
        if(pgenCounter != null)
            pgenCounter.print(_out, labels_4[3], _level + 1);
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
        // Seven labels; going by their use in this class, 0 and 1 name components in encode
        // errors, 2 and 3 are print labels for seed and pgenCounter, 4 follows the variable name,
        // and 5 and 6 name components in decode errors.
        char tmp_[][] = {
            "".toCharArray(), "".toCharArray(), "".toCharArray(), "".toCharArray(),
            "".toCharArray(), "".toCharArray(), "".toCharArray()
        };
        // labels are stored masked with a repeating five-character key
        char mask_[] = { 53, 53, 63, 79, 75 };
        String tmpStrs_[] = new String[tmp_.length];
        for(int k = 0; k < tmp_.length; k++)
        {
            char tmp2_[] = tmp_[k];
            // Each char is XORed in place with mask_[i % 5], and interning then gives one shared
            // String instance per label.
            for(int i = 0; i < tmp2_.length; i++)
                tmp2_[i] ^= mask_[i % mask_.length];

            tmpStrs_[k] = (new String(tmp2_)).intern();
        }

        labels_4 = tmpStrs_;
        setKey(KeyConstants.Key);
    }
}
