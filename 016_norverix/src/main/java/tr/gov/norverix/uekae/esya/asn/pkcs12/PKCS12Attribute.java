/*
 * Encodes and decodes, in BER, an ASN.1 SEQUENCE of an object identifier followed by a SET of
 * attribute values. decode reads the optional SEQUENCE header, then requires attrId and then
 * attrValues in that order, and rejects a second copy of either. encode writes attrValues, then
 * attrId, then the header, so the header lands before the content it counts. print writes an
 * indented dump using labels from the static string table. The static guard field is also read by
 * the sibling PKCS12PbeParams class, so its value affects both.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12Attribute extends Asn1Type {
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static int controlFlag;
    public static int guardCounter;


	private static final long serialVersionUID = 55L;

	/**
	 * First element of the SEQUENCE; it is required, and decode throws if it is absent.
	 */
	public Asn1ObjectIdentifier attrId;
	/**
	 * Second element, a constructed SET of values; it is also required when encoding and decoding.
	 */
	public PKCS12Attribute_attrValues attrValues;
	// Control flag; when non-zero, encoding and decoding report the fields as missing.
	public static int guard = 0x000;

    /**
     * Constructor. Sets all fields to null.
     */


    public PKCS12Attribute() {
        // Leaves both fields null, so the object must be filled before encode or it throws.
        init();
    }

    public PKCS12Attribute (Asn1ObjectIdentifier attrId_,
                      PKCS12Attribute_attrValues attrValues_) {
        attrId = attrId_;
        attrValues = attrValues_;
    }

    /**
     * Constructor that takes an <code>int</code> array for attrId.
     */


    public PKCS12Attribute (int[] attrId_, PKCS12Attribute_attrValues attrValues_) {
        // Builds the identifier from its arc numbers, one int per arc.
        attrId = new Asn1ObjectIdentifier (attrId_);
        attrValues = attrValues_;
    }

	public void init(){
		attrId = null;
		attrValues = null;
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
        // When explicit, matchTag consumes the SEQUENCE tag and returns its content length.
        // Otherwise the caller has already read the tag and passes the length in.
        explicitLength = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
        
        

        // Clears fields left by an earlier decode into the same object before new ones are read.
        init();
        IntHolder elmtLen = new IntHolder();
        // The context limits element matching to this SEQUENCE's content length.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, explicitLength);

		// universal OBJECT IDENTIFIER (6)
        if ((context.matchElemTag((short)0x0,
		        (short)0x0, 6, elmtLen, false)))
        {
			
                attrId = new Asn1ObjectIdentifier();
                attrId.decode (buffer, true, elmtLen.value);
                if (guard != 0) {
                    throw new Asn1MissingRequiredException(buffer, strings[0]);
                }
               
		}
		else
        {
                // The first element must be an OBJECT IDENTIFIER; any other tag, or no more
                // content, fails here.
                throw new Asn1MissingRequiredException(buffer, strings[0]);
        }

		// constructed universal SET (17)
        if ((context.matchElemTag((short)0x0,
		        (short)0x20, 17, elmtLen, false)))
        {
			
                attrValues = new PKCS12Attribute_attrValues();
                attrValues.decode (buffer, true, elmtLen.value);
                if (guard != 0) {
                    throw new Asn1MissingRequiredException(buffer, strings[1]);
                }
               
		}
		else
        {
                // A missing or mistagged SET fails the same way, after attrId has already been
                // stored.
                throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
		
		// If content remains after both fields and the next tag repeats one of them, the elements
		// are out of sequence. Any other trailing tag is left unread.
		if (!context.expired()) {
			Asn1Tag nexttag_ = buffer.peekTag();
			if (nexttag_.equals ((short)0x0, (short)0x0, 6)
				|| nexttag_.equals ((short)0x0, (short)0x20, 17)) {
				throw new Asn1SeqOrderException();
			}
		}

		// -9999 marks an indefinite length
		if (explicit && (explicitLength == -9999)) {
			// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
			// consumed to keep the buffer aligned.
			matchTag (buffer, Asn1Tag.EOC);
		}
		
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // Running total of bytes written; it is also the length given to the SEQUENCE header.
        int     encodeLength = 0;

		
		// Fields are encoded last to first because each write goes in front of the bytes already
		// in the buffer.
		if (attrValues != null) {
			encodeLength += attrValues.encode (buffer, true);
			if (guard != 0) {
				throw new Asn1MissingRequiredException(strings[5]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[5]);
		}

		
		if (attrId != null) {
			encodeLength += attrId.encode (buffer, true);
			if (guard != 0) {
				throw new Asn1MissingRequiredException(strings[6]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[6]);
		}

		
        // For example, 20 content bytes get a 1-byte tag and a 1-byte length, so 22 is returned.
        if (explicit)
            encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);

        return encodeLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // The try blocks rethrow the exception unchanged, so null fields are simply skipped in the
        // output.
        try {
		indent(_out, _level);
		_out.println(_varName + strings[3]);
		
		if (attrId != null)  {
			attrId.print(_out, strings[4], _level + 1);
		}

		} catch(Asn1MissingRequiredException ex) {
			throw ex;
		}

        try {
		
		if (attrValues != null)  {
			attrValues.print(_out, strings[2], _level + 1);
		}
        } catch(Asn1MissingRequiredException ex) {
			throw ex;
		}

        indent(_out, _level);
        _out.println("");
    }

	private static final String[] strings;

	static {
		// Built once at class load. Each entry goes through unmask before any method above reads
		// it by index.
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
		// Each char is XORed with a key picked by its position mod 5. For example, position 7
		// gives 7 % 5 = 2 and key 14. Applying the same pass twice gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 32;
					break;
				default:
					mask = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the shared instance for equal text.
		return new String(chars).intern();
	}
	
} /* end class definition */
