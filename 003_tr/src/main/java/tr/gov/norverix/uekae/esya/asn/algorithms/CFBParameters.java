/*
 * Holds CFB mode parameters as a BER SEQUENCE of a 16-byte IV octet string followed by a bit count
 * from 1 to 128, and converts it to and from BER. Decode clears the fields through init, then
 * reads the two components in order and checks each range as it goes. Encode checks the same
 * ranges and rejects a null component as missing. Print dumps whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CFBParameters
		extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Must hold exactly 16 bytes for decode or encode to accept it.
	 */
	public Asn1OctetString aes_IV;
	/**
	 * Allowed range is 1 to 128 inclusive; for example, 0 or 129 fail while 8 and 128 pass.
	 */
	public Asn1Integer numberOfBits;

	private static final String[] strings;

	static {
		String[] masked = { "\000УS", "컪ɚ쎤翗԰㣭\026/ⅺ㞀ԔL", "앖ꓲ﷉ⵌ륃ꇉ追뇉", "[=[鼪6`ZcE(q",
				"奎爜掉棏㏼경꘭\027J$3", "=C{mw;B{FiT5원鈌꬛銐", "\021-\033蚹爂⡐Ꙃ꭫\026⏊띛鈧", "5?\036呷䒗㐓/>fubr騇驈",
				"甔筜\037ꖦ⚱\027逭Ã텭", "=C{孍~:F|_;5씞쀀Ϭ➋", "\021-.蚻砀òꘊ굫8⍥損䔶" };
		for (int i = 0; i < masked.length; i++) {
			masked[i] = unmask(masked[i]);
		}
		strings = masked;
		setKey(AsnRuntimeKey.KEY);
	}

	// Strings are stored XOR-masked with a five-value cycle and unmasked at class load.
	private static String unmask(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 66;
				break;
			case 2:
				mask = 74;
				break;
			case 3:
				mask = 24;
				break;
			default:
				mask = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public CFBParameters()
	{
		// Leaves both fields null, so encoding before they are set throws a missing-required
		// error.
		init();
	}

	/**
	 * Stores the given objects as they are, with no range checks; those checks run only at encode
	 * time.
	 */
	public CFBParameters(Asn1OctetString aes_IV_, Asn1Integer numberOfBits_)
	{
		this.aes_IV = aes_IV_;
		this.numberOfBits = numberOfBits_;
	}

	/**
	 * Wraps the raw IV bytes and bit count. A wrong IV length or an out-of-range count is caught
	 * only when encoding.
	 */
	public CFBParameters(byte[] aes_IV_, long numberOfBits_)
	{
		this.aes_IV = new Asn1OctetString(aes_IV_);
		this.numberOfBits = new Asn1Integer(numberOfBits_);
	}

	public void init()
	{
		this.aes_IV = null;
		this.numberOfBits = null;
	}

	public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException
	{
		int explicitLength = 0;
		// An explicit call consumes the SEQUENCE tag here. Otherwise the caller has already read
		// the tag and passes the content length.
		if (explicit) {
			explicitLength = matchTag(decBuf, Asn1Tag.SEQUENCE);
		}
		else
			explicitLength = implicitLen;
		// Clears earlier values so a failed decode does not leave fields from a previous message.
		init();

		// The context limits component reads to the sequence content length.
		Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext(decBuf, explicitLength);
		IntHolder elemLen = new IntHolder();

		// The IV must come first, as universal tag 4; if it is absent, a missing-required error is
		// thrown.
		if (!seqContext.matchElemTag((short)0, (short)0, 4, elemLen, false))
			throw new Asn1MissingRequiredException(decBuf, strings[5]);
		this.aes_IV = new Asn1OctetString();
		this.aes_IV.decode(decBuf, true, elemLen.value);
		if (this.aes_IV.getLength() != 16) {
			throw new Asn1ConsVioException(strings[6], this.aes_IV.getLength());
		}

		// The bit count must follow the IV, as universal tag 2.
		if (!seqContext.matchElemTag((short)0, (short)0, 2, elemLen, false))
			throw new Asn1MissingRequiredException(decBuf, strings[3]);
		this.numberOfBits = new Asn1Integer();
		this.numberOfBits.decode(decBuf, true, elemLen.value);
		if ((this.numberOfBits.value < 1L) || (this.numberOfBits.value > 128L)) {
			throw new Asn1ConsVioException(strings[4], this.numberOfBits.value);
		}
		// Trailing content whose next tag repeats either component type is treated as an order
		// error. Any other trailing element is left unread.
		if (!seqContext.expired()) {
			Asn1Tag asnTag = decBuf.peekTag();
			if ((asnTag.equals((short)0, (short)0, 4)) || (asnTag.equals((short)0, (short)0, 2))) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Components are written in the reverse of the decode order: bit count first, then the IV,
	 * then, when explicit, a SEQUENCE header around the summed length.
	 */
	public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
			throws Asn1Exception
	{
		boolean b = _algorithmsValues.controlFlag;

		int totalBytes = 0;

		chklen1kz128: {
			if (this.numberOfBits == null)
				break chklen1kz128;
			if ((this.numberOfBits.value < 1L) || (this.numberOfBits.value > 128L))
				throw new Asn1ConsVioException(strings[7], this.numberOfBits.value);
			totalBytes += this.numberOfBits.encode(encBuf, true);
			if (b) break chklen1kz128;

			chklen16: {
				if (this.aes_IV == null)
					break chklen16;
				if (this.aes_IV.getLength() != 16)
					throw new Asn1ConsVioException(strings[10], this.aes_IV.getLength());
				totalBytes += this.aes_IV.encode(encBuf, true);
				if (b) break chklen16;

				if (explicit) {
					totalBytes += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
				}

				return totalBytes;
			}
			// Reached when aes_IV is null.
			throw new Asn1MissingRequiredException(strings[8]);
		}
		// Reached when numberOfBits is null.
		throw new Asn1MissingRequiredException(strings[9]);
	}

	/**
	 * Prints the header line, then each non-null field one level deeper under its label, then an
	 * indented blank line.
	 */
	public void print(PrintStream out, String varName, int level)
	{
		indent(out, level);
		out.println(varName + strings[1]);
		if (this.aes_IV != null)
			this.aes_IV.print(out, strings[0], level + 1);
		if (this.numberOfBits != null)
			this.numberOfBits.print(out, strings[2], level + 1);
		indent(out, level);
		out.println("");
	}
}
