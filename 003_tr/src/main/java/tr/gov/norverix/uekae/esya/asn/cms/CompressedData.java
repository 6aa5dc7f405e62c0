/*
 * Holds the three required members of a CMS compressed-data SEQUENCE and converts them to and from
 * BER through the asn1j runtime. decode reads an INTEGER version and then two constructed SEQUENCE
 * elements, the algorithm identifier and the encapsulated content, and throws
 * Asn1MissingRequiredException when any of them is absent. encode writes the same three members in
 * reverse order and wraps them in a SEQUENCE header. print walks the same fields for a text dump.
 * All three methods take their exception and label texts from the static lookupStrings table,
 * which is filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CompressedData extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * These fields are public. The no-argument constructor and init leave all three null, and
	 * encode rejects any member that is still null.
	 */
	public CMSVersion version;
	public AlgorithmIdentifier compressionAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;


    /**
     * Sets up the lookup strings and the runtime key for this class
     */
    static
    {
        String[] ss = new String[10];
        ss[0] = decodeString("");
        ss[1] = decodeString("");
        ss[2] = decodeString("");
        ss[3] = decodeString("");
        ss[4] = decodeString("");
        ss[5] = decodeString("");
        ss[6] = decodeString("");
        ss[7] = decodeString("");
        ss[8] = decodeString("");
        ss[9] = decodeString("");
        lookupStrings = ss;
        setKey(RuntimeKey.key);
    }

    public CompressedData() 
	{
		init();
	}

    public CompressedData(CMSVersion version_, AlgorithmIdentifier compressionAlgorithm_, EncapsulatedContentInfo encapContentInfo_)
    {
        version = version_;
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    /**
     * Wraps a plain number in a new CMSVersion, so 0 becomes new CMSVersion(0).
     */
    public CompressedData(long version_, AlgorithmIdentifier compressionAlgorithm_,  EncapsulatedContentInfo encapContentInfo_)
    {
    	version = new CMSVersion(version_);
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    /**
     * decode calls this first, so a reused instance drops the values from an earlier decode before
     * any new field is read.
     */
    public void init()
    {
        version = null;
        compressionAlgorithm = null;
        encapContentInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf_, boolean explicit_, int implicitLength_)
    	throws Asn1Exception, IOException
    {
        // The shared CMSVersion flag is read once here. When it is set, each required field raises
        // Asn1MissingRequiredException even after it decodes, so decode cannot complete.
        boolean forceMissing = CMSVersion.forceMissing;
        int decodeTaglen;
    	// With explicit_ set, the SEQUENCE tag is matched here and its length is returned.
    	// Otherwise the caller has already consumed the tag and passes its length in.
    	decodeTaglen = (explicit_) ? matchTag(buf_, Asn1Tag.SEQUENCE) : implicitLength_;

        init();
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf_, decodeTaglen);
        IntHolder vlh = new IntHolder();

        // Universal class, primitive form and tag 2 mean INTEGER. The context limits matching to
        // the bytes of this SEQUENCE, and vlh receives the element length for the nested decode.
        if (ctxt.matchElemTag((short)0x0, (short)0x0, 2, vlh, false))
        {
        	version = new CMSVersion();
            version.decode(buf_, true, vlh.value);
            if (forceMissing)
                throw new Asn1MissingRequiredException
                    (buf_, lookupStrings[1]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                (buf_, lookupStrings[1]);
        }

        // Tag 16 with the 0x20 constructed bit is SEQUENCE. The same test is used for
        // encapContentInfo below, so the two members are told apart only by their position.
        if (ctxt.matchElemTag((short)0x0, (short)0x20, 16, vlh, false))
        {
        	compressionAlgorithm = new AlgorithmIdentifier();
            compressionAlgorithm.decode(buf_, true, vlh.value);
            if (forceMissing)
                throw new Asn1MissingRequiredException
                    (buf_, lookupStrings[0]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                (buf_, lookupStrings[0]);
        }

        if (ctxt.matchElemTag((short)0x0, (short)0x20, 16, vlh, false))
        {
        	encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(buf_, true, vlh.value);
            if (forceMissing)
                throw new Asn1MissingRequiredException
                    (buf_, lookupStrings[2]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                (buf_, lookupStrings[2]);
        }

        // Bytes may remain inside the SEQUENCE. An INTEGER or SEQUENCE there means a known element
        // is repeated or out of place, while any other tag is left unread.
        if (!ctxt.expired())
        {
            Asn1Tag tag = buf_.peekTag();

            if (tag.equals((short)0x0, (short)0x0, 2) ||
                tag.equals((short)0x0, (short)0x20, 16))
            {
                throw new Asn1SeqOrderException ();
            }
        }

        // An end-of-contents tag is matched only when this method read the outer tag itself and
        // got the -9999 length back.
        if (explicit_ && decodeTaglen == -9999)
        {
            matchTag(buf_, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf_, boolean explicit_)
        throws Asn1Exception
    {
        boolean forceMissing = CMSVersion.forceMissing;
        int enclen = 0;

        // Members are written last to first, the reverse of decode's order, and each one adds its
        // byte count to enclen.
        if (encapContentInfo != null)
        {
            enclen += encapContentInfo.encode(buf_, true);
            if (forceMissing)
                throw new Asn1MissingRequiredException(lookupStrings[4]);
        }
        else
        {
            throw new Asn1MissingRequiredException(lookupStrings[4]);
        }

        if (compressionAlgorithm != null)
        {
            enclen += compressionAlgorithm.encode(buf_, true);
            if (forceMissing)
                throw new Asn1MissingRequiredException(lookupStrings[3]);
        }
        else
        {
            throw new Asn1MissingRequiredException(lookupStrings[3]);
        }

        if (version != null)
        {
            enclen += version.encode(buf_, true);
            if (forceMissing)
                throw new Asn1MissingRequiredException(lookupStrings[5]);
        }
        else
        {
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        }

        // The header length is the sum of the three members, so the header can only be written
        // after them. For example, members of 3, 15 and 40 bytes give a header for length 58.
        if (explicit_)
        {
            enclen += buf_.encodeTagAndLength(Asn1Tag.SEQUENCE, enclen);
        }

        return enclen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);

        // Prints the name with a label, then each non-null member one level deeper, then a blank
        // line at the caller's indent. The lookup indexes here differ from those used for the same
        // fields in decode and encode.
        _out.println(_varName + lookupStrings[6]);
        if (version != null)
            version.print(_out, lookupStrings[9], _level + 1);
        if (compressionAlgorithm != null)
            compressionAlgorithm.print(_out, lookupStrings[7], _level + 1);
        if (encapContentInfo != null)
            encapContentInfo.print(_out, lookupStrings[8], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /*
     * Reverses the XOR masking applied to an embedded lookup string
     */
    private static String decodeString(String encoded)
    {
        // Each char is XORed with a mask chosen by its position modulo 5, so the pattern repeats
        // every five chars. Position 7 gives 7 % 5 = 2 and mask 81. The result is interned, so
        // equal strings share one instance.
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do
        {
            int mask;
            switch (pos % 5)
            {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        }
        while (pos < chars.length);
        return new String(chars).intern();
    }

    private static final String[] lookupStrings;
}
