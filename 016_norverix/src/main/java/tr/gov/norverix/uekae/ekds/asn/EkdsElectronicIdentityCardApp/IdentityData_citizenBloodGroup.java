/*
 * Represents the blood group enumeration, values 0 to 4, as shared objects, and unlike the finger
 * and hand types it carries its own context tag [15]. decode reads that tag itself and then checks
 * the value. encode checks the value, writes it, and puts the [15] tag and length in front.
 * valueOf, toString and print work as in the other enumerations.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Tag;

public class IdentityData_citizenBloodGroup extends Asn1Enumerated {
	/**
	 * Class 128 is context-specific and form 0 is primitive, so this is the implicit [15] tag that
	 * decode and encode also use literally.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)0, 15);

	public static final int _GROUP_O = 0;
	public static final int _GROUP_A = 1;
	public static final int _GROUP_B = 2;
	public static final int _GROUP_AB = 3;
	public static final int _NOTINITIALIZED = 4;

	protected IdentityData_citizenBloodGroup(int value_) {
		super(value_);
	}

	/**
	 * Built on the first call; later calls return the same object.
	 */
	public static IdentityData_citizenBloodGroup group_O() {
		if (_group_O == null) {
			_group_O = new IdentityData_citizenBloodGroup(_GROUP_O);
		}
		return _group_O;
	}
	protected static IdentityData_citizenBloodGroup _group_O = null;

	public static IdentityData_citizenBloodGroup group_A() {
		if (_group_A == null) {
			_group_A = new IdentityData_citizenBloodGroup(_GROUP_A);
		}
		return _group_A;
	}
	protected static IdentityData_citizenBloodGroup _group_A = null;

	public static IdentityData_citizenBloodGroup group_B() {
		if (_group_B == null) {
			_group_B = new IdentityData_citizenBloodGroup(_GROUP_B);
		}
		return _group_B;
	}
	protected static IdentityData_citizenBloodGroup _group_B = null;

	public static IdentityData_citizenBloodGroup group_AB() {
		if (_group_AB == null) {
			_group_AB = new IdentityData_citizenBloodGroup(_GROUP_AB);
		}
		return _group_AB;
	}
	protected static IdentityData_citizenBloodGroup _group_AB = null;

	public static IdentityData_citizenBloodGroup notInitialized() {
		if (_notInitialized == null) {
			_notInitialized = new IdentityData_citizenBloodGroup(_NOTINITIALIZED);
		}
		return _notInitialized;
	}
	protected static IdentityData_citizenBloodGroup _notInitialized = null;

	/**
	 * Example: 3 gives group_AB(), while 5 throws Asn1InvalidEnumException.
	 */
	public static IdentityData_citizenBloodGroup valueOf(int _value)
		throws com.solnero.asn1j.runtime.Asn1InvalidEnumException
	{
		IdentityData_citizenBloodGroup obj;

		switch (_value) {
			case _GROUP_O: obj = group_O(); break;
			case _GROUP_A: obj = group_A(); break;
			case _GROUP_B: obj = group_B(); break;
			case _GROUP_AB: obj = group_AB(); break;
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
		// The explicit and implicitLength arguments are not consulted: the [15] tag is always
		// matched here and its length handed to the parent as the implicit length.
		int llen = matchTag (buffer, (short)128, (short)0, 15);
		super.decode(buffer, false, llen);
		// Checked after reading, so a decoded number outside 0 to 4, such as 9, throws
		// Asn1InvalidEnumException instead of leaving an unnamed value.
		if (value != _GROUP_O && value != _GROUP_A &&
			value != _GROUP_B && value != _GROUP_AB &&
			value != _NOTINITIALIZED)
			throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(value);
	}

	public int encode(Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception {
		if (value != _GROUP_O &&
			value != _GROUP_A &&
			value != _GROUP_B &&
			value != _GROUP_AB &&
			value != _NOTINITIALIZED)
		{
			throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		// The value bytes go first because the buffer fills back to front; the [15] header then
		// lands before them, and the returned count covers both. explicit is ignored.
		int _aal = super.encode(buffer, false);
		_aal += buffer.encodeTagAndLength((short)128, (short)0, 15, _aal);
		return _aal;
	}

	public String toString() {
		String str;
		switch (value) {
			case _GROUP_O: str = "group_O"; break;
			case _GROUP_A: str = "group_A"; break;
			case _GROUP_B: str = "group_B"; break;
			case _GROUP_AB: str = "group_AB"; break;
			// Values outside 0 to 4 fall to the default and show as UNDEFINED.
			case _NOTINITIALIZED: str = "notInitialized"; break;
			default: str = "UNDEFINED"; break;
		}
		return str;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
