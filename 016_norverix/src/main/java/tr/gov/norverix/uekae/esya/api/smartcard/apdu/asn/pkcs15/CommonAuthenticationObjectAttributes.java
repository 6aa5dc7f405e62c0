/*
 * Holds a SEQUENCE with one required OCTET STRING, authId, limited to 0–255 bytes, followed by any
 * number of further components collected in extElem1. decode bounds its reading with a context
 * over the sequence length, rejects a missing or repeated authId, and gathers everything after it
 * into the open extension. encode checks the same length rule, writes the extension and authId,
 * and adds the SEQUENCE header when explicit is set.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommonAuthenticationObjectAttributes extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public CommonAuthenticationObjectAttributes() {
	    init();
	}

	/**
	 * Sets authId directly; extElem1 keeps its default null, so encode writes no extension.
	 */
	public CommonAuthenticationObjectAttributes(Asn1OctetString onecomp) {
		authId = onecomp;
	}

	public CommonAuthenticationObjectAttributes(byte[] val) {
		this.authId = new Asn1OctetString(val);
	}

	public void init() {
		authId = null;
		extElem1 = null;
	}

	//decode
	@Override
        public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int justTaglen) throws Asn1Exception, IOException
		{

		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();
		int totlen = 0;

		if (explicit) totlen = matchTag(buf, Asn1Tag.SEQUENCE);
		else totlen = justTaglen;

		// Clears both fields first so a reused object keeps no authId or extension from an earlier
		// decode.
		init();
		context = new Asn1BerDecodeContext(buf, totlen);

		// authId must be the first component, with universal primitive tag 4 (OCTET STRING);
		// otherwise Asn1MissingRequiredException is thrown.
		if (context.matchElemTag((short)0x00, (short)0x0, 0x04, lenHolder, false)) {
			//decode authId
			authId = new Asn1OctetString();
			try {
				authId.decode(buf, true, lenHolder.value);
			}
			catch (Asn1Exception e) {
				throw e;
			}

			try {
				// Length constraint 0–255, e.g. a 300-byte value throws Asn1ConsVioException
				// carrying 300.
				if (authId.getLength() < 0  || authId.getLength()>255) throw new Asn1ConsVioException(strings[1], authId.getLength());
			}
			catch (Asn1Exception e) {
				throw e;
			}

			if (!context.expired()) {
				Asn1Tag tempTag = buf.peekTag();
				try {
					// A second OCTET STRING right after authId is treated as out of order rather
					// than as an extension.
					if (tempTag.equals((short)0x00, (short)0x0, 0x04)) throw new Asn1SeqOrderException();
				}
				catch (Asn1Exception e) {
					throw e;
				}

				//The optional extension marker is present; decode into the open type field.
				extElem1 = new Asn1OpenExt();
				// Every remaining component up to the end of the sequence goes into extElem1,
				// whatever its tag.
				while (!context.expired()) {
					extElem1.decodeComponent(buf);
				}
			} else extElem1 = null;
		} else throw new Asn1MissingRequiredException(buf, strings[0]);

		try {
			if (explicit) {
				// -9999 marks an indefinite length
				if (totlen == -9999) matchTag(buf, Asn1Tag.EOC);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	//encode
	@Override
        public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
	{
		// Components are written in reverse of decode order, the extension before authId, and the
		// SEQUENCE header last because it needs totlen.
		int totlen = 0;
		if (extElem1 != null) {
			totlen += extElem1.encode(buf, false);
		}
		try {
			if (authId == null) throw new Asn1MissingRequiredException(strings[3]);
			else {
				// Same 0–255 rule as decode, so an out-of-range authId fails before anything of it
				// is written.
				if ((authId.getLength()<0) || (authId.getLength()>255)) throw new Asn1ConsVioException(strings[2],authId.getLength());
			}
			totlen += authId.encode(buf, true);
		}
		catch (Asn1Exception e) {
			throw e;
		}

		if (explicit) totlen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
		return totlen;
	}

	/**
	 inner Data.
	*/
	public Asn1OctetString authId;

	/**
	 openExt element.
	*/
	public Asn1OpenExt extElem1;

	/**
	 * Component and error names used in exceptions and print, passed through unmask at class load.
	 */
	private static final String[] strings =
			{
			unmask(""),//0
			unmask(""),//1
			unmask(""),//2
			unmask(""),//3
			unmask(""),//4
			unmask(""),//5
			unmask(""),//6
			};

	static {
		setKey(RuntimeKey.VALUE);
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String unmask(String s) {
		// XORs each character with the mask for its position modulo 5, e.g. position 3 uses 18;
		// the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Prints a header line, then authId and extElem1 one level deeper when each is present, then a
	 * closing line at the original indent.
	 */
	@Override
        public void print(PrintStream _out, String _varName, int _level)
		{
		try {
			indent(_out, _level);
			_out.println(_varName + strings[6]);

			if (authId != null) //inner element
				authId.print(_out, strings[5], _level + 1);
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}

		try {
			if (extElem1 != null) //inner element
				extElem1.print(_out, strings[4], _level + 1);
		} catch (Asn1ConsVioException e) {
		throw e;
	}

		indent(_out, _level);
		_out.println("");
		}
}
