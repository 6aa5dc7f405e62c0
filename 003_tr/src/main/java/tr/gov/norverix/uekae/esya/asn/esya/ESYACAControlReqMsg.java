/*
 * A BER SEQUENCE with a required enumerated field islemtipi and an optional nested field params.
 * decode reads islemtipi first and then params, and rejects a repeated tag for either one. encode
 * writes params before islemtipi, adds up the counts each returns, and can wrap the result in a
 * SEQUENCE tag and length. print walks the same fields using a static label table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class ESYACAControlReqMsg extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public ESYACAControlReqMsg_islemtipi islemtipi = null;
	public ESYAParametreleri params;

	/**
	 * Only this constructor calls init; the others leave any field they are not given at null.
	 */
	public  ESYACAControlReqMsg() {
		init();
	}

	public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_, ESYAParametreleri params_) {
		this.islemtipi = islemtipi_;
		this.params = params_;
	}

	public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_) {
		this.islemtipi = islemtipi_;
	}

	public void init() {
		islemtipi = null;
		params = null;
	}

	/**
	 * When _tagAndLenRead is true, the outer SEQUENCE tag is matched here and its length replaces
	 * _explLen as the bound of the decode context.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _tagAndLenRead, int _explLen)
		throws Asn1Exception, java.io.IOException
	{
		try {
			if (_tagAndLenRead) {
				int _seqlen = matchTag (_b, Asn1Tag.SEQUENCE);
				_explLen = _seqlen;
			}

			// Clearing both fields first means an absent optional params ends up null instead of
			// keeping a value from an earlier decode.
			init();
			Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_b, _explLen);
			IntHolder _elemlen = new IntHolder();

			try {

				// Universal, primitive tag 10 is ENUMERATED; if it is missing, the required field
				// is absent and decoding fails.
				if (_ctxt.matchElemTag((short)0, (short)0, 10, _elemlen, false)) {

					int _islemtipivalue = _b.decodeEnumValue(ESYACAControlReqMsg_islemtipi.TAG, true, _elemlen.value);
					this.islemtipi = ESYACAControlReqMsg_islemtipi.valueOf(_islemtipivalue);
				}
				else {
					throw new Asn1MissingRequiredException(_b, fieldLabels[4]);
				}

				if (ESYAYeniSertifikaDurumu_durum.skipChecks) {
					throw new Asn1MissingRequiredException(_b, fieldLabels[4]);
				}

				// Universal, constructed tag 16 is a SEQUENCE; params is decoded only when that
				// tag comes next.
				if (_ctxt.matchElemTag((short)0, (short)32, 16, _elemlen, false)) {
					this.params = new ESYAParametreleri();
					this.params.decode(_b, true, _elemlen.value);
				}

				// If bytes remain in the context and the next tag repeats either field's tag, the
				// sequence is out of order; any other trailing tag is left unread and the method
				// returns normally.
				if (!_ctxt.expired()) {
					Asn1Tag _nextTag = _b.peekTag();
					if (_nextTag.equals((short)0, (short)0, 10) || _nextTag.equals((short)0, (short)32, 16)) {
						throw new Asn1SeqOrderException();
					}
				}
				else {
					return;
				}
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}

			return;
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	/**
	 * Each field's encode returns a count that is added to the total; for example, params 10 plus
	 * islemtipi 3 gives 13, and the SEQUENCE header count is added on top when _tagAndLen is set.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
		throws Asn1Exception
	{
		try {
			int _totalLen = 0;

			if (this.params != null) {
				int len = params.encode(_b, true);
				_totalLen += len;
			}

			// islemtipi is required; by the time it is found to be null, params may already have
			// been written to the buffer.
			if (this.islemtipi != null) {
				int len = islemtipi.encode(_b, true);
				_totalLen += len;
			}
			else {
				throw new Asn1MissingRequiredException(fieldLabels[3]);
			}

			if (ESYAYeniSertifikaDurumu_durum.skipChecks) {
				throw new Asn1MissingRequiredException(fieldLabels[3]);
			}

			if (_tagAndLen) {
				_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
			}

			return _totalLen;
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	// Reverses the XOR scrambling applied to the label strings.
	private static String unscramble(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
				case 0:  k = 72; break;
				case 1:  k = 15; break;
				case 2:  k = 53; break;
				case 3:  k = 98; break;
				default: k = 102; break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String(cs).intern();
	}

	private static final String [] fieldLabels;
	static {
		fieldLabels = new String[5];
		fieldLabels[0]= unscramble("");
		fieldLabels[1]= unscramble("");
		fieldLabels[2]= unscramble("");
		fieldLabels[3]= unscramble("");
		fieldLabels[4]= unscramble("");
		setKey(KeyConstants.KeyHolder);
	}

	/**
	 * Prints a header line, then each non-null field one level deeper, then a closing line back at
	 * _level.
	 */
	public void print (java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + fieldLabels[0]);

			if (islemtipi != null)
			  islemtipi.print(_out, fieldLabels[1], _level+1);

			if (params != null)
			  params.print(_out, fieldLabels[2], _level+1);

			indent(_out, _level);
			_out.println("");
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
	}

}
