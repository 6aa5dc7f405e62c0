/*
 * Encodes and decodes, in BER, a SEQUENCE holding an OCTET STRING salt followed by an INTEGER
 * iteration count. decode consumes the optional SEQUENCE header, requires salt then iterations,
 * and rejects a repeated element. encode writes iterations before salt and adds the header last,
 * because each write goes in front of the bytes already written. Encoding and decoding also throw
 * when the static guard of PKCS12Attribute is non-zero, so both classes depend on that one shared
 * field.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12PbeParams extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required first element; decode throws if the first tag is not OCTET STRING.
	 */
	public Asn1OctetString salt;
	/**
	 * Required second element holding the iteration count as an ASN.1 INTEGER.
	 */
	public Asn1Integer iterations;

    /**
     * Constructor. Sets all fields to null.
     */


    public PKCS12PbeParams() {
        init();
    }

    public PKCS12PbeParams (Asn1OctetString salt_,
                      Asn1Integer iterations_) {
        salt = salt_;
        iterations = iterations_;
    }

    /**
     * Constructor that takes a <code>byte</code> array salt and
     * a <code>long</code> iterations.
     */


    public PKCS12PbeParams (byte salt_[], long iterations_) {
        // Wraps the raw bytes and the long value in their ASN.1 types.
        salt = new Asn1OctetString (salt_);
        iterations = new Asn1Integer (iterations_);
    }

	public void init(){
		salt = null;
		iterations = null;
	}

    /**
     * Method to decode the type from a decode buffer.
     *
     * @param      explicit    indicates whether an explicit or implicit encoding
     *                          was used.
     *
     * @param      implicitLength  implicit length assuming
     *                             implicit tag defined.
     *
     * @param      buffer         input buffer.
     *
     * @exception  IOException raised by errors from input stream.
     * @exception  Asn1Exception raised by invalid encoding.
     */

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
       
        int explicitLength = 0;
        // Explicit mode reads the SEQUENCE tag here. Implicit mode trusts the length from the
        // caller, who has already read the tag.
        explicitLength = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
        
        

        // Resets both fields, so a decode that fails on iterations leaves only salt set.
        init();
        IntHolder elmtLen = new IntHolder();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, explicitLength);

		// universal OCTET STRING (4)
        if ((context.matchElemTag((short)0x0,
		        (short)0x0, 4, elmtLen, false)))
        {
			
                salt = new Asn1OctetString();
                salt.decode (buffer, true, elmtLen.value);
                // The flag checked here is the one declared in PKCS12Attribute, not a field of
                // this class.
                if (PKCS12Attribute.guard != 0) {
                    throw new Asn1MissingRequiredException(buffer, strings[0]);
                }
               
		}
		else
        {
                throw new Asn1MissingRequiredException(buffer, strings[0]);
        }

		// universal INTEGER (2)
        if ((context.matchElemTag((short)0x0,
		        (short)0x0, 2, elmtLen, false)))
        {
			
                iterations = new Asn1Integer();
                iterations.decode (buffer, true, elmtLen.value);
                if (PKCS12Attribute.guard != 0) {
                    throw new Asn1MissingRequiredException(buffer, strings[1]);
                }
               
		}
		else
        {
                // Only reached when the next element is not an INTEGER or the content has run out.
                throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
		
		// Leftover content that starts with another OCTET STRING or INTEGER means an element is
		// repeated, so decode throws. Other tags are ignored.
		if (!context.expired()) {
			Asn1Tag nexttag_ = buffer.peekTag();
			if (nexttag_.equals ((short)0x0, (short)0x0, 4)
				|| nexttag_.equals ((short)0x0, (short)0x0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}

		// -9999 marks an indefinite length
		if (explicit && (explicitLength == -9999)) {
			// For indefinite length, the closing end-of-contents octets are read off so the parent
			// decoder starts at the right place.
			matchTag (buffer, Asn1Tag.EOC);
		}
		
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int     encodeLength = 0;

		
		// Iterations is written first so that salt ends up before it in the finished encoding.
		if (iterations != null) {
			encodeLength += iterations.encode (buffer, true);
			if (PKCS12Attribute.guard != 0) {
				throw new Asn1MissingRequiredException(strings[2]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[2]);
		}

		
		if (salt != null) {
			encodeLength += salt.encode (buffer, true);
			if (PKCS12Attribute.guard != 0) {
				throw new Asn1MissingRequiredException(strings[3]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[3]);
		}

		
        // The returned count includes the header. For example, 15 content bytes plus a 1-byte tag
        // and a 1-byte length gives 17.
        if (explicit)
            encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);

        return encodeLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
		indent(_out, _level);
		// Prints the variable name with a table label, then each non-null field one level deeper.
		_out.println(_varName + strings[4]);
		
		if (salt != null)  {
			salt.print(_out, strings[5], _level + 1);
		}

		} catch(Asn1MissingRequiredException ex) {
			throw ex;
		}

        try {
		
		if (iterations != null)  {
			iterations.print(_out, strings[6], _level + 1);
		}
        } catch(Asn1MissingRequiredException ex) {
			throw ex;
		}

        indent(_out, _level);
        _out.println("");
    }

	private static final String[] strings;

	static {
		// Decoded once when the class loads. This class has its own table and its own keys,
		// separate from PKCS12Attribute.
		String[] masked = { "", "", "", "", "", "", "" };
		strings = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			strings[n] = unmask(masked[n]);
		}
		setKey(RuntimeKey.key);
	}

	/**
	 * Reverses the XOR masking applied to the string table.
	 */
	private static String unmask(String s) {
		// The key cycles every five characters, so position 9 uses case 4, key 121. XOR is its own
		// inverse.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 107;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
} /* end class definition */
