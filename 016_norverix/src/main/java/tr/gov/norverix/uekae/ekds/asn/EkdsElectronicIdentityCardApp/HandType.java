/*
 * Represents the hand enumeration as shared objects for right (0), left (1) and notInitialized
 * (5); 2 to 4 are not valid. valueOf maps decoded integers, encode checks the value before
 * delegating to Asn1Enumerated, and toString names it.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;

public class HandType extends Asn1Enumerated {
	public static final int _RIGHT = 0;
	public static final int _LEFT = 1;
	public static final int _NOTINITIALIZED = 5;

	protected HandType(int value_) {
		super(value_);
	}

	/**
	 * Created lazily on the first call and reused afterwards, one object per value.
	 */
	public static HandType right() {
		if (_right == null) {
			_right = new HandType(_RIGHT);
		}
		return _right;
	}
	protected static HandType _right = null;

	public static HandType left() {
		if (_left == null) {
			_left = new HandType(_LEFT);
		}
		return _left;
	}
	protected static HandType _left = null;

	public static HandType notInitialized() {
		if (_notInitialized == null) {
			_notInitialized = new HandType(_NOTINITIALIZED);
		}
		return _notInitialized;
	}
	protected static HandType _notInitialized = null;

	/**
	 * Example: 5 returns notInitialized(), while 3 throws Asn1InvalidEnumException even though it
	 * lies between valid values.
	 */
	public static HandType valueOf(int _value)
		throws com.solnero.asn1j.runtime.Asn1InvalidEnumException
	{
		HandType obj;

		switch (_value) {
			case _RIGHT: obj = right(); break;
			case _LEFT: obj = left(); break;
			case _NOTINITIALIZED: obj = notInitialized(); break;
			default:
				throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(
					_value);
		}
		return obj;
	}

	/**
	 * Rejects any value but 0, 1 or 5 before anything is written.
	 */
	public int encode(Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception {
		if (value != _RIGHT &&
			value != _LEFT &&
			value != _NOTINITIALIZED)
		{
			throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		int _aal = super.encode(buffer, explicit);
		return _aal;
	}

	/**
	 * Unknown values show as UNDEFINED.
	 */
	public String toString() {
		String str;
		switch (value) {
			case _RIGHT: str = "right"; break;
			case _LEFT: str = "left"; break;
			case _NOTINITIALIZED: str = "notInitialized"; break;
			default: str = "UNDEFINED"; break;
		}
		return str;
	}

	/**
	 * Writes one indented line such as hand = left.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
