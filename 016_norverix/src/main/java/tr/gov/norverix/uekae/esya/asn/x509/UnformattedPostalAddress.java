/*
 * Models an ASN.1 SET with two optional members: a printable address carried under a universal
 * constructed tag 16, and a T.61 teletex string limited to 1 to 180 characters. Decoding clears
 * both members, then accepts them in any order; it rejects a repeated or unknown tag and checks
 * the string length after reading. Encoding validates the same limit, writes the teletex string
 * and then the printable address, and adds the SET header only when explicit is true. equals and
 * hashCode treat a null member as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class UnformattedPostalAddress extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * A null field means the member is absent. Both fields are public, so a too-long string can be
	 * assigned directly and is caught only when encode runs.
	 */
	public  UnformattedPostalAddress_printable_address printable_address;
	public  Asn1T61String teletex_string;

	private static final String[] messages;

	static {
		String[] masked = new String[]{"", "", "", "", ""};
		messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
			messages[i] = unmask(masked[i]);
		setKey(RuntimeLicense.KEY);
	}

	// String table entries are stored XOR-masked with a five-step cycle.
	private static String unmask(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 32;
					break;
				default:
					mask = 105;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	

	public UnformattedPostalAddress()
	{

		init();
	}

	/**
	 * This constructor and the next do not call init; they store their arguments as given,
	 * including null.
	 */
	public UnformattedPostalAddress(UnformattedPostalAddress_printable_address printable_address_, Asn1T61String teletex_string_)
	{
		printable_address = printable_address_;
		teletex_string = teletex_string_;
	}

	public UnformattedPostalAddress(UnformattedPostalAddress_printable_address printable_address_, String teletex_string_)
	{
		printable_address = printable_address_;
		// The plain string is wrapped without a length check; the 1 to 180 limit is enforced only
		// by encode and decode.
		teletex_string = new Asn1T61String(teletex_string_);
	}

	public void init()
	{
		printable_address = null;
		teletex_string = null;
	}

	/**
	 * Each member must be null in both instances or equal by that member's own equals. For
	 * example, two instances with no members at all compare equal.
	 */
	public boolean equals(Object obj)
	{
		try {
			if (this == obj) return true;
		} catch (Asn1SetDuplicateException err) {
			throw err;
		}
		try {
			if (!(obj instanceof UnformattedPostalAddress)) return false;
		} catch (Asn1SetDuplicateException err) {
			throw err;
		}
		UnformattedPostalAddress other = (UnformattedPostalAddress) obj;
		try {
			if (this.printable_address == null) {
				if (other.printable_address != null) return false;
			} else {
				if (!this.printable_address.equals(other.printable_address)) return false;
			}
		} catch (Asn1SetDuplicateException err) {
			throw err;
		}
		try {
			if (this.teletex_string == null) {
				if (other.teletex_string != null) return false;
			} else {
				if (!this.teletex_string.equals(other.teletex_string)) return false;
			}
		} catch (Asn1SetDuplicateException err) {
			throw err;
		}
		return true;
	}

	public int hashCode()
	{
		// Starts at 1 and folds in each non-null member as res * 31 + hash. With only
		// teletex_string set the result is 31 + its hash, so skipped nulls add nothing.
		int _res = 1;
		if (printable_address != null)
			_res = _res*31 + printable_address.hashCode();
		if (teletex_string != null)
			_res = _res*31 + teletex_string.hashCode();
		return _res;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
		throws Asn1Exception, IOException
	{

		if (explicit) {
			try {
				// When explicit is true, the outer SET tag is matched and its content length
				// replaces len.
				len = matchTag(buffer, Asn1Tag.SET);
			} catch (Asn1Exception err) {
				throw err;
			}
		}
		// Clears both members first, so a member missing from the input stays null instead of
		// keeping a value from an earlier decode.
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, len);
		Asn1Tag _tag = new Asn1Tag();
		int _elemLen = 0;

		// Each pass reads one member's tag and length; the context also records seen tags so
		// duplicates can be detected.
		while (!_context.expired()) {
			buffer.mark(8);
			_elemLen = buffer.decodeTagAndLength(_tag);
			try {
				// Universal constructed tag 16 selects the printable address. A second occurrence
				// of that tag throws Asn1SetDuplicateException.
				if (_tag.equals((short) 0, (short) 32, 16)) {
					if (_context.hasDecoded(_tag))
						throw new Asn1SetDuplicateException(buffer, _tag);
					_context.addTag(_tag);
					// Rewinds to the mark, so the member decodes its own tag and length with
					// explicit set to true.
					buffer.reset();
					printable_address = new UnformattedPostalAddress_printable_address();
					try {
						printable_address.decode(buffer, true, _elemLen);
					} catch (Asn1Exception err) {
						throw err;
					}
				} else if (_tag.equals((short) 0, (short) 0, 20)) {
					if (_context.hasDecoded(_tag))
						throw new Asn1SetDuplicateException(buffer, _tag);
					_context.addTag(_tag);
					buffer.reset();
					teletex_string = new Asn1T61String();
					try {
						teletex_string.decode(buffer, true, _elemLen);
					} catch (Asn1Exception err) {
						throw err;
					}
					// Constraint checking
					if (teletex_string.getLength() < 1 || teletex_string.getLength() > 180)
						throw new Asn1ConsVioException(messages[4], teletex_string.getLength());
				} else
					throw new Asn1NotInSetException(buffer, _tag);
			} catch (Asn1Exception err) {
				throw err;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int _totallen = 0;

		// An absent teletex string is skipped without a check. A present one of length 0 throws
		// before any member is written.
		if (teletex_string != null) {
			// Constraint checking
			try {
				if (teletex_string.getLength() < 1 || teletex_string.getLength() > 180)
					throw new Asn1ConsVioException(messages[0], teletex_string.getLength());
			} catch (Asn1Exception err) {
				throw err;
			}
  			// _totallen sums the bytes each member reports and becomes the SET content length in
  			// the header. For example, members of 12 and 30 bytes give 42 before the header's own
  			// bytes are added.
  			_totallen +=  teletex_string.encode(buffer, true);
		}
  		if (printable_address != null)
  			_totallen +=  printable_address.encode(buffer, true);

		// With explicit false, no SET header is written, so the returned count covers only the
		// member bytes.
		if (explicit)
			_totallen += buffer.encodeTagAndLength(Asn1Tag.SET, _totallen);
		return _totallen;
	}

	
	/**
	 * Prints the name line, then each present member one level deeper, then an empty line at the
	 * original indent.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level);
			_out.println(_varName + messages[1]);
			if (printable_address != null) printable_address.print(_out, messages[2], _level + 1);
		} catch (Asn1SetDuplicateException err) {
			throw err;
		}
		try {
			if (teletex_string != null) teletex_string.print(_out, messages[3], _level + 1);
		} catch (Asn1SetDuplicateException err) {
			throw err;
		}
		indent(_out, _level);
		_out.println("");
	}

}
