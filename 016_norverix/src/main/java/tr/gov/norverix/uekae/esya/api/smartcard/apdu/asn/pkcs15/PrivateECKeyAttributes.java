/*
 * Holds a SEQUENCE of a required private key value, an optional key info and any trailing
 * extension data, with BER decode, encode and print. decode fills the fields in that order and
 * stops each optional step once the sequence length is used up. encode writes the fields in
 * reverse order and then adds the SEQUENCE header last. Field labels for errors and printing come
 * from the names table built at class load.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateECKeyAttributes extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null.
	 */
	public PrivateECKeyAttributes_value value;
	public PrivateECKeyAttributes_keyInfo keyInfo;
	/**
	 * Collects every component found after keyInfo, keeping unknown extension data so that encode
	 * can write it back.
	 */
	public Asn1OpenExt extElem1;

	public PrivateECKeyAttributes() {
		init();
	}

	public PrivateECKeyAttributes (PrivateECKeyAttributes_value value_,
			PrivateECKeyAttributes_keyInfo keyInfo_) {
		value = value_;
		keyInfo = keyInfo_;
	}

	public PrivateECKeyAttributes (PrivateECKeyAttributes_value value_) {
		value = value_;
	}

	/**
	 * Clears all three fields. decode calls this after reading the header, so a reused object
	 * keeps nothing from an earlier decode.
	 */
	public void init() {
		value = null;
		keyInfo = null;
		extElem1 = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean readLength_,int limit_)
			throws Asn1Exception, IOException {
		int seqLen;
		Asn1Tag _ident;

		try {
			// With readLength_ set, the SEQUENCE tag and length are read here. Otherwise the
			// header has already been read and its length arrives as limit_.
			if (readLength_) {
				seqLen = matchTag (_buf, Asn1Tag.SEQUENCE);
			} else {
				seqLen = limit_;
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		init();

		// The context tracks how many of the seqLen bytes remain. expired() turns true when they
		// are used up, which ends each optional step below.
		Asn1BerDecodeContext _mainContext = new Asn1BerDecodeContext (_buf, seqLen);
		IntHolder l = new IntHolder();

		// An empty sequence is rejected, because value is required.
		if (_mainContext.expired()) {
			throw new Asn1MissingRequiredException(_buf, names[1]);
		}

		_ident = _buf.peekTag();
		try {

			// value is accepted only on one of these six tags. Anything else in first position is
			// reported as the missing required element.
			if (_ident.equals((short)0, (short)32, 16) ||
					_ident.equals((short)0, (short)0, 19) ||
					_ident.equals((short)128, (short)32, 3) ||
					_ident.equals((short)128, (short)32, 0) ||
					_ident.equals((short)128, (short)32, 1) ||
					_ident.equals((short)128, (short)32, 2))
			{
				value = new PrivateECKeyAttributes_value();
				value.decode (_buf, true, l.value);
			}
			else {
				throw new Asn1MissingRequiredException(_buf, names[2]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		if (! _mainContext.expired ()) {

			try {

				_ident = _buf.peekTag();

				// keyInfo is optional and is taken only when the next tag is a universal INTEGER
				// or SEQUENCE. Any other tag leaves keyInfo null and falls through to the
				// extension loop.
				if ( _ident.equals((short)0, (short)0, 2) ||
						_ident.equals((short)0, (short)32, 16) )
				{
					keyInfo = new PrivateECKeyAttributes_keyInfo();
					keyInfo.decode (_buf, true, l.value);
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}          
		}

		// Everything left in the sequence is stored as open extension components, one
		// decodeComponent call per element until the length runs out.
		if (! _mainContext.expired ()) {
			try {
				extElem1 = new Asn1OpenExt();
				while (! _mainContext.expired ()) {
					extElem1.decodeComponent (_buf);
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		try {
			// -9999 marks an indefinite length, so the end-of-contents octets closing the sequence
			// are consumed here.
			if (readLength_ && seqLen == -9999)
				matchTag (_buf, Asn1Tag.EOC);
		} catch (Asn1Exception ex) {
			throw ex;
		}

	}

	/**
	 * Components are written in reverse of their ASN.1 order, extension first and value last. The
	 * SEQUENCE header, with the summed length, is added after them, and only when explicit_ is
	 * true.
	 */
	public int encode (Asn1BerEncodeBuffer _buf, boolean explicit_) throws Asn1Exception {
		int _totalEncodedBytes = 0;

		if (extElem1 != null) {
			_totalEncodedBytes += extElem1.encode (_buf, false);
		}

		if (keyInfo != null) {
			_totalEncodedBytes += keyInfo.encode (_buf, true);
		}

		try {
			if (value != null) {
				_totalEncodedBytes += value.encode (_buf, true);
			}
			else {
				throw new Asn1MissingRequiredException(names[0]);
			} 
		} catch (Asn1Exception ex) {
			throw ex;
		}

		if (explicit_) {
			_totalEncodedBytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalEncodedBytes);
		}

		return _totalEncodedBytes;
	}

	/**
	 * Prints the type label, then each present field one level deeper. Absent optional fields
	 * print nothing.
	 */
	public void print (PrintStream _out, String _tag, int _level) {
		try {
			indent (_out, _level);
			_out.println (_tag + names[4]);
			if (value != null)  {
				value.print (_out, names[6], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (keyInfo != null)  {
				keyInfo.print (_out, names[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (extElem1 != null)  {
				extElem1.print (_out, names[5], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] names;

	static {
		// Built once at class load; the indexes used in decode, encode and print must match this
		// order.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] tmp = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			tmp[i] = unmask(encoded[i]).intern();
		}
		names = tmp;
		setKey(a.a);
	}

	// Reverses the per-position XOR mask on the stored element names
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 112;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 103;
				break;
			default:
				mask = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}
}
