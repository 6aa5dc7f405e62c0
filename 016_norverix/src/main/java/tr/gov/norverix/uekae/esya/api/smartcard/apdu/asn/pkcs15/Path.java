/*
 * Maps a BER SEQUENCE onto public fields and back: a required OCTET STRING path, an optional
 * non-negative INTEGER index, and an optional non-negative length carried under implicit context
 * tag [0]. decode clears the fields through init, then reads the three components in order inside
 * the enclosing length, rejecting negative numbers. encode writes them in reverse order, checks
 * the same constraints, and adds the SEQUENCE header last. Error texts and labels come from the
 * strings table that the static block builds.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Path
    extends Asn1Type
{
	public Asn1OctetString path;

	public Asn1Integer index;

	public Asn1Integer length;

	public Path()
	{
		init();
	}

	public Path(Asn1OctetString path_, Asn1Integer index_, Asn1Integer length_)
	{
		path = path_;
		index = index_;
		length = length_;
	}

	public Path(Asn1OctetString path_)
	{
		path = path_;
	}
	
	/**
	 * Negative offset or len values are not rejected here; they fail only when the object is
	 * encoded.
	 */
	public Path(byte[] p, long offset, long len)
	{
		path = new Asn1OctetString(p);
		index = new Asn1Integer(offset);
		length = new Asn1Integer(len);
	}
	
	public Path(byte[] path_)
	{
		path = new Asn1OctetString(path_);
	}

	public void init()
	{
		path = null;
		index = null;
		length = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging,
	                   int implicitLength)
	    throws Asn1Exception, IOException
	{
		int elemLen = 0;
		Asn1BerDecodeContext context0 = null;
		Asn1Tag lookaheadTag = null;
		int byteLen0, i2;

		// With explicit tagging the SEQUENCE tag is matched here; otherwise the caller supplies
		// the already-read length.
		elemLen = (explicitTagging) ? matchTag(buffer, Asn1Tag.SEQUENCE) :
		                              implicitLength;

		init();
		context0 = new Asn1BerDecodeContext(buffer, elemLen);

		IntHolder elemLen0 = new IntHolder();

		// Universal tag 4 is OCTET STRING; path is the only required field.
		if (context0.matchElemTag((short) 0x00, (short) 0x00, 4, elemLen0,
		                          false))
		{
			path = new Asn1OctetString();
			path.decode(buffer, true, elemLen0.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, strings[9]);

		// Universal tag 2 is INTEGER; a negative index is a constraint violation.
		if (context0.matchElemTag((short) 0x00, (short) 0x00, 2, elemLen0,
		                          false))
		{
			index = new Asn1Integer();
			index.decode(buffer, true, elemLen0.value);
			if (index.value < 0)
				throw new Asn1ConsVioException(strings[7], index.value);
		}

		// The context tag [0] replaces INTEGER's own tag, so the value is decoded with explicit
		// tagging off.
		if (context0.matchElemTag((short) 0x80, (short) 0x00, 0, elemLen0, true))
		{
			byteLen0 = buffer.getByteCount();

			length = new Asn1Integer();
			length.decode(buffer, false, elemLen0.value);
			if (length.value < 0)
				throw new Asn1ConsVioException(strings[8], length.value);

			// The bytes consumed must equal the declared length; for example, a declared 2 with 3
			// bytes read fails. The check is skipped for the -9999 length.
			i2	= buffer.getByteCount() - byteLen0;
			if ( (i2 != elemLen0.value) && (elemLen0.value != -9999) )
				throw new Asn1InvalidLengthException();

		}

		if (!context0.expired())
		{
			lookaheadTag = buffer.peekTag();

			// A known field still present here is a duplicate or out of order.
			if (lookaheadTag.equals((short) 0x00, (short) 0x00, 4) ||
			    lookaheadTag.equals((short) 0x00, (short) 0x00, 2) ||
			    lookaheadTag.equals((short) 0x80, (short) 0x00, 0))
				throw new Asn1SeqOrderException();

		}

		if (explicitTagging && (elemLen == -9999))
			matchTag(buffer, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging)
	    throws Asn1Exception
	{
		int _bytes = 0;

		// Fields are written back to front (length, then index, then path), so the header can be
		// sized from _bytes at the end.
		if (length != null)
		{
			int length_enclen;
			if (length.value < 0)
				throw new Asn1ConsVioException(strings[1], length.value);
			// The value is encoded without its INTEGER tag, and the [0] tag and length are then
			// placed in front of those length_enclen bytes.
			length_enclen = length.encode(buffer, false);
			_bytes += length_enclen + buffer.encodeTagAndLength((short) 0x80,
			    (short) 0x00, 0, length_enclen);

		}

		if (index != null)
		{
			if (index.value < 0)
				throw new Asn1ConsVioException(strings[0], index.value);
			_bytes += index.encode(buffer, true);
		}

		if (path != null)
			_bytes += path.encode(buffer, true);
		else
			throw new Asn1MissingRequiredException(strings[2]);

		if (explicitTagging)
		{
			_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}

		return _bytes;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + strings[3]);

		if (path != null)
			path.print(_out, strings[4], _level + 1);

		if (index != null)
			index.print(_out, strings[6], _level + 1);

		if (length != null)
			length.print(_out, strings[5], _level + 1);

		indent(_out, _level);
		_out.println("");
	}


	private static final long serialVersionUID = 55L;

	private static final String[] strings;

	// XOR-decodes the string table, then registers the runtime key
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] temp = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			// Each character is XORed with a mask picked by its position modulo 5; position 6 uses
			// the case-1 mask 127.
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 5)
				{
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 48;
					break;
				default:
					mask = 11;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			temp[n] = new String(chars).intern();
		}
		strings = temp;
		setKey(a.a);
	}
}
