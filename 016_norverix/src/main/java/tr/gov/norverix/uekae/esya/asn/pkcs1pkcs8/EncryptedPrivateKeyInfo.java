/*
 * Holds an encrypted private key as an ASN.1 SEQUENCE of an algorithm identifier followed by an
 * octet string of encrypted bytes, and converts it to and from BER. decode reads the two elements
 * in that order, fails when either is absent, and rejects a trailing repeat of either tag. encode
 * writes them in the reverse order and then adds the SEQUENCE header when asked. Both paths read
 * the static abortFlag of PrivateKeyInfo after each nested call, so a non-zero value turns an
 * element that is present into a missing-element error. Element names for errors and printing come
 * from a table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends Asn1Type {
	// Constructors
	public EncryptedPrivateKeyInfo() {
		init();
	}

	/**
	 * Stores both references as given without calling init; a null for either is accepted here but
	 * makes encode throw Asn1MissingRequiredException.
	 */
	public EncryptedPrivateKeyInfo(
		AlgorithmIdentifier encryptionAlgorithm_,
		Asn1OctetString encryptedData_)
	 {
		encryptionAlgorithm = encryptionAlgorithm_;
		encryptedData = encryptedData_;
	}

	/**
	 * Wraps the raw bytes in a new Asn1OctetString so callers need not build the ASN.1 type
	 * themselves.
	 */
	public EncryptedPrivateKeyInfo(
		AlgorithmIdentifier encryptionAlgorithm_,
		byte[] encryptedData_)
	 {
		encryptionAlgorithm = encryptionAlgorithm_;
		encryptedData = new Asn1OctetString( encryptedData_ );
	}

	/**
	 * Initialize members of this EncryptedPrivateKeyInfo
	 */
	public void init () {
		encryptionAlgorithm = null;
		encryptedData = null;
	}

	public void decode (Asn1BerDecodeBuffer _db, boolean _explicit, int implicitLen)
		 throws Asn1Exception, IOException{

		int implLen;
		// With _explicit, matchTag consumes the SEQUENCE tag and returns its content length;
		// otherwise the caller has already read the header and passes that length in as
		// implicitLen.
		if ( _explicit )
			implLen =  matchTag (_db, Asn1Tag.SEQUENCE);
		else
			implLen = implicitLen;

		// Clears both fields first so a reused object keeps nothing from an earlier decode; if the
		// second element then fails, the first stays set when the exception leaves.
		init();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_db, implLen);
		IntHolder _lh = new IntHolder();
		// The triple is class 0 (universal), form 32 (constructed), number 16, which is the
		// SEQUENCE tag an AlgorithmIdentifier carries.
		if ( _bc.matchElemTag((short) 0, (short) 32, 16, _lh, false)) {
			encryptionAlgorithm = new AlgorithmIdentifier();
			encryptionAlgorithm.decode (_db, true, _lh.value);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(_db, decodedStrings[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(_db, decodedStrings[1]);
		}
		// Class 0, primitive form, number 4 is the universal OCTET STRING tag.
		if ( _bc.matchElemTag((short) 0, (short) 0, 4, _lh, false)) {
			encryptedData = new Asn1OctetString();
			encryptedData.decode (_db, true, _lh.value);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(_db, decodedStrings[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(_db, decodedStrings[0]);
		}

		// If bytes remain after both elements, a second algorithm or octet-string tag means a
		// repeated or misplaced element and raises Asn1SeqOrderException; any other trailing tag
		// is left unread without error.
		if ( !_bc.expired()) {
			Asn1Tag _peekTag = _db.peekTag ();
			if ( _peekTag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
			if ( _peekTag.equals((short) 0, (short) 0, 4)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer _eb, boolean _explicit) 
		throws Asn1Exception {
		int _bytesEncoded = 0;

		// Fields are written in the reverse of decode order, and the SEQUENCE header comes after
		// them using their total, so the buffer is built from the end backward; for example, 15
		// algorithm bytes plus 34 data bytes give a header over 49.
		if ( encryptedData != null) {
			_bytesEncoded += encryptedData.encode (_eb, true);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[5]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[5]);
		}

		if ( encryptionAlgorithm != null) {
			_bytesEncoded += encryptionAlgorithm.encode (_eb, true);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[6]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[6]);
		}

		// With _explicit false the returned count covers only the contents, leaving the caller to
		// write its own tag and length.
		if (_explicit) {
			_bytesEncoded += _eb.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}
		return _bytesEncoded;
	}

	/**
	 * Prints the name line, then each non-null field one level deeper; null fields are skipped
	 * rather than shown as empty.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	 {
		indent(_out, _level);

		_out.println(_varName + decodedStrings[2]);

		if ( encryptionAlgorithm != null) {
			encryptionAlgorithm.print (_out, decodedStrings[4], _level + 1);
		}

		if ( encryptedData != null) {
			encryptedData.print (_out, decodedStrings[3], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	// Class members

	static final private long serialVersionUID = 55L;

	// Members

	public AlgorithmIdentifier encryptionAlgorithm;
	public Asn1OctetString encryptedData;

	/**
	 * Element names used in error messages and print output.
	 */
	final private static String[] decodedStrings;

	static {
		// Seven names: indices 0 and 1 serve decode errors, 2 to 4 serve print, and 5 and 6 serve
		// encode errors.
		String[] encoded = { "", "", "", "", "", "", "" };
		decodedStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decodedStrings[i] = decodeString(encoded[i]);
		}
		setKey(RuntimeKey.key);
	}

	// Each character is XORed with a value chosen by its position modulo 5.
	private static String decodeString(String encoded) {
		// The masks repeat every five characters, so characters 0 to 6 use 108, 8, 105, 100, 107,
		// 108, 8; XOR with the same mask restores a character, and intern makes equal results
		// share one String instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 108;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 100;
					break;
				default:
					mask = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
