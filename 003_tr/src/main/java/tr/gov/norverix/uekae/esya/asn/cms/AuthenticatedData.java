/*
 * Holds a BER-encoded sequence of nine components (a version, recipient infos, MAC and digest
 * algorithm identifiers, encapsulated content, a MAC octet string, and optional originator info
 * and attribute sets) as public fields, and converts it to and from bytes. decode reads the
 * components strictly in sequence order and fills the fields, encode writes them back from last to
 * first, and print dumps them as indented text. Required components must be present both when
 * reading and when writing, or Asn1MissingRequiredException is thrown. All three methods take
 * their labels from the shared elementNames table, which the static initializer builds when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AuthenticatedData extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * A null field means the component is absent; encode skips absent optional fields and rejects
	 * absent required ones.
	 */
	public CMSVersion version;
	public OriginatorInfo originatorInfo;
	public RecipientInfos recipientInfos;
	public AlgorithmIdentifier macAlgorithm;
	public AlgorithmIdentifier digestAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;
	public AuthAttributes authAttrs;
	public Asn1OctetString mac;
	public UnauthAttributes unauthAttrs;

	//**************************************************************************
	// Constructors
	//**************************************************************************

	public AuthenticatedData () {
		init ();
	}

	/**
	 * Takes every component as given, so any optional argument may be null to leave that component
	 * out of the encoding.
	 */
	public AuthenticatedData (
		CMSVersion version_,
		OriginatorInfo originatorInfo_,
		RecipientInfos recipientInfos_,
		AlgorithmIdentifier macAlgorithm_,
		AlgorithmIdentifier digestAlgorithm_,
		EncapsulatedContentInfo encapContentInfo_,
		AuthAttributes authAttrs_,
		Asn1OctetString mac_,
		UnauthAttributes unauthAttrs_) {
		
		version = version_;
		originatorInfo = originatorInfo_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		authAttrs = authAttrs_;
		mac = mac_;
		unauthAttrs = unauthAttrs_;
	}

	/**
	 * Sets only the five required components; originatorInfo, digestAlgorithm, authAttrs and
	 * unauthAttrs stay null and are left out when encoding.
	 */
	public AuthenticatedData (
		CMSVersion version_,
		RecipientInfos recipientInfos_,
		AlgorithmIdentifier macAlgorithm_,
		EncapsulatedContentInfo encapContentInfo_,
		Asn1OctetString mac_) {
		
		version = version_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		encapContentInfo = encapContentInfo_;
		mac = mac_;
	}

	public AuthenticatedData (
		long version_,
		OriginatorInfo originatorInfo_,
		RecipientInfos recipientInfos_,
		AlgorithmIdentifier macAlgorithm_,
		AlgorithmIdentifier digestAlgorithm_,
		EncapsulatedContentInfo encapContentInfo_,
		AuthAttributes authAttrs_,
		byte[] mac_,
		UnauthAttributes unauthAttrs_) {
		
		// The raw long is wrapped in a CMSVersion so callers need not build one.
		version = new CMSVersion (version_);
		originatorInfo = originatorInfo_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		authAttrs = authAttrs_;
		// The raw MAC bytes are wrapped in an Asn1OctetString so encode can write them as a
		// primitive OCTET STRING.
		mac = new Asn1OctetString (mac_);
		unauthAttrs = unauthAttrs_;
	}

	public AuthenticatedData (
		long version_,
		RecipientInfos recipientInfos_,
		AlgorithmIdentifier macAlgorithm_,
		EncapsulatedContentInfo encapContentInfo_,
		byte[] mac_) {
		
		version = new CMSVersion (version_);
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		encapContentInfo = encapContentInfo_;
		mac = new Asn1OctetString (mac_);
	}

	//**************************************************************************
	// Init
	//**************************************************************************

	public void init () {
		// decode calls this before reading, so an optional field left over from an earlier decode
		// cannot survive when the new input omits that component.
		version = null;
		originatorInfo = null;
		recipientInfos = null;
		macAlgorithm = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		authAttrs = null;
		mac = null;
		unauthAttrs = null;
	}

	//**************************************************************************
	// Decode
	//**************************************************************************

	@Override
	public void decode (Asn1BerDecodeBuffer _berData, boolean _explicit, int _expectedLen)
		throws Asn1Exception, IOException
	{
		Asn1BerDecodeContext _context;
		int _savePos = 0;
		IntHolder _len = new IntHolder ();
		int _readLen = 0;
		
		if (_explicit) {
			try {
				// matchTag consumes the outer SEQUENCE header and returns its content length,
				// which replaces the caller's expected length.
				_expectedLen = matchTag (_berData, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		init ();
		// The context limits tag matching to the content length, so later checks stop at the end
		// of this sequence.
		_context = new Asn1BerDecodeContext (_berData, _expectedLen);
		// Universal primitive tag 2 is INTEGER; the version comes first and is required.
		if (_context.matchElemTag ((short) 0, (short) 0, 0x2, _len, false)) {
			try {
				version = new CMSVersion ();
				version.decode (_berData, true, _len.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else throw new Asn1MissingRequiredException (_berData, elementNames [16]);
		// Context tag [0], constructed and implicit, so the body is decoded with explicit=false
		// under the tag just matched.
		if (_context.matchElemTag ((short) 128, (short) 32, 0, _len, true)) {
			_savePos = _berData.getByteCount ();
			originatorInfo = new OriginatorInfo ();
			originatorInfo.decode (_berData, false, _len.value);
			// Bytes consumed by the nested decode must equal the declared length; for example a
			// declared length of 30 with 28 bytes read throws Asn1InvalidLengthException.
			_readLen = _berData.getByteCount () - _savePos;
			try {
				if (_readLen != _len.value && _len.value != -9999)
					throw new Asn1InvalidLengthException ();
				// A length of -9999 marks indefinite length here, so the element must be closed by
				// an end-of-contents tag instead.
				if (_len.value == -9999)
					matchTag (_berData, Asn1Tag.EOC);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// Universal constructed tag 0x11 is SET, which holds the recipient infos.
		if (_context.matchElemTag ((short) 0, (short) 32, 0x11, _len, false)) {
			try {
				recipientInfos = new RecipientInfos ();
				recipientInfos.decode (_berData, true, _len.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else throw new Asn1MissingRequiredException (_berData, elementNames [17]);
		// macAlgorithm and encapContentInfo both carry the SEQUENCE tag 0x10, so only their
		// position tells them apart; the optional [1] between them has its own tag.
		if (_context.matchElemTag ((short) 0, (short) 32, 0x10, _len, false)) {
			try {
				macAlgorithm = new AlgorithmIdentifier ();
				macAlgorithm.decode (_berData, true, _len.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else throw new Asn1MissingRequiredException (_berData, elementNames [15]);
		// Implicit [1] digest algorithm; unlike the other tagged fields its byte count is not
		// checked, only a closing end-of-contents tag for indefinite length.
		if (_context.matchElemTag ((short) 128, (short) 32, 1, _len, true)) {
			try {
				digestAlgorithm = new AlgorithmIdentifier ();
				digestAlgorithm.decode (_berData, false, _len.value);
				if (_len.value == -9999) {
					matchTag (_berData, Asn1Tag.EOC);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		if (_context.matchElemTag ((short) 0, (short) 32, 0x10, _len, false)) {
			try {
				encapContentInfo = new EncapsulatedContentInfo ();
				encapContentInfo.decode (_berData, true, _len.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else throw new Asn1MissingRequiredException (_berData, elementNames [18]);
		// Implicit [2] authenticated attributes, checked for length the same way as
		// originatorInfo.
		if (_context.matchElemTag ((short) 128, (short) 32, 2, _len, true)) {
			_savePos = _berData.getByteCount ();
			authAttrs = new AuthAttributes ();
			authAttrs.decode (_berData, false, _len.value);
			_readLen = _berData.getByteCount () - _savePos;
			try {
				if (_readLen != _len.value && _len.value != -9999)
					throw new Asn1InvalidLengthException ();
				if (_len.value == -9999)
					matchTag (_berData, Asn1Tag.EOC);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// Universal primitive tag 4 is OCTET STRING, holding the required MAC value.
		if (_context.matchElemTag ((short) 0, (short) 0, 0x4, _len, false)) {
			try {
				mac = new Asn1OctetString ();
				mac.decode (_berData, true, _len.value);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else throw new Asn1MissingRequiredException (_berData, elementNames [19]);
		// Implicit [3] unauthenticated attributes, the last component of the sequence.
		if (_context.matchElemTag ((short) 128, (short) 32, 3, _len, true)) {
			_savePos = _berData.getByteCount ();
			unauthAttrs = new UnauthAttributes ();
			unauthAttrs.decode (_berData, false, _len.value);
			_readLen = _berData.getByteCount () - _savePos;
			try {
				if (_readLen != _len.value && _len.value != -9999)
					throw new Asn1InvalidLengthException ();
				if (_len.value == -9999)
					matchTag (_berData, Asn1Tag.EOC);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// Content remaining after the last component is inspected; any tag not in the list below
		// is neither consumed nor rejected here.
		if (! _context.expired ()) {
			Asn1Tag _tag = _berData.peekTag ();
			try {
				// a known element appearing after the sequence end is out of order
				if (false
					|| _tag.equals ((short) 0, (short) 0, 0x2)
					|| _tag.equals ((short) 128, (short) 32, 0)
					|| _tag.equals ((short) 0, (short) 32, 0x11)
					|| _tag.equals ((short) 0, (short) 32, 0x10)
					|| _tag.equals ((short) 128, (short) 32, 1)
					|| _tag.equals ((short) 128, (short) 32, 2)
					|| _tag.equals ((short) 0, (short) 0, 0x4)
					|| _tag.equals ((short) 128, (short) 32, 3))
					throw new Asn1SeqOrderException ();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// An explicit outer SEQUENCE of indefinite length still needs its own end-of-contents tag
		// consumed.
		if (_explicit && _expectedLen == -9999) matchTag (_berData, Asn1Tag.EOC);
		return;
	}

	//**************************************************************************
	// Encode
	//**************************************************************************

	@Override
	public int encode (Asn1BerEncodeBuffer _berBuf, boolean explicit)
		throws Asn1Exception
	{
		int totalLen = 0;
		int seqlen;

		// Components are written last to first and each tag and length after its content, so the
		// buffer fills from the end toward the front and the bytes come out in the order decode
		// reads them.
		if (unauthAttrs != null) {
			seqlen = unauthAttrs.encode (_berBuf, false);
			totalLen += seqlen;
			// encodeTagAndLength returns the header size; for a 40-byte body that is a one-byte
			// [3] tag plus a one-byte short-form length, so totalLen grows by 42.
			totalLen += _berBuf.encodeTagAndLength ((short) 128, (short) 32, 3, seqlen);
		}

		if (mac != null) {
			// Encoded with explicit=true, so the returned length already includes the OCTET STRING
			// tag and length.
			seqlen = mac.encode (_berBuf, true);
			totalLen += seqlen;
		}

		else throw new Asn1MissingRequiredException (elementNames [10]);

		if (authAttrs != null) {
			seqlen = authAttrs.encode (_berBuf, false);
			totalLen += seqlen;
			totalLen += _berBuf.encodeTagAndLength ((short) 128, (short) 32, 2, seqlen);
		}

		if (encapContentInfo != null) {
			seqlen = encapContentInfo.encode (_berBuf, true);
			totalLen += seqlen;
		}

		else throw new Asn1MissingRequiredException (elementNames [14]);

		if (digestAlgorithm != null) {
			seqlen = digestAlgorithm.encode (_berBuf, false);
			totalLen += seqlen;
			totalLen += _berBuf.encodeTagAndLength ((short) 128, (short) 32, 1, seqlen);
		}

		if (macAlgorithm != null) {
			seqlen = macAlgorithm.encode (_berBuf, true);
			totalLen += seqlen;
		}

		else throw new Asn1MissingRequiredException (elementNames [11]);

		if (recipientInfos != null) {
			seqlen = recipientInfos.encode (_berBuf, true);
			totalLen += seqlen;
		}

		else throw new Asn1MissingRequiredException (elementNames [13]);

		if (originatorInfo != null) {
			// Implicit [0]: the body is written untagged and the context tag is added after it.
			seqlen = originatorInfo.encode (_berBuf, false);
			totalLen += seqlen;
			totalLen += _berBuf.encodeTagAndLength ((short) 128, (short) 32, 0, seqlen);
		}

		if (version != null) {
			seqlen = version.encode (_berBuf, true);
			totalLen += seqlen;
		}

		else throw new Asn1MissingRequiredException (elementNames [12]);

		if (explicit) {
			// The outer SEQUENCE header is added only when explicit; the returned length includes
			// it in that case.
			totalLen += _berBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}

	//**************************************************************************
	// Print
	//**************************************************************************

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		try {
			// Prints the header line at the given level and every present component one level
			// deeper, in decode order, ending with an empty line.
			indent (_out, _level);
			_out.println(_varName + elementNames [6]);
			if (version != null) version.print (_out, elementNames [0], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (originatorInfo != null) originatorInfo.print (_out, elementNames [7], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (recipientInfos != null) recipientInfos.print (_out, elementNames [3], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (macAlgorithm != null) macAlgorithm.print (_out, elementNames [5], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (digestAlgorithm != null) digestAlgorithm.print (_out, elementNames [9], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (encapContentInfo != null) encapContentInfo.print (_out, elementNames [8], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (authAttrs != null) authAttrs.print (_out, elementNames [2], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mac != null) mac.print (_out, elementNames [1], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (unauthAttrs != null) unauthAttrs.print (_out, elementNames [4], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent (_out, _level);
		_out.println ("");
	}

	//**************************************************************************
	// Member Variables
	//**************************************************************************

	private static final String[] elementNames;

	static {
		// Twenty masked labels, one per element; print, encode and decode each pick entries by
		// fixed index.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		// Sized to match the table; a longer table would overflow this array while the class
		// loads.
		String[] names = new String[20];
		for (int i = 0; i < encoded.length; i++) {
			names[i] = decodeName (encoded[i]);
		}
		elementNames = names;
		setKey(KeyHolder.key);
	}

	// Element names are stored XOR-masked with a repeating five-value key.
	private static String decodeName (String encoded) {
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask is picked by position modulo 5, so for example the character at index 7
			// uses the mask for case 2, which is 84.
			switch (i % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 22;
					break;
				default:
					mask = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the shared canonical instance of each label.
		return new String (chars).intern ();
	}
}
