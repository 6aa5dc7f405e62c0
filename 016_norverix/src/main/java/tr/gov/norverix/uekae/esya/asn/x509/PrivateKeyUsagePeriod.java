/*
 * Holds an optional notBefore and notAfter pair of GeneralizedTime values and converts it to and
 * from a BER SEQUENCE. Each field is implicitly tagged with context tag [0] or [1]. The fields are
 * public and may be null, which means absent: encode skips a null field, decode leaves a field
 * null when its tag is missing, and equals and hashCode treat null as a value. decode calls init
 * first, so a reused instance keeps nothing from an earlier decode.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class PrivateKeyUsagePeriod extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public Asn1GeneralizedTime notBefore;
	public Asn1GeneralizedTime notAfter;

	/**
	 * Leaves both fields null, the same state decode starts from.
	 */
	public PrivateKeyUsagePeriod()
	{
		init();
	}

	/**
	 * Constructor that initialized all members of the SEQUENCE.
	 */
	public PrivateKeyUsagePeriod( Asn1GeneralizedTime new_notBefore,
			Asn1GeneralizedTime new_notAfter )
	{
		this.notBefore = new_notBefore;
		this.notAfter = new_notAfter;
	}

	/**
	 * Constructor that initialized (in a string representation) all members of
	 * the SEQUENCE.
	 */
	public PrivateKeyUsagePeriod( String new_notBefore, String new_notAfter )
	{
		// Each string goes through the Asn1GeneralizedTime string constructor, so both fields are
		// set after this constructor returns.
		this.notBefore = new Asn1GeneralizedTime( new_notBefore );
		this.notAfter = new Asn1GeneralizedTime( new_notAfter );
	}

	public void init()
	{
		this.notBefore = null;
		this.notAfter = null;
	}

	public boolean equals( Object obj )
	{
		if ( this == obj )
			return true;
		if ( !(obj instanceof PrivateKeyUsagePeriod) )
			return false;
		PrivateKeyUsagePeriod that = (PrivateKeyUsagePeriod) obj;
		// Two null fields count as equal; a null on only one side makes the objects unequal.
		if ( this.notBefore == null )
		{
			if ( that.notBefore != null )
				return false;
		}
		else
			if ( !this.notBefore.equals( that.notBefore ) )
				return false;
		if ( this.notAfter == null )
		{
			if ( that.notAfter != null )
				return false;
		}
		else
			if ( !this.notAfter.equals( that.notAfter ) )
				return false;
		return true;
	}

	/**
	 * A null field adds nothing to the hash: for a field hash h, (set, null) and (null, set) both
	 * give 31 + h.
	 */
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		if ( notBefore != null )
			result = PRIME * result + notBefore.hashCode();
		if ( notAfter != null )
			result = PRIME * result + notAfter.hashCode();
		return result;
	}

	public void decode( Asn1BerDecodeBuffer buffer, boolean reverse, int rootLen )
	throws Asn1Exception, java.io.IOException
	{
		int len = 0;
		int total = 0;
		// With reverse true, the SEQUENCE tag is matched here and its length is used. Otherwise
		// the caller has already consumed the header and passes the content length as rootLen.
		if ( reverse )
		{
			len = matchTag( buffer, Asn1Tag.SEQUENCE );
		}
		else
		{
			len = rootLen;
		}
		init();
		// The context limits element matching to the len bytes of the sequence content.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext( buffer, len );
		IntHolder lenHolder = new IntHolder();
		// Succeeds only when the next element carries context tag [0], and puts its content length
		// in lenHolder. decode is then called with false to read only the contents, because the
		// implicit tag replaces the GeneralizedTime tag.
		if ( context
				.matchElemTag( (short) 0x80, (short) 0x00, 0, lenHolder, true ) )
		{
			total = buffer.getByteCount();
			notBefore = new Asn1GeneralizedTime( true );
			notBefore.decode( buffer, false, lenHolder.value );
			// The bytes actually consumed must equal the header length unless lenHolder holds the
			// -9999 marker.
			len = buffer.getByteCount() - total;
			if ( (len != lenHolder.value) && (lenHolder.value != -9999) )
			{
				throw new Asn1InvalidLengthException();
			}
		}
		if ( context
				.matchElemTag( (short) 0x80, (short) 0x00, 1, lenHolder, true ) )
		{
			total = buffer.getByteCount();
			notAfter = new Asn1GeneralizedTime( true );
			notAfter.decode( buffer, false, lenHolder.value );
			len = buffer.getByteCount() - total;
			if ( len != lenHolder.value && lenHolder.value != -9999 )
			{
				throw new Asn1InvalidLengthException();
			}
		}
		// Leftover bytes starting with [0] or [1] mean the fields were out of order. For example,
		// with [1] before [0], the [0] match fails, [1] is consumed, and [0] is still waiting
		// here.
		if ( !context.expired() )
		{
			Asn1Tag tmpTag = buffer.peekTag();
			if ( tmpTag.equals( (short) 0x80, (short) 0x00, 0 )
					|| tmpTag.equals( (short) 0x80, (short) 0x00, 1 ) )
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode( Asn1BerEncodeBuffer buffer, boolean lengthDetermined )
	throws Asn1Exception
	{
		int len = 0;
		int total = 0;
		// Tags and lengths are written after their contents, so the buffer fills from the back.
		// Encoding notAfter before notBefore therefore puts notBefore first in the output.
		if ( notAfter != null )
		{
			len = notAfter.encode( buffer, false );
			total += len;
			len = buffer.encodeTagAndLength( (short) 0x80, (short) 0x00, 1,
					len );
			total += len;
		}
		if ( notBefore != null )
		{
			len = notBefore.encode( buffer, false );
			total += len;
			// Worked count: 15 content bytes plus a two-byte tag and length give 17 bytes per
			// field, or 34 for both.
			len = buffer.encodeTagAndLength( (short) 0x80, (short) 0x00, 0,
					len );
			total += len;
		}
		// With true, the fields are wrapped in a SEQUENCE header: 34 content bytes plus a two-byte
		// header return 36. With false, the caller writes its own tag.
		if ( lengthDetermined )
		{
			len = buffer.encodeTagAndLength( Asn1Tag.SEQUENCE, total );
			total += len;
		}
		return total;
	}

	public void print( java.io.PrintStream ps, String varName, int indent )
	{
		indent( ps, indent );
		ps.println( varName + labels[0] );
		if ( notBefore != null )
		{
			notBefore.print( ps, labels[2], indent + 1 );
		}
		if ( notAfter != null )
		{
			notAfter.print( ps, labels[1], indent + 1 );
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
				mask = 70;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 65;
				break;
			default:
				mask = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String( chars ).intern();
	}

	private static final String[] labels;

	/**
	 * Builds labels once at class load through decodeLabel, then calls setKey with
	 * SecondaryRuntimeKey.VALUE.
	 */
	static
	{
		String[] encoded = new String[] { "", "", "" };
		String[] decoded = new String[encoded.length];
		for ( int i = 0; i < encoded.length; i++ )
		{
			decoded[i] = decodeLabel( encoded[i] );
		}
		labels = decoded;
		setKey( SecondaryRuntimeKey.VALUE );
	}
}
