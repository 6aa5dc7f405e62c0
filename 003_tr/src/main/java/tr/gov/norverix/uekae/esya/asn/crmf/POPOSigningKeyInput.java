/*
 * Encodes, decodes and prints, in BER, a SEQUENCE of an authInfo element, which may carry either a
 * universal SEQUENCE tag or a [0] constructed tag, followed by a required SubjectPublicKeyInfo.
 * POPOSigningKey decodes and encodes this type implicitly under its own [0] tag. Both directions
 * read CertId.controlFlag once per call and take their messages and print labels from _sm_label,
 * built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required on encode; decode accepts it under either of two tags.
	 */
	public POPOSigningKeyInput_authInfo authInfo;
	public SubjectPublicKeyInfo publicKey;

// default constructor
	public POPOSigningKeyInput ()
	{
		// A default instance has both fields null, so encoding it unchanged fails on the missing
		// public key.
		init ();
	}
// constructor
	public POPOSigningKeyInput (
		POPOSigningKeyInput_authInfo authInfo0,
		SubjectPublicKeyInfo publicKey0)
	{
		authInfo = authInfo0;
		publicKey = publicKey0;
	}


// initializer
 public void init ()
	{
		authInfo = null;
		publicKey = null;
	}

	@Override
	public void decode (
		Asn1BerDecodeBuffer _b,
		boolean _explicit,
		int _len)
		throws Asn1Exception, java.io.IOException
	{
		// Read once so every check in this decode uses the same value.
		boolean _flag = CertId.controlFlag;

		if (_explicit)
		{
			try { 
				// Explicit mode consumes the SEQUENCE header here; the implicit call from
				// POPOSigningKey skips it because its [0] tag is already consumed.
				_len = matchTag (_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e) { throw _e; } 
		}
		// Resetting prevents fields from an earlier decode surviving on a reused instance.
		init (); 
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, _len);
		IntHolder _vlen = new IntHolder ();

	// authInfo
		if (!_c.expired())
		{
			// The tag is only peeked, not consumed, so the authInfo decode, called with
			// explicit=true, reads the header itself.
			Asn1Tag _t = _b.peekTag ();

			if ((_t.equals ((short)0, (short)32, 16)
					 || _t.equals ((short)128, (short)32, 0)))
				try {
					// The length argument is not set by any match at this point; authInfo's decode
					// gets its own length from the tag it reads.
					authInfo = new POPOSigningKeyInput_authInfo();
					authInfo.decode (_b, true, _vlen.value);
					// a set control flag treats the element as missing
					if (_flag)
						throw new Asn1MissingRequiredException (_b, _sm_label[5]);
				} catch (Asn1Exception _e) { throw _e; } 
			else
			{
				try { 
					// A present element with neither accepted tag is reported under label 5.
					throw new Asn1MissingRequiredException (_b, _sm_label[5]);
				} catch (Asn1Exception _e) { throw _e; } 
			}
		}
		else
		{
			try { 
				// Empty content, with no authInfo at all, is reported under a different label, 7.
				throw new Asn1MissingRequiredException (_b, _sm_label[7]);
			} catch (Asn1Exception _e) { throw _e; } 
		} 
	
	// publicKey
			if (_c.matchElemTag (
				(short)0, (short)32, 16, _vlen, false))
			{
				publicKey = new SubjectPublicKeyInfo ();
				// Explicit decode so SubjectPublicKeyInfo reads its own SEQUENCE header, which
				// matchElemTag left in place.
				publicKey.decode (_b, true, _vlen.value);
				if (_flag)
					throw new Asn1MissingRequiredException (_b, _sm_label[6]);
			}
			else
			{
				try { 
					throw new Asn1MissingRequiredException (_b, _sm_label[6]);
				} catch (Asn1Exception _e) { throw _e; } 
			}

			// Another SEQUENCE tag after the public key means an extra or misplaced field and
			// raises an order error.
			if (!_c.expired())
			{
				Asn1Tag _t = _b.peekTag ();
				if (_t.equals ((short)0, (short)32, 16))
					try { 
						throw new Asn1SeqOrderException();
					} catch (Asn1Exception _e) { throw _e; } 
			}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		// Encode checks both fields against one value of the flag.
		boolean _flag = CertId.controlFlag;
		int _totallen = 0;

		// publicKey
		if (publicKey != null)
			_totallen = _totallen + 
				publicKey.encode (_b, true);
		else
			try { 
				// A null public key stops encoding before any byte is written.
				throw new Asn1MissingRequiredException (_sm_label[1]);
			} catch (Asn1Exception _e) { throw _e; } 
		// a set control flag treats the element as missing
		if (_flag)
			throw new Asn1MissingRequiredException (_sm_label[1]);

// authInfo
		if (authInfo != null)
			_totallen = _totallen + authInfo.encode (_b, true);
		else
			try { 
				throw new Asn1MissingRequiredException (_sm_label[0]);
			} catch (Asn1Exception _e) { throw _e; } 
		if (_flag)
			throw new Asn1MissingRequiredException (_sm_label[0]);

		// In the implicit call from POPOSigningKey this returns content length only, which the
		// caller wraps in its [0] header.
		if (_explicit) return _totallen + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
		return _totallen;
	}

	@Override
	public void print (java.io.PrintStream _p, String _fname, int _level)
	{
		indent (_p, _level);
		// Prints the header label, then authInfo and publicKey one level deeper, skipping null
		// fields.
		_p.println (_fname + _sm_label [4]);

// authInfo
		if (authInfo != null) 
			authInfo.print (_p, _sm_label [2], _level + 1);
// publicKey
		if (publicKey != null) 
			publicKey.print (_p, _sm_label [3], _level + 1);

		indent (_p, _level); _p.println ("");
	}
	/**
	 * Eight labels: encode uses indexes 0 and 1, print 2 to 4, decode 5 to 7.
	 */
	private static final String [] _sm_label;

	static {

		// Same slot-filling state machine as in POPOSigningKey: slot 0 first, then one slot per
		// pass until slot 7 ends the loop.
		String[] _st_data_ = new String[8];
		String[] _st_data = _st_data_;
		int _is_ = 0;
		String _ks_ = "";
		int _js_ = -1;

		decoding:
		for (;;) {

			char[] chars = _ks_.toCharArray();
			int length = chars.length;
			int pos = 0;

			// for each char of the word; a single char is still decoded once
			do {

				char cur_ = chars[pos];

				// The five XOR constants differ from those in POPOSigningKey, cycling by position
				// modulo 5.
				switch (pos % 5) {
					case 0:
						chars[pos] = (char)(cur_ ^ 0x02);
						break;
					case 1:
						chars[pos] = (char)(cur_ ^ 0x1c);
						break;
					case 2:
						chars[pos] = (char)(cur_ ^ 0x11);
						break;
					case 3:
						chars[pos] = (char)(cur_ ^ 0x2b);
						break;
					default:
						chars[pos] = (char)(cur_ ^ 0x1c);
						break;
				}

				pos++;
			} while (pos < length);

			// one full string decoded
			String _st_str_ = new String(chars);
			_st_str_ = _st_str_.intern();

			switch (_js_) {
				case 0:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 2;
					_ks_ = "";
					_js_ = 1;
					break;

				case 1:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 3;
					_ks_ = "";
					_js_ = 2;
					break;

				case 2:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 4;
					_ks_ = "";
					_js_ = 3;
					break;

				case 3:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 5;
					_ks_ = "";
					_js_ = 4;
					break;

				case 4:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 6;
					_ks_ = "";
					_js_ = 5;
					break;

				case 5:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 7;
					_ks_ = "";
					_js_ = 6;
					break;

				case 6:
					_st_data[_is_] = _st_str_;
					break decoding;

				default:
					_st_data[_is_] = _st_str_;
					_st_data = _st_data_;
					_is_ = 1;
					_ks_ = "";
					_js_ = 0;
					break;
			}

		} // end of for (;;)

		_sm_label = _st_data;
		setKey (KeyConstants.KeyHolder);
	}

}
