/*
 * Holds an EvidenceRecord ASN.1 SEQUENCE and converts it to and from BER. The SEQUENCE has three
 * required fields (version, digestAlgorithms, archiveTimeStampSequence) and two optional fields
 * wrapped in context tags [0] and [1]. decode reads the fields in sequence order through a
 * length-bounded context. encode writes them last-to-first, placing each tag and length after its
 * content. print writes an indented tree, and a static label table supplies the field names and
 * the missing-field messages.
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
 * Represents ASN.1 type:
 * EvidenceRecord
 */
public class EvidenceRecord extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required field, matched on decode as universal primitive tag 2 (INTEGER).
	 */
	public EvidenceRecord_version version;

	/**
	 * Required field with universal constructed tag 16 (SEQUENCE), the same tag as
	 * archiveTimeStampSequence, so only its position tells the two apart.
	 */
	public _SeqOfAlgorithmIdentifier digestAlgorithms;

	/**
	 * Optional field carried inside an explicit context tag [0].
	 */
	public CryptoInfos cryptoInfos;

	/**
	 * Optional field carried inside an explicit context tag [1].
	 */
	public EncryptionInfo encryptionInfo;

	public ArchiveTimeStampSequence archiveTimeStampSequence;


	public EvidenceRecord () {
		init();
	}

	/**
	 * Stores the given references as they are, and a null for an optional field means it is
	 * omitted on encode.
	 */
	public EvidenceRecord (
			EvidenceRecord_version version_,
			_SeqOfAlgorithmIdentifier digestAlgorithms_,
			CryptoInfos cryptoInfos_,
			EncryptionInfo encryptionInfo_,
			ArchiveTimeStampSequence archiveTimeStampSequence_) {
		version = version_;
		digestAlgorithms = digestAlgorithms_;
		cryptoInfos = cryptoInfos_;
		encryptionInfo = encryptionInfo_;
		archiveTimeStampSequence = archiveTimeStampSequence_;

	}


	/**
	 * Leaves cryptoInfos and encryptionInfo null, so encode writes neither.
	 */
	public EvidenceRecord (
			EvidenceRecord_version version_,
			_SeqOfAlgorithmIdentifier digestAlgorithms_,
			ArchiveTimeStampSequence archiveTimeStampSequence_) {
		version = version_;
		digestAlgorithms = digestAlgorithms_;
		archiveTimeStampSequence = archiveTimeStampSequence_;

	}



	/**
	 * Wraps the plain number in an EvidenceRecord_version, so no separate integer object is
	 * needed.
	 */
	public EvidenceRecord (
			long version_,
			_SeqOfAlgorithmIdentifier digestAlgorithms_,
			CryptoInfos cryptoInfos_,
			EncryptionInfo encryptionInfo_,
			ArchiveTimeStampSequence archiveTimeStampSequence_) {
		version = new EvidenceRecord_version(version_);
		digestAlgorithms = digestAlgorithms_;
		cryptoInfos = cryptoInfos_;
		encryptionInfo = encryptionInfo_;
		archiveTimeStampSequence = archiveTimeStampSequence_;
	}

	public EvidenceRecord (
			long version_,
			_SeqOfAlgorithmIdentifier digestAlgorithms_,
			ArchiveTimeStampSequence archiveTimeStampSequence_) {
		version = new EvidenceRecord_version(version_);
		digestAlgorithms = digestAlgorithms_;
		archiveTimeStampSequence = archiveTimeStampSequence_;
	}


	/**
	 * decode calls this before reading, so fields from an earlier decode of the same object do not
	 * survive.
	 */
	public void init () {
		version = null;
		digestAlgorithms = null;
		cryptoInfos = null;
		encryptionInfo = null;
		archiveTimeStampSequence = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		boolean b = CMSVersion.flowFlag;
		int content_len;

		// When explicit, the outer SEQUENCE tag is read here and gives the content length;
		// otherwise the caller has already read the tag and passes the length.
		if ( explicit ) {
			content_len = matchTag(buf, Asn1Tag.SEQUENCE);
		}
		else {
			content_len = implicitLen;
		}

		init();

		// Bounds tag matching to content_len bytes, so probes for later fields stop at the end of
		// this SEQUENCE.
		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(buf, content_len);

		IntHolder lenHolder = new IntHolder();

		if ( context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false) )
		{
			version = new EvidenceRecord_version();
			version.decode(buf, true, lenHolder.value);
		}
		if ( version == null || b ) {
			throw new Asn1MissingRequiredException(buf, decodedStrings[6]);
		}

		// The first SEQUENCE after version is taken as digestAlgorithms; a missing
		// digestAlgorithms would therefore leave archiveTimeStampSequence to be decoded in its
		// place.
		if ( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) )
		{
			digestAlgorithms = new _SeqOfAlgorithmIdentifier();
			digestAlgorithms.decode(buf, true, lenHolder.value);
		}
		if ( digestAlgorithms == null || b ) {
			throw new Asn1MissingRequiredException(buf, decodedStrings[7]);
		}

		// The [0] wrapper holds a complete CryptoInfos with its own tag, so the inner decode is
		// called with explicit set to true.
		if ( context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true) )
		{
			int startPos = buf.getByteCount();
			cryptoInfos = new CryptoInfos();
			cryptoInfos.decode(buf, true, lenHolder.value);
			// Bytes consumed by the inner decode must equal the wrapper length, unless that length
			// reads -9999; for example, a wrapper of 20 whose content uses 18 bytes throws.
			int len = buf.getByteCount() - startPos;
			if ( len != lenHolder.value && lenHolder.value != -9999 ) {
				throw new Asn1InvalidLengthException();
			}
		}

		if ( context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true) )
		{
			int startPos = buf.getByteCount();
			encryptionInfo = new EncryptionInfo();
			encryptionInfo.decode(buf, true, lenHolder.value);
			int len = buf.getByteCount() - startPos;
			if ( len != lenHolder.value && lenHolder.value != -9999 ) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Same tag as digestAlgorithms; this match succeeds only because digestAlgorithms has
		// already been consumed.
		if ( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) )
		{
			archiveTimeStampSequence = new ArchiveTimeStampSequence();
			archiveTimeStampSequence.decode(buf, true, lenHolder.value);
		}
		if ( archiveTimeStampSequence == null || b ) {
			throw new Asn1MissingRequiredException(buf, decodedStrings[8]);
		}

		// Leftover content that starts with the tag of an earlier field means the fields were out
		// of order; any other trailing tag is not rejected here.
		if ( ! context.expired() )
		{
			Asn1Tag tag = buf.peekTag();
			if ( tag.equals((short) 0, (short) 0, 2) ) {
				throw new Asn1SeqOrderException();
			}

			if ( tag.equals((short) 0, (short) 32, 16) ) {
				throw new Asn1SeqOrderException();
			}

			if ( tag.equals((short) 128, (short) 32, 0) ) {
				throw new Asn1SeqOrderException();
			}

			if ( tag.equals((short) 128, (short) 32, 1) ) {
				throw new Asn1SeqOrderException();
			}
		}
	}


	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception
	{
		boolean b = CMSVersion.flowFlag;
		int bytes_encoded = 0;

		// Fields are written last-to-first, so archiveTimeStampSequence goes in before everything
		// else.
		if ( archiveTimeStampSequence != null ) {
			bytes_encoded += archiveTimeStampSequence.encode(_buf, true);
		}
		if ( archiveTimeStampSequence == null || b ) {
			throw new Asn1MissingRequiredException(decodedStrings[9]);
		}

		if ( encryptionInfo != null ) {
			int len = encryptionInfo.encode(_buf, true);
			bytes_encoded += len;
			// The [0]/[1] header is written after its content and takes that content's byte count
			// as its length; for example, 30 encoded bytes get a [1] header with length 30.
			bytes_encoded += _buf.encodeTagAndLength((short) 128, (short) 32, 1, len);
		}

		if ( cryptoInfos != null ) {
			int len3 = cryptoInfos.encode(_buf, true);
			bytes_encoded += len3;
			bytes_encoded += _buf.encodeTagAndLength((short) 128, (short) 32, 0, len3);
		}

		if ( digestAlgorithms != null ) {
			bytes_encoded += digestAlgorithms.encode(_buf, true);
		}
		if ( digestAlgorithms == null || b ) {
			throw new Asn1MissingRequiredException(decodedStrings[10]);
		}

		if ( version != null ) {
			bytes_encoded += version.encode(_buf, true);
		}
		if ( version == null || b ) {
			throw new Asn1MissingRequiredException(decodedStrings[11]);
		}

		// The SEQUENCE header covers every byte encoded so far, and the returned count includes
		// that header.
		if ( explicit ) {
			bytes_encoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes_encoded);
		}

		return bytes_encoded;
	}


	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Field values are printed one level deeper than this heading, followed by a closing blank
		// line at the original indent.
		_out.println(_varName + decodedStrings[3]);

		if ( version != null ) {
			version.print(_out, decodedStrings[5], _level+1);
		}

		if ( digestAlgorithms != null ) {
			digestAlgorithms.print(_out, decodedStrings[4], _level+1);
		}

		if ( cryptoInfos != null ) {
			cryptoInfos.print(_out, decodedStrings[0], _level+1);
		}

		if ( encryptionInfo != null ) {
			encryptionInfo.print(_out, decodedStrings[2], _level+1);
		}

		if ( archiveTimeStampSequence != null ) {
			archiveTimeStampSequence.print(_out, decodedStrings[1], _level+1);
		}

		indent(_out, _level);
		_out.println("");
	}


	/**
	 * Twelve labels, used by position: 0–5 in print, 6–8 in decode's missing-field errors and 9–11
	 * in encode's missing-field errors.
	 */
	private static final String[] decodedStrings;

	// Decodes the obfuscated string table with a repeating five-value XOR key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[12];

		for (int fieldIndex = 0; fieldIndex < encoded.length; fieldIndex++) {
			char[] ca = encoded[fieldIndex].toCharArray();
			int i = 0;
			do {
				char key;
				switch (i % 5) {
					case 0:  key = '3';  break;
					case 1:  key = '\006';  break;
					case 2:  key = '=';  break;
					case 3:  key = '\t';  break;
					default:  key = 'k';  break;
				}
				ca[i] = (char) (ca[i] ^ key);
				i++;
			} while (i < ca.length);
			strings[fieldIndex] = new String(ca).intern();
		}

		decodedStrings = strings;
		setKey(KeyConstants.KEY);
	}
}
