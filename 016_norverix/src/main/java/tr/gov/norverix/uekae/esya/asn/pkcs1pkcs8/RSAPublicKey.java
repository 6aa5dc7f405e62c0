/*
 * Encodes and decodes a BER SEQUENCE of two required INTEGERs, modulus then publicExponent, held
 * in public Asn1BigInteger fields. decode rejects a missing field and a surplus INTEGER after the
 * second one. encode throws when either field is null, and it writes the fields in reverse order
 * with the SEQUENCE header last. print dumps both fields one indent level deeper. Each decode and
 * encode call also reads PrivateKeyInfo.errorFlag once, at entry.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class RSAPublicKey extends com.solnero.asn1j.runtime.Asn1Type {

	public RSAPublicKey() {
		init();
	}

	public RSAPublicKey(Asn1BigInteger modulus_, Asn1BigInteger publicExponent_) {
		modulus = modulus_;
		publicExponent = publicExponent_;
	}

	/**
	 * Clears both fields. decode calls it after matching the outer tag, so a reused instance does
	 * not carry values from an earlier decode. The two-argument constructor skips it.
	 */
	public void init() {
		modulus = null;
		publicExponent = null;

	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
			throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
		// Any nonzero snapshot makes each field step throw Asn1MissingRequiredException, even
		// after that field has decoded.
		int fTangoErrorFlag_PrivateKeyInfo = PrivateKeyInfo.errorFlag;
		Asn1BerDecodeContext _bc;
		IntHolder _lh = new IntHolder();

		try {
			// With _explicit, the outer SEQUENCE tag is read here and its content length replaces
			// _len. Otherwise the caller has already consumed the tag and passes the length in.
			_len = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len;
		} catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		init();

		_bc = new Asn1BerDecodeContext(_b, _len);

		try {
			// Universal, primitive tag 2 is INTEGER. On a match, _lh holds the element's content
			// length, which the nested decode then uses.
			if (_bc.matchElemTag((short) 0, (short) 0, 2, _lh, false)) {
				modulus = new Asn1BigInteger();
				modulus.decode(_b, true, _lh.value);

				if (fTangoErrorFlag_PrivateKeyInfo != 0)
					throw new Asn1MissingRequiredException(_b, strings[5]);
			} else
				throw new Asn1MissingRequiredException(_b, strings[5]);
		} catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		try {
			if (_bc.matchElemTag((short) 0, (short) 0, 2, _lh, false)) {
				publicExponent = new Asn1BigInteger();
				publicExponent.decode(_b, true, _lh.value);

				if (fTangoErrorFlag_PrivateKeyInfo != 0)
					throw new Asn1MissingRequiredException(_b, strings[6]);
			} else
				throw new Asn1MissingRequiredException(_b, strings[6]);
		} catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		// If content is left after both fields, a further INTEGER means an extra or misordered
		// field and is rejected. Any other tag is left in the buffer unread.
		if (!_bc.expired()) {
			Asn1Tag _t = _b.peekTag();

			try {
				if (_t.equals((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception thrownError) {
				throw thrownError;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
			throws com.solnero.asn1j.runtime.Asn1Exception {
		int fTangoErrorFlag_PrivateKeyInfo = PrivateKeyInfo.errorFlag;
		int _totalLen = 0;

		// Fields are written last to first, and the SEQUENCE header goes after them because it
		// needs the summed content length. The return value counts every byte written: for
		// example, a 3-byte exponent element plus a 260-byte modulus element gives 263 content
		// bytes, and a 4-byte header brings the total to 267.
		try {
			if (publicExponent != null)
				_totalLen += publicExponent.encode(_b, true);
			else
				throw new Asn1MissingRequiredException(strings[0]);

			if (fTangoErrorFlag_PrivateKeyInfo != 0)
				throw new Asn1MissingRequiredException(strings[0]);
		} catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		try {
			if (modulus != null)
				_totalLen += modulus.encode(_b, true);
			else
				throw new Asn1MissingRequiredException(strings[1]);

			if (fTangoErrorFlag_PrivateKeyInfo != 0)
				throw new Asn1MissingRequiredException(strings[1]);
		} catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		if (_tagAndLen)
			_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

		return _totalLen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + strings[3]);

			if (modulus != null)
				modulus.print(_out, strings[2], _level + 1);
		} catch (Asn1MissingRequiredException ue) {
			throw ue;
		}

		try {
			if (publicExponent != null)
				publicExponent.print(_out, strings[4], _level + 1);
		} catch (Asn1MissingRequiredException ue) {
			throw ue;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;
	private static final String[] strings;

	// XOR-decodes the message strings, key chosen by character position
	static {
		String[] allStrings = { "", "", "", "", "", "", "" };

		for (int i = 0; i < allStrings.length; i++) {
			char[] thisString = allStrings[i].toCharArray();

			for (int j = 0; j < thisString.length; j++) {
				int key;
				// The key cycles with period five over character positions, so index 7 takes the
				// case-2 key just as index 2 does.
				switch (j % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 123;
					break;
				}
				thisString[j] = (char) (thisString[j] ^ key);
			}
			allStrings[i] = new String(thisString).intern();
		}
		strings = allStrings;
		setKey(RuntimeKey.KEY);
	}

}
