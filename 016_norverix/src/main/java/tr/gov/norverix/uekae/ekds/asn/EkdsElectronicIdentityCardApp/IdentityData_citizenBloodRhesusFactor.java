/*
 * Represents the Rh factor enumeration (positive 0, negative 1, notInitialized 2) as shared
 * objects that carry their own context tag [16]. decode always reads the [16] tag and checks the
 * value afterwards. encode checks first, then writes the value and the tag. The remaining methods
 * mirror the blood group type.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Tag;

public class IdentityData_citizenBloodRhesusFactor extends Asn1Enumerated {
	/**
	 * Context-specific primitive [16], the tag that decode matches and encode writes.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)0, 16);

	public static final int _POSITIVE = 0;
	public static final int _NEGATIVE = 1;
	public static final int _NOTINITIALIZED = 2;

	protected IdentityData_citizenBloodRhesusFactor(int value_) {
		super(value_);
	}

	/**
	 * Lazily created on the first call; later calls return the same object.
	 */
	public static IdentityData_citizenBloodRhesusFactor positive() {
		if (_positive == null) {
			_positive = new IdentityData_citizenBloodRhesusFactor(_POSITIVE);
		}
		return _positive;
	}
	protected static IdentityData_citizenBloodRhesusFactor _positive = null;

	public static IdentityData_citizenBloodRhesusFactor negative() {
		if (_negative == null) {
			_negative = new IdentityData_citizenBloodRhesusFactor(_NEGATIVE);
		}
		return _negative;
	}
	protected static IdentityData_citizenBloodRhesusFactor _negative = null;

	public static IdentityData_citizenBloodRhesusFactor notInitialized() {
		if (_notInitialized == null) {
			_notInitialized = new IdentityData_citizenBloodRhesusFactor(_NOTINITIALIZED);
		}
		return _notInitialized;
	}
	protected static IdentityData_citizenBloodRhesusFactor _notInitialized = null;

	/**
	 * Example: 1 returns negative(), while 3 throws Asn1InvalidEnumException.
	 */
	public static IdentityData_citizenBloodRhesusFactor valueOf(int _value)
		throws com.solnero.asn1j.runtime.Asn1InvalidEnumException
	{
		IdentityData_citizenBloodRhesusFactor obj;

		switch (_value) {
			case _POSITIVE: obj = positive(); break;
			case _NEGATIVE: obj = negative(); break;
			case _NOTINITIALIZED: obj = notInitialized(); break;
			default:
				throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(
					_value);
		}
		return obj;
	}

	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit,
			int implicitLength
		)
		throws com.solnero.asn1j.runtime.Asn1Exception,
			java.io.IOException {
		// Reads [16] regardless of explicit; the returned length bounds the parent's value decode.
		int llen = matchTag (buffer, (short)128, (short)0, 16);
		super.decode(buffer, false, llen);
		// Rejects decoded numbers other than 0, 1 or 2, so only named values are kept.
		if (value != _POSITIVE && value != _NEGATIVE &&
			value != _NOTINITIALIZED)
			throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(value);
	}

	public int encode(Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception {
		if (value != _POSITIVE &&
			value != _NEGATIVE &&
			value != _NOTINITIALIZED)
		{
			throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		// The value is written before its header because the buffer fills from the end; the result
		// counts the value, tag and length bytes.
		int _aal = super.encode(buffer, false);
		_aal += buffer.encodeTagAndLength((short)128, (short)0, 16, _aal);
		return _aal;
	}

	/**
	 * Values outside 0 to 2 show as UNDEFINED.
	 */
	public String toString() {
		String str;
		switch (value) {
			case _POSITIVE: str = "positive"; break;
			case _NEGATIVE: str = "negative"; break;
			case _NOTINITIALIZED: str = "notInitialized"; break;
			default: str = "UNDEFINED"; break;
		}
		return str;
	}

	/**
	 * Writes one indented line such as name = negative.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
