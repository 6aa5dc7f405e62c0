/*
 * Represents an ASN.1 SEQUENCE OF AccessDescription and converts it to and from BER. decode
 * gathers items from the buffer until the enclosing length is consumed. It then stores them in the
 * public elements array and rejects an empty result. encode works the other way and also rejects
 * an empty array. equals and hashCode compare element by element, and the string table set up in
 * the static block supplies the size-constraint messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SubjectInfoAccessSyntax
		extends Asn1Type
{
	/**
	 * Filled once by the static initializer below; entry 1 is the message for an empty decoded
	 * list and entry 0 the message for an empty array at encode time.
	 */
	private static final String[] strings;

	// Unmasks the string table with a rotating XOR key, then registers the key material.
	static
	{
		// Each pass of the outer loop builds one entry: state -1 stores index 0 and moves to state
		// 0, which stores index 1, publishes the array to strings and calls setKey, so strings is
		// assigned only after both entries are set.
		String[] decoded = new String[2];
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
							mask = 101;
							break;

						case 1:
							mask = 67;
							break;

						case 2:
							mask = 94;
							break;

						case 3:
							mask = 87;
							break;

						default:
							mask = 25;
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
						strings = decoded;
						setKey(DisplayTextKeys.KEY);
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

	private static final long serialVersionUID = 55L;

	/**
	 * Items in SEQUENCE OF order; null after the no-argument constructor, and getLength and encode
	 * dereference it, so it must be set before they are called.
	 */
	public AccessDescription[] elements;

	public SubjectInfoAccessSyntax()
	{
		elements = null;
	}

	/**
	 * Allocates size empty slots; every slot must be filled before encode, which calls encode on
	 * each entry.
	 */
	public SubjectInfoAccessSyntax(int size)
	{
		elements = new AccessDescription[size];
	}

	public SubjectInfoAccessSyntax(AccessDescription[] elements)
	{
		this.elements = elements;
	}

	/**
	 * Array size, which also counts null slots.
	 */
	public int getLength()
	{
		return this.elements.length;
	}

	/**
	 * Two instances with null arrays are equal; otherwise the arrays must have the same length and
	 * match position by position, with null matching only null and other entries compared by their
	 * own equals.
	 */
	@Override
	public boolean equals(Object obj)
	{
		int flag = AlgorithmIdentifier.FLAG;
		if (this == obj) return true;
		if (!(obj instanceof SubjectInfoAccessSyntax)) return false;
		AccessDescription[] elements = ((SubjectInfoAccessSyntax)obj).elements;
		if (this.elements == null && elements != null) return false;
		if (this.elements != null && elements == null) return false;
		if (this.elements == null && elements == null) return true;
		if (this.elements.length != elements.length) return false;
		int i = 0;
		do
		{
			if (i >= this.elements.length) return true;
			if (this.elements[i] == null && elements[i] != null) return false;
			if (elements[i] == null && this.elements[i] != null) return false;
			if (!(elements[i] == null && this.elements[i] == null))
			{
				if (!this.elements[i].equals(elements[i])) return false;
			}
			++i;
		} while (flag == 0);
		return true;
	}

	/**
	 * Folds the non-null element hashes with factor 31, starting from 1 and skipping nulls; for
	 * example, hashes 2 and 5 give 31*(31*1+2)+5 = 1028.
	 */
	@Override
	public int hashCode()
	{
		int flag = AlgorithmIdentifier.FLAG;
		int result = 1;
		if (this.elements != null)
		{
			int i = 0;
			do
			{
				if (i >= this.elements.length) break;
				if (this.elements[i] != null)
				{
					result = 31 * result + this.elements[i].hashCode();
				}
				++i;
			} while (flag == 0);
		}
		return result;
	}

	/**
	 * With explicit true the outer SEQUENCE tag is matched and its length bounds the context;
	 * otherwise implicitLength is used. Elements, each carrying its own tag, are decoded until the
	 * context reports its length used up.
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
		LinkedList elemList = new LinkedList();
		Asn1BerDecodeContext con = new Asn1BerDecodeContext(asnBuf, length);
		do
		{
			if (con.expired()) break;
			AccessDescription elem = new AccessDescription();
			elem.decode(asnBuf, true, 0);
			elemList.add(elem);
		} while (flag == 0);
		try
		{
			// The fresh array replaces elements even when it is empty, so after the size check
			// throws, elements holds a zero-length array.
			this.elements = new AccessDescription[elemList.size()];
			elemList.toArray(this.elements);
			if (this.elements.length < 1) throw new Asn1ConsVioException(strings[1], this.elements.length);
		} catch (Asn1Exception e)
		{
			throw e;
		}
	}

	/**
	 * Requires elements to be non-null with at least one entry. Elements are written last to
	 * first, and the SEQUENCE header is added after them using the summed content length, so the
	 * return value is content bytes plus header bytes.
	 */
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit)
			throws Asn1Exception
	{
		int flag = AlgorithmIdentifier.FLAG;
		int bytesEncoded = 0;
		try
		{
			if (this.elements.length < 1) throw new Asn1ConsVioException(strings[0], this.elements.length);
		} catch (Asn1Exception e)
		{
			throw e;
		}
		int i = this.elements.length - 1;
		do
		{
			if (i < 0) break;
			bytesEncoded += this.elements[i].encode(asnBuf, true);
			--i;
		} while (flag == 0);

		if (explicit)
		{
			bytesEncoded += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		return bytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		int flag = AlgorithmIdentifier.FLAG;
		if (this.elements == null) return;
		int i = 0;
		do
		{
			if (i >= this.elements.length) break;
			// Names each item by appending its index, so "sia" gives "sia0", "sia1"; items print
			// at the caller's level with no header line.
			String elementName = _varName + "" + i + "";
			this.elements[i].print(_out, elementName, _level);
			++i;
		} while (flag == 0);
	}
}
