/*
 * Holds the response-data SEQUENCE of an OCSP response (version, responder ID, production time,
 * single responses and optional extensions) and converts it to and from BER using the ASN.1
 * runtime. decode reads the elements in sequence order after clearing the fields with init, and
 * throws when a required element is missing or a handled element reappears at the end. encode
 * writes the elements last-to-first, so each tag and length is written after its content. print
 * dumps the fields as an indented tree, and a static block builds the label table that all three
 * methods read.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * ASN.1 type ResponseData
 */
public class ResponseData extends Asn1Type {

	private final static long serialVersionUID = 55L;

	//--- Elements ---
	public Version version ;
	public ResponderID responderID;
	public Asn1GeneralizedTime producedAt;
	public _SeqOfSingleResponse responses;
	/**
	 * Optional; null means the element is left out of the encoding.
	 */
	public Extensions responseExtensions;

	//--- Constructors ---
	public ResponseData()
	{
		// Starts with version 0 and every other element null, the same state decode begins from.
		init();
	}

	public ResponseData(Version version, ResponderID responderID, Asn1GeneralizedTime producedAt,
						_SeqOfSingleResponse responses, Extensions responseExtensions) {
		this.version = version;
		this.responderID = responderID;
		this.producedAt = producedAt;
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	/**
	 * responseExtensions stays null, so encode omits it; version 0 is also omitted, because encode
	 * skips the default value.
	 */
	public ResponseData(ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses) {

		this.version = new Version(0L);
		this.responderID = responderID;
		this.producedAt = producedAt;
		this.responses = responses;

	}

	public ResponseData(long version, ResponderID responderID, String producedAt,
						_SeqOfSingleResponse responses, Extensions responseExtensions) {
		this.version = new Version(version);
		this.responderID = responderID;
		// The time text is parsed by the Asn1GeneralizedTime constructor, which throws if the text
		// is malformed.
		this.producedAt = new Asn1GeneralizedTime( producedAt);
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	public ResponseData(ResponderID responderID, String producedAt, _SeqOfSingleResponse responses) {
		this.version = new Version(0L);
		this.responderID = responderID;
		this.producedAt = new Asn1GeneralizedTime(producedAt);
		this.responses = responses;

	}

	//--- Encode and Decode methods ---
	public void init()
	{
		//--- Initialize element references ---
		version = new Version( 0L ) ;
		responderID = null;
		producedAt = null ;
		responses = null;
		responseExtensions = null;
	}

	public void decode( Asn1BerDecodeBuffer buf, boolean expTag, int implicitLen)
		throws Asn1Exception, IOException
	{
		boolean flowFlag = _ocspValues.flowFlag;
		int explicitLen = 0;

		try {
			if ( expTag ) {
				// With expTag, the SEQUENCE tag is consumed here and its content length returned;
				// otherwise the caller has already read the tag and passes the length in.
				explicitLen = matchTag( buf, Asn1Tag.SEQUENCE);
			} else {
				explicitLen = implicitLen;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Clearing first keeps a reused object from holding elements of an earlier decode, and
		// leaves version at 0 when the optional [0] element is absent.
		init() ;
		Asn1BerDecodeContext dc = new Asn1BerDecodeContext(buf, explicitLen);
		IntHolder implicitLenHolder = new IntHolder();
		// Optional explicit [0] wrapper around version. The byte count of the inner decode must
		// equal the wrapper length, so a wrapper of length 3 holding an INTEGER that took 3 bytes
		// passes, while 4 bytes would throw.
		if ( dc.matchElemTag((short)0x80, (short) 0x20, 0, implicitLenHolder, true) ) {
			int	elemBytes = 0;
			elemBytes = buf.getByteCount();
			version = new Version();
			version.decode(buf , true, implicitLenHolder.value);
			elemBytes = buf.getByteCount() - elemBytes;
			if( elemBytes != implicitLenHolder.value
				&& implicitLenHolder.value != -9999)
				throw new Asn1InvalidLengthException();

		}

		// Content that ends after version means responderID and the later required elements are
		// absent.
		if (dc.expired())
			throw new Asn1MissingRequiredException( buf, decodedStrings[2] ) ;

		Asn1Tag nextTag = buf.peekTag();

		// ResponderID is a choice, so its tag is only peeked here and accepted as context tag 1 or
		// 2; the choice's own decode then consumes that tag.
		if( nextTag.equals( (short)0x80, (short)0x20, 1)
			|| nextTag.equals( (short)0x80, (short) 0x20, 2 ) ) {
			responderID = new ResponderID();
			responderID.decode(buf , true, implicitLenHolder.value);
			if (flowFlag) {
				BaseASNWrapper.flowCounter++;
				throw new Asn1MissingRequiredException( buf, decodedStrings[3] ) ;
			}
		}
		else throw new Asn1MissingRequiredException( buf, decodedStrings[3] ) ;

		// Universal tag 24 (GeneralizedTime) is required next.
		if( dc.matchElemTag((short)0x00, (short) 0x00,0x18, implicitLenHolder, false) ) {
			producedAt =  new Asn1GeneralizedTime( true );
			producedAt.decode(buf , true, implicitLenHolder.value);
		}
		else throw new Asn1MissingRequiredException( buf, decodedStrings[1] ) ;

		// Universal tag 16 (SEQUENCE) holds the list of single responses.
		if( dc.matchElemTag((short)0x00, (short) 0x20,0x10, implicitLenHolder, false) ) {
			responses = new _SeqOfSingleResponse();
			responses.decode(buf , true, implicitLenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException( buf, decodedStrings[0] ) ;
		}

		// Optional explicit [1] wrapper around the extensions, with the same length check as the
		// version wrapper.
		if( dc.matchElemTag((short)0x80, (short) 0x20,1, implicitLenHolder, true) ) {
			int	elemBytes = 0;
			elemBytes = buf.getByteCount();
			responseExtensions =  new Extensions();
			responseExtensions.decode(buf , true, implicitLenHolder.value);
			elemBytes = buf.getByteCount() - elemBytes;
			if( elemBytes != implicitLenHolder.value
				&& implicitLenHolder.value != -9999)
				throw new Asn1InvalidLengthException();

		}

		// Leftover content whose next tag belongs to an element already handled means the elements
		// are repeated or out of order; any other tag is left unread.
		if (!dc.expired())
		{
			nextTag = buf.peekTag();

			if (nextTag.equals((short) 0x80, (short) 0x20, 0)
				|| nextTag.equals((short) 0x00, (short) 0x00, 0x18)
				|| nextTag.equals((short) 0x00, (short) 0x20, 0x10)
				|| nextTag.equals((short) 0x80, (short) 0x20, 1))
				throw new Asn1SeqOrderException();

		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	throws Asn1Exception
	{
		boolean flowFlag = _ocspValues.flowFlag;
		int size = 0;
		int elemLen = 0;

		// Elements are written in reverse field order. Each wrapper's tag and length comes after
		// its content, using elemLen as the content size.
		if( responseExtensions != null )
		{
			elemLen = responseExtensions.encode( buf,  true );
			size += elemLen;
			size += buf.encodeTagAndLength((short)0x80, (short)0x20, 1, elemLen);
		}

		if( responses != null )
		{
			// responses, producedAt and responderID write their own tags, because the explicit
			// flag is true.
			size += responses.encode( buf,  true );
		}
		else
		{
			throw new Asn1MissingRequiredException( decodedStrings[4] ) ;
		}
		if (flowFlag)
		{
			throw new Asn1MissingRequiredException( decodedStrings[4] ) ;
		}
		if(producedAt != null)
		{
			size += producedAt.encode( buf,  true );
		}
		else
		{
			throw new Asn1MissingRequiredException( decodedStrings[6] ) ;
		}
		if( responderID != null )
		{
			size += responderID.encode( buf,  true );
		}
		else
		{
			throw new Asn1MissingRequiredException( decodedStrings[5] ) ;
		}
		try {
			// Version 0 is omitted, matching decode, which defaults to 0 when the [0] element is
			// absent.
			if( version != null && ! version.equals( 0L ) ) {

				elemLen = version.encode( buf,  true );
				size += elemLen;
				size += buf.encodeTagAndLength((short)0x80, (short)0x20, 0, elemLen);
			}
		} catch ( Asn1Exception e ) {
			throw e;
		}
		if( explicit ) {
			// The outer SEQUENCE header covers the summed size of all elements written above.
			size += buf.encodeTagAndLength( Asn1Tag.SEQUENCE, size );
		}

		return size;
	}

	//--- Print method for debugging ---
	@Override
	public void print( PrintStream out, String varName, int level )
	{
		try {
			indent( out, level );
			// Labels for the type and for each field come from decodedStrings.
			out.println( varName + decodedStrings[8] );
			if( version != null )
			{
				version.print( out, decodedStrings[11], level + 1 ) ;
			}
		} catch ( Asn1InvalidLengthException e ) {
			throw e;
		}
		try {
			if( responderID != null )
			{
				responderID.print( out, decodedStrings[7], level + 1 ) ;
			}
		} catch ( Asn1InvalidLengthException e ) {
			throw e;
		}
		try {
			if( producedAt != null )
			{
				producedAt.print( out, decodedStrings[9], level + 1 ) ;
			}
		} catch ( Asn1InvalidLengthException e ) {
			throw e;
		}
		try {
			if( responses != null )
			{
				responses.print( out, decodedStrings[12], level + 1 ) ;
			}
		} catch ( Asn1InvalidLengthException e ) {
			throw e;
		}
		try {
			if( responseExtensions != null )
			{
				responseExtensions.print( out, decodedStrings[10], level + 1 ) ;
			}
		} catch ( Asn1InvalidLengthException e ) {
			throw e;
		}
		indent( out, level );
		// Closes the block with an indented blank line.
		out.println( "" );
	}

	//--- Strings table for encode/decode/print ---
	private static final String[] decodedStrings;
	static {
		//strings for ResponseData
		String[] strings = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		// each entry is XOR-decoded with a repeating 5-value key
		for (int index = 0; index < strings.length; index++) {
			// Each character is XORed with a key picked by its position mod 5; for example,
			// position 7 gives 7 mod 5 = 2, so the key is 32.
			char[] chars = strings[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 25;
						break;
					case 1:
						key = 103;
						break;
					case 2:
						key = 32;
						break;
					case 3:
						key = 28;
						break;
					default:
						key = 35;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			// Interning lets equal labels share one String instance.
			strings[index] = new String(chars).intern();
		}
		decodedStrings = strings;
		setKey(OcspKey.KEY);
	}

}
