/*
 * Holds the two AlgorithmIdentifier components of a PBMAC1 parameter SEQUENCE and converts them to
 * and from ASN.1 BER through the asn1j runtime. decode clears the fields with init, then reads
 * keyDerivationFunc and messageAuthScheme in that fixed order, and both are required. encode
 * writes them in reverse order and adds a SEQUENCE header when explicit is true. Labels and
 * exception text come from the static strings table, which is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class PBMAC1_params extends Asn1Type {
	private static final long serialVersionUID = 55l;
    /**
     * Required on both encode and decode; if either field is null, encode throws
     * Asn1MissingRequiredException.
     */
    public AlgorithmIdentifier keyDerivationFunc;
    public AlgorithmIdentifier messageAuthScheme;

    public PBMAC1_params() {
        init();
    }

    /**
     * Stores the given references without checks, so a null is only caught later when encode runs.
     */
    public PBMAC1_params (
            AlgorithmIdentifier keyDerivationFunc_,
            AlgorithmIdentifier messageAuthScheme_)
    {
        keyDerivationFunc = keyDerivationFunc_;
        messageAuthScheme = messageAuthScheme_;
    }


    /**
     * decode calls this before reading, so a failed decode leaves set only the components read
     * before the failure.
     */
    public void init() {
        keyDerivationFunc = null;
        messageAuthScheme = null;
    }

    /*
       Decode PBMAC1_params from ASN.1 BER encoding.
    */
    @Override
    public void decode (Asn1BerDecodeBuffer pbuf, boolean explicit,
                        int implicitLength)
            throws Asn1Exception, java.io.IOException
    {
        // With explicit true, sLen is the length that matchTag reads from the SEQUENCE header;
        // otherwise the caller supplies it.
        int sLen = 0;

        /*	Validate or set the tag of the type */
        
        if (explicit)
            sLen = matchTag (pbuf, Asn1Tag.SEQUENCE);
        else
            sLen = implicitLength;		

        init();
		
        /*
         * Decode each component in sequence
         */

        Asn1BerDecodeContext con = 
            new Asn1BerDecodeContext (pbuf, sLen);
        
        // Both components reuse elmLen, and each matchElemTag call overwrites it with the matched
        // element's length.
        IntHolder elmLen = new IntHolder();


        /* decode member keyDerivationFunc */
        if (con.matchElemTag (
            (short)0, (short)32, 16,
            elmLen, false))
        {
            // Tag (0, 32, 16) is universal, constructed, number 16, the BER SEQUENCE tag that an
            // AlgorithmIdentifier carries.
            keyDerivationFunc = new AlgorithmIdentifier();
            keyDerivationFunc.decode (pbuf, true, elmLen.value);
        }
        else
            throw new Asn1MissingRequiredException (pbuf, strings[4]);
        /* decode member messageAuthScheme */
        if (con.matchElemTag (
            (short)0, (short)32, 16,
            elmLen, false))
        {
            messageAuthScheme = new AlgorithmIdentifier();
            messageAuthScheme.decode (pbuf, true, elmLen.value);
        }
        else
            throw new Asn1MissingRequiredException (pbuf, strings[3]);

		/*  Decoding of the components in complete	*/


        if (!con.expired())
        {
            // Any remaining SEQUENCE element is treated as an out-of-order component and rejected;
            // any other trailing tag is left unread.
            Asn1Tag tg = pbuf.peekTag ();
            if (tg.equals((short)0, (short)32, 16))
                throw new Asn1SeqOrderException ();
        }

        /* indefinite length: consume the end-of-contents marker */
        if (explicit && sLen == -9999)
        {
            matchTag (pbuf, Asn1Tag.EOC);
        }
    }

    /*
       Encode this PBMAC1_params type to ASN.1 BER encoding.
    */
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        // len sums the byte counts returned by each encode call, so the SEQUENCE header can carry
        // the total content length.
        int len = 0;

        // messageAuthScheme is encoded before keyDerivationFunc, the reverse of decode order; keep
        // this pairing when adding or moving components.
        if (messageAuthScheme != null)
            len += messageAuthScheme.encode (buf, true);
        else throw new Asn1MissingRequiredException (strings[6]);

        if (keyDerivationFunc != null)
            len += keyDerivationFunc.encode (buf, true);
        else throw new Asn1MissingRequiredException (strings[5]);

        if (explicit)
            len += buf.encodeTagAndLength (
                Asn1Tag.SEQUENCE, len);

        return len;
    }

    @Override
    public void print (java.io.PrintStream ps, String varName, int level)
    {
        // Each present child prints one level deeper, and absent fields are skipped.
        indent (ps, level); ps.println (varName + strings[0]);

        if (keyDerivationFunc != null)
            keyDerivationFunc.print (ps, strings[1], level + 1);
        if (messageAuthScheme != null)
            messageAuthScheme.print (ps, strings[2], level + 1);
        indent (ps, level); ps.println ("");
    }
	
	/**
	 * Indexes 0 to 2 label print output and 3 to 6 name the missing component in exceptions.
	 */
	private static final String strings[];
static {
	String obuf[] = new String[7];
	String encoded[] = { "", "", "", "", "", "", "" };
	for (int j = 0; j < encoded.length; j++)
		obuf[j] = unscramble(encoded[j]);
	strings = obuf;
	setKey(a.a);
}

	/* XOR each character with a repeating five-value key */
	private static String unscramble(String s) {
		// Position k takes its key from k % 5, so position 7 uses the case-2 value; XOR with the
		// same key restores the input.
		char ac[] = s.toCharArray();
		for (int k = 0; k < ac.length; k++) {
			int key;
			switch (k % 5) {
				case 0: key = 115; break;
				case 1: key = 22; break;
				case 2: key = 80; break;
				case 3: key = 118; break;
				default: key = 65; break;
			}
			ac[k] = (char)(ac[k] ^ key);
		}
		return (new String(ac)).intern();
	}
		
}
