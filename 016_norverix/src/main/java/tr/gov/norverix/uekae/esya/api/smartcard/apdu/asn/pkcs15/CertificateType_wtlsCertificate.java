/*
 * Decodes, encodes and prints a BER SEQUENCE made of common object attributes, common certificate
 * attributes, an optional [0] NULL and a required [1] WTLS certificate attributes element. When
 * explicit, the whole sequence is wrapped in a context-specific constructed [3] tag. decode reads
 * the components in order inside an Asn1BerDecodeContext bounded by the outer length, and rejects
 * missing required components and out-of-order leftovers. encode writes the components back to
 * front and sums the byte counts. print and the exceptions take their labels from the static d
 * table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertificateType_wtlsCertificate extends Asn1Type {
	/**
	 * Class 0x80 with the 0x20 bit is context-specific constructed, so this is [3]. It is read or
	 * written only when _explicit is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag(
			(short) 0x80, (short) 0x20, 3);


	public CommonObjectAttributes commonObjectAttributes;
	public CommonCertificateAttributes classAttributes;
	/**
	 * Optional component. The three-argument constructor leaves it null, so encode omits the [0]
	 * element.
	 */
	public Asn1Null subClassAttributes;
	public WTLSCertificateAttributes typeAttributes;


	public CertificateType_wtlsCertificate() {
		init();
	}
	public CertificateType_wtlsCertificate(
					CommonObjectAttributes commonObjectAttributes_,
					CommonCertificateAttributes classAttributes_,
					Asn1Null subClassAttributes_,
					WTLSCertificateAttributes typeAttributes_

			) {

		this.commonObjectAttributes = commonObjectAttributes_;
		this.classAttributes = classAttributes_;
		this.subClassAttributes = subClassAttributes_;
		this.typeAttributes = typeAttributes_;
	}
	public CertificateType_wtlsCertificate(
					CommonObjectAttributes commonObjectAttributes_,
					CommonCertificateAttributes classAttributes_,
					WTLSCertificateAttributes typeAttributes_

			) {

		this.commonObjectAttributes = commonObjectAttributes_;
		this.classAttributes = classAttributes_;
		this.typeAttributes = typeAttributes_;
	}
	/**
	 * Clears every component so that a reused instance keeps nothing from an earlier decode.
	 * decode depends on this before it fills the fields.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}
	@Override
	public void decode(Asn1BerDecodeBuffer _bdecbuf,
			boolean	_explicit,
			int	_implicitLen)
	throws Asn1Exception, IOException {
		int implicitLen = _implicitLen;

		try {

			if (_explicit) {
				// Consumes the outer tag and returns its content length, which then bounds the
				// component context. When not explicit, the caller-supplied _implicitLen is used
				// as that bound instead.
				implicitLen = matchTag(_bdecbuf, TAG);
			}

		} catch (Asn1Exception e) {
			throw e;
		}

		//Call inits in case we're being reused
		init();

		//Decode components
		Asn1BerDecodeContext _context = 
			new Asn1BerDecodeContext(_bdecbuf, implicitLen);
		IntHolder _lenHolder = new IntHolder();

		try {

			// Universal constructed 16 is SEQUENCE. The first two components share this tag, so
			// they are told apart only by their position.
			if (_context.matchElemTag ( (short)0x00, (short)0x20, 16, _lenHolder, false)) {
				commonObjectAttributes = new CommonObjectAttributes ();
				commonObjectAttributes.decode (_bdecbuf, true, _lenHolder.value);
			} else throw new Asn1MissingRequiredException(_bdecbuf, d[0]);
		} catch (Asn1Exception e) { throw e;} 


		try {

			if (_context.matchElemTag ( (short)0x00, (short)0x20, 16, _lenHolder, false)) {
				classAttributes = new CommonCertificateAttributes ();
				classAttributes.decode (_bdecbuf, true, _lenHolder.value);
			} else throw new Asn1MissingRequiredException(_bdecbuf, d[1]);
		} catch (Asn1Exception e) { throw e;} 


		try {

			// The [0] element has no else branch, so its absence is accepted. Its content must
			// span exactly the declared length. For example, a declared length of 2 with 3 bytes
			// consumed throws Asn1InvalidLengthException. A length of -9999 marks indefinite form,
			// which is closed by an end-of-contents tag instead.
			if (_context.matchElemTag ( (short)0x80, (short)0x20, 0, _lenHolder, true)) {
				int _len = _bdecbuf.getByteCount();
				subClassAttributes = new Asn1Null ();
				subClassAttributes.decode (_bdecbuf, true, _lenHolder.value);
				if (_bdecbuf.getByteCount() - _len != _lenHolder.value &&
					_lenHolder.value != -9999)
					throw new Asn1InvalidLengthException();
				if (_lenHolder.value == -9999)
					matchTag (_bdecbuf, Asn1Tag.EOC);
			} 
		} catch (Asn1Exception e) { throw e;} 


		try {

			// The same length check as [0] applies here, but this element is required.
			if (_context.matchElemTag ( (short)0x80, (short)0x20, 1, _lenHolder, true)) {
				int _len = _bdecbuf.getByteCount();
				typeAttributes = new WTLSCertificateAttributes ();
				typeAttributes.decode (_bdecbuf, true, _lenHolder.value);
				if (_bdecbuf.getByteCount() - _len != _lenHolder.value &&
					_lenHolder.value != -9999)
					throw new Asn1InvalidLengthException();
				if (_lenHolder.value == -9999)
					matchTag (_bdecbuf, Asn1Tag.EOC);
			} else throw new Asn1MissingRequiredException(_bdecbuf, d[2]);
		} catch (Asn1Exception e) { throw e;} 



		try {
			// Bytes left in the bounded context are an error only when the next tag is one of this
			// sequence's own component tags. Any other tag is left unread.
			if (!_context.expired()) {
				Asn1Tag _t = _bdecbuf.peekTag ();
				if (_t.equals((short)0x00, (short)0x20, 16) ||
						_t.equals((short)0x80, (short)0x20, 0) ||
						_t.equals((short)0x80, (short)0x20, 1))
					throw new Asn1SeqOrderException();
			}

		} catch (Asn1Exception e) { throw e;} 

		try {
			// An indefinite-length outer encoding needs its own end-of-contents marker after the
			// components.
			if (_explicit && implicitLen == -9999) {
				matchTag (_bdecbuf, Asn1Tag.EOC);
			}
		} catch (Asn1Exception e) { throw e;} 
}

	/**
	 * The buffer is filled from the end backward, so the components are encoded in reverse order.
	 * The method returns the total bytes written, including the outer tag when explicit.
	 */
	public int encode(Asn1BerEncodeBuffer _bencbuf,
			boolean _explicit) throws Asn1Exception {
		int	_lenberlen = 0;

		if (typeAttributes != null) {

			int _lenpos = typeAttributes.encode(_bencbuf, true);
			// The [1] wrapper's header bytes are added to the inner length. For example, 20 inner
			// bytes plus a 2-byte header count as 22.
			_lenberlen += _lenpos +
				_bencbuf.encodeTagAndLength((short)0x80, (short)0x20, 1, _lenpos);
		} else
			throw new Asn1MissingRequiredException(d[9]);

		if (subClassAttributes != null) {

			int _lenpos = subClassAttributes.encode(_bencbuf, true);
			_lenberlen += _lenpos +
				_bencbuf.encodeTagAndLength((short)0x80, (short)0x20, 0, _lenpos);
		}

		if (classAttributes != null) {

			// These SEQUENCE components write their own tag and length, so only their returned
			// size is added here.
			int _lenpos = classAttributes.encode(_bencbuf, true);
			int _totallen = _lenpos + _lenberlen;
			_lenberlen = _totallen;
		} else
			throw new Asn1MissingRequiredException(d[8]);

		if (commonObjectAttributes != null) {

			int _lenpos = commonObjectAttributes.encode(_bencbuf, true);
			int _totallen = _lenpos + _lenberlen;
			_lenberlen = _totallen;
		} else
			throw new Asn1MissingRequiredException(d[10]);

		if (_explicit) {
			_lenberlen +=
				_bencbuf.encodeTagAndLength(TAG, _lenberlen);
		}
		return _lenberlen;
	}
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + d[3]);
		try {
			if (commonObjectAttributes != null) 
				commonObjectAttributes.print(_out, d[7], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (classAttributes != null) 
				classAttributes.print(_out, d[4], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (subClassAttributes != null) 
				subClassAttributes.print(_out, d[6], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (typeAttributes != null) 
				typeAttributes.print(_out, d[5], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;
	private static final String[] d;
	static {
		// each character is XOR-masked with a five-value key chosen by its index
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] table = new String[11];
		for (int n = 0; n < table.length; n++) {
			char[] x = encoded[n].toCharArray();
			for (int i = 0; i < x.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 86;
					break;
				}
				x[i] = (char) (x[i] ^ key);
			}
			// The strings are interned once at class load, and their array index is the label
			// number that is used above.
			table[n] = new String(x).intern();
		}
		d = table;
		setKey(AsnKey.KEY);
	}
}
