/*
 * Encodes, decodes and prints, in BER, a SEQUENCE of an optional [0]-tagged POPOSigningKeyInput, a
 * required AlgorithmIdentifier and a required BIT STRING signature. Decode reads the fields in
 * wire order inside a length-bounded context and rejects a field tag that appears again after the
 * last field. Encode emits the fields last to first and the enclosing header last, so the buffer
 * is filled from the end. Both directions read the shared CertId.controlFlag once per call, and
 * all messages and print labels come from _sm_label, built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class POPOSigningKey extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Optional field: null means absent, and encode then writes nothing for it.
	 */
	public POPOSigningKeyInput poposkInput;
	public AlgorithmIdentifier algorithmIdentifier;
	public Asn1BitString signature;

// default constructor
	public POPOSigningKey ()
	{
		init ();
	}
// constructor
	public POPOSigningKey (
		POPOSigningKeyInput poposkInput,
		AlgorithmIdentifier algorithmIdentifier0,
		Asn1BitString signature0)
	{
		// Unlike the two-argument constructor, this one also sets the optional input; the
		// two-argument form leaves it null.
		this.poposkInput = poposkInput;
		algorithmIdentifier = algorithmIdentifier0;
		signature = signature0;
	}
// constructor
	public POPOSigningKey (
		AlgorithmIdentifier algorithmIdentifier0,
		Asn1BitString signature0)
	{
		algorithmIdentifier = algorithmIdentifier0;
		signature = signature0;
	}


