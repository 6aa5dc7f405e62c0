/*
 * Holds one biometric entry as a four-field ASN.1 SEQUENCE and converts it to and from BER through
 * the runtime's decode, encode and print hooks. decode reads the fields in SEQUENCE order. The
 * type, hash algorithm and hash are required and the source URI is optional. encode writes the
 * fields last to first and then adds the SEQUENCE header. When QCStatement.abortLoops is set, both
 * methods throw right after the first field they handle, and all error and label text comes from
 * messageTable, filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * decode accepts this field only when it starts with a universal INTEGER (2) or OBJECT
	 * IDENTIFIER (6) tag.
	 */
	public TypeOfBiometricData typeOfBiometricData;
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString biometricDataHash;
	/**
	 * Optional: null means absent, and encode then writes nothing for it.
	 */
	public Asn1IA5String sourceDataUri;

	public BiometricData() {
		init();
	}

	/**
	 * The given references are stored directly, and a null for any of the first three makes encode
	 * throw.
	 */
	public BiometricData(TypeOfBiometricData typeOfBiometricData_,
			AlgorithmIdentifier hashAlgorithm_,
			Asn1OctetString biometricDataHash_, Asn1IA5String sourceDataUri_) {
		typeOfBiometricData = typeOfBiometricData_;
		hashAlgorithm = hashAlgorithm_;
		biometricDataHash = biometricDataHash_;
		sourceDataUri = sourceDataUri_;
	}

	/**
	 * Leaves sourceDataUri null, so the encoded SEQUENCE carries three elements.
	 */
	public BiometricData(TypeOfBiometricData typeOfBiometricData_,
			AlgorithmIdentifier hashAlgorithm_,
			Asn1OctetString biometricDataHash_) {
		typeOfBiometricData = typeOfBiometricData_;
		hashAlgorithm = hashAlgorithm_;
		biometricDataHash = biometricDataHash_;
	}

	/**
	 * Wraps the raw hash bytes and the URI string in their ASN.1 string types before storing them.
	 */
	public BiometricData(TypeOfBiometricData typeOfBiometricData_,
			AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_,
			String sourceDataUri_) {
		typeOfBiometricData = typeOfBiometricData_;
		hashAlgorithm = hashAlgorithm_;
		biometricDataHash = new Asn1OctetString(biometricDataHash_);
		sourceDataUri = new Asn1IA5String(sourceDataUri_);
	}

	public BiometricData(TypeOfBiometricData typeOfBiometricData_,
			AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_) {
		typeOfBiometricData = typeOfBiometricData_;
		hashAlgorithm = hashAlgorithm_;
		biometricDataHash = new Asn1OctetString(biometricDataHash_);
	}

	/**
	 * Clears every field so a reused instance keeps nothing from an earlier decode, including an
	 * optional URI that the new input lacks.
	 */
	public void init() {
		typeOfBiometricData = null;
		hashAlgorithm = null;
		biometricDataHash = null;
		sourceDataUri = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		// Read once, so the flag stays fixed for the whole call.
		boolean abort = QCStatement.abortLoops;

		int matchedLength;
		try {
			// With explicit set, the outer SEQUENCE tag is consumed here and its length is used;
			// otherwise the caller has already read the tag and passes the content length.
			matchedLength = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		} catch (Asn1Exception e) {
			throw e;
		}
		int length = matchedLength;
		init();
		// The context bounds all later reads to this SEQUENCE's content length, which expired()
		// and matchElemTag check against.
		Asn1BerDecodeContext context = (new Asn1BerDecodeContext(
				buffer, length));
		IntHolder elemLength = new IntHolder();
		// An empty SEQUENCE is rejected because its first field is required.
		if (context.expired())
			throw new Asn1MissingRequiredException(buffer, messageTable[0]);
		// peekTag looks ahead without consuming, so the field's own decode still reads the tag.
		Asn1Tag tag = buffer.peekTag();
		if (!tag.equals((short) 0, (short) 0, 2)
				&& !tag.equals((short) 0, (short) 0, 6))
			throw new Asn1MissingRequiredException(buffer, messageTable[3]);
		try {
			typeOfBiometricData = new TypeOfBiometricData();
			typeOfBiometricData.decode(buffer, true, elemLength.value);
		} catch (Asn1Exception e) {
			throw e;
		}
		if (abort) {
			BaseASNWrapper.counter = 1 + BaseASNWrapper.counter;
			throw new Asn1MissingRequiredException(buffer, messageTable[3]);
		}
		// (0, 32, 16) is the tag of a constructed universal SEQUENCE; without it the required
		// algorithm is reported missing.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLength,
				false)) {
			try {
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode(buffer, true, elemLength.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else
			throw new Asn1MissingRequiredException(buffer, messageTable[1]);
		if (abort)
			throw new Asn1MissingRequiredException(buffer, messageTable[1]);
		// Tag 4 is a universal OCTET STRING, and the hash is required.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLength,
				false)) {
			try {
				biometricDataHash = new Asn1OctetString();
				biometricDataHash.decode(buffer, true, elemLength.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else
			throw new Asn1MissingRequiredException(buffer, messageTable[2]);
		if (abort)
			throw new Asn1MissingRequiredException(buffer, messageTable[2]);
		try {
			// Tag 22 is IA5String; when it does not match, sourceDataUri stays null from init.
			if (context.matchElemTag((short) 0, (short) 0, 22, elemLength,
					false)) {
				sourceDataUri = new Asn1IA5String();
				sourceDataUri.decode(buffer, true, elemLength.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Leftover content is tolerated unless it starts with a tag used by this SEQUENCE's later
		// fields. For example, a second OCTET STRING after the hash raises a sequence-order error,
		// while an unrelated tag simply ends decoding.
		if (!(context.expired())) {
			Asn1Tag nextTag = buffer.peekTag();
			try {
				if (!nextTag.equals((short) 0, (short) 32, 16)) {
					if (!nextTag.equals((short) 0, (short) 0, 4)) {
						if (!nextTag.equals((short) 0, (short) 0, 22))
							return;
					}
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			// a known element after the last one means the sequence is out of order
			try {
				throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean abort = QCStatement.abortLoops;

		// Fields are encoded in reverse of their SEQUENCE order, with the outer header written
		// last.
		int length = 0;
		if (sourceDataUri != null)
			length += sourceDataUri.encode(buffer, true);
		if (biometricDataHash == null)
			throw new Asn1MissingRequiredException(messageTable[9]);
		length += biometricDataHash.encode(buffer, true);
		if (abort)
			throw new Asn1MissingRequiredException(messageTable[9]);
		if (hashAlgorithm == null)
			throw new Asn1MissingRequiredException(messageTable[10]);
		length += hashAlgorithm.encode(buffer, true);
		if (abort)
			throw new Asn1MissingRequiredException(messageTable[10]);
		if (typeOfBiometricData == null)
			throw new Asn1MissingRequiredException(messageTable[11]);
		length += typeOfBiometricData.encode(buffer, true);
		if (abort)
			throw new Asn1MissingRequiredException(messageTable[11]);
		// The returned count includes header bytes only when explicit is set; for example, 40
		// content bytes with a two-byte header return 42.
		if (explicit)
			length += (buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length));
		return length;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messageTable[6]);
			if (typeOfBiometricData != null)
				typeOfBiometricData.print(_out, messageTable[7], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (hashAlgorithm != null)
				hashAlgorithm.print(_out, messageTable[5], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (biometricDataHash != null)
				biometricDataHash.print(_out, messageTable[4], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (sourceDataUri != null)
				sourceDataUri.print(_out, messageTable[8], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Entries 0 to 3 serve decode, 4 to 8 serve print and 9 to 11 serve encode.
	 */
	private static final String[] messageTable;

	// Builds the message table by XOR-decoding each entry in turn.
	static {
		String[] strings = new String[12];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		loop: for (;;) {
			// step records which entry was just processed: -1 stores index 0, and each case stores
			// at index and then advances, so the loop runs twelve times before case 10 publishes
			// the table.
			int current = step;
			char[] cs = encoded.toCharArray();
			int pos = 0;
			while (pos < cs.length) {
				int key;
				// The key cycles with the character position modulo 5, so positions 0 and 5 share
				// a value.
				switch (pos % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 115;
					break;
				}
				cs[pos] = (char) (cs[pos] ^ key);
				pos++;
			}
			String decoded = new String(cs).intern();
			switch (current) {
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				step = 0;
				break;
			case 0:
				target[index] = decoded;
				target = strings;
				index = 2;
				encoded = "";
				step = 1;
				break;
			case 1:
				target[index] = decoded;
				target = strings;
				index = 3;
				encoded = "";
				step = 2;
				break;
			case 2:
				target[index] = decoded;
				target = strings;
				index = 4;
				encoded = "";
				step = 3;
				break;
			case 3:
				target[index] = decoded;
				target = strings;
				index = 5;
				encoded = "";
				step = 4;
				break;
			case 4:
				target[index] = decoded;
				target = strings;
				index = 6;
				encoded = "";
				step = 5;
				break;
			case 5:
				target[index] = decoded;
				target = strings;
				index = 7;
				encoded = "";
				step = 6;
				break;
			case 6:
				target[index] = decoded;
				target = strings;
				index = 8;
				encoded = "";
				step = 7;
				break;
			case 7:
				target[index] = decoded;
				target = strings;
				index = 9;
				encoded = "";
				step = 8;
				break;
			case 8:
				target[index] = decoded;
				target = strings;
				index = 10;
				encoded = "";
				step = 9;
				break;
			case 9:
				target[index] = decoded;
				target = strings;
				index = 11;
				encoded = "";
				step = 10;
				break;
			case 10:
				target[index] = decoded;
				messageTable = strings;
				setKey(SecurityKeys.key);
				break loop;
			}
		}
	}
}
