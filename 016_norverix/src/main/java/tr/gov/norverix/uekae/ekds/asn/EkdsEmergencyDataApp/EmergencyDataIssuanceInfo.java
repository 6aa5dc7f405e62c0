/*
 * Models the issuance record for emergency data as a BER SEQUENCE of seven required fields under
 * context tags [0] to [6]: three UTC times, an issuer institution string and three structured
 * sub-records. decode matches the tags in that order, one nesting level per field, and throws
 * Asn1MissingRequiredException at the first absent one. Both decode and encode limit
 * issuerInstitution.getLength() to 0 through 64 and throw Asn1ConsVioException otherwise. encode
 * writes the fields from [6] back to [0] and wraps them in a SEQUENCE tag when explicit is set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardAccessDeviceSerialNumber;
import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectAuthorInfo;
import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectIssuerInfo;

public class EmergencyDataIssuanceInfo extends Asn1Type {

	public Asn1UTCTime issuanceDate;
	public Asn1UTCTime validFrom;
	public Asn1UTCTime validThru;
	public Asn1UTF8String issuerInstitution;
	public CardAccessDeviceSerialNumber cardAccessDevice;
	public DataObjectAuthorInfo authorInfo;
	public DataObjectIssuerInfo issuerInfo;

	public EmergencyDataIssuanceInfo() {
		/* initialize data elements */
		init();
	}

	/**
	 * Stores the arguments as given; the issuerInstitution length limit is not checked until
	 * encode.
	 */
	public EmergencyDataIssuanceInfo(Asn1UTCTime issuanceDate_, Asn1UTCTime validFrom_, Asn1UTCTime validThru_,
			Asn1UTF8String issuerInstitution_, CardAccessDeviceSerialNumber cardAccessDevice_,
			DataObjectAuthorInfo authorInfo_, DataObjectIssuerInfo issuerInfo_) {

		/* initialize data elements */
		issuanceDate = issuanceDate_;
		validFrom = validFrom_;
		validThru = validThru_;
		issuerInstitution = issuerInstitution_;
		cardAccessDevice = cardAccessDevice_;
		authorInfo = authorInfo_;
		issuerInfo = issuerInfo_;
	}

	/**
	 * Wraps the three time strings in Asn1UTCTime and the institution name in Asn1UTF8String;
	 * their formats are not validated here.
	 */
	public EmergencyDataIssuanceInfo(String issuanceDate_, String validFrom_, String validThru_,
			String issuerInstitution_, CardAccessDeviceSerialNumber cardAccessDevice_, DataObjectAuthorInfo authorInfo_,
			DataObjectIssuerInfo issuerInfo_) {

		/* initialize data elements */
		issuanceDate = new Asn1UTCTime(issuanceDate_);
		validFrom = new Asn1UTCTime(validFrom_);
		validThru = new Asn1UTCTime(validThru_);
		issuerInstitution = new Asn1UTF8String(issuerInstitution_);
		cardAccessDevice = cardAccessDevice_;
		authorInfo = authorInfo_;
		issuerInfo = issuerInfo_;
	}

	/**
	 * Used by the no-argument constructor and at the start of decode, so a reused instance keeps
	 * no field from an earlier decode.
	 */
	public void init() {
		issuanceDate = null;
		validFrom = null;
		validThru = null;
		issuerInstitution = null;
		cardAccessDevice = null;
		authorInfo = null;
		issuerInfo = null;
	}

	/**
	 * Decode EmergencyDataIssuanceInfo type from BER buffer
	 * 
	 * @exception IOException
	 * @exception Asn1Exception
	 **/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set, the SEQUENCE tag is read here; otherwise implicitLength is the
		// content length from an enclosing type that already consumed the tag.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		if (_context.matchElemTag((short) 0x80, (short) 0x0, 0, elemLen, true)) {
			issuanceDate = new Asn1UTCTime(true);
			issuanceDate.decode(buffer, false, elemLen.value);

			if (_context.matchElemTag((short) 0x80, (short) 0x0, 1, elemLen, true)) {
				validFrom = new Asn1UTCTime(true);
				validFrom.decode(buffer, false, elemLen.value);

				if (_context.matchElemTag((short) 0x80, (short) 0x0, 2, elemLen, true)) {
					validThru = new Asn1UTCTime(true);
					validThru.decode(buffer, false, elemLen.value);

					if (_context.matchElemTag((short) 0x80, (short) 0x0, 3, elemLen, true)) {
						issuerInstitution = new Asn1UTF8String();
						issuerInstitution.decode(buffer, false, elemLen.value);
						// Checked right after decoding and before [4] is read. A name whose
						// getLength() is 65 fails with Asn1ConsVioException carrying 65, even if
						// the rest of the record is valid; a length of 0 passes.
						if (issuerInstitution.getLength() >= 0 && issuerInstitution.getLength() <= 64) {

							// Tags [4] to [6] carry 0x20, the constructed bit, because these
							// fields are structured types; [0] to [3] are primitive.
							if (_context.matchElemTag((short) 0x80, (short) 0x20, 4, elemLen, true)) {
								cardAccessDevice = new CardAccessDeviceSerialNumber();
								cardAccessDevice.decode(buffer, false, elemLen.value);

								if (_context.matchElemTag((short) 0x80, (short) 0x20, 5, elemLen, true)) {
									authorInfo = new DataObjectAuthorInfo();
									authorInfo.decode(buffer, false, elemLen.value);

									if (_context.matchElemTag((short) 0x80, (short) 0x20, 6, elemLen, true)) {
										issuerInfo = new DataObjectIssuerInfo();
										issuerInfo.decode(buffer, false, elemLen.value);

										// Trailing content after [6] is rejected only when it
										// repeats one of the seven known tags; any other tag is
										// left unread.
										if (!_context.expired()) {
											Asn1Tag _tag = buffer.peekTag();
											if (_tag.equals((short) 0x80, (short) 0x0, 0)
													|| _tag.equals((short) 0x80, (short) 0x0, 1)
													|| _tag.equals((short) 0x80, (short) 0x0, 2)
													|| _tag.equals((short) 0x80, (short) 0x0, 3)
													|| _tag.equals((short) 0x80, (short) 0x20, 4)
													|| _tag.equals((short) 0x80, (short) 0x20, 5)
													|| _tag.equals((short) 0x80, (short) 0x20, 6)) {
												throw new Asn1SeqOrderException();
											}
										}
										return;
									}
									// Reading the throws outward, this one means [6] was missing,
									// then [5], then [4]. The Asn1ConsVioException sits between
									// [4] and [3].
									throw new Asn1MissingRequiredException(buffer);
								}
								throw new Asn1MissingRequiredException(buffer);
							}
							throw new Asn1MissingRequiredException(buffer);
						}
						// Reached only when issuerInstitution decoded but its length falls outside
						// 0 to 64.
						throw new Asn1ConsVioException("issuerInstitution.getLength()", issuerInstitution.getLength());

					}
					throw new Asn1MissingRequiredException(buffer);
				}
				throw new Asn1MissingRequiredException(buffer);
			}
			throw new Asn1MissingRequiredException(buffer);
		}

		throw new Asn1MissingRequiredException(buffer);
	}

	/**
	 * Encode EmergencyDataIssuanceInfo type to BER buffer
	 * 
	 * @exception Asn1Exception
	 **/
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int _aal = 0;
		int len = 0;

		// Every field must be non-null here. The order runs from [6] to [0] because each tag and
		// length is written after its content. For example, 10 content bytes of issuerInfo plus a
		// one-byte [6] tag and a one-byte length make len 12.
		len = issuerInfo.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 6, len);
		_aal += len;

		len = authorInfo.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 5, len);
		_aal += len;

		len = cardAccessDevice.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 4, len);
		_aal += len;

		// The same 0 to 64 bound as in decode, so a value decode would reject cannot be encoded
		// either.
		if (issuerInstitution.getLength() >= 0 && issuerInstitution.getLength() <= 64) {
			len = issuerInstitution.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 0x80, (short) 0x0, 3, len);
			_aal += len;

			len = validThru.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 0x80, (short) 0x0, 2, len);
			_aal += len;

			len = validFrom.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 0x80, (short) 0x0, 1, len);
			_aal += len;

			len = issuanceDate.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 0x80, (short) 0x0, 0, len);
			_aal += len;

			// _aal now holds the combined length of all seven tagged fields, which becomes the
			// SEQUENCE length.
			if (explicit) {
				_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
			}
			return _aal;

		}
		throw new Asn1ConsVioException("issuerInstitution.getLength()", issuerInstitution.getLength());
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");

		// Null fields are skipped, so a partly built or partly decoded object can still be
		// printed.
		if (issuanceDate != null) {
			issuanceDate.print(_out, "issuanceDate", _level + 1);
		}
		if (validFrom != null) {
			validFrom.print(_out, "validFrom", _level + 1);
		}
		if (validThru != null) {
			validThru.print(_out, "validThru", _level + 1);
		}
		if (issuerInstitution != null) {
			issuerInstitution.print(_out, "issuerInstitution", _level + 1);
		}
		if (cardAccessDevice != null) {
			cardAccessDevice.print(_out, "cardAccessDevice", _level + 1);
		}
		if (authorInfo != null) {
			authorInfo.print(_out, "authorInfo", _level + 1);
		}
		if (issuerInfo != null) {
			issuerInfo.print(_out, "issuerInfo", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}

}
