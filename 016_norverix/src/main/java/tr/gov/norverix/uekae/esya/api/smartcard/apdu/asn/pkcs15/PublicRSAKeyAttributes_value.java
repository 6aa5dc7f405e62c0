package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class PublicRSAKeyAttributes_value extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Constant value for the indirect alternative for the PublicRSAKeyAttributes_value.value.indirect element
	 */
	public static final byte _INDIRECT = 1;

	/**
	 * Constant value for the direct alternative for the PublicRSAKeyAttributes_value.value.direct element
	 */
	public static final byte _DIRECT = 2;

	/**
	 * Constant value for the indirect_protected alternative for the PublicRSAKeyAttributes_value.value.indirect-protected element
	 */
	public static final byte _INDIRECT_PROTECTED = 3;

	/**
	 * Constant value for the direct_protected alternative for the PublicRSAKeyAttributes_value.value.direct-protected element
	 */
	public static final byte _DIRECT_PROTECTED = 4;


	/**
	 * Constructor for the PublicRSAKeyAttributes_value.value type.
	 */
	public PublicRSAKeyAttributes_value() {
	}

	/**
	 * Initializing constructor for the PublicRSAKeyAttributes_value.value type.
	 * The type must exist in memory before the setElement method
	 * can be used.
	 *
	 * @param   type_           the type of custom object to be set
	 * @param   element_        the user's custom object
	 */
		public PublicRSAKeyAttributes_value(byte type_, Asn1Type element_) {
		setElement(type_, element_);
	}



	/**
	 * Function that maps an item number to an element name.
	 *
	 * @return  a string containing the name of the element
	 */
	@Override
	public java.lang.String getElemName() {
		try {
		switch (choiceID) {
		case _INDIRECT:
			return strings[4];
		case _DIRECT:
			return strings[0];
		case _INDIRECT_PROTECTED:
			return strings[2];
		case _DIRECT_PROTECTED:
			return strings[3];
		default:
			break;
		}
		}
		catch (Asn1InvalidChoiceOptionException ex) {
		  throw ex;
		}

		return strings[1];
	}


	/**
	 * Set function for the <code>indirect</code> element of the PublicRSAKeyAttributes_value class.
	 * This setxxx() function sets the <code>(choiceID, element)</code> pair of
	 * the Asn1Choice.
	 *
	 * @param   val          value to set the ReferencedValue data member to.
	 */
	public void set_indirect(ReferencedValue val) {
		setElement(_INDIRECT, val);
	}

	/**
	 * Set function for the <code>direct</code> element of the PublicRSAKeyAttributes_value class.
	 * This setxxx() function sets the <code>(choiceID, element)</code> pair of
	 * the Asn1Choice.
	 *
	 * @param   val          value to set the RSAPublicKeyChoice data member to.
	 */
	public void set_direct(RSAPublicKeyChoice val) {
		setElement(_DIRECT, val);
	}

	/**
	 * Set function for the <code>indirect_protected</code> element of the PublicRSAKeyAttributes_value class.
	 * This setxxx() function sets the <code>(choiceID, element)</code> pair of
	 * the Asn1Choice.
	 *
	 * @param   val          value to set the ReferencedValue data member to.
	 */
	public void set_indirect_protected(ReferencedValue val) {
		setElement(_INDIRECT_PROTECTED, val);
	}
	
	/**
	 * Set function for the <code>direct_protected</code> element of the PublicRSAKeyAttributes_value class.
	 * This setxxx() function sets the <code>(choiceID, element)</code> pair of
	 * the Asn1Choice.
	 *
	 * @param   val          value to set the EnvelopedData data member to.
	 */
	public void set_direct_protected(EnvelopedData val) {
		setElement(_DIRECT_PROTECTED, val);
	}


	/**
	 * Decode an instance of the PublicRSAKeyAttributes_value.value type from
	 * an ASN.1 BER encoded byte array.
	 *
	 * @param   buffer          the buffer containing the encoded PDU to decode from.
	 * @param   explicit        whether or not the encoding of this entity is explicit or implicit
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, java.io.IOException
	{
		Asn1Tag tag = new Asn1Tag();
		int l_bytesDecoded, l_lenRead;


		buffer.mark (8);
		l_lenRead = buffer.decodeTagAndLength (tag);
		l_bytesDecoded = buffer.getByteCount ();

		// universal SEQUENCE, universal PrintableString or [3]
		if (tag.equals((short) 0,(short) 32, 16) || tag.equals((short) 0,(short) 0, 19) ||tag.equals((short) 128,(short) 32, 3))
		{
			buffer.reset();
			ReferencedValue l_ReferencedValue = new ReferencedValue();
			l_ReferencedValue.decode(buffer, true, l_lenRead);
			setElement(_INDIRECT, l_ReferencedValue);
		}
		else if (tag.equals((short) 128,(short) 32, 0))
		{
			RSAPublicKeyChoice l_RSAPublicKeyChoice = new RSAPublicKeyChoice();
			l_RSAPublicKeyChoice.decode(buffer, true, l_lenRead);
			setElement(_DIRECT, l_RSAPublicKeyChoice);
			// -9999 marks an indefinite length
			if (l_lenRead == -9999)
				matchTag (buffer, Asn1Tag.EOC);

		}
		else if (tag.equals((short) 128,(short) 32, 1))
		{
			ReferencedValue l_ReferencedValue = new ReferencedValue();
			l_ReferencedValue.decode(buffer, false, l_lenRead);
			setElement(_INDIRECT_PROTECTED, l_ReferencedValue);
			if (l_lenRead == -9999)
				matchTag (buffer, Asn1Tag.EOC);
		}
		else if (tag.equals((short) 128,(short) 32, 2))
		{
			EnvelopedData l_EnvelopedData = new EnvelopedData();
			l_EnvelopedData.decode(buffer, false, l_lenRead);
			setElement(_DIRECT_PROTECTED, l_EnvelopedData);
			if (l_lenRead == -9999)
				matchTag (buffer, Asn1Tag.EOC);
		}
		else
			throw new Asn1InvalidChoiceOptionException(buffer, tag);

		l_bytesDecoded = buffer.getByteCount() - l_bytesDecoded;
		if (l_lenRead != -9999
				&& l_lenRead != l_bytesDecoded)
			throw new Asn1InvalidLengthException ();


	}

	/**
	 * Encode the current instance of the PublicRSAKeyAttributes_value.value and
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


		switch (choiceID) {
		case _INDIRECT: 
			totLen += ((ReferencedValue)element).encode(buffer, true);
			break;

		case _DIRECT:
			int	l_val = ((RSAPublicKeyChoice)element).encode(buffer, true);
			totLen += l_val+
					buffer.encodeTagAndLength((short) 128,(short) 32, 0, l_val);
			break;

		case _INDIRECT_PROTECTED:
			l_val = ((ReferencedValue)element).encode(buffer, false);
			totLen += l_val+
					buffer.encodeTagAndLength((short) 128,(short) 32, 1, l_val);
			break;

		case _DIRECT_PROTECTED:
			l_val = ((EnvelopedData)element).encode(buffer, false);
			totLen += l_val+
					buffer.encodeTagAndLength((short) 128,(short) 32, 2, l_val);
			break;

		default:
			throw new Asn1InvalidChoiceOptionException ();
		}

		return totLen;
	}

	/*
     * Print the current instance of the PublicRSAKeyAttributes_value.value type.
     *
     * @param   out             the stream to write the output to.
     * @param   varName         name to display as the variable name for this output.
     * @param   level           indentation level to use for output
     */
	@Override
	public void print(java.io.PrintStream out, java.lang.String varName, int level) {
		try {
			indent (out, level);
			out.println (varName + strings[5]);
			if (element != null) {
			element.print(out, getElemName(), level+1 );
			}
		}
		catch (Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}
		indent (out, level);
		out.println ("");

	}

	/**
	 * Element names and other text used by this type.
	 */
	private static final String[] strings;
	static {
		String[] all = {"", "", "", "", "", ""};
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
				key = 123;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
