/*
 * Holds a secret-key object made of four attribute parts and converts it to and from BER as a
 * SEQUENCE carrying context tag [3]. decode clears the fields with init, then reads two untagged
 * SEQUENCE elements, an optional explicitly tagged [0] element and a required [1] element, in that
 * order. encode writes the same layout, and print dumps the non-null parts as an indented tree. A
 * static block fills the label table used in error messages and printing, and it also sets TAG.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_des2Key extends Asn1Type
{
	private static final long serialVersionUID = 55;
	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	public CommonSecretKeyAttributes subClassAttributes;
	public GenericSecretKeyAttributes typeAttributes;
	/**
	 * Labels filled by the static block; their indexes are fixed by its step order and are used by
	 * decode, encode and print.
	 */
	private static final String[] strings;

	static 
	{
		// Runs a small state machine. Each pass XORs the current string with the repeating key
		// below and stores the result at index, then the switch picks the next index and string.
		// The first pass (step -1) falls into default and fills index 0, and step 9 fills index 10
		// and sets TAG.
		String[] decodedStrings = new String[11];
		String[] target = decodedStrings;
		int index = 0;
		String str = "";
		int step = -1;
		decoding:
		while (true)
		{
			int currentStep = step;
			char[] chars = str.toCharArray();
			// each character is XOR-ed with a repeating five-value key
			for (int charIndex = 0; charIndex < chars.length; charIndex++)
			{
				int key;
				switch (charIndex % 5) {
				case 0:
					key = 'q';
					break;
				case 1:
					key = '\025';
					break;
				case 2:
					key = '\033';
					break;
				case 3:
					key = '>';
					break;
				default:
					key = 'S';
				}
				chars[charIndex] = ((char)(chars[charIndex] ^ key));
			}
			String decoded = new String(chars).intern();
			switch (currentStep)
			{
			case 0: 
				target[index] = decoded;
				target = decodedStrings;
				index = 2;
				str = "";
				step = 1;
				break;
			case 1: 
				target[index] = decoded;
				target = decodedStrings;
				index = 3;
				str = "";
				step = 2;
				break;
			case 2: 
				target[index] = decoded;
				target = decodedStrings;
				index = 4;
				str = "";
				step = 3;
				break;
			case 3: 
				target[index] = decoded;
				target = decodedStrings;
				index = 5;
				str = "";
				step = 4;
				break;
			case 4: 
				target[index] = decoded;
				target = decodedStrings;
				index = 6;
				str = "";
				step = 5;
				break;
			case 5: 
				target[index] = decoded;
				target = decodedStrings;
				index = 7;
				str = "";
				step = 6;
				break;
			case 6: 
				target[index] = decoded;
				target = decodedStrings;
				index = 8;
				str = "";
				step = 7;
				break;
			case 7: 
				target[index] = decoded;
				target = decodedStrings;
				index = 9;
				str = "";
				step = 8;
				break;
			case 8: 
				target[index] = decoded;
				target = decodedStrings;
				index = 10;
				str = "";
				step = 9;
				break;
			case 9: 
				target[index] = decoded;
				strings = decodedStrings;
				// Context-specific (class 128), constructed (32), number 3: the tag used when this
				// value is tagged explicitly.
				TAG = new Asn1Tag((short)128, (short)32, 3);
				setKey(a.a);
				break decoding;
			default: 
				target[index] = decoded;
				target = decodedStrings;
				index = 1;
				str = "";
				step = 0;
			}
		}
	}

	public static final Asn1Tag TAG;

	/**
	 * Starts with every field null; decode fills them.
	 */
	public SecretKeyType_des2Key() {
		init();
	}

	public SecretKeyType_des2Key(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonSecretKeyAttributes subClassAttributes_, GenericSecretKeyAttributes typeAttributes_)
	{
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * Leaves subClassAttributes null, so encode skips the optional [0] element.
	 */
	public SecretKeyType_des2Key(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, GenericSecretKeyAttributes typeAttributes_)
	{
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * Clears all four fields; decode calls it so fields from an earlier decode never survive into
	 * a new one.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException
			{
		boolean bool = ReferencedValue.b;
		int i;
		try {
			// With explicit tagging the outer [3] tag is checked and its length read; otherwise
			// the caller has already consumed the tag and passes the length in.
			if (explicit)
				i = matchTag(buffer, TAG);
			else {
				i = implicitLength;
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		int length = i;
		init();
		// The context bounds reads to length bytes, so optional elements can be tested without
		// running past this value.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder holder = new IntHolder();
		// Universal class, constructed, number 16 is an untagged SEQUENCE; if it is absent, the
		// required element is missing.
		if (context.matchElemTag((short)0, (short)32, 16, holder, false))
		{
			commonObjectAttributes = new CommonObjectAttributes();
			commonObjectAttributes.decode(buffer, true, holder.value);
			if (bool)
				throw new Asn1MissingRequiredException(buffer, strings[1]);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, strings[1]);
		}
		if (context.matchElemTag((short)0, (short)32, 16, holder, false))
		{
			classAttributes = new CommonKeyAttributes();
			classAttributes.decode(buffer, true, holder.value);
			if (bool)
				throw new Asn1MissingRequiredException(buffer, strings[0]);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, strings[0]);
		}
		// Optional element wrapped in explicit context tag [0]; the inner value is then decoded
		// with its own tag.
		if (context.matchElemTag((short)128, (short)32, 0, holder, true))
		{
			int byteCount = buffer.getByteCount();
			subClassAttributes = new CommonSecretKeyAttributes();
			subClassAttributes.decode(buffer, true, holder.value);
			// Bytes consumed by the inner decode must equal the outer [0] length; for example, an
			// outer length of 12 with only 10 bytes read fails.
			int decodedLength = buffer.getByteCount() - byteCount;
			// -9999 marks an indefinite length
			if ((decodedLength != holder.value) && (holder.value != -9999))
				throw new Asn1InvalidLengthException();
			if (holder.value == -9999)
				matchTag(buffer, Asn1Tag.EOC);
		}
		// Required [1] element, checked the same way as [0] but throwing when absent.
		if (context.matchElemTag((short)128, (short)32, 1, holder, true))
		{
			int byteCount = buffer.getByteCount();
			typeAttributes = new GenericSecretKeyAttributes();
			typeAttributes.decode(buffer, true, holder.value);
			int decodedLength = buffer.getByteCount() - byteCount;
			if ((decodedLength != holder.value) && (holder.value != -9999))
				throw new Asn1InvalidLengthException();
			if (holder.value == -9999)
				matchTag(buffer, Asn1Tag.EOC);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, strings[2]);
		}
		if (bool)
			throw new Asn1MissingRequiredException(buffer, strings[2]);
		// If bytes remain and the next tag belongs to this sequence, an element was out of order;
		// other tags are left unread.
		if (!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			// a known element left over means the elements were out of order
			if ((tag.equals((short)0, (short)32, 16)) || (tag.equals((short)128, (short)32, 0)) || (tag.equals((short)128, (short)32, 1)))
				throw new Asn1SeqOrderException();
		}
		// An indefinite-length outer [3] ends with an end-of-contents marker that must be consumed
		// here.
		if ((explicit) && (length == -9999))
			matchTag(buffer, Asn1Tag.EOC);
	}

	/**
	 * Returns the total bytes written. Elements are written last first: typeAttributes, then the
	 * optional [0] part, then the two SEQUENCE parts. A null required field throws
	 * Asn1MissingRequiredException with its label.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		boolean bool = ReferencedValue.b;
		int i = 0;
		try {
			if (typeAttributes != null)
			{
				int j = typeAttributes.encode(buffer, true);
				// The explicit [1] header wraps the already encoded inner bytes, so its length j
				// counts only those bytes.
				i += j + buffer.encodeTagAndLength((short)128, (short)32, 1, j);
				if (bool)
					throw new Asn1MissingRequiredException(strings[9]);
				if (subClassAttributes != null)
				{
					j = subClassAttributes.encode(buffer, true);
					i += j + buffer.encodeTagAndLength((short)128, (short)32, 0, j);
				}
				if (classAttributes != null)
				{
					j = classAttributes.encode(buffer, true);
					i += j;
					if (bool)
						throw new Asn1MissingRequiredException(strings[10]);
					if (commonObjectAttributes != null)
					{
						j = commonObjectAttributes.encode(buffer, true);
						i += j;
						if (bool) {
							throw new Asn1MissingRequiredException(strings[8]);
						}
						if (explicit)
							i += buffer.encodeTagAndLength(TAG, i);
						return (i);
					}

					throw new Asn1MissingRequiredException(strings[8]);
				}

				throw new Asn1MissingRequiredException(strings[10]);
			}

			throw new Asn1MissingRequiredException(strings[9]);
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
	}

	/**
	 * Prints the header line, then each non-null part one level deeper in SEQUENCE order, then a
	 * closing indented empty line.
	 */
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try {
			indent(out, level);
			out.println(varName + strings[7]);
			if (commonObjectAttributes != null)
				commonObjectAttributes.print(out, strings[4], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		try {
			if (classAttributes != null)
				classAttributes.print(out, strings[5], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		try {
			if (subClassAttributes != null)
				subClassAttributes.print(out, strings[6], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		try {
			if (typeAttributes != null)
				typeAttributes.print(out, strings[3], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent(out, level);
		out.println("");
	}
}
