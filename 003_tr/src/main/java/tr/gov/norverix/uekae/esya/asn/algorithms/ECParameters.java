/*
 * Models elliptic-curve domain parameters as an ASN.1 SEQUENCE of version, field, curve, base
 * point, order and an optional cofactor, and converts it to and from BER. decode reads the
 * elements strictly in declaration order through a length-bounded context, while encode writes
 * them last to first and adds the SEQUENCE header afterwards, which suits a buffer filled back to
 * front. print dumps any fields that are set as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ECParameters extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public ECPVer version;
	public FieldID fieldID;
	public Curve curve;
	public Asn1OctetString base;
	public Asn1BigInteger order;
	/**
	 * The only optional element: decode leaves it null when no trailing INTEGER follows order, and
	 * encode skips it when null.
	 */
	public Asn1BigInteger cofactor;

	public ECParameters()
	{
		init();
	}

	public ECParameters(ECPVer version_, FieldID fieldID_, Curve curve_, Asn1OctetString base_, Asn1BigInteger order_, Asn1BigInteger cofactor_)
	{
		version = version_;
		fieldID = fieldID_;
		curve = curve_;
		base = base_;
		order = order_;
		cofactor = cofactor_;
	}

	/**
	 * Leaves cofactor null, so encode emits a SEQUENCE without the trailing INTEGER.
	 */
	public ECParameters(ECPVer version_, FieldID fieldID_, Curve curve_, Asn1OctetString base_, Asn1BigInteger order_)
	{
		version = version_;
		fieldID = fieldID_;
		curve = curve_;
		base = base_;
		order = order_;
	}

	/**
	 * Convenience form that wraps a raw version number and the encoded base-point bytes in their
	 * ASN.1 types.
	 */
	public ECParameters(long version_, FieldID fieldID_, Curve curve_, byte[] base_, Asn1BigInteger order_, Asn1BigInteger cofactor_)
	{
		version = new ECPVer(version_);
		fieldID = fieldID_;
		curve = curve_;
		base = new Asn1OctetString(base_);
		order = order_;
		cofactor = cofactor_;
	}

	public ECParameters(long version_, FieldID fieldID_, Curve curve_, byte[] base_, Asn1BigInteger order_)
	{
		version = new ECPVer(version_);
		fieldID = fieldID_;
		curve = curve_;
		base = new Asn1OctetString(base_);
		order = order_;
	}

	/**
	 * Decode calls this before reading, so fields from an earlier decode of the same object cannot
	 * survive into the new result.
	 */
	public void init()
	{
		version = null;
		fieldID = null;
		curve = null;
		base = null;
		order = null;
		cofactor = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _expLen)
		throws Asn1Exception, IOException
	{
		boolean flag = _algorithmsValues.controlFlag;
		Asn1BerDecodeContext _c;
		int _len;

		if (_explicit)
		{
			try
			{
				// With an explicit tag the outer SEQUENCE header is consumed here and its length
				// bounds the elements; otherwise the caller has already read the header and passes
				// the length in.
				_len = matchTag(_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _e)
			{
				throw _e;
			}
		}
		else
		{
			_len = _expLen;
		}
		init();
		IntHolder _lenHolder;
		// The context tracks how many of the _len content bytes remain, so matchElemTag and
		// expired stop at the end of this SEQUENCE rather than the end of the buffer.
		_c = new  Asn1BerDecodeContext(_b, _len);
		_lenHolder = new IntHolder();
		try {
			// The triple is class, form and tag number; universal primitive 2 is INTEGER, so
			// version must come first or decoding fails as a missing element.
			if (_c.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false))
			{
				version = new ECPVer();
				version.decode(_b, true, _lenHolder.value);
				if (flag)
				{
					BaseASNWrapper.counter++;
					throw new Asn1MissingRequiredException(_b, stringTable[15]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(_b, stringTable[15]);
			}
			try {
				// fieldID and curve both carry the constructed SEQUENCE tag, so only their
				// position tells them apart and swapping them in the input would decode each into
				// the wrong type.
				if (_c.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false))
				{
					fieldID = new FieldID();
					fieldID.decode(_b, true, _lenHolder.value);
					if (flag)
						throw new Asn1MissingRequiredException(_b, stringTable[14]);
				}
				else
				{
					throw new Asn1MissingRequiredException(_b, stringTable[14]);
				}
				try {
					if (_c.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false))
					{
						curve = new Curve();
						curve.decode(_b, true, _lenHolder.value);
						if (flag)
							throw new Asn1MissingRequiredException(_b, stringTable[16]);
					}
					else
					{
						throw new Asn1MissingRequiredException(_b, stringTable[16]);
					}
					try {
						// Universal primitive tag 4 is OCTET STRING, which holds the encoded base
						// point.
						if (_c.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false))
						{
							base = new Asn1OctetString();
							base.decode(_b, true, _lenHolder.value);
							if (flag)
								throw new Asn1MissingRequiredException(_b, stringTable[12]);
						}
						else
						{
							throw new Asn1MissingRequiredException(_b, stringTable[12]);
						}
						try {
							if (_c.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false))
							{
								order = new Asn1BigInteger();
								order.decode(_b, true, _lenHolder.value);
								if (flag)
									throw new Asn1MissingRequiredException(_b, stringTable[13]);
							}
							else
							{
								throw new Asn1MissingRequiredException(_b, stringTable[13]);
							}
							try {
								// No else branch: when the next element is not an INTEGER,
								// cofactor stays null and decoding continues without error.
								if (_c.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false))
								{
									cofactor = new Asn1BigInteger();
									cofactor.decode(_b, true, _lenHolder.value);
								}
								// If bytes remain, a leftover INTEGER, SEQUENCE or OCTET STRING
								// means an element arrived out of order, for example a second
								// cofactor; any other tag is left unread.
								if (!_c.expired())
								{
									Asn1Tag _tag = _b.peekTag();
									if (_tag.equals((short) 0, (short) 0, 2))
										throw new Asn1SeqOrderException();
									if (_tag.equals((short) 0, (short) 32, 16))
										throw new Asn1SeqOrderException();
									if (_tag.equals((short) 0, (short) 0, 4))
										throw new Asn1SeqOrderException();
								}
							}
							catch (Asn1Exception _e)
							{
								throw _e;
							}
						}
						catch (Asn1Exception _e)
						{
							throw _e;
						}
					}
					catch (Asn1Exception _e)
					{
						throw _e;
					}
				}
				catch (Asn1Exception _e)
				{
					throw _e;
				}
			}
			catch (Asn1Exception _e)
			{
				throw _e;
			}
		}
		catch (Asn1Exception _e)
		{
			throw _e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		boolean flag = _algorithmsValues.controlFlag;
		int _totalLen = 0;

		// Encoding runs from the last field to the first, and each call returns its byte count,
		// which is summed into the content length.
		if (cofactor != null)
		{
			_totalLen += cofactor.encode(_b, true);
		}
		// Every field except cofactor is required; a null one throws before any header is written,
		// leaving the buffer partly filled.
		if (order != null)
		{
			_totalLen += order.encode(_b, true);
			if (flag)
				throw new Asn1MissingRequiredException(stringTable[9]);
		}
		else
		{
			throw new Asn1MissingRequiredException(stringTable[9]);
		}
		if (base != null)
		{
			_totalLen += base.encode(_b, true);
			if (flag)
				throw new Asn1MissingRequiredException(stringTable[8]);
		}
		else
		{
			throw new Asn1MissingRequiredException(stringTable[8]);
		}
		if (curve != null)
		{
			_totalLen += curve.encode(_b, true);
			if (flag)
				throw new Asn1MissingRequiredException(stringTable[10]);
		}
		else
		{
			throw new Asn1MissingRequiredException(stringTable[10]);
		}
		if (fieldID != null)
		{
			_totalLen += fieldID.encode(_b, true);
			if (flag)
				throw new Asn1MissingRequiredException(stringTable[11]);
		}
		else
		{
			throw new Asn1MissingRequiredException(stringTable[11]);
		}
		if (version != null)
		{
			_totalLen += version.encode(_b, true);
			if (flag)
				throw new Asn1MissingRequiredException(stringTable[7]);
		}
		else
		{
			throw new Asn1MissingRequiredException(stringTable[7]);
		}
		if (_explicit)
		{
			// The header is added only when explicit, and its own length is included in the total,
			// so with 40 content bytes the method returns 42.
			_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		// Each set field is printed one level deeper under a header line; null fields, such as an
		// absent cofactor, produce no output.
		indent(_out, _level);
		_out.println(_varName + stringTable[3]);
		if (version != null)
		{
			version.print(_out, stringTable[1], _level + 1);
		}
		if (fieldID != null)
		{
			fieldID.print(_out, stringTable[0], _level + 1);
		}
		if (curve != null)
		{
			curve.print(_out, stringTable[4], _level + 1);
		}
		if (base != null)
		{
			base.print(_out, stringTable[6], _level + 1);
		}
		if (order != null)
		{
			order.print(_out, stringTable[5], _level + 1);
		}
		if (cofactor != null)
		{
			cofactor.print(_out, stringTable[2], _level + 1);
		}
		// Closes the block with an indented empty line.
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] stringTable;
	static
	{
		// The labels used by print and the exception messages are built once at class load,
		// indexed by position in this 17-entry table.
		String[] table = new String[17];
		for (int i = 0; i < table.length; i++)
		{
			table[i] = decodeString("");
		}
		stringTable = table;
		setKey(KeyHolder.key);
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(String encoded)
	{
		char[] tmpChars = encoded.toCharArray();
		for (int i = 0; i < tmpChars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 1;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 88;
					break;
			}
			tmpChars[i] = (char) (tmpChars[i] ^ key);
		}
		// Interning makes equal decoded labels share a single String instance.
		return (new String(tmpChars)).intern();
	}
}
