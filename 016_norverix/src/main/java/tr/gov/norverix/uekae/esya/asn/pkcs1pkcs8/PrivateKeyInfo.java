/*
 * Holds an unencrypted private key as an ASN.1 SEQUENCE of a version INTEGER, an algorithm
 * identifier, a key octet string and an optional set of attributes under context tag [0], and
 * converts it to and from BER. decode requires the first three in order, reads the attributes only
 * when the [0] tag follows, and rejects a trailing repeat of any of the four tags. encode writes
 * the fields back to front, attributes first, then wraps them in a SEQUENCE header when asked. The
 * public static abortFlag declared here is read after every nested decode or encode, both here and
 * in EncryptedPrivateKeyInfo, so it is process-wide state.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type {
  /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
  public static int errorFlag;

	// Constructors
	public PrivateKeyInfo() {
		init();
	}

	/**
	 * Stores all four references as given; a null attributes is allowed and is simply omitted on
	 * encode, while a null in any other field makes encode throw.
	 */
	public PrivateKeyInfo(
		Version version_,
		AlgorithmIdentifier privateKeyAlgorithm_,
		Asn1OctetString privateKey_,
		Attributes attributes_)
	 {
		version = version_;
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = privateKey_;
		attributes = attributes_;
	}

	/**
	 * attributes keeps the Java default of null because init is not called, so encode emits no [0]
	 * element.
	 */
	public PrivateKeyInfo(
		Version version_,
		AlgorithmIdentifier privateKeyAlgorithm_,
		Asn1OctetString privateKey_)
	 {
		version = version_;
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = privateKey_;
	}

	/**
	 * Wraps the long in a new Version and the key bytes in a new Asn1OctetString.
	 */
	public PrivateKeyInfo(
		long version_,
		AlgorithmIdentifier privateKeyAlgorithm_,
		byte[] privateKey_,
		Attributes attributes_)
	 {
		version = new Version(version_);
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = new Asn1OctetString( privateKey_ );
		attributes = attributes_;
	}

	public PrivateKeyInfo(
		long version_,
		AlgorithmIdentifier privateKeyAlgorithm_,
		byte[] privateKey_)
	 {
		version = new Version(version_);
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = new Asn1OctetString( privateKey_ );
	}

	/**
	 * Initialize members of this PrivateKeyInfo
	 */
	public void init () {
		version = null;
		privateKeyAlgorithm = null;
		privateKey = null;
		attributes = null;
	}

	public void decode (Asn1BerDecodeBuffer _db, boolean _explicit, int implicitLen)
		 throws Asn1Exception, IOException{

		int implLen;
		// With _explicit the SEQUENCE tag is matched here; without it the caller supplies the
		// content length already read.
		if ( _explicit )
			implLen =  matchTag (_db, Asn1Tag.SEQUENCE);
		else
			implLen = implicitLen;

		// Resets all four fields so an optional attributes value from an earlier decode cannot
		// survive into this one.
		init();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_db, implLen);
		IntHolder _lh = new IntHolder();
		// Class 0, primitive, number 2 is the universal INTEGER tag used for the version.
		if ( _bc.matchElemTag((short) 0, (short) 0, 2, _lh, false)) {
			version = new Version();
			version.decode (_db, true, _lh.value);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(_db, decodedStrings[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(_db, decodedStrings[1]);
		}
		// Universal constructed tag 16, a SEQUENCE, is the form the algorithm identifier takes.
		if ( _bc.matchElemTag((short) 0, (short) 32, 16, _lh, false)) {
			privateKeyAlgorithm = new AlgorithmIdentifier();
			privateKeyAlgorithm.decode (_db, true, _lh.value);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(_db, decodedStrings[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(_db, decodedStrings[2]);
		}
		// Universal tag 4, an OCTET STRING, carries the key bytes.
		if ( _bc.matchElemTag((short) 0, (short) 0, 4, _lh, false)) {
			privateKey = new Asn1OctetString();
			privateKey.decode (_db, true, _lh.value);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(_db, decodedStrings[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(_db, decodedStrings[0]);
		}
		// Class 128 (context-specific), constructed, number 0 is tag [0]; this match alone has no
		// else branch, so when it is absent attributes stays null and decoding goes on.
		if ( _bc.matchElemTag((short) 128, (short) 32, 0, _lh, true)) {
			// The byte count is taken before and after so the difference is what the attributes
			// contents consumed; they are decoded with explicit false because the [0] tag stands
			// in for their own. For example, a [0] length of 20 with 18 bytes consumed throws.
			int _headerEncodedLen = _db.getByteCount();
			attributes = new Attributes();
			attributes.decode (_db, false, _lh.value);
			int _encodedLen = _db.getByteCount() - _headerEncodedLen;
			// The consumed length must match the tag's length unless that length is -9999
			if ( !(_encodedLen == _lh.value) && !(_lh.value == -9999) )
				throw new Asn1InvalidLengthException();

		}

		// After the optional element, a trailing version, algorithm, key or [0] tag means a
		// repeated or misplaced element and raises Asn1SeqOrderException.
		if ( !_bc.expired()) {
			Asn1Tag _peekTag = _db.peekTag ();
			if ( _peekTag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
			if ( _peekTag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
			if ( _peekTag.equals((short) 0, (short) 0, 4)) {
				throw new Asn1SeqOrderException();
			}
			if ( _peekTag.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer _eb, boolean _explicit) 
		throws Asn1Exception {
		int _bytesEncoded = 0;

		// Attributes are encoded without their own header, then a constructed [0] tag and length
		// are written over that count; for example, 12 content bytes with a 2-byte header add 14
		// to the total.
		if ( attributes != null) {
			int _headerEncodedLen;
			_headerEncodedLen = attributes.encode (_eb, false);
			_bytesEncoded += _headerEncodedLen; 
			_bytesEncoded += _eb.encodeTagAndLength((short) 128, (short) 32, 0, _headerEncodedLen);
		}

		// Required fields follow in reverse order, key before algorithm before version, so the
		// version ends up first in the finished encoding.
		if ( privateKey != null) {
			_bytesEncoded += privateKey.encode (_eb, true);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[3]);
		}

		if ( privateKeyAlgorithm != null) {
			_bytesEncoded += privateKeyAlgorithm.encode (_eb, true);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[4]);
		}

		if ( version != null) {
			_bytesEncoded += version.encode (_eb, true);
			if (PrivateKeyInfo.abortFlag != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[5]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[5]);
		}

		// The SEQUENCE header covers every byte written above, the optional [0] element included.
		if (_explicit) {
			_bytesEncoded += _eb.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}
		return _bytesEncoded;
	}

	/**
	 * Prints version, algorithm, key and attributes in decode order, skipping any field that is
	 * null.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	 {
		indent(_out, _level);

		_out.println(_varName + decodedStrings[7]);

		if ( version != null) {
			version.print (_out, decodedStrings[6], _level + 1);
		}

		if ( privateKeyAlgorithm != null) {
			privateKeyAlgorithm.print (_out, decodedStrings[9], _level + 1);
		}

		if ( privateKey != null) {
			privateKey.print (_out, decodedStrings[10], _level + 1);
		}

		if ( attributes != null) {
			attributes.print (_out, decodedStrings[8], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	// Class members

	static final private long serialVersionUID = 55L;

	// Members

	public Version version;
	public AlgorithmIdentifier privateKeyAlgorithm;
	public Asn1OctetString privateKey;
	public Attributes attributes;
	// When non-zero, decode and encode fail with a missing-element error.
	public static int abortFlag = 0;

	/**
	 * Element names used in error messages and print output.
	 */
	final private static String[] decodedStrings;

	static {
		// Eleven names: indices 0 to 2 label decode errors, 3 to 5 label encode errors, and 6 to
		// 10 label print output.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		decodedStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decodedStrings[i] = decodeString(encoded[i]);
		}
		setKey(RuntimeKey.key);
	}

	// Each character is XORed with a value chosen by its position modulo 5.
	private static String decodeString(String encoded) {
		// Uses masks 116, 116, 127, 57, 60 by position modulo 5; for example, character 8 gives 8
		// % 5 = 3 and is XORed with 57.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 57;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
