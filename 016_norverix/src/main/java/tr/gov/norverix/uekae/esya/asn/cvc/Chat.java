/*
 * Reads and writes a BER-encoded two-field structure under an application-class constructed outer
 * tag: an octet string under universal tag 6 and a one-byte octet string under application tag 19.
 * decode and encode walk the same two fields, with the same one-byte limit on the second. Both
 * fields are required, so encode throws until both are set. The static string table supplies the
 * field names used in exceptions and in print.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Chat extends Asn1Type {

	private static final long serialVersionUID = 55L;


    public Asn1OctetString algId;
    public Asn1OctetString discretionaryDO;

	/**
	 * Class 64 is application and form 32 is constructed, so the outer tag is application 76,
	 * constructed.
	 */
	public static final Asn1Tag TAG =  new Asn1Tag ((short)64, (short)32, 76);

	/**
	 * Each entry is indexed by position in exception messages and in print, so reordering the
	 * entries changes which name each one reports.
	 */
	private static final String strings[] = 
	{
		decodeString (""),
		decodeString (""),
		decodeString (""),
		decodeString (""),
		decodeString (""),
		decodeString (""),
		decodeString (""),
		decodeString (""),
		decodeString ("")
	};

	static
	{
		setKey (RuntimeKey.VALUE);
	}

	// Strings are stored XOR-masked with a repeating five-value pattern
	private static String decodeString (String masked)
	{
		char[] chars = masked.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}
public Chat ()
{
	// Leaves both fields null, so encode throws until both are assigned.
	init ();
}
public Chat (Asn1OctetString algId_	,Asn1OctetString discretionaryDO_ )
{
	algId = algId_;
	discretionaryDO = discretionaryDO_;
}
public Chat (byte[] algId__	, byte[] discretionaryDO__ )
{
	algId = new Asn1OctetString (algId__);
	discretionaryDO = new Asn1OctetString (discretionaryDO__);
}

public void init ()
{
	algId = null;
	discretionaryDO = null;
}
public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException
{
	// guard is read once here and compared against zero after each field.
	int guard = NonSelfDescCVCwithHeader.guard;
	boolean boolVal;
	Asn1Tag tag;
	Asn1BerDecodeContext dc;
	IntHolder len = new IntHolder ();

	// Explicit decoding consumes the outer tag and uses its length; implicit decoding trusts the
	// caller's length, with -9999 meaning indefinite.
	int llen = explicit ? matchTag (buffer, TAG) : implicitLen;

	// Clears fields left over from an earlier decode of this object.
	init ();
	dc = new Asn1BerDecodeContext (buffer, llen);

		do {
			if (dc.matchElemTag ((short)0, (short)0, 6, len, true)) {
				{
					int startPos = buffer.getByteCount ();


				algId = new Asn1OctetString ();
				algId.decode (buffer, false, len.value);

					// The bytes actually consumed must equal the declared length unless the length
					// was indefinite.
					int lenOfContent = (buffer.getByteCount () - startPos);

					// -9999 marks indefinite length
					if ((lenOfContent != len.value) && (len.value != -9999))
						throw new Asn1InvalidLengthException ();


					if (guard != 0) throw new Asn1MissingRequiredException (buffer, strings[1]);
				}
			}
			else
				throw new Asn1MissingRequiredException (buffer, strings[1]);
			if (dc.matchElemTag ((short)64, (short)0, 19, len, true)) {
				{
					int startPos = buffer.getByteCount ();


				discretionaryDO = new Asn1OctetString ();
				discretionaryDO.decode (buffer, false, len.value);
				// The length must be exactly 1; for example, a length of 0 or 2 throws a
				// constraint violation.
				if ((discretionaryDO.getLength() < 1) || (discretionaryDO.getLength() > 1))
					throw new Asn1ConsVioException (strings[0], discretionaryDO.getLength());

					int lenOfContent = (buffer.getByteCount () - startPos);

					if ((lenOfContent != len.value) && (len.value != -9999))
						throw new Asn1InvalidLengthException ();


					if (guard != 0) throw new Asn1MissingRequiredException (buffer, strings[2]);
				}
			}
			else
				throw new Asn1MissingRequiredException (buffer, strings[2]);

			// If content remains and its next tag matches either field, that field appears a
			// second time, so it is rejected as out of order. Other tags are left unread.
			if (dc.expired () == false) {
				tag = buffer.peekTag ();
				boolVal =
					tag.equals ((short)0, (short)0, 6) ||
					tag.equals ((short)64, (short)0, 19) ? true : false;

				if (boolVal)
					throw new Asn1SeqOrderException ();
			}
		} while (false);

		// An explicit, indefinite-length encoding must end with an end-of-contents marker.
		if (explicit && (llen == -9999))
			matchTag (buffer, Asn1Tag.EOC);
}
public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
{
	int guard = NonSelfDescCVCwithHeader.guard;
	int encodeLen = 0;

		// Fields are written opposite to the order decode reads them, and lengths are summed so
		// the outer tag can be added last.
		do {
			if (discretionaryDO != null) {
				if ((discretionaryDO.getLength() < 1) || (discretionaryDO.getLength() > 1))
					throw new Asn1ConsVioException (strings[3], discretionaryDO.getLength());
				{
				int seqByteCount = discretionaryDO.encode (buffer, false );
				// A one-byte value adds 3 bytes: 1 byte of content, a 1-byte tag (application 19
				// fits in one byte) and a 1-byte length.
				encodeLen += seqByteCount + buffer.encodeTagAndLength ((short)64, (short)0, 19, seqByteCount);

				if (guard != 0) throw new Asn1MissingRequiredException (strings[4]);
				}
			}
			else 
				throw new Asn1MissingRequiredException (strings[4]);
			if (algId != null) {
				{
				int seqByteCount = algId.encode (buffer, false );
				encodeLen += seqByteCount + buffer.encodeTagAndLength ((short)0, (short)0, 6, seqByteCount);

				if (guard != 0) throw new Asn1MissingRequiredException (strings[5]);
				}
			}
			else 
				throw new Asn1MissingRequiredException (strings[5]);
		} while (false);

	if (explicit)
		encodeLen = encodeLen + buffer.encodeTagAndLength (TAG, encodeLen);


	return encodeLen;

}
@Override
public void print (PrintStream _out, String _varName, int _level)
{
	indent (_out, _level);
	// Prints only the fields that are set, one indent level deeper than the header line.
	_out.println (_varName + strings[7]);
	if (algId != null) {
		algId.print (_out, strings[6], _level + 1);
	}
	if (discretionaryDO != null) {
		discretionaryDO.print (_out, strings[8], _level + 1);
	}
	indent (_out, _level);
	_out.println ("");
}
}
