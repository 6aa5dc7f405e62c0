/*
 * Maps a BER record of three octet strings, aid, label and path, to and from a constructed
 * application tag 1. decode reads the fields in a fixed order under application-class primitive
 * tags 15, 16 and 17. For each field it checks the length range and that exactly the declared
 * number of bytes was consumed, and at the end it rejects a repeated field tag. encode writes the
 * fields in reverse order, path first, and adds the outer tag only in explicit mode. Both
 * directions enforce the same ranges: aid and label 1 to 16 bytes, path 1 to 8.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.vg.asn1;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Asn1UygulamaNesnesi extends Asn1Type
{

	private static final Logger logger	= LoggerFactory.getLogger(Asn1UygulamaNesnesi.class);
	
	private static final long	serialVersionUID	= 55L;

	/**
	 * The outer tag is class 64 (application) with form 32 (constructed) in BER, tag number 1;
	 * decode matches it and encode emits it only when explicit is set.
	 */
	public static final Asn1Tag	TAG					= new Asn1Tag((short) 64, (short) 32, 1);

	public Asn1OctetString		aid;
	public Asn1OctetString		label;
	public Asn1OctetString		path;

	static
	{
		setKey(_asn1Rtkey._rtkey);
	}

	/**
	 * Leaves all three fields null; decode fills them, and encode throws a missing-required error
	 * while any of them is still null.
	 */
	public Asn1UygulamaNesnesi()
	{
		init();
	}

	public Asn1UygulamaNesnesi(Asn1OctetString aid_, Asn1OctetString label_, Asn1OctetString path_)
	{
		aid = aid_;
		label = label_;
		path = path_;
	}

	/**
	 * Wraps each array in its own octet string; the length ranges are not checked here but when
	 * encode runs.
	 */
	public Asn1UygulamaNesnesi(byte[] aid_, byte[] label_, byte[] path_)
	{
		aid = new Asn1OctetString(aid_);
		label = new Asn1OctetString(label_);
		path = new Asn1OctetString(path_);
	}

	public void init()
	{
		aid = null;
		label = null;
		path = null;
	}

	/**
	 * With explicit set, the outer tag is matched and its length bounds the content; otherwise the
	 * caller passes implicitLength for content whose tag was already read.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int llen;

		llen = explicit ? super.matchTag(buffer, TAG) : implicitLength;

		// Clearing first means a decode that throws partway leaves the later fields null instead
		// of holding values from an earlier decode.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();
		int offset;
		int declen;

		if (_context.matchElemTag((short) 64, (short) 0, 15, elemLen, true))
		{
			// The byte count before and after the value gives declen, which is compared below with
			// the length the tag declared.
			offset = buffer.getByteCount();
			aid = new Asn1OctetString();
			aid.decode(buffer, false, elemLen.value);
			// AID must be 1 to 16 bytes; a 17-byte value, for example, throws a constraint
			// violation even though its encoding is well formed.
			if (!(aid.getLength() >= 1 && aid.getLength() <= 16))
			{
				logger.error("Asn1ConsVioException : AID");
				throw new Asn1ConsVioException("aid.getLength()", aid.getLength());
			}
			declen = buffer.getByteCount() - offset;
			// An element length of -9999 skips this check; any other mismatch between consumed and
			// declared bytes is rejected.
			if ((declen != elemLen.value) && (elemLen.value != -9999))
			{
				logger.error("Asn1InvalidLengthException");
				throw new Asn1InvalidLengthException();
			}
		}
		else
		{
			logger.error("Asn1MissingRequiredException : AID");
			throw new Asn1MissingRequiredException(buffer, "aid");
		}

		if (_context.matchElemTag((short) 64, (short) 0, 16, elemLen, true))
		{
			offset = buffer.getByteCount();
			label = new Asn1OctetString();
			label.decode(buffer, false, elemLen.value);
			if (!(label.getLength() >= 1 && label.getLength() <= 16))
			{
				logger.error("Asn1ConsVioException : Label");
				throw new Asn1ConsVioException("label.getLength()", label.getLength());
			}
			declen = buffer.getByteCount() - offset;
			if ((declen != elemLen.value) && (elemLen.value != -9999))
			{
				logger.error("Asn1InvalidLengthException");
				throw new Asn1InvalidLengthException();
			}
		}
		else
		{
			logger.error("Asn1MissingRequiredException : Label");
			throw new Asn1MissingRequiredException(buffer, "label");
		}

		if (_context.matchElemTag((short) 64, (short) 0, 17, elemLen, true))
		{
			offset = buffer.getByteCount();
			path = new Asn1OctetString();
			path.decode(buffer, false, elemLen.value);
			// Path has a tighter bound than aid and label: 1 to 8 bytes.
			if (!(path.getLength() >= 1 && path.getLength() <= 8))
			{
				logger.error("Asn1ConsVioException : Path");
				throw new Asn1ConsVioException("path.getLength()", path.getLength());
			}
			declen = buffer.getByteCount() - offset;
			if ((declen != elemLen.value) && (elemLen.value != -9999))
			{
				logger.error("Asn1InvalidLengthException");
				throw new Asn1InvalidLengthException();
			}
		}
		else
		{
			logger.error("Asn1MissingRequiredException : Path");
			throw new Asn1MissingRequiredException(buffer, "path");
		}

		// Content left after path is an error only when it starts with one of the three field
		// tags, such as a second aid; any other trailing element is not read here.
		if (!_context.expired())
		{
			Asn1Tag _tag = buffer.peekTag();
			if (_tag.equals((short) 64, (short) 0, 15) || _tag.equals((short) 64, (short) 0, 16)
				|| _tag.equals((short) 64, (short) 0, 17))
			{
				logger.error("Asn1SeqOrderException");
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit)
		{
			// When the outer length came back as -9999, an end-of-contents tag closes the content
			// and is consumed here.
			if (llen == -9999)
			{
				super.matchTag(buffer, Asn1Tag.EOC);
			}
		}

	}

	/**
	 * Returns the total bytes written: for a 5-byte aid, 4-byte label and 2-byte path, each field
	 * adds one tag byte and one length byte, giving 7 + 6 + 4 = 17, and explicit mode adds two
	 * more for the outer tag, giving 19.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int _aal = 0;

		// Fields are written in the reverse of decode's order, path then label then aid, each
		// checked just before it is written, so a bad label throws after path is already in the
		// buffer.
		if (path != null)
		{
			if (!(path.getLength() >= 1 && path.getLength() <= 8))
			{
				logger.error("Asn1ConsVioException : Path");
				throw new Asn1ConsVioException("path.getLength()", path.getLength());
			}
			int len = path.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 64, (short) 0, 17, len);
			_aal += len;
		}
		else
		{
			logger.error("Asn1MissingRequiredException : Path");
			throw new Asn1MissingRequiredException("path");
		}

		if (label != null)
		{
			if (!(label.getLength() >= 1 && label.getLength() <= 16))
			{
				logger.error("Asn1ConsVioException : label");
				throw new Asn1ConsVioException("label.getLength()", label.getLength());
			}
			int len = label.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 64, (short) 0, 16, len);
			_aal += len;
		}
		else
		{
			logger.error("Asn1MissingRequiredException : Label");
			throw new Asn1MissingRequiredException("label");
		}

		if (aid != null)
		{
			if (!(aid.getLength() >= 1 && aid.getLength() <= 16))
			{
				logger.error("Asn1ConsVioException : AID");
				throw new Asn1ConsVioException("aid.getLength()", aid.getLength());
			}
			int len = aid.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 64, (short) 0, 15, len);
			_aal += len;
		}
		else
		{
			logger.error("Asn1MissingRequiredException : AID");
			throw new Asn1MissingRequiredException("aid");
		}

		if (explicit)
		{
			// The outer tag wraps _aal, the sum of the three field encodings.
			_aal += buffer.encodeTagAndLength(TAG, _aal);
		}
		return _aal;
	}

	/**
	 * Prints a brace block at _level with each non-null field one level deeper; null fields are
	 * left out rather than shown as empty.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " {");
		if (aid != null)
		{
			aid.print(_out, "aid", _level + 1);
		}
		if (label != null)
		{
			label.print(_out, "label", _level + 1);
		}
		if (path != null)
		{
			path.print(_out, "path", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}

}
