/*
 * Represents the finger enumeration as one shared object per allowed value, numbered 0 to 5.
 * valueOf turns a decoded integer into that object, and encode refuses any other value before
 * delegating to Asn1Enumerated. toString and print show the value's lowercase name.
 * FingerPrintData calls valueOf when decoding and writes its own context tag around encode.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;

public class FingerType extends Asn1Enumerated {
	public static final int _THUMB = 0;
	public static final int _POINTERFINGER = 1;
	public static final int _MIDDLEFINGER = 2;
	public static final int _RINGFINGER = 3;
	public static final int _LITTLEFINGER = 4;
	public static final int _NOTINITIALIZED = 5;

	/**
	 * Protected, so instances normally come from the factory methods, keeping one object per
	 * value.
	 */
	protected FingerType(int value_) {
		super(value_);
	}

	/**
	 * Created on the first call and reused afterwards, so repeated calls return the same object.
	 */
	public static FingerType thumb() {
		if (_thumb == null) {
			_thumb = new FingerType(_THUMB);
		}
		return _thumb;
	}
	protected static FingerType _thumb = null;

	public static FingerType pointerFinger() {
		if (_pointerFinger == null) {
			_pointerFinger = new FingerType(_POINTERFINGER);
		}
		return _pointerFinger;
	}
	protected static FingerType _pointerFinger = null;

	public static FingerType middleFinger() {
		if (_middleFinger == null) {
			_middleFinger = new FingerType(_MIDDLEFINGER);
		}
		return _middleFinger;
	}
	protected static FingerType _middleFinger = null;

	public static FingerType ringFinger() {
		if (_ringFinger == null) {
			_ringFinger = new FingerType(_RINGFINGER);
		}
		return _ringFinger;
	}
	protected static FingerType _ringFinger = null;

	public static FingerType littleFinger() {
		if (_littleFinger == null) {
			_littleFinger = new FingerType(_LITTLEFINGER);
		}
		return _littleFinger;
	}
	protected static FingerType _littleFinger = null;

	public static FingerType notInitialized() {
		if (_notInitialized == null) {
			_notInitialized = new FingerType(_NOTINITIALIZED);
		}
		return _notInitialized;
	}
	protected static FingerType _notInitialized = null;

	/**
	 * Example: 2 returns middleFinger(), while 6 or -1 throws Asn1InvalidEnumException, so an
	 * out-of-range decoded number never becomes an object.
	 */
	public static FingerType valueOf(int _value)
		throws com.solnero.asn1j.runtime.Asn1InvalidEnumException
	{
		FingerType obj;

		switch (_value) {
			case _THUMB: obj = thumb(); break;
			case _POINTERFINGER: obj = pointerFinger(); break;
			case _MIDDLEFINGER: obj = middleFinger(); break;
			case _RINGFINGER: obj = ringFinger(); break;
			case _LITTLEFINGER: obj = littleFinger(); break;
			case _NOTINITIALIZED: obj = notInitialized(); break;
			default:
				throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(
					_value);
		}
		return obj;
	}

	/**
	 * Validates value before writing, so nothing outside 0 to 5 is encoded; explicit goes straight
	 * to the parent encoder, and the return is the byte count written.
	 */
	public int encode(Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception {
		if (value != _THUMB &&
			value != _POINTERFINGER &&
			value != _MIDDLEFINGER &&
			value != _RINGFINGER &&
			value != _LITTLEFINGER &&
			value != _NOTINITIALIZED)
		{
			throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		int _aal = super.encode(buffer, explicit);
		return _aal;
	}

	/**
	 * Any value outside the six names prints as UNDEFINED rather than throwing.
	 */
	public String toString() {
		String str;
		switch (value) {
			case _THUMB: str = "thumb"; break;
			case _POINTERFINGER: str = "pointerFinger"; break;
			case _MIDDLEFINGER: str = "middleFinger"; break;
			case _RINGFINGER: str = "ringFinger"; break;
			case _LITTLEFINGER: str = "littleFinger"; break;
			case _NOTINITIALIZED: str = "notInitialized"; break;
			default: str = "UNDEFINED"; break;
		}
		return str;
	}

	/**
	 * Writes one indented line such as finger = thumb.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
