/*
 * Defines a BER codec for a SEQUENCE of one required ENUMERATED component followed by optional
 * ENUMERATED, UTF8String and SEQUENCE components. decode reads the fields in declaration order,
 * encode writes them in reverse and then prefixes the outer tag, and print dumps them as an
 * indented tree. A table of labels built once at class load supplies the names used in print
 * output and missing-component errors. Both decode and encode also depend on a static flag held by
 * ESYAYeniSertifikaDurumu_durum.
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
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg extends Asn1Type {

	static private final long serialVersionUID = 55;
	/**
	 * The only required component: decode throws when it is absent, and encode throws when it is
	 * null.
	 */
	public ESYACAControlRepMsg_donuskodu donuskodu;
	public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi;
	public Asn1UTF8String message;
	public Asn1UTF8String errorStr;
	public ESYACAStatus status;
	public ESYAParametreleri params;

	/**
	 * Indexed by position; print and the missing-component errors read entries 0 through 8.
	 */
	static private final String[] labels;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decodeLabel (encoded[i]);
		}
		setKey (KeyHolder.key);
	}

	// XOR-deobfuscates a label with a rotating five-value key
	static private String decodeLabel (String s) {
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int k;
			// The key repeats every five characters, so characters 0, 5 and 10 all use 67, and
			// character 7 uses 42.
			switch (i % 5) {
				case 0:
					k = 67;
					break;
				case 1:
					k = 73;
					break;
				case 2:
					k = 42;
					break;
				case 3:
					k = 12;
					break;
				default:
					k = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// Interning makes equal labels share one String instance.
		return new String (chars).intern ();
	}

	public ESYACAControlRepMsg () {
		init ();
	}
	public ESYACAControlRepMsg (
		ESYACAControlRepMsg_donuskodu donuskodu_,
		ESYACAControlRepMsg_cevapislemtipi cevapislemtipi_,
		Asn1UTF8String message_,
		Asn1UTF8String errorStr_,
		ESYACAStatus status_,
		ESYAParametreleri params_
	) {
		donuskodu = donuskodu_;
		cevapislemtipi = cevapislemtipi_;
		message = message_;
		errorStr = errorStr_;
		status = status_;
		params = params_;
	}
	/**
	 * The other five fields keep Java's default null, so encode leaves them out.
	 */
	public ESYACAControlRepMsg (ESYACAControlRepMsg_donuskodu donuskodu_) {
		donuskodu = donuskodu_;
	}
	// Constructor that converts String to Asn1String
	public ESYACAControlRepMsg (
		ESYACAControlRepMsg_donuskodu donuskodu_,
		ESYACAControlRepMsg_cevapislemtipi cevapislemtipi_,
		String message_,
		String errorStr_,
		ESYACAStatus status_,
		ESYAParametreleri params_
	) {
		donuskodu = donuskodu_;
		cevapislemtipi = cevapislemtipi_;
		message = new Asn1UTF8String (message_);
		errorStr = new Asn1UTF8String (errorStr_);
		status = status_;
		params = params_;
	}
	public void init () {
		donuskodu = null;
		cevapislemtipi = null;
		message = null;
		errorStr = null;
		status = null;
		params = null;
	}
	/**
	 * When explicit is true, the outer SEQUENCE tag is read here and its length is used. Otherwise
	 * implicitLen must already be the content length.
	 */
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
		int explicitLen = implicitLen;
		
		try {
			if (explicit)
				explicitLen = (int) matchTag (_b, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		
		// Clears values left by an earlier decode, so optional fields that are absent come back
		// null.
		init ();
		// Limits matching to explicitLen bytes, so matchElemTag returns false once the sequence is
		// used up.
		Asn1BerDecodeContext _lenCtxt = new Asn1BerDecodeContext (_b, explicitLen);
		
		IntHolder _lenHolder = new IntHolder ();
		
		// Universal primitive tag 10 is ENUMERATED. The first ENUMERATED element always goes to
		// donuskodu, and only a second one reaches cevapislemtipi.
		if (_lenCtxt.matchElemTag ((short) 0, (short) 0, 10, _lenHolder, false)) {
			donuskodu = ESYACAControlRepMsg_donuskodu.valueOf (_b.decodeEnumValue (ESYACAControlRepMsg_donuskodu.TAG, true, _lenHolder.value));
			// Even a well-formed value is rejected while this external static flag is nonzero.
			if (ESYAYeniSertifikaDurumu_durum.checkFlag != 0) {
				throw new Asn1MissingRequiredException (_b, labels[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (_b, labels[0]);
		}
		
		if (_lenCtxt.matchElemTag ((short) 0, (short) 0, 10, _lenHolder, false)) {
			cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf (_b.decodeEnumValue (ESYACAControlRepMsg_cevapislemtipi.TAG, true, _lenHolder.value));
		}
		
		try {
			// Tag 12 is UTF8String. Both strings share it, so a single string is taken as message
			// and errorStr stays null.
			if (_lenCtxt.matchElemTag ((short) 0, (short) 0, 12, _lenHolder, false)) {
				message = new Asn1UTF8String ();
				message.decode (_b, true, _lenHolder.value);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		
		try {
			if (_lenCtxt.matchElemTag ((short) 0, (short) 0, 12, _lenHolder, false)) {
				errorStr = new Asn1UTF8String ();
				errorStr.decode (_b, true, _lenHolder.value);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		
		try {
			// 32 marks the constructed form and 16 is SEQUENCE. With one such element, status is
			// filled and params stays null.
			if (_lenCtxt.matchElemTag ((short) 0, (short) 32, 16, _lenHolder, false)) {
				status = new ESYACAStatus ();
				status.decode (_b, true, _lenHolder.value);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		
		try {
			if (_lenCtxt.matchElemTag ((short) 0, (short) 32, 16, _lenHolder, false)) {
				params = new ESYAParametreleri ();
				params.decode (_b, true, _lenHolder.value);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		
		if (_lenCtxt.expired ()) return;
		// If decoding an extensible type, we might have skipped over
		// data (because it's unknown to us) that looks like one more of
		// the optional components.  The only safe thing we can do is
		// ignore the current tag and return.
		Asn1Tag _nextTag = _b.peekTag ();
		// A leftover element whose tag matches a known component means the elements came in the
		// wrong order, so decoding fails instead of ignoring it.
		try {
			if (_nextTag.equals ((short) 0, (short) 0, 10)) {
				throw new Asn1SeqOrderException ();
			}
			else if (_nextTag.equals ((short) 0, (short) 0, 12)) {
				throw new Asn1SeqOrderException ();
			}
			else if (_nextTag.equals ((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException ();
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		return;
	}
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
		// The tag and length are written only after the contents, so the buffer fills from the
		// end. Writing the components last to first leaves them in declaration order.
		int _enclen = 0;
		if (params != null) {
			_enclen += params.encode (_b, true);
		}
		if (status != null) {
			_enclen += status.encode (_b, true);
		}
		if (errorStr != null) {
			_enclen += errorStr.encode (_b, true);
		}
		if (message != null) {
			_enclen += message.encode (_b, true);
		}
		if (cevapislemtipi != null) {
			_enclen += cevapislemtipi.encode (_b, true);
		}
		if (donuskodu != null) {
			_enclen += donuskodu.encode (_b, true);
			try {
				// encode returns only when donuskodu is set and the flag is zero. In every other
				// case it reaches the missing-component throw below.
				if (ESYAYeniSertifikaDurumu_durum.checkFlag == 0) {
					// _enclen includes every component byte written above, so the outer length
					// covers exactly the contents.
					if (explicit) _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
					return _enclen;
				}
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}
		throw new Asn1MissingRequiredException (labels[8]);
	}
	public void print (java.io.PrintStream _out, String _varName, int _level) {
		try {
		indent (_out, _level);
		// Prints the variable name with a label as the header line. Each field that is set is then
		// printed one level deeper.
		_out.println (_varName + labels[5]);
		
		if (donuskodu != null) {
			donuskodu.print (_out, labels[6], _level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		
		try {
		if (cevapislemtipi != null) {
			cevapislemtipi.print (_out, labels[3], _level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		
		try {
		if (message != null) {
			message.print (_out, labels[7], _level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		
		try {
		if (errorStr != null) {
			errorStr.print (_out, labels[4], _level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		
		try {
		if (status != null) {
			status.print (_out, labels[2], _level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		
		if (params != null) {
			params.print (_out, labels[1], _level + 1);
		}
		// Closes the block at the caller's indent level.
		indent (_out, _level);
		_out.println ("");
	}
}
