/*
 * Represents a CHOICE between a NumericString and a PrintableString, each limited to 1 to 16
 * characters, and converts it to and from BER. The choice is held as a choice id (_NUMERIC or
 * _PRINTABLE) plus the element passed to setElement. decode picks the alternative from the
 * universal tag it reads, while encode and getElemName switch on the stored id. Both directions
 * enforce the same length range, and print names the chosen alternative through getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class PrivateDomainName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	public static final byte _NUMERIC = 1;
	public static final byte _PRINTABLE = 2;

	public PrivateDomainName()
	{
	}

	/**
	 * encode casts getElement() according to choiceId_, so element_ must be the string type that
	 * matches the id.
	 */
	public PrivateDomainName( byte choiceId_, Asn1Type element_ )
	{
		setElement( choiceId_, element_ );
	}

	/**
	 * Any choice id other than the two constants falls back to labels[0].
	 */
	public String getElemName()
	{
		switch ( choiceID )
		{
		case PrivateDomainName._NUMERIC:
			return labels[1];
		case PrivateDomainName._PRINTABLE:
			return labels[2];
		}
		return labels[0];
	}

	public void set_numeric( Asn1NumericString value )
	{
		setElement( PrivateDomainName._NUMERIC, value );
	}

	public void set_printable( Asn1PrintableString value )
	{
		setElement( PrivateDomainName._PRINTABLE, value );
	}

	public void decode( Asn1BerDecodeBuffer buffer, boolean reverse, int rootLen )
	throws Asn1Exception, java.io.IOException
	{
		int len = rootLen;
		Asn1Tag tlvTag = new Asn1Tag();
		int total = 0;
		int valueLen = 0;
		int tmpLen = 0;

		// Marking first lets reset rewind after the tag has been read to pick the alternative, so
		// the chosen string type decodes its own tag and length.
		buffer.mark( 8 );
		total = len = buffer.decodeTagAndLength( tlvTag );
		tmpLen = buffer.getByteCount();

		// In ASN.1, universal tag 18 is NumericString and tag 19 below is PrintableString; any
		// other tag is not a permitted alternative and raises an invalid-choice error.
		if ( tlvTag.equals( (short) 0x00, (short) 0x00, 18 ) )
		{
			buffer.reset();
			Asn1NumericString vnumeric = new Asn1NumericString();
			vnumeric.decode( buffer, true, len );
			valueLen = vnumeric.getLength();
			// Enforces the 1-to-16 size constraint: an empty value or a 17-character value raises
			// a constraint violation and is never stored.
			if ( (valueLen < 1) || (valueLen > 16) )
			{
				throw new Asn1ConsVioException( labels[7],
						vnumeric.getLength() );
			}
			setElement( PrivateDomainName._NUMERIC, vnumeric );
		}
		else
			if ( tlvTag.equals( (short) 0x00, (short) 0x00, 19 ) )
			{
				buffer.reset();
				Asn1PrintableString vprintable = new Asn1PrintableString();
				vprintable.decode( buffer, true, len );
				valueLen = vprintable.getLength();
				if ( (valueLen < 1) || (valueLen > 16) )
				{
					throw new Asn1ConsVioException( labels[6],
							vprintable.getLength() );
				}
				setElement( PrivateDomainName._PRINTABLE, vprintable );
			}
			else
			{
				throw new Asn1InvalidChoiceOptionException( buffer, tlvTag );
			}

		// The bytes consumed since the header was read are compared with total, and a mismatch is
		// rejected unless total holds the -9999 marker.
		tmpLen = buffer.getByteCount() - tmpLen;
		if ( (total != -9999) && (total != tmpLen) )
			throw new Asn1InvalidLengthException();
	}

	public int encode( Asn1BerEncodeBuffer buffer, boolean explicit )
	throws Asn1Exception
	{
		int len = 0;
		int total = 0;
		int valueLen = 0;

		// Rechecks the 1-to-16 range before writing, so an out-of-range value set through
		// set_numeric or set_printable fails here. Otherwise it would produce bytes that decode
		// rejects. Each alternative writes its own universal tag, which is how decode tells them
		// apart.
		switch ( choiceID )
		{
		case PrivateDomainName._NUMERIC:
			Asn1NumericString vnumeric = (Asn1NumericString) getElement();
			valueLen = vnumeric.getLength();
			if ( (valueLen < 1) || (valueLen > 16) )
			{
				throw new Asn1ConsVioException( labels[4], vnumeric
						.getLength() );
			}
			len = vnumeric.encode( buffer, true );
			total += len;
			break;
		case PrivateDomainName._PRINTABLE:
			Asn1PrintableString vprintable = (Asn1PrintableString) getElement();
			valueLen = vprintable.getLength();
			if ( (valueLen < 1) || (valueLen > 16) )
			{
				throw new Asn1ConsVioException( labels[3], vprintable
						.getLength() );
			}
			len = vprintable.encode( buffer, true );
			total += len;
			break;
		default:

			// Reached when no element has been set under one of the two known choice ids.
			throw new Asn1InvalidChoiceOptionException();
		}
		return total;
	}

	public void print( java.io.PrintStream ps, String varName, int indent )
	{
		indent( ps, indent );
		ps.println( varName + labels[5] );
		if ( element != null )
		{
			element.print( ps, getElemName(), indent + 1 );
		}
		indent( ps, indent );
		ps.println( "" );
	}

	// Decodes an obfuscated label by XOR-ing each character with a repeating five-value mask.
	private static String decodeLabel( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int mask;
			switch ( i % 5 )
			{
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 22;
				break;
			case 2:
				mask = 102;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String( chars ).intern();
	}

	private static final String[] labels;

	/**
	 * Builds labels once at class load by passing each encoded entry through decodeLabel, then
	 * calls setKey with PrimaryRuntimeKey.VALUE.
	 */
	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for ( int i = 0; i < encoded.length; i++ )
		{
			decoded[i] = decodeLabel( encoded[i] );
		}
		labels = decoded;
		setKey( PrimaryRuntimeKey.VALUE );
	}
}
