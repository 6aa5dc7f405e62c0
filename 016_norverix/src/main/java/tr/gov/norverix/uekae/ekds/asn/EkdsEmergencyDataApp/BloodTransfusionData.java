/*
 * Models a three-field BER SEQUENCE holding an indicator enumeration, a UTC time and a CodedData
 * value, with decode, encode and print all working on the public fields. decode reads context tags
 * [0], [1] and [2] strictly in that order and fails when any of them is missing. encode writes the
 * fields back in reverse order. All three fields are required on both paths, and init() clears
 * them for the no-argument constructor and at the start of decode.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CodedData;

public class BloodTransfusionData extends Asn1Type {

	public BloodTransfusionData_bloodTransfusionIndicator bloodTransfusionIndicator = null;
	public Asn1UTCTime lastBloodTransfusionDate;
	public CodedData bloodProductGiven;

	public BloodTransfusionData() {
		/* initialize data elements */
		init();
	}

	public BloodTransfusionData(BloodTransfusionData_bloodTransfusionIndicator bloodTransfusionIndicator_,
			Asn1UTCTime lastBloodTransfusionDate_, CodedData bloodProductGiven_) {

		/* initialize data elements */
		bloodTransfusionIndicator = bloodTransfusionIndicator_;
		lastBloodTransfusionDate = lastBloodTransfusionDate_;
		bloodProductGiven = bloodProductGiven_;
	}

	public BloodTransfusionData(BloodTransfusionData_bloodTransfusionIndicator bloodTransfusionIndicator_,
			String lastBloodTransfusionDate_, CodedData bloodProductGiven_) {

		/* initialize data elements */
		bloodTransfusionIndicator = bloodTransfusionIndicator_;
		// The string is wrapped as given; its time format is not checked in this constructor.
		lastBloodTransfusionDate = new Asn1UTCTime(lastBloodTransfusionDate_);
		bloodProductGiven = bloodProductGiven_;
	}

	public void init() {
		bloodTransfusionIndicator = null;
		lastBloodTransfusionDate = null;
		bloodProductGiven = null;
	}

	/**
	 * Decode BloodTransfusionData type from BER buffer
	 * 
	 * @exception IOException
	 * @exception Asn1Exception
	 **/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the
		// context; otherwise the caller has already read the tag and passes the content length.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears fields left over from an earlier decode of the same instance.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		if (_context.matchElemTag((short) 0x80, (short) 0x0, 0, elemLen, false)) {
			// The enum content is read directly, not through the indicator's own decode, and
			// valueOf maps the integer to a shared instance, rejecting anything outside 0 to 3.
			int tval = buffer.decodeEnumValue(BloodTransfusionData_bloodTransfusionIndicator.TAG, true, elemLen.value);
			bloodTransfusionIndicator = BloodTransfusionData_bloodTransfusionIndicator.valueOf(tval);

			if (_context.matchElemTag((short) 0x80, (short) 0x0, 1, elemLen, true)) {
				lastBloodTransfusionDate = new Asn1UTCTime(true);
				lastBloodTransfusionDate.decode(buffer, false, elemLen.value);

				if (_context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
					bloodProductGiven = new CodedData();
					bloodProductGiven.decode(buffer, false, elemLen.value);

					// Extra content after [2] is rejected only when it repeats one of the three
					// known tags; any other trailing tag passes this check.
					if (!_context.expired()) {
						Asn1Tag _tag = buffer.peekTag();
						if (_tag.equals((short) 0x80, (short) 0x0, 0) || _tag.equals((short) 0x80, (short) 0x0, 1)
								|| _tag.equals((short) 0x80, (short) 0x20, 2)) {
							throw new Asn1SeqOrderException();
						}
					}
					return;
				}
				// Each nesting level maps to one missing field: this throw means [2] was absent,
				// the next one [1], the outermost [0].
				throw new Asn1MissingRequiredException(buffer);
			}
			throw new Asn1MissingRequiredException(buffer);
		}
		throw new Asn1MissingRequiredException(buffer);
	}

	/**
	 * Encode BloodTransfusionData type to BER buffer
	 * 
	 * @exception Asn1Exception
	 **/
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int _aal = 0;
		int len = 0;

		// Fields go last-to-first because each tag is written after its content. For example, a
		// 5-byte CodedData plus a one-byte [2] tag and a one-byte length gives len 7.
		len = bloodProductGiven.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
		_aal += len;

		len = lastBloodTransfusionDate.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x0, 1, len);
		_aal += len;

		// The indicator writes its own [0] tag and length, so no encodeTagAndLength call follows
		// here.
		len = bloodTransfusionIndicator.encode(buffer, true);
		_aal += len;

		// _aal is the summed length of all three elements, which becomes the SEQUENCE length.
		if (explicit) {
			_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		}
		return _aal;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");

		if (bloodTransfusionIndicator != null) {
			bloodTransfusionIndicator.print(_out, "bloodTransfusionIndicator", _level + 1);
		}
		if (lastBloodTransfusionDate != null) {
			lastBloodTransfusionDate.print(_out, "lastBloodTransfusionDate", _level + 1);
		}
		if (bloodProductGiven != null) {
			bloodProductGiven.print(_out, "bloodProductGiven", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}

}