// initializer
 public void init ()
	{
		poposkInput = null;
		algorithmIdentifier = null;
		signature = null;
	}



	@Override
	public void decode (
		Asn1BerDecodeBuffer _b,
		boolean _explicit,
		int _len)
		throws Asn1Exception, java.io.IOException
	{
		// Read once so the whole decode acts on a single value of the flag, even if it changes
		// during the call.
		boolean _flag = CertId.controlFlag;

		if (_explicit)
		{
			try { 
				// In explicit mode matchTag consumes the outer SEQUENCE header and its returned
				// content length replaces the caller's _len.
				_len = matchTag (_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e) { throw _e; } 
		}
		// Clearing first keeps a reused instance from carrying fields over from an earlier decode
		// when an optional field is absent.
		init (); 
		// The context limits element matching to the _len content bytes, and expired() later
		// reports whether any remain.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, _len);
		IntHolder _vlen = new IntHolder ();
		int _p1;

		// poposkInput
		if (_c.matchElemTag (
			(short)128, (short)32, 0, _vlen, true))
		{
			// Bytes consumed by the nested decode are compared with the declared length, e.g. a
			// declared length of 20 with 18 bytes consumed raises an invalid-length error.
			_p1 = _b.getByteCount ();
			poposkInput = new POPOSigningKeyInput ();
			// The [0] tag was consumed by matchElemTag (its last argument is true), so the nested
			// value is decoded implicitly with explicit=false.
			poposkInput.decode (_b, false, _vlen.value);
			if ((_b.getByteCount () - _p1) != _vlen.value)
			{
				if (_vlen.value != -9999)
				{
					try { 
						throw new Asn1InvalidLengthException();
					} catch (Asn1Exception _e) { throw _e; } 
				}
			}
		}

		// algorithmIdentifier
		if (_c.matchElemTag (
			(short)0, (short)32, 16, _vlen, false))
		{
			algorithmIdentifier = new AlgorithmIdentifier ();
			// Here matchElemTag was called with false and the nested decode runs with
			// explicit=true, so AlgorithmIdentifier reads its own SEQUENCE header.
			algorithmIdentifier.decode (_b, true, _vlen.value);
			// a set control flag treats the element as missing
			if (_flag)
				throw new Asn1MissingRequiredException (_b, _sm_label[7]);
		}
		else
		{
			try { 
				// Required field: any other tag or the end of content at this point fails the
				// decode.
				throw new Asn1MissingRequiredException (_b, _sm_label[7]);
			} catch (Asn1Exception _e) { throw _e; } 
		}

// signature
		if (_c.matchElemTag (
			(short)0, (short)0, 3, _vlen, false))
		{ 
			signature = new Asn1BitString ();
			signature.decode (_b, true, _vlen.value);
			if (_flag)
				throw new Asn1MissingRequiredException (_b, _sm_label[6]);
		}
		else
		{ 
			try { 
				throw new Asn1MissingRequiredException (_b, _sm_label[6]);
			} catch (Asn1Exception _e) { throw _e; } 
		}

		// Content left after the signature whose tag matches one of the three fields means a
		// repeated or misplaced field, reported as an order error; other trailing tags are not
		// rejected here.
		if (!_c.expired())
		{
			Asn1Tag _t = _b.peekTag ();
				if (_t.equals ((short)128, (short)32, 0)
				    || _t.equals ((short)0, (short)32, 16)
				    || _t.equals ((short)0, (short)0, 3))
					try { 
						throw new Asn1SeqOrderException();
					} catch (Asn1Exception _e) { throw _e; } 
		}
	}


	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		// Encode reads the same flag once, so both required fields are checked against one value.
		boolean _flag = CertId.controlFlag;
		int _totallen = 0;

// signature
		if (signature != null)
			_totallen = _totallen + 
				signature.encode (_b, true);
		else
			try { 
				// A null signature stops encoding before anything else is written.
				throw new Asn1MissingRequiredException (_sm_label[5]);
			} catch (Asn1Exception _e) { throw _e; } 
		// a set control flag treats the element as missing
		if (_flag)
			throw new Asn1MissingRequiredException (_sm_label[5]);

		// algorithmIdentifier
		if (algorithmIdentifier != null)
			_totallen = _totallen + 
				algorithmIdentifier.encode (_b, true);
		else
			try { 
				throw new Asn1MissingRequiredException (_sm_label[4]);
			} catch (Asn1Exception _e) { throw _e; } 
		if (_flag)
			throw new Asn1MissingRequiredException (_sm_label[4]);

		// poposkInput
		if (poposkInput != null)
		{
			// _p1 covers only the content; encodeTagAndLength adds the [0] constructed header and
			// returns its size, e.g. 30 content bytes with a 2-byte header add 32.
			int _p1 =
			poposkInput.encode (_b, false);
			_totallen = _totallen + _p1 +
			_b.encodeTagAndLength ((short)128, (short)32, 0, _p1);
		}

		// The returned length includes the SEQUENCE header bytes only in explicit mode, so a
		// caller adding its own implicit tag must pass false.
		if (_explicit) return _totallen + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
		return _totallen;
	}

	@Override
	public void print (java.io.PrintStream _p, String _fname, int _level)
	{
		// Prints the header label, then each present field one level deeper; absent fields are
		// skipped without a placeholder.
		indent (_p, _level);
		_p.println (_fname + _sm_label [1]);

// poposkInput
		if (poposkInput != null)
			poposkInput.print (_p, _sm_label [3], _level + 1);

// algorithmIdentifier
			if (algorithmIdentifier != null)
				algorithmIdentifier.print (_p, _sm_label [0], _level + 1);
// signature
			if (signature != null)
				signature.print (_p, _sm_label [2], _level + 1);

		indent (_p, _level); _p.println ("");
	}
	/**
	 * Eight labels, filled in the static initializer and indexed by encode, decode and print.
	 */
	private static final String [] _sm_label;

	static {

		// A small state machine: _js_ starts at -1, so the default branch stores the first string
		// in slot 0, and each numbered case stores into slot _is_ and moves to the next, until
		// case 6 stores slot 7 and leaves the loop.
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

				// Each character is XORed with one of five constants chosen by its position modulo
				// 5, so the pattern repeats every five characters.
				switch (pos % 5) {
					case 0:
						chars[pos] = (char)(cur_ ^ 0x52);
						break;
					case 1:
						chars[pos] = (char)(cur_ ^ 0x57);
						break;
					case 2:
						chars[pos] = (char)(cur_ ^ 0x5a);
						break;
					case 3:
						chars[pos] = (char)(cur_ ^ 0x07);
						break;
					default:
						chars[pos] = (char)(cur_ ^ 0x24);
						break;
				}

				pos++;
			} while (pos < length);

			// one full string decoded
			String _st_str_ = new String(chars);
			// Interning makes each label share the pooled String instance of equal text.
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
