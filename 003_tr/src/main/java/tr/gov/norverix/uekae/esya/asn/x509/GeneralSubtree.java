/*
 * Holds one subtree entry with a base name and optional minimum and maximum integers, and converts
 * it to and from BER as a SEQUENCE. decode reads the base as a choice recognized by context tags 0
 * to 8, then optional implicit [0] minimum and [1] maximum, and rejects negative values. encode
 * writes the same parts back and leaves out a minimum of 0. init sets the defaults that decode
 * relies on, and both directions check the shared AlgorithmIdentifier.controlFlag after handling
 * the base.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GeneralSubtree extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public GeneralName		base;
	public Asn1Integer		minimum;
	public Asn1Integer		maximum;

	public GeneralSubtree()
	{
		this.init();
	}

	public GeneralSubtree(GeneralName new_base, Asn1Integer new_minimum, Asn1Integer new_maximum)
	{
		this.base = new_base;
		this.minimum = new_minimum;
		this.maximum = new_maximum;
	}

	/**
	 * Leaves maximum null, so it counts as absent, and gives minimum the default 0.
	 */
	public GeneralSubtree(GeneralName new_base)
	{
		this.base = new_base;
		this.minimum = new Asn1Integer(0L);
	}

	public GeneralSubtree(GeneralName new_base, long new_minimum, long new_maximum)
	{
		this.base = new_base;
		this.minimum = new Asn1Integer(new_minimum);
		this.maximum = new Asn1Integer(new_maximum);
	}

	/**
	 * Sets the default state of no base, minimum 0 and no maximum; decode calls it first so that
	 * values from an earlier decode do not survive.
	 */
	public void init()
	{
		this.base = null;
		this.minimum = new Asn1Integer(0L);
		this.maximum = null;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof GeneralSubtree))
			return false;
		GeneralSubtree o = (GeneralSubtree) obj;

		// Each field is compared in turn, and two nulls count as equal.
		if (this.base == null) {
			if (o.base != null)
				return false;
		} else if (!this.base.equals(o.base))
			return false;

		if (this.minimum == null) {
			if (o.minimum != null)
				return false;
		} else if (!this.minimum.equals(o.minimum))
			return false;

		if (this.maximum == null) {
			if (o.maximum != null)
				return false;
		} else if (!this.maximum.equals(o.maximum))
			return false;

		return true;
	}

	/**
	 * Null fields add nothing to the 31-based hash, which matches equals treating two nulls as
	 * equal.
	 */
	public int hashCode()
	{
		int ret = 1;
		if (this.base != null)
			ret = 31 * ret + this.base.hashCode();
		if (this.minimum != null)
			ret = 31 * ret + this.minimum.hashCode();
		if (this.maximum != null)
			ret = 31 * ret + this.maximum.hashCode();
		return ret;
	}

	public void decode(Asn1BerDecodeBuffer __buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException
	{
		// a nonzero shared flag makes the decoded base count as missing
		int flag = AlgorithmIdentifier.controlFlag;
		int len = implicitLen;
		Asn1BerDecodeContext __context;

		if (explicit) {
			// When explicit is set, the outer SEQUENCE tag is read and its content length replaces
			// implicitLen.
			len = matchTag(__buffer, Asn1Tag.SEQUENCE);
		}
		init();

		__context = new Asn1BerDecodeContext(__buffer, len);
		IntHolder lenHolder = new IntHolder();
		// Empty content means the required base is missing.
		if (!__context.expired()) {
			Asn1Tag tag = __buffer.peekTag();

			// The base choice is recognized by its context tag: 0, 3, 4 and 5 are constructed, and
			// 1, 2, 6, 7 and 8 are primitive; any other tag is reported as a missing base.
			if ((tag.equals(Asn1Tag.CTXT, (short) 0x20, 0)) || (tag.equals(Asn1Tag.CTXT, (short) 0x00, 1)) || (tag.equals(Asn1Tag.CTXT, (short) 0x00, 2)) || (tag.equals(Asn1Tag.CTXT, (short) 0x20, 3)) || (tag.equals(Asn1Tag.CTXT, (short) 0x20, 4)) || (tag.equals(Asn1Tag.CTXT, (short) 0x20, 5)) || (tag.equals(Asn1Tag.CTXT, (short) 0x00, 6)) || (tag.equals(Asn1Tag.CTXT, (short) 0x00, 7)) || (tag.equals(Asn1Tag.CTXT, (short) 0x00, 8))) {
				base = new GeneralName();
				base.decode(__buffer, true, lenHolder.value);
				if (flag != 0)
					throw new Asn1MissingRequiredException(__buffer, errorMessages[3]);
			} else {
				throw new Asn1MissingRequiredException(__buffer, errorMessages[3]);
			}

			// Minimum is implicitly tagged [0], so its value is decoded without its own INTEGER
			// tag; if it is absent, the init default of 0 stays.
			if (__context.matchElemTag(Asn1Tag.CTXT, (short) 0x00, 0, lenHolder, true)) {
				minimum = new Asn1Integer();
				minimum.decode(__buffer, false, lenHolder.value);
				if (minimum.value < 0)
					throw new Asn1ConsVioException(errorMessages[1], minimum.value);
			} /* OPTIONAL */

			if (__context.matchElemTag(Asn1Tag.CTXT, (short) 0x00, 1, lenHolder, true)) {
				maximum = new Asn1Integer();
				maximum.decode(__buffer, false, lenHolder.value);
				if (maximum.value < 0)
					throw new Asn1ConsVioException(errorMessages[2], maximum.value);
			} /* OPTIONAL */

			// A [0] or [1] still waiting after both optional fields means the elements came out of
			// order.
			if (!__context.expired()) {
				tag = __buffer.peekTag();
				if (tag.equals(Asn1Tag.CTXT, (short) 0x00, 0) || tag.equals(Asn1Tag.CTXT, (short) 0x00, 1)) {
					throw new Asn1SeqOrderException();
				}
			}
		} else {
			throw new Asn1MissingRequiredException(__buffer, errorMessages[0]);
		}
	}

	public int encode(Asn1BerEncodeBuffer __buffer, boolean explicit) throws Asn1Exception
	{
		int __explicit_len = 0;
		int len = 0;

		// Parts are written maximum first, then minimum, then base, the reverse of decode order,
		// and the SEQUENCE header is written last, once the content length is known.
		if (this.maximum != null) {
			if (this.maximum.value >= 0) {
				len = this.maximum.encode(__buffer, false);
				__explicit_len += len
						+ __buffer.encodeTagAndLength(Asn1Tag.CTXT, (short) 0x00, 1, len);
			} else {
				throw new Asn1ConsVioException(errorMessages[6], this.maximum.value);
			}
		}

		if (this.minimum != null) {
			// A minimum of 0 is left out and decode restores it through init, so minimum 0 with
			// maximum 5 encodes only the base and [1] 5.
			if (!this.minimum.equals(0L)) {
				if (this.minimum.value >= 0) {
					len = this.minimum.encode(__buffer, false);
					__explicit_len += len
							+ __buffer.encodeTagAndLength(Asn1Tag.CTXT, (short) 0x00, 0, len);
				} else {
					throw new Asn1ConsVioException(errorMessages[4], this.minimum.value);
				}
			}
		}

		// Base is required and is encoded with its own tag.
		if (base != null) {
			__explicit_len += base.encode(__buffer, true);
			if (AlgorithmIdentifier.controlFlag != 0)
				throw new Asn1MissingRequiredException(errorMessages[5]);
		} else {
			throw new Asn1MissingRequiredException(errorMessages[5]);
		}

		if (explicit)
			__explicit_len += __buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, __explicit_len);

		// Returns the number of bytes written, including the header when explicit is set.
		return __explicit_len;
	}

	public void print(PrintStream pout, String tagName, int level)
	{
		// Prints a header line, then each non-null field one level deeper, then an indented blank
		// line.
		indent(pout, level);
		pout.println(tagName + errorMessages[7]);
		if (base != null)
			base.print(pout, errorMessages[10], level + 1);
		if (minimum != null)
			minimum.print(pout, errorMessages[9], level + 1);
		if (maximum != null)
			maximum.print(pout, errorMessages[8], level + 1);
		indent(pout, level);
		pout.println("");
	}

	private static final String[]	errorMessages;

	static {
		// Eleven entries, indexed 0 to 10 above; each starts as an empty string before setKey runs
		// with KeyHolder.key.
		String[] et = new String[11];
		for (int index = 0; index < et.length; index++) {
			et[index] = "".intern();
		}
		errorMessages = et;
		setKey(KeyHolder.key);
	}
}
