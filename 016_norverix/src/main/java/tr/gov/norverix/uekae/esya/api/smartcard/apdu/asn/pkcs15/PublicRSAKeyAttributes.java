/*
 * Holds and BER-codes a sequence of three components: a required value choice, a required INTEGER
 * modulusLength and an optional keyInfo, plus any trailing extension components kept in extElem1.
 * Callers set the public fields before encode, and decode fills them. decode resets the fields
 * through init, then reads the components in order within the sequence's bounds. encode writes
 * them in reverse and adds the SEQUENCE header last.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PublicRSAKeyAttributes
	extends Asn1Type
{

	/**
		Constructor.
	*/
	public PublicRSAKeyAttributes ()
	{
		// Clears every field, including the extension holder, so a fresh object has nothing to
		// encode until value and modulusLength are set.
		init ();
	}

	/**
		Constructor.  Sets all fields in the sequence or set.
	*/
	public PublicRSAKeyAttributes (PublicRSAKeyAttributes_value value, Asn1Integer modulusLength, PublicRSAKeyAttributes_keyInfo keyInfo)
	{
		this.value = value;
		this.modulusLength = modulusLength;
		this.keyInfo = keyInfo;
	}

	/**
		Constructor.  Sets required fields and leaves optional fields unset.
	*/
	public PublicRSAKeyAttributes (PublicRSAKeyAttributes_value value, Asn1Integer modulusLength)
	{
		this.value = value;
		this.modulusLength = modulusLength;

	}

	/**
		Constructor.  Sets all fields in the sequence or set.
	*/
	public PublicRSAKeyAttributes (PublicRSAKeyAttributes_value value, long modulusLength, PublicRSAKeyAttributes_keyInfo keyInfo)
	{
		this.value = value;
		// The long overloads wrap the number in a new Asn1Integer, so 2048 becomes an Asn1Integer
		// holding 2048. These constructors skip init, so any field not passed keeps its default
		// null.
		this.modulusLength = new Asn1Integer (modulusLength);
		this.keyInfo = keyInfo;
	}

	/**
		Constructor.  Sets required fields and leaves optional fields unset.
	*/
	public PublicRSAKeyAttributes (PublicRSAKeyAttributes_value value, long modulusLength)
	{
		this.value = value;
		this.modulusLength = new Asn1Integer (modulusLength);

	}


	/**
		Initialze the sequence or set fields or elements
	*/
	public void init ()
	{
		value = null;
		modulusLength  = null;
		keyInfo = null;

		extElem1 = null; // for open extension addition groups
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int tlen)
		throws Asn1Exception, IOException
	{
		// With explicit set, the outer SEQUENCE tag is matched and its length read. Otherwise the
		// caller's tlen is taken as the content length, which may be the indefinite-length marker.
		int implicit = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : tlen;

		// Reset first so a reused object keeps no fields from an earlier decode.
		init ();

		Asn1BerDecodeContext context = 
			new Asn1BerDecodeContext (buffer, implicit);
		IntHolder lenHolder = new IntHolder ();
		Asn1Tag tmpTag;

		// element 1: value (required)
		if (context.expired ()) {
			throw new Asn1MissingRequiredException
					(buffer, messages[7]);
		}

		// Only peeks, because value.decode is called with explicit true and reads the tag itself.
		// The accepted tags are a universal SEQUENCE, universal tag 19, and context-specific
		// constructed tags 0 to 3. Any other tag means the required value is absent.
		tmpTag = buffer.peekTag ();

		if (tmpTag.equals ((short)0, (short)32, 16)
			|| tmpTag.equals ((short)0, (short)0, 19)
			|| tmpTag.equals ((short)128, (short)32, 3)
			|| tmpTag.equals ((short)128, (short)32, 0)
			|| tmpTag.equals ((short)128, (short)32, 1)
			|| tmpTag.equals ((short)128, (short)32, 2))
		{
			value = new PublicRSAKeyAttributes_value ();
			value.decode (buffer, true, lenHolder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException
					(buffer, messages[8]);
		}

		// element 2: modulusLength (required)
		if (context.matchElemTag ((short)0, (short)0, 2, lenHolder, false))
		{
			// Reached only when the next tag is a universal INTEGER. Any other tag means the
			// required field is missing.
			modulusLength = new Asn1Integer ();
			modulusLength.decode (buffer, true, lenHolder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException
					(buffer, messages[9]);
		}

		// element 3: keyInfo (optional)
		if (! context.expired () )
		{
			// keyInfo is decoded only when the next tag is an INTEGER or a SEQUENCE, the two
			// alternatives the keyInfo choice accepts. Any other tag leaves keyInfo null and falls
			// through to the extension handling.
			tmpTag = buffer.peekTag ();

			if (tmpTag.equals ((short)0, (short)0, 2)
				|| tmpTag.equals ((short)0, (short)32, 16))
			{
				keyInfo = new PublicRSAKeyAttributes_keyInfo ();
				keyInfo.decode (buffer, true, lenHolder.value);
			}
		}

		if ( !context.expired () ) {

			tmpTag = buffer.peekTag ();

			// An INTEGER still present after the keyInfo slot is rejected as out of order rather
			// than kept as an extension.
			if (tmpTag.equals((short)0, (short)0, 2)) {
				throw new Asn1SeqOrderException ();
			}

			extElem1 = new Asn1OpenExt ();

			// Every remaining component up to the end of the sequence goes into extElem1 without
			// interpretation.
			while (!context.expired ()) {
				extElem1.decodeComponent (buffer);
			}
		}
		else {
			extElem1 = null;
		}

		// An explicit indefinite-length sequence ends with an end-of-contents marker. It must be
		// consumed so the buffer is left just past this sequence.
		if (explicit && implicit == Asn1Type.INDEFINITE_LENGTH) {
			matchTag (buffer, Asn1Tag.EOC);
		}
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception
	{
		// Components are written in reverse of decode order, so the SEQUENCE tag and length can be
		// added last with the total tmpLen. Because of this order, when both required fields are
		// null the modulusLength error is the one thrown.
		int tmpLen = 0;

		if (extElem1 != null) {
			tmpLen += extElem1.encode (buffer, false);
		}


		if (keyInfo != null) {
		
		tmpLen += keyInfo.encode (buffer, true);
		}


		if (modulusLength != null) 
		{
		
		tmpLen += modulusLength.encode (buffer, true);

		}
		else  // element 2 not present

		{
			throw new Asn1MissingRequiredException(messages[0]);
		}


		if (value != null) {

			tmpLen += value.encode (buffer, true);

		}
		else {
			throw new Asn1MissingRequiredException(messages[1]);
		}

	

		if (explicit) {
			tmpLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tmpLen);
		}

		return tmpLen;
	}

	/**
		Prints the value of this sequence.
		@param out Stream to which the value is printed.
	*/
	@Override
	public void print (PrintStream out, String varName, int level)
	{
		indent (out, level);
		out.println (varName + messages[4]);

		// Only fields that are set are printed, each one level deeper than the heading.
		if (value != null) {
			value.print (out, messages[2], level + 1);
		}
		if (modulusLength != null) {
			modulusLength.print (out, messages[5], level + 1);
		}
		if (keyInfo != null) {
			keyInfo.print (out, messages[3], level + 1);
		}



		if (extElem1 != null) {
			extElem1.print (out, messages[6], level + 1);
		}

		indent (out, level);
		out.println ("");
	}


	// The value of data elements you need set in order to Encode data
	public PublicRSAKeyAttributes_value value;
	public Asn1Integer modulusLength;
	public PublicRSAKeyAttributes_keyInfo keyInfo;

	public Asn1OpenExt extElem1;

	  private static final long serialVersionUID = (long)55L;

    private static final String[] messages;

	// XOR-masked strings used for error messages and printing
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		// Each character is combined with a mask chosen by pos % 5, so positions 0 and 5 share a
		// mask.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 40;
						break;
					case 3:
						mask = 81;
						break;
					default:
						mask = 35;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			messages[index] = new String(chars).intern();
		}
		setKey(a.a);
	}

}
