/*
 * Converts between a BER byte stream and a three-part sequence: a content type object identifier,
 * a content encryption algorithm and an optional octet string of encrypted content. decode reads
 * the members in sequence order through a length-bounded context and rejects members that arrive
 * out of order. encode writes the same members from last to first into the encode buffer, so each
 * element's tag and length are placed in front of bytes already written. print and the two coders
 * share a static string table used for element names and error texts.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Fields are public and may be null; null marks an absent member, and encode refuses a null
 * contentType or contentEncryptionAlgorithm.
 */
public class EncryptedContentInfo extends Asn1Type {

	public Asn1ObjectIdentifier contentType;
	public AlgorithmIdentifier contentEncryptionAlgorithm;
	public Asn1OctetString encryptedContent;
	/**
	 * Leaves every field null so that decode or the caller can fill them.
	 */
	public EncryptedContentInfo() {
		init ();
	}

	public EncryptedContentInfo(
		Asn1ObjectIdentifier contentType_,
		AlgorithmIdentifier contentEncryptionAlgorithm_,
		Asn1OctetString encryptedContent_) {

		this.contentType = contentType_;
		this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
		this.encryptedContent = encryptedContent_;
	}

	/**
	 * Leaves encryptedContent null, so encode omits the optional [0] element.
	 */
	public EncryptedContentInfo(
		Asn1ObjectIdentifier contentType_,
		AlgorithmIdentifier contentEncryptionAlgorithm_) {

		this.contentType = contentType_;
		this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
	}

	/**
	 * Wraps raw object identifier arcs and raw content bytes in their ASN.1 types.
	 */
	public EncryptedContentInfo(
		int [] contentType_,
		AlgorithmIdentifier contentEncryptionAlgorithm_,
		byte [] encryptedContent_) {

		this.contentType = new Asn1ObjectIdentifier(contentType_);
		this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
		this.encryptedContent = new Asn1OctetString(encryptedContent_);
	}

	public EncryptedContentInfo(
		int [] contentType_,
		AlgorithmIdentifier contentEncryptionAlgorithm_) {

		this.contentType = new Asn1ObjectIdentifier(contentType_);
		this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
	}

	public void init() {

		contentType = null;
		contentEncryptionAlgorithm = null;
		encryptedContent = null;
	}

	public void decode(
		Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception,
			IOException {

		boolean controlFlag = CMSVersion.controlFlag;
		int elmtLen1 = 0;
		// With explicit set, the outer SEQUENCE tag is matched here to get the length; otherwise
		// the caller has already read the tag and passes the length in.
		if (explicit) {
			elmtLen1 = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else {
			elmtLen1 = implicitLength;
		}

		// Clears the fields so that an optional member absent from this input does not keep a
		// value from an earlier decode.
		init ();
		// The context limits member reads to elmtLen1 bytes, which lets expired() report the end
		// of the sequence.
		Asn1BerDecodeContext bc = new Asn1BerDecodeContext(buffer, elmtLen1);
		IntHolder holder = new IntHolder();

		// Decode contentType
		if (bc.matchElemTag((short)0, (short)0, 6, holder, false)) {
			// Tag class 0, form 0, number 6 is the universal OBJECT IDENTIFIER tag; holder.value
			// carries the length that the match found.
			contentType = new Asn1ObjectIdentifier();
			contentType.decode(buffer, true, holder.value);
		}
		else throw new Asn1MissingRequiredException(buffer, stringTable[3]);
		if (controlFlag) throw new Asn1MissingRequiredException(buffer, stringTable[3]);

		// Decode contentEncryptionAlgorithm
		if (bc.matchElemTag((short)0, (short)32, 16, holder, false)) {
			// Class 0 with constructed form 32 and number 16 is the universal SEQUENCE tag that
			// the algorithm identifier uses.
			contentEncryptionAlgorithm = new AlgorithmIdentifier();
			contentEncryptionAlgorithm.decode(buffer, true, holder.value);
		}
		else throw new Asn1MissingRequiredException(buffer, stringTable[2]);
		if (controlFlag) throw new Asn1MissingRequiredException(buffer, stringTable[2]);

		// Decode encryptedContent
		if (bc.matchElemTag((short)128, (short)0, 0, holder, true)) {
			// The context-specific [0] primitive tag takes the place of the OCTET STRING tag, so
			// the value is decoded with explicit false and the matched length.
			encryptedContent = new Asn1OctetString();
			encryptedContent.decode(buffer, false, holder.value);
		}

		// If bytes remain, a tag equal to any of the three members means one is repeated or out of
		// order, for example an OBJECT IDENTIFIER after the algorithm; any other tag is left
		// unread.
		if (!bc.expired()) {


			Asn1Tag nextTag = buffer.peekTag();

			if (nextTag.equals((short)0, (short)0, 6) ||
				nextTag.equals((short)0, (short)32, 16) ||
				nextTag.equals((short)128, (short)0, 0))
				throw new Asn1SeqOrderException();

			// Finished decoding sequence
		}
		// A length of -9999 marks indefinite length, so the closing end-of-contents octets still
		// have to be consumed.
		if (explicit && elmtLen1 == -9999)
			matchTag(buffer, Asn1Tag.EOC); // End of unknown length field
	}

	/**
	 * Returns the number of bytes written. For example, 16 content bytes plus a 2-byte [0] header
	 * give 18, and the algorithm and type encodings are added to that.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {

		boolean controlFlag = CMSVersion.controlFlag;
		int totalCount=0;
		int dataLen1;

		// Encode encryptedContent
		if (encryptedContent != null) {
			// The octet string is written without its own tag, and the [0] tag and length are then
			// placed in front of it.
			dataLen1 = encryptedContent.encode(buffer, false);
			totalCount += dataLen1 + buffer.encodeTagAndLength((short)128, (short)0, 0, dataLen1);
		}

		// Encode contentEncryptionAlgorithm
		if (contentEncryptionAlgorithm != null)
			totalCount += contentEncryptionAlgorithm.encode(buffer, true);
		else throw new Asn1MissingRequiredException(stringTable[0]);
		if (controlFlag) throw new Asn1MissingRequiredException(stringTable[0]);

		// Encode contentType
		if (contentType != null)
			totalCount += contentType.encode(buffer, true);
		else throw new Asn1MissingRequiredException(stringTable[1]);
		if (controlFlag) throw new Asn1MissingRequiredException(stringTable[1]);

		// Only an explicit encoding wraps the total in a SEQUENCE tag and length.
		if (explicit)
			totalCount += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE,
				totalCount);

		return totalCount;
	}

	/**
	 * Prints the name line, then each non-null member one indent level deeper, then a blank line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + stringTable[5]);
		if (contentType != null)
			contentType.print(_out, stringTable[6], _level+1);
		if (contentEncryptionAlgorithm != null)
			contentEncryptionAlgorithm.print(_out, stringTable[4], _level+1);
		if (encryptedContent != null)
			encryptedContent.print(_out, stringTable[7], _level+1);
		indent(_out, _level); _out.println("");
	}


	private static final long serialVersionUID = 55;

	private static final String[] stringTable;

	static {
		// Each entry is XOR-encoded with a repeating five-character key
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 2, 117, 47, 40, 71 };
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
