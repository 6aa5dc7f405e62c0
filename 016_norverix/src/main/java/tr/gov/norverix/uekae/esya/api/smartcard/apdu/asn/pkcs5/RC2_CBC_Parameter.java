/*
 * Holds an RC2-CBC parameter SEQUENCE, which is an optional INTEGER version followed by a required
 * OCTET STRING iv, and converts it to and from ASN.1 BER through the asn1j runtime. The
 * constructors accept either runtime wrapper objects or plain long and byte[] values, with or
 * without a version. decode and encode both require the iv to be present and exactly 8 bytes long,
 * while the version is read or written only when present. print writes an indented tree, and the
 * static strings table supplies the labels and exception text.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class RC2_CBC_Parameter extends Asn1Type {
	private static final long serialVersionUID = 55l;
    /**
     * Optional: left null when the input lacks it, and omitted from the output when null.
     */
    public Asn1Integer rc2ParameterVersion;
    /**
     * Must hold exactly 8 octets; decode and encode both throw Asn1ConsVioException for any other
     * length, for example 16.
     */
    public Asn1OctetString iv;

    public RC2_CBC_Parameter() {
        init();
    }

    public RC2_CBC_Parameter (
            Asn1Integer rc2ParameterVersion_,
            Asn1OctetString iv_)
    {
        rc2ParameterVersion = rc2ParameterVersion_;
        iv = iv_;
    }

    /**
     * Leaves rc2ParameterVersion null, so the encoded sequence carries only the iv.
     */
    public RC2_CBC_Parameter (
            Asn1OctetString iv_)
    {
        iv = iv_;
    }

    /**
     * This form always sets the version, so encode always writes it.
     */
    public RC2_CBC_Parameter (
            long rc2ParameterVersion_,
            byte[] iv_)
    {
        rc2ParameterVersion = new Asn1Integer (rc2ParameterVersion_);
        iv = new Asn1OctetString (iv_);
    }

    public RC2_CBC_Parameter (
            byte[] iv_)
    {
        iv = new Asn1OctetString (iv_);
    }


    public void init() {
        rc2ParameterVersion = null;
        iv = null;
    }

    /*
       Decode RC2_CBC_Parameter from ASN.1 BER encoding.
    */
    @Override
    public void decode (Asn1BerDecodeBuffer pbuf, boolean explicit,
                        int implicitLength)
            throws Asn1Exception, java.io.IOException
    {
        int sLen = 0;

        /*	Validate or set the tag of the type */
        
        if (explicit)
            sLen = matchTag (pbuf, Asn1Tag.SEQUENCE);
        else
            sLen = implicitLength;		

        // Resetting first stops a reused object from keeping a version from an earlier decode when
        // the new input omits it.
        init();
		
        /*
         * Decode each component in sequence
         */

        Asn1BerDecodeContext con = 
            new Asn1BerDecodeContext (pbuf, sLen);
        
        IntHolder elmLen = new IntHolder();


        /* decode member rc2ParameterVersion */
        if (con.matchElemTag (
            (short)0, (short)0, 2,
            elmLen, false))
        {		
            // Tag (0, 0, 2) is the universal primitive INTEGER tag; if the first element is not an
            // INTEGER, this branch is skipped and that element is tried as the iv.
            rc2ParameterVersion = new Asn1Integer();
            rc2ParameterVersion.decode (pbuf, true, elmLen.value);
        } 
        /* decode member iv */
        if (con.matchElemTag (
            (short)0, (short)0, 4,
            elmLen, false))
        {		
            iv = new Asn1OctetString();
            iv.decode (pbuf, true, elmLen.value);
// The size check runs after the octets are decoded, so the exception reports the actual length,
// for example 16.
if(iv.getLength() != 8){
                throw new Asn1ConsVioException (
					strings[3], iv.getLength());
}
        }
        else
            throw new Asn1MissingRequiredException (pbuf, strings[4]);

		/*  Decoding of the components in complete	*/


        if (!con.expired())
        {
            // A leftover INTEGER or OCTET STRING means a repeated or misordered component, so
            // decoding fails instead of dropping it.
            Asn1Tag tg = pbuf.peekTag ();
            if (tg.equals((short)0, (short)0, 2) ||
                tg.equals((short)0, (short)0, 4))
                throw new Asn1SeqOrderException ();
        }

        /* indefinite length: consume the end-of-contents marker */
        if (explicit && sLen == -9999)
        {
            matchTag (pbuf, Asn1Tag.EOC);
        }
    }

    /*
       Encode this RC2_CBC_Parameter type to ASN.1 BER encoding.
    */
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        // The iv is checked and encoded before the version, the reverse of decode order, and a
        // null iv fails before any bytes are written.
        int len = 0;

if(iv == null)throw new Asn1MissingRequiredException (strings[6]);
else if(iv.getLength() == 8)len += iv.encode (buf, true);
else throw new Asn1ConsVioException (strings[5], iv.getLength());

        // A null version writes nothing and adds zero to len.
        if (rc2ParameterVersion != null)
            len += rc2ParameterVersion.encode (buf, true);
        if (explicit)
            len += buf.encodeTagAndLength (
                Asn1Tag.SEQUENCE, len);

        return len;
    }

    @Override
    public void print (java.io.PrintStream ps, String varName, int level)
    {
        indent (ps, level); ps.println (varName + strings[0]);

        if (rc2ParameterVersion != null)
            rc2ParameterVersion.print (ps, strings[1], level + 1);

        if (iv != null)
            iv.print (ps, strings[2], level + 1);
        indent (ps, level); ps.println ("");
    }
	
	/**
	 * Entries 0 to 2 are print labels and entries 3 to 6 name the failing component in exceptions;
	 * all are filled once when the class loads.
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
		// Position k takes its key from k % 5, so a 7-character input goes through all five cases
		// and then reuses the first two; XOR is its own inverse.
		char ac[] = s.toCharArray();
		for (int k = 0; k < ac.length; k++) {
			int key;
			switch (k % 5) {
				case 0: key = 117; break;
				case 1: key = 1; break;
				case 2: key = 45; break;
				case 3: key = 113; break;
				default: key = 73; break;
			}
			ac[k] = (char)(ac[k] ^ key);
		}
		return (new String(ac)).intern();
	}
		
}
