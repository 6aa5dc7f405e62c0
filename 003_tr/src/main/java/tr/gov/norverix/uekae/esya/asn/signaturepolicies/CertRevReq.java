/*
 * Encodes and decodes an ASN.1 SEQUENCE of two required RevReq parts. The first part carries a
 * universal SEQUENCE tag, and the second is wrapped in a constructed context tag [0]. Decoding
 * checks the parts in order and rejects a repeated or misplaced known tag. Encoding writes the
 * parts last to first, so each wrapping tag can be written after its content length is known. A
 * missing part raises Asn1MissingRequiredException in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class CertRevReq extends Asn1Type {
	public CertRevReq () { init(); }
	public void init () {
		endCertRevReq = null;
		caCerts = null;
	}
	/**
	 * Stores both references as given and does no null check; a null part only fails later, in
	 * encode.
	 */
	public CertRevReq (RevReq endCertRevReq_,
	  RevReq caCerts_)
	{
		endCertRevReq = endCertRevReq_;
		caCerts = caCerts_;
	}
	public RevReq endCertRevReq;
	public RevReq caCerts;

	public void decode(Asn1BerDecodeBuffer buffer, boolean reverse, int _length)
	  throws Asn1Exception, IOException {
		int len;

		// When reverse is true the outer SEQUENCE tag is read here. Otherwise the caller has
		// already consumed it and passes the content length.
		if (reverse) {
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		} else {
			len = _length;
		}
		// Fields are reset so that parts from an earlier decode cannot remain if this one throws
		// part way through.
		init();

		// The context limits matching to the len bytes of this SEQUENCE.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, len);
		IntHolder _lenHolder = new IntHolder();

		if (!_context.matchElemTag((short) 0, (short) 32,
		  16, _lenHolder, false))
		  throw new Asn1MissingRequiredException(buffer, labels[3]);
		endCertRevReq = new RevReq();
		endCertRevReq.decode(buffer, true, _lenHolder.value);

		if (!_context.matchElemTag((short) 128, (short) 32,
		  0, _lenHolder, true))
		  throw new Asn1MissingRequiredException(buffer, labels[4]);
		// Bytes consumed by caCerts are measured so they can be compared with the length declared
		// in the [0] header.
		int __codelen = buffer.getByteCount();
		caCerts = new RevReq();
		caCerts.decode(buffer, true, _lenHolder.value);
		__codelen = buffer.getByteCount() - __codelen;
		// -9999 marks an indefinite length
		if (__codelen != _lenHolder.value &&
		  _lenHolder.value != -9999) {
			throw new Asn1InvalidLengthException();
		}

		// If bytes remain in the SEQUENCE, a tag matching either part means a duplicate or
		// out-of-order element.
		if (!_context.expired()) {
			Asn1Tag _tempTag = buffer.peekTag();
			if (_tempTag.equals((short) 0, (short) 32, 16) ||
				_tempTag.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean reverse)
	  throws Asn1Exception {
		int _len = 0;

		// caCerts, the last field, is encoded first because each tag is written after its content.
		if (caCerts != null) {
			_len += caCerts.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[5]);
		}
		// At this point _len holds only the caCerts bytes, so the [0] header takes that length.
		// For example, 10 content bytes give a header of length 10, and _len grows by the header
		// size.
		_len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, _len);

		if (endCertRevReq != null) {
			// RevReq writes its own SEQUENCE tag because encode is called with reverse set to
			// true.
			_len += endCertRevReq.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[6]);
		}

		// The outer tag covers everything written above. It is skipped when the caller writes it.
		if (reverse) {
			_len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
		}
		return _len;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);

		// Parts that are null are not printed, so a partial value still prints without error.
		_out.println(_varName + labels[1]);
		if (endCertRevReq != null) {
			endCertRevReq.print(_out, labels[2], _level+1);
		}
		if (caCerts != null) {
			caCerts.print(_out, labels[0], _level+1);
		}
		indent(_out, _level);
		_out.println();
	}

	static {
		// decode uses indexes 3 and 4, encode uses 5 and 6, and print uses 0 to 2.
		labels = new String[] {unmask(""), unmask(""), unmask(""),
		  unmask(""), unmask(""), unmask(""), unmask("")};
		setKey(KeyConstants.KeyHolder);
	}

	// Restores an encoded label by XOR-ing each character with a rolling key.
	private static String unmask(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so position 5 reuses key 27.
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] labels;
	private static final long serialVersionUID = 55;
}
