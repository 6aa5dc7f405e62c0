package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class PublicRSAKeyAttributes_keyInfo_paramsAndOps extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1Null parameters;

	public Operations supportedOperations;


	/**
	 * Constructor for the PublicRSAKeyAttributes_keyInfo_paramsAndOps.ParamsAndOps type.
	 */
	public PublicRSAKeyAttributes_keyInfo_paramsAndOps() {

		init();
	}

	/**
	 * Initializing constructor for the PublicRSAKeyAttributes_keyInfo_paramsAndOps.ParamsAndOps type.
	 *
	 * @param p_Asn1Null
	 * @param p_Operations
	 */
	public PublicRSAKeyAttributes_keyInfo_paramsAndOps(Asn1Null p_Asn1Null, Operations p_Operations) {

		parameters = p_Asn1Null;
		supportedOperations = p_Operations;
	}

	/**
	 * Initializing constructor for the PublicRSAKeyAttributes_keyInfo_paramsAndOps.ParamsAndOps type.
	 *
	 * @param p_Asn1Null
	 */
	public PublicRSAKeyAttributes_keyInfo_paramsAndOps(Asn1Null p_Asn1Null) {

		parameters = p_Asn1Null;
	}

	/**
	 * Initialization function for the PublicRSAKeyAttributes_keyInfo_paramsAndOps.ParamsAndOps type.
	 * This function is used by the constructor to set the choice variables and array
	 * elements to their initial values.
	 */
	public void init() {
		parameters = null;
		supportedOperations = null;
	}

	/**
	 * Decode an instance of the PublicRSAKeyAttributes_keyInfo_paramsAndOps.ParamsAndOps type from
	 * an ASN.1 BER encoded byte array.
	 *
	 * @param   buffer          the buffer containing the encoded PDU to decode from.
	 * @param   explicit        whether or not the encoding of this entity is explicit or implicit
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, java.io.IOException
	{
		Asn1BerDecodeContext context = null;
		IntHolder lenHolder = new IntHolder ();
		Asn1Tag tag;

		if (explicit) {
			int len = matchTag (buffer, Asn1Tag.SEQUENCE);
			implicitLength = len;
		}

		init();
		context = new Asn1BerDecodeContext (buffer, implicitLength);


		try {
			// universal NULL
			if (context.matchElemTag((short) 0,(short) 0, 5, lenHolder, false)) {
				parameters = new Asn1Null();
				parameters.decode(buffer, true, lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException (buffer, strings[3]);
			}


			// universal BIT STRING
			if (context.matchElemTag((short) 0,(short) 0, 3, lenHolder, false)) {
				supportedOperations = new Operations();
				supportedOperations.decode(buffer, true, lenHolder.value);
			}


			if (! context.expired())
			{
				tag = buffer.peekTag ();
				if (tag.equals((short) 0,(short) 0, 5) ||
						tag.equals((short) 0,(short) 0, 3))
					throw new Asn1SeqOrderException ();
			}



			// -9999 marks an indefinite length
			if (explicit && implicitLength == -9999)
				matchTag (buffer, Asn1Tag.EOC);

		}
        catch (Asn1MissingRequiredException ex) {
		  throw ex;
		}

	}

	/**
	 * Encode the current instance of the PublicRSAKeyAttributes_keyInfo_paramsAndOps.ParamsAndOps and
	 * write it to the appropriate OutputStream.
	 *
	 * @param   buffer          the buffer to write the encoded PDU to.
	 * @param   explicit        whether or not to include tags and lengths with this PDU
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		int totLen = 0;


		if (supportedOperations != null)
			totLen+= supportedOperations.encode(buffer, true);


        if (parameters != null ){
			totLen+= parameters.encode(buffer, true);
        }
		else
			throw new Asn1MissingRequiredException(strings[4]);


		if (explicit) {
			totLen+= buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);
		}

		return totLen;
	}

	/*
     * Print the current instance of the PublicRSAKeyAttributes_keyInfo.ParamsAndOps type.
     *
     * @param   out             the stream to write the output to.
     * @param   varName         name to display as the variable name for this output.
     * @param   level           indentation level to use for output
     */
	@Override
	public void print(java.io.PrintStream out, java.lang.String varName, int level) {
		indent (out, level);
		out.println (varName + strings[1]);
        try {
			if (parameters != null) {
				parameters.print(out, strings[2], level+1);
			}
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
		try {
			if (supportedOperations != null) {
				supportedOperations.print(out, strings[0], level+1);
			}
		}
        catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent (out, level);
		out.println ("");
	}

	/**
	 * Element names and error messages used by this type.
	 */
	private static final String[] strings;
	static {
		String[] all = {"", "", "", "", ""};
		for (int i = 0; i < all.length; i++) {
			all[i] = unmask(all[i]);
		}
		strings = all;
		setKey(a.a);
	}

	/**
	 * Removes the XOR masking from a stored string.
	 */
	private static String unmask(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
