package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

/**
 * <pre>
 * CredentialIdentifier ::= SEQUENCE {
 * idType INTEGER, -- e.g. CertificateIdentifier
 * idValue ANY DEFINED BY idType
 * }
 * </pre>
 * 
 */
public class CredentialIdentifier extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1Integer idType;

	public Asn1OpenType idValue;

	/**
	 * Default constructor
	 */
	public CredentialIdentifier() {
		init();
	}

	/**
	 * Initializing constructor.
	 */
	public CredentialIdentifier(Asn1Integer idType_, Asn1OpenType idValue_) {
		idType = idType_;
		idValue = idValue_;
	}

	public CredentialIdentifier(long idType_, Asn1OpenType idValue_) {
		idType = new Asn1Integer(idType_);
		idValue = idValue_;
	}

	/**
	 * Initializes or reinitializes this object.
	 */
	public void init() {
		idType = null;
		idValue = null;
	}

	/**
	 * Override to decode this object from a BER data stream.
	 */
	public void decode(Asn1BerDecodeBuffer _buf, boolean _member, int implByteCnt)
			throws Asn1Exception, java.io.IOException {
		int implLen = implByteCnt; // Have to set to avoid compiler error

		if (_member) {
			try {
				implLen = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, implLen);

		IntHolder _lenHolder = new IntHolder();

		/* Element idType */
		try {
			if (_context.matchElemTag((short) 0x0, (short) 0x00, 2, _lenHolder, false)) {
				idType = new Asn1Integer();
				idType.decode(_buf, true, _lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(_buf, messages[5]);
			}
		} catch (Asn1Exception _enclExc) {

			try {
				throw _enclExc;
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		/* Element idValue */
		if (!_context.expired()) {
			try {
				{
					idValue = new Asn1OpenType();
					idValue.decode(_buf, true, 0);
				}
			} catch (Asn1Exception e) {
				try {
					throw e;
				} catch (Asn1Exception _enclExc) {

					throw _enclExc;
				}
			}
		} else {
			throw new Asn1MissingRequiredException(_buf);
		}

		/* Return when we have seen all the components in the sequence */
		try {
			// Check for out of order component
			if (!_context.expired()) {
				Asn1Tag _t = _buf.peekTag();
				try {
					if (_t.equals((short) 0x0, (short) 0x00, 2)) {
						throw new Asn1SeqOrderException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}

			}
			if (_member && implLen == -9999) {
				try {
					matchTag(_buf, Asn1Tag.EOC);
				} catch (Asn1Exception e) {
					throw e;
				}

			}
			return;
		} catch (Asn1Exception _enclExc) {
			try {
				throw _enclExc;
			} catch (Asn1Exception e) {
				throw e;
			}
		}

	}

	/**
	 * Override to encode this object to a BER data stream.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int _totalLen = 0;

		try {
			try {
				// Encode components below in reverse order.

				/* Element: idValue */
				if (idValue != null) {
					_totalLen += idValue.encode(_buf, true);
				} else {
					throw new Asn1MissingRequiredException(messages[1]);
				}

				/* Element: idType */
				if (idType != null) {
					_totalLen += idType.encode(_buf, true);
				} else {
					throw new Asn1MissingRequiredException(messages[0]);
				}

				/*
				 * If implicit/explicit tagging not used for the enclosing type.
				 */
				if (_explicit) {
					_totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
							_totalLen);
				}

				return _totalLen;
			} catch (Asn1Exception e) {
				throw e;
			}
		} catch (Asn1Exception _enclExc) {

			throw _enclExc;
		}

	}

	/**
	 * Print method for displaying contents.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messages[3]);
			// Printing element idType
			try {
				if (idType != null) {
					idType.print(_out, messages[4], _level + 1);
				}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}

			// Printing element idValue
			try {
				if (idValue != null) {
					idValue.print(_out, messages[2], _level + 1);
				}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}

			indent(_out, _level);
			_out.println("");
		} catch (Asn1MissingRequiredException _enclExc) {

			throw _enclExc;
		}

	}

	// Messages
	private static final String[] messages;

	static {
		String[] masked = { "", "", "", "", "", "" };
		String[] chars = new String[masked.length];
		for (int num = 0; num < masked.length; num++) {
			chars[num] = unmask(masked[num]);
		}
		messages = chars;
		setKey(a.a);
	}

	// Reverses the per-character XOR masking of the message strings
	private static String unmask(String masked) {
		char[] charArray = masked.toCharArray();
		for (int num = 0; num < charArray.length; num++) {
			int mask;
			switch (num % 5) {
				case 0:
					mask = 106;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 45;
					break;
				default:
					mask = 29;
					break;
			}
			charArray[num] = (char) (charArray[num] ^ mask);
		}
		return new String(charArray).intern();
	}
}
