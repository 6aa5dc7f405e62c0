/*
 * Holds a public key with its algorithm identifier as a two-field ASN.1 SEQUENCE and converts it
 * to and from BER. decode clears the fields, then requires an algorithm SEQUENCE followed by a BIT
 * STRING within the enclosing length. It rejects a repeated field tag after them. encode writes
 * both fields and an optional SEQUENCE header. The static string table supplies missing-field
 * messages and print labels, and print walks the fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SubjectPublicKeyInfo
		extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Filled by the static initializer; entries 1 and 0 name the fields reported missing while
	 * decoding, entries 6 and 5 those reported missing while encoding, and entries 2, 3 and 4 are
	 * print labels.
	 */
	private static final String[] strings;
	/**
	 * Both fields are required: decode and encode throw Asn1MissingRequiredException when either
	 * is absent.
	 */
	public AlgorithmIdentifier algorithm;
	public Asn1BitString subjectPublicKey;

	// Unmasks the string table with a rotating XOR key, then registers the key material.
	static
	{
		// Seven-entry table built one entry per outer pass: state -1 fills index 0, and states 0
		// to 4 each store the current index and advance. State 5 stores index 6, publishes the
		// array and calls setKey.
		String[] decoded = new String[7];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer:
		while (true)
		{
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			int unmasked;
			if (length == 1)
			{
				unmasked = 0;
			} else
			{
				unmasked = 1;
			}
			while (true)
			{
				if (unmasked == 0)
				{
					int offset = position;
					while (true)
					{
						char c = chars[offset];
						int mask;
						switch (position % 5)
						{
						case 0:
							mask = 104;
							break;

						case 1:
							mask = 38;
							break;

						case 2:
							mask = 94;
							break;

						case 3:
							mask = 64;
							break;

						default:
							mask = 41;
							break;
						}
						chars[offset] = (char)(c ^ mask);
						position++;
						if (limit != 0)
						{
							break;
						}
						offset = limit;
					}
					unmasked = 1;
					continue;
				}
				if (limit <= position)
				{
					String value = (new String(chars)).intern();
					switch (currentState)
					{
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;

					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						state = 2;
						continue outer;

					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						state = 3;
						continue outer;

					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						encoded = "";
						state = 4;
						continue outer;

					case 4:
						target[index] = value;
						target = decoded;
						index = 6;
						encoded = "";
						state = 5;
						continue outer;

					case 5:
						target[index] = value;
						strings = decoded;
						setKey(KeyHolder.KeyMaterial);
						break outer;

					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				unmasked = 0;
			}
		}
	}

	public SubjectPublicKeyInfo()
	{
		this.init();
	}

	/**
	 * Stores the given references directly and does not call init; a null argument makes encode
	 * throw.
	 */
	public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm, Asn1BitString subjectPublicKey)
	{
		this.algorithm = algorithm;
		this.subjectPublicKey = subjectPublicKey;
	}

	/**
	 * decode calls this first, so a decode that fails partway leaves no field value from an
	 * earlier decode.
	 */
	public void init()
	{
		this.algorithm = null;
		this.subjectPublicKey = null;
	}

	/**
	 * Fields compare pairwise, and a null field matches only a null field.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof SubjectPublicKeyInfo)) return false;
		SubjectPublicKeyInfo arg = (SubjectPublicKeyInfo)obj;
		if (this.algorithm != null && !this.algorithm.equals(arg.algorithm)) return false;
		if (this.algorithm == null && arg.algorithm != null) return false;
		if (this.subjectPublicKey != null && !this.subjectPublicKey.equals(arg.subjectPublicKey)) return false;
		if (this.subjectPublicKey == null && arg.subjectPublicKey != null) return false;
		return true;
	}

	/**
	 * Null fields are skipped; with both set the result is 31*(31+algorithm hash)+key hash.
	 */
	@Override
	public int hashCode()
	{
		int result = 1;
		if (this.algorithm != null)
		{
			result = 31 * result + this.algorithm.hashCode();
		}
		if (this.subjectPublicKey != null)
		{
			result = 31 * result + this.subjectPublicKey.hashCode();
		}
		return result;
	}

	/**
	 * Reads the two fields in schema order inside the bounded context. The algorithm must carry
	 * universal constructed tag 16 (SEQUENCE) and the key universal primitive tag 3 (BIT STRING);
	 * vlen passes each matched element's length into its decode.
	 */
	public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException
	{
		int flag = AlgorithmIdentifier.FLAG;
		int length = implicitLength;
		try
		{
			if (explicit)
			{
				length = this.matchTag(asnBuf, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		this.init();
		Asn1BerDecodeContext con = new Asn1BerDecodeContext(asnBuf, length);
		IntHolder vlen = new IntHolder();
		try
		{
			if (con.matchElemTag((short) 0, (short) 32, 16, vlen, false))
			{
				this.algorithm = new AlgorithmIdentifier();
				this.algorithm.decode(asnBuf, true, vlen.value);
				if (flag != 0) throw new Asn1MissingRequiredException(asnBuf, strings[1]);
			} else
			{
				throw new Asn1MissingRequiredException(asnBuf, strings[1]);
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			if (con.matchElemTag((short) 0, (short) 0, 3, vlen, false))
			{
				this.subjectPublicKey = new Asn1BitString();
				this.subjectPublicKey.decode(asnBuf, true, vlen.value);
				if (flag != 0) throw new Asn1MissingRequiredException(asnBuf, strings[0]);
			} else
			{
				throw new Asn1MissingRequiredException(asnBuf, strings[0]);
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		// Trailing content is accepted unless it repeats one of the two expected tags, which is
		// reported as an ordering error; any other trailing element is left unread.
		if (con.expired())
		{
			return;
		} else
		{
			Asn1Tag nextTag = asnBuf.peekTag();
			try
			{
				if (nextTag.equals((short) 0, (short) 32, 16) || nextTag.equals((short) 0, (short) 0, 3))
				{
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e)
			{
				throw e;
			}
		}
	}

	/**
	 * Writes subjectPublicKey before algorithm, the reverse of schema order, and adds the SEQUENCE
	 * header after them with the combined field length; returns total bytes written.
	 */
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit)
			throws Asn1Exception
	{
		int flag = AlgorithmIdentifier.FLAG;
		int bytesEncoded = 0;
		try
		{
			if (this.subjectPublicKey != null)
			{
				bytesEncoded += this.subjectPublicKey.encode(asnBuf, true);
				if (flag != 0) throw new Asn1MissingRequiredException(strings[5]);
			} else
			{
				throw new Asn1MissingRequiredException(strings[5]);
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			if (this.algorithm != null)
			{
				bytesEncoded += this.algorithm.encode(asnBuf, true);
				if (flag != 0) throw new Asn1MissingRequiredException(strings[6]);
			} else
			{
				throw new Asn1MissingRequiredException(strings[6]);
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		if (explicit)
		{
			bytesEncoded += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		return bytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints a header line built from _varName and a table suffix, then each non-null field
		// one level deeper under its table label, and ends with an indented blank line.
		this.indent(_out, _level);
		_out.println(_varName + strings[3]);
		if (this.algorithm != null)
		{
			this.algorithm.print(_out, strings[2], _level + 1);
		}
		if (this.subjectPublicKey != null)
		{
			this.subjectPublicKey.print(_out, strings[4], _level + 1);
		}
		this.indent(_out, _level);
		_out.println("");
	}
}
