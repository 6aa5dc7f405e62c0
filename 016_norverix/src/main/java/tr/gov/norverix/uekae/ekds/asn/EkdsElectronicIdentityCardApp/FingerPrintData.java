/*
 * Reads and writes a BER SEQUENCE of four context-tagged fields: an excused flag, a hand, a finger
 * and image bytes. decode takes them in a fixed order and turns the two enumerated numbers into
 * shared objects through HandType.valueOf and FingerType.valueOf. It fails on a missing field, an
 * image over 8192 bytes or a repeated tag. encode checks the same size limit, writes the same
 * fields, and adds a SEQUENCE header only when explicit is set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class FingerPrintData extends Asn1Type {
	public FingerPrintData() {
		init();
	}

	public FingerPrintData(Asn1Boolean fingerPrintExcused_,
			HandType hand_, FingerType finger_,
			Asn1OctetString imageData_) {
		fingerPrintExcused = fingerPrintExcused_;
		hand = hand_;
		finger = finger_;
		imageData = imageData_;
	}

	/**
	 * Wraps the raw flag and bytes in their runtime types; hand and finger are kept as given.
	 */
	public FingerPrintData(boolean fingerPrintExcused_,
			HandType hand_, FingerType finger_,
			byte[] imageData_) {
		fingerPrintExcused = new Asn1Boolean(fingerPrintExcused_);
		hand = hand_;
		finger = finger_;
		imageData = new Asn1OctetString(imageData_);
	}

	public void init() {
		fingerPrintExcused = null;
		hand = null;
		finger = null;
		imageData = null;

	}

	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit,
			int implicitLength
		)
		throws com.solnero.asn1j.runtime.Asn1Exception,
			java.io.IOException {
		// When explicit, the SEQUENCE tag is read here and its content length returned; otherwise
		// the caller passes that length in.
		int llen = explicit?matchTag(buffer, Asn1Tag.SEQUENCE): implicitLength;

		// Resets every field first, so no value from an earlier decode survives into this one.
		init();

		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext (buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Class 128 is context-specific and form 0 is primitive, so this expects [0]. elemLen
		// receives the element's content length, and a different or absent tag means the required
		// field is missing.
		if (!_context.matchElemTag (
			(short)128,
			(short)0,
			0,
			elemLen,
			true))
		{
			throw new Asn1MissingRequiredException(buffer);
		}

		fingerPrintExcused = new Asn1Boolean();
		fingerPrintExcused.decode(buffer, false, elemLen.value);

		if (!_context.matchElemTag (
			(short)128,
			(short)0,
			1,
			elemLen,
			true))
		{
			throw new Asn1MissingRequiredException(buffer);
		}

		int tval;
		// The tag is already consumed, so the enum is read implicitly with elemLen's length; a
		// number outside HandType's set makes valueOf throw.
		tval = buffer.decodeEnumValue(HandType.TAG,
			false,
			elemLen.value);
		hand = HandType.valueOf (tval);

		if (!_context.matchElemTag (
			(short)128,
			(short)0,
			2,
			elemLen,
			true))
		{
			throw new Asn1MissingRequiredException(buffer);
		}

		int tval1;
		tval1 = buffer.decodeEnumValue(FingerType.TAG,
			false,
			elemLen.value);
		finger = FingerType.valueOf (tval1);

		if (!_context.matchElemTag (
			(short)128,
			(short)0,
			1,
			elemLen,
			true))
		{
			throw new Asn1MissingRequiredException(buffer);
		}
		imageData = new Asn1OctetString();
		imageData.decode(buffer,
			false,
			elemLen.value);
		
		// Example: a 9000-byte image decodes, then fails here with Asn1ConsVioException; exactly
		// 8192 bytes passes.
		if (imageData.getLength() < 0
		|| imageData.getLength() > 8192)
		{
			throw new Asn1ConsVioException("imageData.getLength()", imageData.getLength());
		}

		// If content bytes remain and the next tag is one already read, a field is repeated, so
		// decoding stops with Asn1SeqOrderException.
		if (!_context.expired())
		{
			Asn1Tag _tag = buffer.peekTag();
			if (_tag.equals((short)128,
				(short)0,
				0) ||
				_tag.equals((short)128,
				(short)0,
				1) ||
				_tag.equals((short)128,
				(short)0,
				2))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception {
		int _aal = 0;
		int len;

		if (imageData.getLength() < 0
		|| imageData.getLength() > 8192)
		{
			throw new Asn1ConsVioException("imageData.getLength()", imageData.getLength());
		}
		// The buffer fills back to front: each value goes in before its tag and length, and the
		// fields in reverse, so the output reads excused, hand, finger, image. No field is
		// null-checked, so all four must be set before encode.
		len = imageData.encode(buffer, false);
		len += buffer.encodeTagAndLength(
			(short)128, (short)0, 1, len);
		_aal += len;
		len = finger.encode(buffer, false);
		len += buffer.encodeTagAndLength(
			(short)128, (short)0, 2, len);
		_aal += len;
		len = hand.encode(buffer, false);
		len += buffer.encodeTagAndLength(
			(short)128, (short)0, 1, len);
		_aal += len;
		len = fingerPrintExcused.encode(buffer, false);
		len += buffer.encodeTagAndLength(
			(short)128, (short)0, 0, len);
		_aal += len;

		if (explicit) {
			_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		}

		return _aal;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " {");

		// Unset fields are skipped, so a fresh or partly filled object still prints.
		if (fingerPrintExcused != null)
			fingerPrintExcused.print(_out, "fingerPrintExcused", _level + 1);
		if (hand != null)
			hand.print(_out, "hand", _level + 1);
		if (finger != null)
			finger.print(_out, "finger", _level + 1);
		if (imageData != null)
			imageData.print(_out, "imageData", _level + 1);
		indent(_out, _level);
		_out.println("}");
	}

	public Asn1Boolean fingerPrintExcused;
	public HandType hand = null;
	public FingerType finger = null;
	public Asn1OctetString imageData;
}
