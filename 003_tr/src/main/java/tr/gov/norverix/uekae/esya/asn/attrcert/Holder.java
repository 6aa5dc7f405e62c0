/*
 * Holds a holder record of three optional parts: a base certificate id, an entity name and an
 * object digest, under context-specific constructed tags [0], [1] and [2]. It converts the record
 * to and from BER as a SEQUENCE. decode clears the fields, then reads each tagged part in tag
 * order, decoding its content with explicit false. It checks that each part used exactly the bytes
 * its tag declared. encode writes the parts from [2] down to [0], each with its tag header after
 * it, and adds the SEQUENCE header last. No part is required, so an empty SEQUENCE decodes to all
 * nulls and an all-null Holder encodes without error.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class Holder extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Tagged [0]. Every field may be null, and a null field is left out of the encoding.
	 */
	public IssuerSerial baseCertificateID;
	public GeneralNames entityName;
	public ObjectDigestInfo objectDigestInfo;

	public Holder() {
		init();
	}

	public Holder(IssuerSerial baseCertificateID_,
			GeneralNames entityName_,
			ObjectDigestInfo objectDigestInfo_) {
		baseCertificateID = baseCertificateID_;
		entityName = entityName_;
		objectDigestInfo = objectDigestInfo_;
	}

	public void init ()
	{
		baseCertificateID = null;
		entityName = null;
		objectDigestInfo = null;
		}

	@Override
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int len)
		throws Asn1Exception, IOException
	{

		// When explicit, the SEQUENCE tag is matched here and its length replaces len. Otherwise
		// len is the content length from the caller.
		if (explicit) {
			try {
				len = matchTag(_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _e) {
				throw _e;
			}
		}

		// Resets the fields so that parts missing from this input are null rather than stale.
		init();

		Asn1BerDecodeContext s = new Asn1BerDecodeContext(_b, len);
		Asn1Tag  tmpTag = null;

		IntHolder lenHolder = new IntHolder();

		// Flags 0x80|0x20 mean context-specific and constructed. IssuerSerial then decodes only
		// the content under the [0] tag.
		if (s.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true)) {
			// The byte count taken before and after the decode gives the bytes the part used. For
			// example, a [0] tag declaring 12 bytes where the decoder read 10 throws
			// Asn1InvalidLengthException. The check is skipped when lenHolder holds -9999.
			int _sublen = _b.getByteCount();
			baseCertificateID = new IssuerSerial ();
			baseCertificateID.decode(_b, false, lenHolder.value);
			_sublen = _b.getByteCount() - _sublen;
			if (_sublen != lenHolder.value && lenHolder.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
		}

		// Tag [1] carries the GeneralNames content, with the same byte-count check as [0].
		if (s.matchElemTag((short)0x80, (short)0x20, 1, lenHolder, true)) {
			int _sublen = _b.getByteCount();
			entityName = new GeneralNames ();
			entityName.decode(_b, false, lenHolder.value);
			_sublen = _b.getByteCount() - _sublen;
			if (_sublen != lenHolder.value && lenHolder.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
		}

		// Tag [2] carries the ObjectDigestInfo content, with the same byte-count check.
		if (s.matchElemTag((short)0x80, (short)0x20, 2, lenHolder, true)) {
			int _sublen = _b.getByteCount();
			objectDigestInfo = new ObjectDigestInfo ();
			objectDigestInfo.decode(_b, false, lenHolder.value);
			_sublen = _b.getByteCount() - _sublen;
			if (_sublen != lenHolder.value && lenHolder.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
		}

		if (s.expired())
		{
			return;
		}

		// Leftover content that starts with [0], [1] or [2] means a repeated or misordered part.
		// Other tags are left unread.
		tmpTag = _b.peekTag();

		if (tmpTag.equals((short)0x80, (short)0x20, 0)) {
			throw new Asn1SeqOrderException ();
		}
		if (tmpTag.equals((short)0x80, (short)0x20, 1)) {
			throw new Asn1SeqOrderException ();
		}
		if (tmpTag.equals((short)0x80, (short)0x20, 2)) {
			throw new Asn1SeqOrderException ();
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int totalEncodedDataLen = 0;
		int len;
		int tlen;

		// Parts are written from [2] down to [0] because the buffer fills from the back. Each tag
		// header is written after its content, with tlen as the length.
		if (objectDigestInfo != null) {
			tlen = objectDigestInfo.encode(_b, false);
			len = _b.encodeTagAndLength((short)0x80, (short)0x20, 2, tlen);
			// For example, 30 content bytes plus a 2-byte [2] header add 32.
			totalEncodedDataLen += tlen + len;
		}
		if (entityName != null) {
			tlen = entityName.encode(_b, false);
			len = _b.encodeTagAndLength((short)0x80, (short)0x20, 1, tlen);
			totalEncodedDataLen += tlen + len;
		}
		if (baseCertificateID != null) {
			tlen = baseCertificateID.encode(_b, false);
			len = _b.encodeTagAndLength((short)0x80, (short)0x20, 0, tlen);
			totalEncodedDataLen += tlen + len;
		}

		if (explicit) {
			// The SEQUENCE header covers the sum of all tagged parts written above.
			totalEncodedDataLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncodedDataLen);
		}

		return totalEncodedDataLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints the type label, then each present part one level deeper, then a blank line at the
		// starting indent.
		try {
			indent (_out, _level);
			_out.println (_varName + decodedStrings[3]);
			if (baseCertificateID != null) {
				baseCertificateID.print (_out, decodedStrings[2], _level + 1);
			}
			}
			catch (Asn1InvalidLengthException _e) {
				throw _e;
			}
			try {
				if (entityName != null) {
					entityName.print (_out, decodedStrings[1], _level + 1);
				}
				}
				catch (Asn1InvalidLengthException _e) {
					throw _e;
				}
				try {
					if (objectDigestInfo != null) {
						objectDigestInfo.print (_out, decodedStrings[0], _level + 1);
					}
					}
					catch (Asn1InvalidLengthException _e) {
						throw _e;
					}

					indent(_out, _level);
					_out.println ("");
				}
	private static final String[] decodedStrings;

	// Descrambles the string constants, then registers the runtime key.
	static {
		String[] strings = new String[4];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		decodedStrings = strings;
		// Runs once at class load, after the labels are filled, passing RuntimeKey.key to the
		// inherited setKey.
		setKey(RuntimeKey.key);
	}

	/**
	 * Each character is XORed with one of five masks chosen by i % 5, so the masks cycle along the
	 * string. The result is interned.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 55;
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
