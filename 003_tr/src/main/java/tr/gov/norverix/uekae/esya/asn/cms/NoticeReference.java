/*
 * Maps a two-field ASN.1 SEQUENCE, an organization display text followed by a notice-number
 * SEQUENCE, to and from BER. decode optionally reads the outer SEQUENCE header, clears both fields
 * through init, then requires the organization and then the notice numbers, in that order. encode
 * writes the fields in reverse order and adds the header last, while print dumps the fields that
 * are set, one level deeper. Field labels and error texts are read by index from decodedStrings,
 * which the static initializer fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NoticeReference extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public DisplayText organization;
	public NoticeReference_noticeNumbers noticeNumbers;

	/**
	 * Leaves both fields null, so encode throws Asn1MissingRequiredException until both are
	 * assigned.
	 */
	public NoticeReference () {
		init();
	}

	/**
	 * Stores the given references unchecked, so a null argument only shows up later, when encode
	 * runs.
	 */
	public NoticeReference(DisplayText organization_, NoticeReference_noticeNumbers noticeNumbers_) {
		organization = organization_;
		noticeNumbers = noticeNumbers_;
	}

	/**
	 * decode calls this before reading, so values from an earlier decode are cleared first.
	 */
	public void init () {
		organization = null;
		noticeNumbers = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int expectedLen) 
		throws IOException, Asn1Exception 
	{
		boolean flowFlag = CMSVersion.flowFlag;
		int seqLen = 0;

		// When explicit is false, the caller has already consumed the tag and length and passes
		// the content length in expectedLen.
		if (explicit) {

			try {
				seqLen = matchTag (_b, Asn1Tag.SEQUENCE);
			} 
			catch (Asn1Exception ex) 
			{ 
				throw ex; 
			}

		}
		else {
			seqLen = expectedLen;
		}

		init();
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, seqLen);
		IntHolder totalLen = new IntHolder();
		// An empty sequence takes the else branch and fails, because both fields are required.
		if (!_c.expired())
		{
			Asn1Tag tmpTag = _b.peekTag();
			// organization is a UTF8String, VisibleString or BMPString
			if (tmpTag.equals((short)0,(short)0, 12) || tmpTag.equals((short)0,(short)0, 26) || tmpTag.equals((short)0,(short)0, 30))
			{
				organization = new DisplayText();
				organization.decode(_b, true, totalLen.value);
				if (flowFlag) {
					throw new Asn1MissingRequiredException (_b, decodedStrings[5]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException (_b, decodedStrings[5]);
			}

			// Class 0 with the constructed bit 32 and number 16 is a universal SEQUENCE, and only
			// that tag is accepted after the organization.
			if (_c.matchElemTag ((short)0, (short)32, 16, totalLen, false))
			{
				noticeNumbers = new NoticeReference_noticeNumbers();
				noticeNumbers.decode(_b, true, totalLen.value);
				if (flowFlag) {
					throw new Asn1MissingRequiredException (_b, decodedStrings[6]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException (_b, decodedStrings[6]);
			}
		}
		else
		{
			// It must have been missing
			throw new Asn1MissingRequiredException (_b, decodedStrings[7]);
		}

		// Content left over that starts with another SEQUENCE, as in organization, SEQUENCE,
		// SEQUENCE, is rejected as out of order. Other leftover tags are not checked here.
		if (!_c.expired()) {
			Asn1Tag nextTag = _b.peekTag();
			if (nextTag.equals((short)0, (short)32, 16)) {
				throw new Asn1SeqOrderException ();
			}
		}
		// An indefinite-length value ends with an end-of-contents marker, which must be consumed
		// so the buffer is left after this value.
		if (explicit && seqLen == Asn1BerDecodeBuffer.indefinite) {
			matchTag (_b, Asn1Tag.EOC);
		}

	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		boolean flowFlag = CMSVersion.flowFlag;
		int size = 0;

		// Fields are written in reverse of the decode order, and the header comes last once size
		// holds the content length. This suits a buffer that is filled from its end.
		if (noticeNumbers != null) {
			size += noticeNumbers.encode(_b, true);
			if (flowFlag) {
				throw new Asn1MissingRequiredException (decodedStrings[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (decodedStrings[3]);
		}

		if (organization != null) {
			size += organization.encode(_b, true);
			if (flowFlag) {
				throw new Asn1MissingRequiredException (decodedStrings[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (decodedStrings[4]);
		}

		// With explicit false, only the content size is returned, for callers that write their own
		// tag.
		if (explicit) {
			size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}

		return size;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + decodedStrings[2]);
			if (organization != null) {
				organization.print(_out, decodedStrings[0], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw e; }

		try {

			if (noticeNumbers != null) {
				noticeNumbers.print(_out, decodedStrings[1], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw e; }
		indent (_out, _level);
		_out.println ("");
	}

	/**
	 * Holds eight entries, used by index as print labels and as exception messages.
	 */
	private static final String[] decodedStrings;

	// XORs each character with a repeating five-value key
	private static String unscramble(String text)
	{
		char[] ac = text.toCharArray();
		int i = 0;
		while (i < ac.length)
		{
			int key;
			// Character i uses key slot i % 5. For example, i = 7 gives slot 2 and key 8.
			switch (i % 5)
			{
			case 0:
				key = 106;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 110;
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
			i++;
		}
		
		return new String(ac).intern();
	}

	static
	{
		String[] s = new String[8];
		s[0] = unscramble("");
		s[1] = unscramble("");
		s[2] = unscramble("");
		s[3] = unscramble("");
		s[4] = unscramble("");
		s[5] = unscramble("");
		s[6] = unscramble("");
		s[7] = unscramble("");
		decodedStrings = s;

		// Runs after decodedStrings is assigned and hands KeyConstants.KEY to the inherited
		// setKey.
		setKey(KeyConstants.KEY);
	}

}
