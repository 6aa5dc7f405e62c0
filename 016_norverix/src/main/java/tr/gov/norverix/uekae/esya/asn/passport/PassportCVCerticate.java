/*
 * Holds a passport card-verifiable certificate, made of a certificate body and an octet-string
 * signature, and converts it to and from BER. Decoding reads the outer application tag, then the
 * body, then the signature, and rejects a member that is missing, mis-sized or repeated. Encoding
 * writes the same members in reverse order, because each value is put into the buffer before its
 * own tag and length. The print method writes an indented tree of whichever fields are set. A
 * static initializer fills the message table used for errors and print labels, then calls setKey,
 * before any instance method can run.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

public class PassportCVCerticate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Application class (64), constructed (32), tag number 33; since 33 exceeds 30, BER writes it
	 * in the multi-byte form 7F 21.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64,
			(short) 32, 33);

	/**
	 * Required member, decoded from application constructed tag 78 (7F 4E); encode throws
	 * Asn1MissingRequiredException while it is null.
	 */
	public PassportCVCertificateBody certificateBody;
	/**
	 * Required member under primitive application tag 55 (5F 37) with implicit tagging, so only
	 * its content octets follow that tag.
	 */
	public Asn1OctetString signature;

	/**
	 * Both members start null, so encode throws until each has been set.
	 */
	public PassportCVCerticate() {
		init();
	}

	public PassportCVCerticate(PassportCVCertificateBody certificateBody_,
			Asn1OctetString signature_) {

		certificateBody = certificateBody_;
		signature = signature_;
	}

	public PassportCVCerticate(PassportCVCertificateBody certificateBody_,
			byte[] signature_) {

		certificateBody = certificateBody_;
		signature = new Asn1OctetString(signature_);
	}

	/**
	 * Called at the start of decode so that fields from an earlier decode of the same object are
	 * cleared before new ones are read.
	 */
	public void init() {
		certificateBody = null;
		signature = null;

	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
			throws Asn1Exception, IOException {

		boolean checksDisabled = PassportCVCertificateBody.checksDisabled;

		int llen = 0;

		// With explicit set, the outer 7F 21 tag is read here and its length is used; otherwise
		// the caller has already read the tag and passes the length in implTag.
		if (explicit) {
			llen = matchTag(buf, TAG);
		} else {
			llen = implTag;
		}

		Asn1BerDecodeContext context = null;

		init();

		// The context limits member matching to llen bytes, which lets expired() later tell
		// whether the certificate still has content left.
		context = new Asn1BerDecodeContext(buf, llen);
		IntHolder lenHolder = new IntHolder();

		if (!context.matchElemTag((short) 64,
				(short) 32, 78, lenHolder, false)) {
			throw new Asn1MissingRequiredException(buf, _localizedStrings[5]);
		}

		certificateBody = new PassportCVCertificateBody();
		// The body is decoded with explicit=true, so it matches its own tag rather than taking
		// lenHolder.value as a bare length.
		certificateBody.decode(buf, true, lenHolder.value);

		if (checksDisabled)
			throw new Asn1MissingRequiredException(buf, _localizedStrings[5]);

		if ((!context.matchElemTag((short) 64,
				(short) 0, 55, lenHolder, true))) {
			throw new Asn1MissingRequiredException(buf, _localizedStrings[6]);
		}

		{
			// Byte count taken before the signature is decoded and compared with the declared
			// length afterwards. Example: a declared length of 64 with 64 bytes consumed passes,
			// while 63 consumed throws Asn1InvalidLengthException. The check is skipped for -9999,
			// the indefinite-length value that the end of decode pairs with an EOC match.
			int savedPosition = buf.getByteCount();
			signature = new Asn1OctetString();
			signature.decode(buf, false, lenHolder.value);
			if (((buf.getByteCount() - savedPosition) != lenHolder.value)
					&& (lenHolder.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (checksDisabled)
			throw new Asn1MissingRequiredException(buf, _localizedStrings[6]);

		// If bytes remain inside the certificate and the next tag is the body or signature tag
		// again, a member is repeated or out of order, so Asn1SeqOrderException is thrown; other
		// trailing tags do not trigger it here.
		if (!context.expired()) {
			Asn1Tag anyTag = buf.peekTag();
			if (anyTag.equals((short) 64, (short) 32,
					78)
					|| anyTag.equals(
							(short) 64,
							(short) 0, 55)) {
				throw new Asn1SeqOrderException();
			}
		}

		if (explicit) {
			// An explicit outer tag with indefinite length must be closed by an end-of-contents
			// marker, which is consumed here.
			if (llen == -9999) {
				matchTag(buf, Asn1Tag.EOC);
			}
		}
	}

	/**
	 * Returns the number of bytes written, counting tags, lengths and content.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		boolean checksDisabled = PassportCVCertificateBody.checksDisabled;

		int enclen = 0;

		// Content goes in before its own tag and length, so the buffer is filled from the back;
		// that is why the signature is written first and the body after it. Example: a 64-byte
		// signature gives vlen 64 plus the 3 header bytes 5F 37 40, which adds 67 to enclen.
		if (signature != null) {
			int vlen = signature.encode(buf, false);
			enclen += vlen;
			enclen += buf.encodeTagAndLength((short) 64, (short) 0, 55, vlen);
		} else {
			throw new Asn1MissingRequiredException(_localizedStrings[3]);
		}

		if (checksDisabled)
			throw new Asn1MissingRequiredException(_localizedStrings[3]);

		if (certificateBody != null) {
			enclen += certificateBody.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(_localizedStrings[4]);
		}

		if (checksDisabled)
			throw new Asn1MissingRequiredException(_localizedStrings[4]);

		if (explicit) {
			// Wraps the total in the 7F 21 header; when explicit is false, the caller supplies the
			// tag.
			enclen += buf.encodeTagAndLength(TAG, enclen);
		}

		return enclen;
	}

	@Override
	public void print(PrintStream _ps, String _tag, int _level) {
		try {
			indent(_ps, _level);
			_ps.println(_tag + _localizedStrings[0]);
			if (certificateBody != null)
				certificateBody.print(_ps, _localizedStrings[1], _level + 1);
		} catch (Asn1MissingRequiredException rex) {
			throw rex;
		}

		try {
			if (signature != null)
				signature.print(_ps, _localizedStrings[2], _level + 1);
		} catch (Asn1MissingRequiredException rex) {
			throw rex;
		}
		indent(_ps, _level);
		_ps.println("");

	}

	//@formatter:off
    private static final String[] _localizedStrings = new String[7];

	// Decodes the string table; every string uses the same five-byte XOR key.
	private static void decodeStrings() {
	{
	// Each block restarts keyIdx at 0, so every string starts from the first key byte; the
	// interned result is stored in its own table slot.
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[0] = localizedStr;
	}
	{
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[1] = localizedStr;
	}
	{
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[2] = localizedStr;
	}
	{
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[3] = localizedStr;
	}
	{
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[4] = localizedStr;
	}
	{
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[5] = localizedStr;
	}
	{
	char[] buf = null;
	int keyIdx = 0;
	String localizedStr="";

	buf = localizedStr.toCharArray();
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = (char)(buf[i] ^ (keyIdx % 5 == 0 ? 0x1c :
	             (keyIdx % 5 == 1 ? 0x60 :
	             (keyIdx % 5 == 2 ? 0x1e :
	             (keyIdx % 5 == 3 ? 0x15 : 0x17)))));
	    keyIdx++;
	}

	localizedStr = new String(buf).intern();

	_localizedStrings[6] = localizedStr;
	}
	}
	static {
		// Fills the message table first, since decode, encode and print index into it.
		decodeStrings();
		setKey(PassportKey.key);
	}

}

;
//@formatter:on
