/*
 * Converts between BER bytes and a sequence of a version integer, a nested encrypted content info
 * structure and an optional set of unprotected attributes under context tag [1]. decode checks the
 * members in order inside a length-bounded context, passes the nested structure to its own
 * decoder, and checks that the attributes used up exactly their declared length. encode writes the
 * members from last to first so each header lands before its content, then adds the outer SEQUENCE
 * header if asked. Element names and error texts come from a shared static string table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Public fields where null means absent; version and encryptedContentInfo must be non-null for
 * encode to succeed.
 */
public class EncryptedData extends Asn1Type {

	public CMSVersion version;
	public EncryptedContentInfo encryptedContentInfo;
	public UnprotectedAttributes unprotectedAttrs;
	public EncryptedData() {
		init ();
	}

	public EncryptedData(
		CMSVersion version_,
		EncryptedContentInfo encryptedContentInfo_,
		UnprotectedAttributes unprotectedAttrs_) {

		this.version = version_;
		this.encryptedContentInfo = encryptedContentInfo_;
		this.unprotectedAttrs = unprotectedAttrs_;
	}

	/**
	 * Leaves unprotectedAttrs null, so the [1] element is not encoded.
	 */
	public EncryptedData(
		CMSVersion version_,
		EncryptedContentInfo encryptedContentInfo_) {

		this.version = version_;
		this.encryptedContentInfo = encryptedContentInfo_;
	}

	/**
	 * Wraps the numeric version in a CMSVersion.
	 */
	public EncryptedData(
		long version_,
		EncryptedContentInfo encryptedContentInfo_,
		UnprotectedAttributes unprotectedAttrs_) {

		this.version = new CMSVersion(version_);
		this.encryptedContentInfo = encryptedContentInfo_;
		this.unprotectedAttrs = unprotectedAttrs_;
	}

	public EncryptedData(
		long version_,
		EncryptedContentInfo encryptedContentInfo_) {

		this.version = new CMSVersion(version_);
		this.encryptedContentInfo = encryptedContentInfo_;
	}

	public void init() {

		version = null;
		encryptedContentInfo = null;
		unprotectedAttrs = null;
	}

	public void decode(
		Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception,
			IOException {

		boolean controlFlag = CMSVersion.controlFlag;
		int elmtLen1 = 0;
		// Explicit decoding matches the outer SEQUENCE tag itself; implicit decoding trusts the
		// length passed by the caller.
		if (explicit) {
			elmtLen1 = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else {
			elmtLen1 = implicitLength;
		}

		// Resets all fields so that absent optional attributes end up null.
		init ();
		Asn1BerDecodeContext bc = new Asn1BerDecodeContext(buffer, elmtLen1);
		IntHolder holder = new IntHolder();

		// Decode version
		if (bc.matchElemTag((short)0, (short)0, 2, holder, false)) {
			// Class 0, primitive, number 2 is the universal INTEGER tag used for the version.
			version = new CMSVersion();
			version.decode(buffer, true, holder.value);
		}
		else throw new Asn1MissingRequiredException(buffer, stringTable[3]);
		if (controlFlag) throw new Asn1MissingRequiredException(buffer, stringTable[3]);

		// Decode encryptedContentInfo
		if (bc.matchElemTag((short)0, (short)32, 16, holder, false)) {
			// The nested structure reads its own members within the SEQUENCE length that the match
			// found.
			encryptedContentInfo = new EncryptedContentInfo();
			encryptedContentInfo.decode(buffer, true, holder.value);
		}
		else throw new Asn1MissingRequiredException(buffer, stringTable[2]);
		if (controlFlag) throw new Asn1MissingRequiredException(buffer, stringTable[2]);

		// Decode unprotectedAttrs
		if (bc.matchElemTag((short)128, (short)32, 1, holder, true)) {
			{  // Decoding block

				// The byte count is recorded before decoding so that the bytes the attributes
				// consumed can be compared with the declared [1] length.
				int savedLimit1 = buffer.getByteCount();
				unprotectedAttrs = new UnprotectedAttributes();
				unprotectedAttrs.decode(buffer, false, holder.value);
				{ // Verify length
					// For example, with a declared length of 20 and a count that moves from 100 to
					// 118, consumed is 18, and the mismatch throws unless the length was
					// indefinite.
					int consumed = buffer.getByteCount() - savedLimit1;
					if (consumed != holder.value && holder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
				// An indefinite-length [1] set ends with end-of-contents octets that have to be
				// matched here.
				if (holder.value == -9999)
					matchTag(buffer, Asn1Tag.EOC); // end of unknown length array/set
			}
		}

		// A leftover tag that matches INTEGER, SEQUENCE or the constructed [1] means a member is
		// repeated or out of order; unknown tags are skipped.
		if (!bc.expired()) {


			Asn1Tag nextTag = buffer.peekTag();

			if (nextTag.equals((short)0, (short)0, 2) ||
				nextTag.equals((short)0, (short)32, 16) ||
				nextTag.equals((short)128, (short)32, 1))
				throw new Asn1SeqOrderException();

			// Finished decoding sequence
		}
		if (explicit && elmtLen1 == -9999)
			matchTag(buffer, Asn1Tag.EOC); // End of unknown length field
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {

		boolean controlFlag = CMSVersion.controlFlag;
		int totalCount=0;
		int dataLen1;

		// Encode unprotectedAttrs
		if (unprotectedAttrs != null) {
			// The attributes are written without their own tag, then prefixed with the constructed
			// context-specific [1] tag and their length.
			dataLen1 = unprotectedAttrs.encode(buffer, false);
			totalCount += dataLen1 + buffer.encodeTagAndLength((short)128, (short)32, 1, dataLen1);
		}

		// Encode encryptedContentInfo
		if (encryptedContentInfo != null)
			totalCount += encryptedContentInfo.encode(buffer, true);
		else throw new Asn1MissingRequiredException(stringTable[0]);
		if (controlFlag) throw new Asn1MissingRequiredException(stringTable[0]);

		// Encode version
		if (version != null)
			totalCount += version.encode(buffer, true);
		else throw new Asn1MissingRequiredException(stringTable[1]);
		if (controlFlag) throw new Asn1MissingRequiredException(stringTable[1]);

		// The returned count includes the SEQUENCE header only when explicit is true.
		if (explicit)
			totalCount += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE,
				totalCount);

		return totalCount;
	}

	/**
	 * Prints each present member one level deeper under the name line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + stringTable[6]);
		if (version != null)
			version.print(_out, stringTable[5], _level+1);
		if (encryptedContentInfo != null)
			encryptedContentInfo.print(_out, stringTable[4], _level+1);
		if (unprotectedAttrs != null)
			unprotectedAttrs.print(_out, stringTable[7], _level+1);
		indent(_out, _level); _out.println("");
	}


	private static final long serialVersionUID = 55;

	private static final String[] stringTable;

	static {
		// Each entry is XOR-encoded with a repeating five-character key
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 97, 102, 12, 36, 44 };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] characters = encoded[index].toCharArray();
			for (int position = 0; position < characters.length; position++) {
				characters[position] = (char) (characters[position] ^ key[position % key.length]);
			}
			decoded[index] = new String(characters).intern();
		}
		stringTable = decoded;
		setKey(KeyConstants.KeyMaterial);
	}
}
