/*
 * Models a SEQUENCE of an optional UTF8String description followed by a required object
 * identifier, with BER decode and encode and a text print. decode reads the UTF8String (tag 12) if
 * it is present and then requires an OBJECT IDENTIFIER (tag 6). encode writes the two fields in
 * reverse order and enforces the same minimum description length of one. Constructors accept
 * either runtime objects or a Java String and an int array of OID arcs. Exception and label texts
 * come from the static lookupStrings table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ContentHints extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * This field is optional, and when it is null encode leaves the description out. When it is
	 * present it must hold at least one character.
	 */
	public Asn1UTF8String contentDescription;
    public Asn1ObjectIdentifier contentType;

    /**
     * Sets up the lookup strings and the runtime key for this class
     */
    static
    {
        String[] ss = new String[7];
        ss[0] = decodeString("");
        ss[1] = decodeString("");
        ss[2] = decodeString("");
        ss[3] = decodeString("");
        ss[4] = decodeString("");
        ss[5] = decodeString("");
        ss[6] = decodeString("");
        lookupStrings = ss;
        setKey(LicenseKey.key);
    }

    public ContentHints()
    {
        init();
    }

    public ContentHints(Asn1UTF8String _contentDescription, Asn1ObjectIdentifier _contentType)
    {
        contentDescription = _contentDescription;
        contentType = _contentType;
    }

    /**
     * Leaves contentDescription null, so encode writes only the OID.
     */
    public ContentHints(Asn1ObjectIdentifier _contentType)
    {
        contentType = _contentType;
    }

    /**
     * Builds the runtime values from plain Java data. The int array gives the OID arcs in order.
     */
    public ContentHints(String contentDescription_, int[] contentType_)
    {
        contentDescription = new Asn1UTF8String(contentDescription_);
        contentType = new Asn1ObjectIdentifier(contentType_);
    }

    public ContentHints(int[] contentType_)
    {
        contentType = new Asn1ObjectIdentifier(contentType_);
    }


    public void init()
    {
        contentDescription = null;
        contentType = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf_, boolean explicit_, int implicitLength_)
        throws Asn1Exception, IOException
    {
        int decodeTaglen;
        decodeTaglen = (explicit_) ? matchTag(buf_, Asn1Tag.SEQUENCE) : implicitLength_;

        // Clears both fields first, so a reused instance does not keep a description from an
        // earlier decode when this input has none.
        init();
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf_, decodeTaglen);
        IntHolder vlh = new IntHolder();

        // Tag 12 is UTF8String. If the next element has any other tag, the description counts as
        // absent and decoding moves on to the OID test.
        if (ctxt.matchElemTag((short)0x0, (short)0x0, 12, vlh, false))
        {
            contentDescription = new Asn1UTF8String();
            contentDescription.decode(buf_, true, vlh.value);


            // The minimum size is one. An empty UTF8String of length 0 fails with an
            // Asn1ConsVioException that carries that 0.
            if ((contentDescription.getLength() < 1))
                throw new Asn1ConsVioException
                    (lookupStrings[0], contentDescription.getLength());
        }

        if (ctxt.matchElemTag((short)0x0, (short)0x0, 6, vlh, false))
        {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buf_, true, vlh.value);

            // This is the same shared flag that CompressedData reads. When it is set, even an OID
            // that decoded is reported as missing.
            if (CMSVersion.forceMissing)
                throw new Asn1MissingRequiredException
                    (buf_, lookupStrings[1]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                (buf_, lookupStrings[1]);
        }
        // A leftover UTF8String or OID after the required field means an element is repeated or
        // out of order. Any other tag is left for the caller.
        if (!ctxt.expired())
        {
            Asn1Tag tag = buf_.peekTag();

            if (tag.equals((short)0x0, (short)0x0, 12) ||
                tag.equals((short)0x0, (short)0x0, 6))
            {
                throw new Asn1SeqOrderException ();
            }
        }

        // In indefinite-length form the content ends with an end-of-contents marker, which is
        // consumed here only when this method matched the outer tag itself.
        if (explicit_ && decodeTaglen == Asn1BerDecodeBuffer.indefinite)
            matchTag(buf_, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf_, boolean explicit_)
        throws Asn1Exception
    {
        int enclen = 0;

        // contentType is written before the description, the reverse of decode's order. The
        // SEQUENCE header is added last from the summed length.
        if (contentType != null)
        {
            enclen += contentType.encode(buf_, true);
            if (CMSVersion.forceMissing)
                throw new Asn1MissingRequiredException(lookupStrings[2]);
        }
        else
        {
            throw new Asn1MissingRequiredException(lookupStrings[2]);
        }

        if (contentDescription != null)
        {
            // Encode applies the same at-least-one rule as decode, so an empty description throws
            // instead of being written.
            if ((!(contentDescription.getLength() < 1)))
                enclen += contentDescription.encode(buf_, true);
            else
                throw new Asn1ConsVioException
                    (lookupStrings[3], contentDescription.getLength());

        }
        if (explicit_)
            enclen += buf_.encodeTagAndLength(Asn1Tag.SEQUENCE, enclen);

        return enclen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);

        // Prints the name with a label, then each non-null field one level deeper, then a blank
        // line at the original indent.
        _out.println(_varName + lookupStrings[5]);
        if (contentDescription != null)
            contentDescription.print(_out, lookupStrings[4], _level + 1);
        if (contentType != null)
            contentType.print(_out, lookupStrings[6], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

	/*
	 * Reverses the XOR masking applied to an embedded lookup string
	 */
	private static String decodeString(String encoded) {
	    // Uses the same position-keyed XOR as in CompressedData, but with its own five masks.
	    // Position 6 gives 6 % 5 = 1 and mask 75, and each result is interned.
	    char[] chars = encoded.toCharArray();
	    int pos = 0;
	    do {
	        int mask;
	        switch (pos % 5) {
	            case 0:
	                mask = 5;
	                break;
	            case 1:
	                mask = 75;
	                break;
	            case 2:
	                mask = 22;
	                break;
	            case 3:
	                mask = 64;
	                break;
	            default:
	                mask = 39;
	                break;
	        }
	        chars[pos] = (char) (chars[pos] ^ mask);
	        pos++;
	    } while (pos < chars.length);
	    return new String(chars).intern();
	}
	
	private static final String[] lookupStrings;
}
