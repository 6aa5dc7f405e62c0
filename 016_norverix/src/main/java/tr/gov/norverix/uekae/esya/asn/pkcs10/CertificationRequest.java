/*
 * Holds a PKCS #10 certification request and converts it to and from BER; the request is a
 * SEQUENCE of request info, signature algorithm and a BIT STRING signature. Decoding matches the
 * three members in fixed order within the outer SEQUENCE length and rejects a member that is
 * missing or that appears again. Encoding writes them in reverse order, because the buffer
 * receives each value before its tag and length. The print method writes an indented tree of the
 * set fields. A static initializer fills the message table used for error texts and print labels,
 * then calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * First member, decoded from universal constructed tag 16 (SEQUENCE).
	 */
	public CertificationRequestInfo certificationRequestInfo;
	/**
	 * Second member and also a SEQUENCE, so during decode only its position after the request info
	 * tells the two apart.
	 */
	public AlgorithmIdentifier signatureAlgorithm;
	/**
	 * Third member, under universal primitive tag 3 (BIT STRING).
	 */
	public Asn1BitString signature;

	/**
	 * All three members start null, and encode throws Asn1MissingRequiredException for any that is
	 * still unset.
	 */
	public CertificationRequest() {
		init();
	}

	/**
	 * Stores the given references as they are; nothing checks them until encode runs.
	 */
	public CertificationRequest(
			CertificationRequestInfo certificationRequestInfo_,
			AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
		certificationRequestInfo = certificationRequestInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	public void init() {
		certificationRequestInfo = null;
		signatureAlgorithm = null;
		signature = null;
		
	}

	/**
	 * Reads the members strictly in order; a wrong or absent tag at any step throws
	 * Asn1MissingRequiredException with that member's message.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
			throws Asn1Exception, IOException {
		int flowCounter = Attributes.flowCounter;
		int llen = 0;
		// With explicit=true, the outer SEQUENCE tag (30) is read here; otherwise implTag is taken
		// as the length the caller has already read.
		if (explicit)
			llen = matchTag(buf, Asn1Tag.SEQUENCE);
		else
			llen = implTag;

		Asn1BerDecodeContext context = null;

		// Clears earlier fields so that a failed decode cannot leave old and new members mixed.
		init();

		// Member matching is limited to llen bytes, and expired() later reports whether any of
		// them remain.
		context = new Asn1BerDecodeContext(buf, llen);
		IntHolder lenHolder = new IntHolder();

		if (!context.matchElemTag((short) 0,(short) 32, 16, lenHolder, false)) {
			throw new Asn1MissingRequiredException(buf, _localizedStrings[9]);
		}
		certificationRequestInfo = new CertificationRequestInfo();
		// Each member is decoded with explicit=true, so it matches its own tag rather than taking
		// lenHolder.value as a bare length.
		certificationRequestInfo.decode(buf, true, lenHolder.value);
		if (flowCounter != 0)
			throw new Asn1MissingRequiredException(buf, _localizedStrings[9]);

		// Both of the first two members carry the SEQUENCE tag, so this second match succeeds only
		// because the request info was fully consumed above.
		if (!context.matchElemTag((short) 0,(short) 32, 16, lenHolder, false)) {
			throw new Asn1MissingRequiredException(buf, _localizedStrings[8]);
		}
		signatureAlgorithm = new AlgorithmIdentifier();
		signatureAlgorithm.decode(buf, true, lenHolder.value);
		if (flowCounter != 0)
			throw new Asn1MissingRequiredException(buf, _localizedStrings[8]);

		if (!context.matchElemTag((short) 0,(short) 0, 3, lenHolder, false)) {
			throw new Asn1MissingRequiredException(buf, _localizedStrings[7]);
		}
		signature = new Asn1BitString();
		signature.decode(buf, true, lenHolder.value);
		if (flowCounter != 0)
			throw new Asn1MissingRequiredException(buf, _localizedStrings[7]);

		// A further SEQUENCE or BIT STRING left within the outer length means a member was
		// repeated, which raises Asn1SeqOrderException; other tags do not trigger it here.
		if (!context.expired()) {
			Asn1Tag anyTag = buf.peekTag();
			if (anyTag.equals((short) 0,(short) 32, 16)
					|| anyTag.equals((short) 0,(short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}

		if (BaseASNWrapper.flowCounter != 0) {
			flowCounter++;
			Attributes.flowCounter = flowCounter;
		}
	}

	/**
	 * Returns the number of bytes written, including the outer header when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		int flowCounter = Attributes.flowCounter;
		int enclen = 0;

		// The buffer fills from the back, so the last member, the signature, is encoded first and
		// the request info last. Each member writes its own tag because encode is called with
		// true.
		if (signature != null) {
			enclen += signature.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(_localizedStrings[2]);
		}
		if (flowCounter != 0)
			throw new Asn1MissingRequiredException(_localizedStrings[2]);

		if (signatureAlgorithm != null) {
			enclen += signatureAlgorithm.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(_localizedStrings[0]);
		}
		if (flowCounter != 0)
			throw new Asn1MissingRequiredException(_localizedStrings[0]);

		if (certificationRequestInfo != null) {
			enclen += certificationRequestInfo.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(_localizedStrings[1]);
		}
		if (flowCounter != 0)
			throw new Asn1MissingRequiredException(_localizedStrings[1]);

		if (explicit) {
			// Example: request info of 300 bytes, algorithm of 15 and signature of 259 give enclen
			// 574. Since 574 is 0x23E, the header is 30 82 02 3E, and the method returns 578.
			enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, enclen);

		}

		return enclen;
	}

	@Override
	public void print(PrintStream _ps, String _tag, int _level) {
		try {
			indent(_ps, _level);
			_ps.println(_tag + _localizedStrings[5]);
			if (certificationRequestInfo != null)
				certificationRequestInfo.print(_ps, _localizedStrings[4],
						_level + 1);
		} catch (Asn1MissingRequiredException rex) {
			throw rex;
		}

		try {
			if (signatureAlgorithm != null)
				signatureAlgorithm.print(_ps, _localizedStrings[6], _level + 1);
		} catch (Asn1MissingRequiredException rex) {
			throw rex;
		}

		try {
			if (signature != null)
				signature.print(_ps, _localizedStrings[3], _level + 1);
		} catch (Asn1MissingRequiredException rex) {
			throw rex;
		}

		indent(_ps, _level);
		_ps.println("");

	}

	/**
	 * Ten slots that decode, encode and print index for error texts and labels; they are filled
	 * once by the static initializer.
	 */
	private static final String[] _localizedStrings = new String[10];

	// Decodes the string table; every string uses the same five-byte XOR key.
	private static void decodeStrings() {
		

		{
			// Every block restarts keyIdx at 0, so the first char of each string uses the first
			// key byte; the interned result goes into its own table slot.
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[0] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[1] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[2] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[3] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[4] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[5] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[6] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[7] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[8] = localizedStr;
		}
		{
			char[] buf = null;
			int keyIdx = 0;
			String localizedStr = "";
			{

				buf = localizedStr.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					buf[i] = (char) (buf[i] ^ ((keyIdx % 5 == 0) ? 0x62
							: ((keyIdx % 5 == 1) ? 0x68
									: ((keyIdx % 5 == 2) ? 0x69
											: ((keyIdx % 5 == 3) ? 0x6a
													: 0x78)))));
					keyIdx++;
				}

				localizedStr = new String(buf).intern();
			}

			_localizedStrings[9] = localizedStr;
		}
	}

	static {
		// Runs before any instance is used, so the indexed messages exist by the time decode,
		// encode or print reads them.
		decodeStrings();
		setKey(Pkcs10Key.key);
	}

};

;
