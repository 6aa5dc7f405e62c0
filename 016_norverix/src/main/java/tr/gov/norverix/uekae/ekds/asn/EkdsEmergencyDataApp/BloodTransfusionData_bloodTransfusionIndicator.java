/*
 * Represents the four-valued indicator carried under context tag [0], from never (0) to
 * notInitialized (3). Static factories hand out one lazily created instance per value, and valueOf
 * maps a decoded integer onto those instances. decode and encode both check that the value is one
 * of the four constants. Both also fix the tag to [0] whatever explicit flag they receive.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;
import java.io.PrintStream;

public class BloodTransfusionData_bloodTransfusionIndicator extends Asn1Enumerated {

	/**
	 * Context-specific, primitive, number 0; BloodTransfusionData passes this tag to
	 * decodeEnumValue when reading the field.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0x80, (short) 0x0, 0);

	public static final int _NEVER = 0;
	public static final int _ONCE = 1;
	public static final int _MORETHANONCE = 2;
	public static final int _NOTINITIALIZED = 3;

	protected static BloodTransfusionData_bloodTransfusionIndicator _never = null;
	protected static BloodTransfusionData_bloodTransfusionIndicator _once = null;
	protected static BloodTransfusionData_bloodTransfusionIndicator _moreThanOnce = null;
	protected static BloodTransfusionData_bloodTransfusionIndicator _notInitialized = null;

	protected BloodTransfusionData_bloodTransfusionIndicator(int value_) {
		super(value_);
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static BloodTransfusionData_bloodTransfusionIndicator never() {
		if (_never == null) {
			_never = new BloodTransfusionData_bloodTransfusionIndicator(_NEVER);
		}
		return _never;
	}

	public static BloodTransfusionData_bloodTransfusionIndicator once() {
		if (_once == null) {
			_once = new BloodTransfusionData_bloodTransfusionIndicator(_ONCE);
		}
		return _once;
	}

	public static BloodTransfusionData_bloodTransfusionIndicator moreThanOnce() {
		if (_moreThanOnce == null) {
			_moreThanOnce = new BloodTransfusionData_bloodTransfusionIndicator(_MORETHANONCE);
		}
		return _moreThanOnce;
	}

	public static BloodTransfusionData_bloodTransfusionIndicator notInitialized() {
		if (_notInitialized == null) {
			_notInitialized = new BloodTransfusionData_bloodTransfusionIndicator(_NOTINITIALIZED);
		}
		return _notInitialized;
	}

	/**
	 * For example, valueOf(2) returns moreThanOnce(), while valueOf(4) or any negative value
	 * throws Asn1InvalidEnumException.
	 */
	public static BloodTransfusionData_bloodTransfusionIndicator valueOf(int _value) throws Asn1InvalidEnumException {
		switch (_value) {
		case _NEVER:
			return never();
		case _ONCE:
			return once();
		case _MORETHANONCE:
			return moreThanOnce();
		case _NOTINITIALIZED:
			return notInitialized();
		default:
			throw new Asn1InvalidEnumException(_value);
		}
	}

	/**
	 * Decode BloodTransfusionData_bloodTransfusionIndicator type from BER buffer
	 * 
	 * @exception IOException
	 * @exception Asn1Exception
	 **/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// The explicit flag and implicitLength are ignored; the [0] tag is always matched here and
		// its length drives the base decode.
		int llen = matchTag(buffer, (short) 0x80, (short) 0x0, 0);
		super.decode(buffer, false, llen);

		// The base decode sets value from the content, so the allowed range is enforced here.
		switch (value) {
		case _NEVER:
		case _ONCE:
		case _MORETHANONCE:
		case _NOTINITIALIZED:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
	}

	/**
	 * Encode BloodTransfusionData_bloodTransfusionIndicator type to BER buffer
	 * 
	 * @exception Asn1Exception
	 **/
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

		// Validated before anything is written, so an invalid value throws before the buffer is
		// touched.
		switch (value) {
		case _NEVER:
		case _ONCE:
		case _MORETHANONCE:
		case _NOTINITIALIZED:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}

		int len = super.encode(buffer, false);
		// The tag and length are added after the content, matching the back-to-front filling used
		// by the enclosing types.
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x0, 0, len);
		return len;
	}

	@Override
	public String toString() {
		switch (value) {
		case _NEVER:
			return "never";
		case _ONCE:
			return "once";
		case _MORETHANONCE:
			return "moreThanOnce";
		case _NOTINITIALIZED:
			return "notInitialized";
		}
		// Reached for any value outside the four constants; no exception is thrown.
		return "UNDEFINED";
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}

}
