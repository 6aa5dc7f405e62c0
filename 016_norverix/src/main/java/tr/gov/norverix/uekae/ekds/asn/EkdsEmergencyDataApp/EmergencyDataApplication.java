/*
 * Wraps a single EmergencyHealthDataObject in a BER SET. decode loops over the set's elements and
 * accepts only application tag 10 (constructed), and only once, rejecting any other tag or a
 * repeat. encode writes the child and adds the SET tag when explicit is set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class EmergencyDataApplication extends Asn1Type {

	public EmergencyHealthDataObject emergencyHealthDataObject;

	public EmergencyDataApplication() {
		/* initialize data elements */
		init();
	}

	public EmergencyDataApplication(EmergencyHealthDataObject emergencyHealthDataObject_) {

		/* initialize data elements */
		emergencyHealthDataObject = emergencyHealthDataObject_;
	}

	public void init() {
		emergencyHealthDataObject = null;
	}

	/**
	 * Decode EmergencyDataApplication type from BER buffer
	 * 
	 * @exception IOException
	 * @exception Asn1Exception
	 **/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		Asn1Tag tag = new Asn1Tag();
		for (; !_context.expired();) {
			int len;
			// Marks the position so the tag and length just read can be undone, because the child
			// decode is called with explicit true and re-reads its own tag.
			buffer.mark(8);
			len = buffer.decodeTagAndLength(tag);

			if (tag.equals((short) 0x40, (short) 0x20, 0x0A)) {
				// A second element with the same tag throws Asn1SetDuplicateException instead of
				// replacing the first.
				if (null != emergencyHealthDataObject) {
					throw new Asn1SetDuplicateException(buffer, tag);
				}
				buffer.reset();
				emergencyHealthDataObject = new EmergencyHealthDataObject();
				emergencyHealthDataObject.decode(buffer, true, len);
			} else {
				throw new Asn1NotInSetException(buffer, tag);
			}
		}

		// An empty SET ends the loop without assigning the field, so this check makes the element
		// required.
		if (null == emergencyHealthDataObject) {
			throw new Asn1MissingRequiredException(buffer);
		}
	}

	/**
	 * Encode EmergencyDataApplication type to BER buffer
	 * 
	 * @exception Asn1Exception
	 **/
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int _aal = 0;
		int len = 0;

		// The child is encoded with explicit true, so it writes its own application tag;
		// emergencyHealthDataObject must be set before encode.
		len = emergencyHealthDataObject.encode(buffer, true);
		_aal += len;

		if (explicit) {
			_aal += buffer.encodeTagAndLength(Asn1Tag.SET, _aal);
		}
		return _aal;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");

		if (emergencyHealthDataObject != null) {
			emergencyHealthDataObject.print(_out, "emergencyHealthDataObject", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}

}
