/*
 * Reads and writes a BER-encoded SEQUENCE header made of a version number, a sender and a
 * recipient, all three required, followed by up to nine optional context-tagged elements [0] to
 * [8]. decode walks the elements front to back in that fixed order, filling the public fields and
 * treating a missing or out-of-order element as an error. encode writes each element's contents
 * before its tag and length, and the last field first, so the buffer fills from its end and the
 * SEQUENCE tag comes last. Both methods read the static flag PKIStatusInfo.skipChecks, and all
 * error and print labels come from the fieldLabels table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Each field holds one element of the header, and null means the element is absent; decode sets
 * the fields and encode and print read them.
 */
public class PKIHeader extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required; decode expects it as the first element, under the universal INTEGER tag (class 0,
	 * form 0, number 2).
	 */
	public PKIHeader_pvno pvno;

	/**
	 * Required; decode accepts it only under one of nine context tags [0] to [8], where [0], [3],
	 * [4] and [5] must be constructed and the rest primitive.
	 */
	public GeneralName sender;

	public GeneralName recipient;

	public Asn1GeneralizedTime messageTime;

	/**
	 * The fields from messageTime through freeText each sit inside an explicit constructed context
	 * tag, numbered [0] to [7] in declaration order; generalInfo uses [8].
	 */
	public AlgorithmIdentifier protectionAlg;

	public Asn1OctetString senderKID;

	public Asn1OctetString recipKID;

	public Asn1OctetString transactionID;

	public Asn1OctetString senderNonce;

	public Asn1OctetString recipNonce;

	public PKIFreeText freeText;

	public PKIHeader_generalInfo generalInfo;

	/**
	 * Starts with every field null, so encode fails until pvno, sender and recipient are set.
	 */
	public PKIHeader() {
		this.init();
	}

	/**
	 * Stores each argument as given without checks; a null required field only surfaces as an
	 * exception when encode runs.
	 */
	public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_,
			GeneralName recipient_, Asn1GeneralizedTime messageTime_,
			AlgorithmIdentifier protectionAlg_, Asn1OctetString senderKID_,
			Asn1OctetString recipKID_, Asn1OctetString transactionID_,
			Asn1OctetString senderNonce_, Asn1OctetString recipNonce_,
			PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
		this.pvno = pvno_;
		this.sender = sender_;
		this.recipient = recipient_;
		this.messageTime = messageTime_;
		this.protectionAlg = protectionAlg_;
		this.senderKID = senderKID_;
		this.recipKID = recipKID_;
		this.transactionID = transactionID_;
		this.senderNonce = senderNonce_;
		this.recipNonce = recipNonce_;
		this.freeText = freeText_;
		this.generalInfo = generalInfo_;
	}

	/**
	 * Leaves all nine optional fields null, so encode omits their tags entirely.
	 */
	public PKIHeader(PKIHeader_pvno pvno_,
			GeneralName sender_,
			GeneralName recipient_) {
		this.pvno = pvno_;
		this.sender = sender_;
		this.recipient = recipient_;
	}

	/**
	 * Wraps the raw values in new runtime objects, so messageTime and all five octet-string fields
	 * are non-null and encode treats them as present.
	 */
	public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_,
			String messageTime_, AlgorithmIdentifier protectionAlg_,
			byte[] senderKID_, byte[] recipKID_, byte[] transactionID_,
			byte[] senderNonce_, byte[] recipNonce_, PKIFreeText freeText_,
			PKIHeader_generalInfo generalInfo_) {
		this.pvno = new PKIHeader_pvno(pvno_);
		this.sender = sender_;
		this.recipient = recipient_;
		this.messageTime = new Asn1GeneralizedTime(messageTime_);
		this.protectionAlg = protectionAlg_;
		this.senderKID = new Asn1OctetString(senderKID_);
		this.recipKID = new Asn1OctetString(recipKID_);
		this.transactionID = new Asn1OctetString(transactionID_);
		this.senderNonce = new Asn1OctetString(senderNonce_);
		this.recipNonce = new Asn1OctetString(recipNonce_);
		this.freeText = freeText_;
		this.generalInfo = generalInfo_;
	}

	/**
	 * Same as the three-argument form above, but builds the version wrapper from a plain number.
	 */
	public PKIHeader(long pvno_,
			GeneralName sender_,
			GeneralName recipient_) {
		this.pvno = new PKIHeader_pvno(pvno_);
		this.sender = sender_;
		this.recipient = recipient_;
	}

	/**
	 * Resets all twelve fields so that an object reused for a second decode keeps nothing from the
	 * first.
	 */
	public void init() {
		this.pvno = null;
		this.sender = null;
		this.recipient = null;
		this.messageTime = null;
		this.protectionAlg = null;
		this.senderKID = null;
		this.recipKID = null;
		this.transactionID = null;
		this.senderNonce = null;
		this.recipNonce = null;
		this.freeText = null;
		this.generalInfo = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
			int _implicitLen)
			throws Asn1Exception, IOException {
        // The flag is read once, so a change to it during the call has no effect on this decode.
        boolean sc = PKIStatusInfo.skipChecks;
		int tlen;

		// With an explicit tag the SEQUENCE tag is consumed here and its length used; otherwise
		// the caller has already consumed the tag and passes the contents length in.
		if (_explicit) {
			try {
				tlen = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				

				throw ae;

			}
		} else {
			tlen = _implicitLen;
		}

		this.init();
		// Bounds element lookups to tlen bytes of contents, so expired() reports the end of this
		// SEQUENCE and not the end of the whole buffer.
		Asn1BerDecodeContext lcntxt = new Asn1BerDecodeContext(_buf, tlen);
		IntHolder lenHolder = new IntHolder();

		if (lcntxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			try {
				this.pvno = new PKIHeader_pvno();
				this.pvno.decode(_buf, true, lenHolder.value);

			} catch (Asn1Exception ae) {
				

				throw ae;

			}
			if (sc) {
				BaseASNWrapper.counter++;
				throw new Asn1MissingRequiredException(_buf, fieldLabels[19]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, fieldLabels[19]);
		}

		if (!lcntxt.expired()) {
			// peekTag does not consume the tag, so the GeneralName decode that follows reads the
			// tag itself.
			Asn1Tag elemTag = _buf.peekTag();
			if (elemTag.equals((short) 128, (short) 32, 0) ||
				elemTag.equals((short) 128, (short) 0, 1) ||
				elemTag.equals((short) 128, (short) 0, 2) ||
				elemTag.equals((short) 128, (short) 32, 3) ||
				elemTag.equals((short) 128, (short) 32, 4) ||
				elemTag.equals((short) 128, (short) 32, 5) ||
			    elemTag.equals((short) 128, (short) 0, 6) ||
				elemTag.equals((short) 128, (short) 0, 7) ||
				elemTag.equals((short) 128, (short) 0, 8))
            {
				this.sender = new GeneralName();
				this.sender.decode(_buf, true, lenHolder.value);
				if (sc) {
					throw new Asn1MissingRequiredException(_buf, fieldLabels[16]);
				}
			} else {
				throw new Asn1MissingRequiredException(_buf, fieldLabels[16]);
			}

			if (!lcntxt.expired()) {
				elemTag = _buf.peekTag();
				if (elemTag.equals((short) 128, (short) 32, 0) ||
					elemTag.equals((short) 128, (short) 0, 1) ||
					elemTag.equals((short) 128, (short) 0, 2) ||
					elemTag.equals((short) 128, (short) 32, 3) ||
					elemTag.equals((short) 128, (short) 32, 4) ||
					elemTag.equals((short) 128, (short) 32, 5) ||
					elemTag.equals((short) 128, (short) 0, 6) ||
					elemTag.equals((short) 128, (short) 0, 7) ||
					elemTag.equals((short) 128, (short) 0, 8)) 
                {
					this.recipient = new GeneralName();
					this.recipient.decode(_buf, true, lenHolder.value);
					if (sc) {
						throw new Asn1MissingRequiredException(_buf, fieldLabels[20]);
					}
				} else {
					throw new Asn1MissingRequiredException(_buf, fieldLabels[20]);
				}

				// The optional elements are tried in the fixed order [0] to [8]. matchElemTag
				// consumes a tag only when it matches, so an absent element is skipped and the
				// same tag is tested against the next number.
				if (lcntxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
					int bytesDecoded_ = _buf.getByteCount();
					this.messageTime = new Asn1GeneralizedTime(true);
					this.messageTime.decode(_buf, true, lenHolder.value);
					// Explicit tagging requires the inner value to fill the outer tag exactly. For
					// example, if tag [0] announces 17 bytes but the time value consumes 15, then
					// 15 != 17 and the length exception is thrown. The check is skipped when the
					// length holder reads -9999.
					int bytesDecoded = _buf.getByteCount() - bytesDecoded_;

					try {
						if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999)) {
							throw new Asn1InvalidLengthException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}
				}

				if (lcntxt.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
					int bytesDecoded_ = _buf.getByteCount();
					this.protectionAlg = new AlgorithmIdentifier();
					this.protectionAlg.decode(_buf, true, lenHolder.value);
					int bytesDecoded = _buf.getByteCount() - bytesDecoded_;

					try {
						if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999)) {
							throw new Asn1InvalidLengthException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}
				}

				// Unlike the other explicit elements, senderKID and recipKID get no consumed-bytes
				// check against the outer length.
				try {
					if (lcntxt.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
						this.senderKID = new Asn1OctetString();
						this.senderKID.decode(_buf, true, lenHolder.value);
					}
				} catch (Asn1Exception ae) {
					

					throw ae;

				}

				try {
					if (lcntxt.matchElemTag((short) 128, (short) 32, 3, lenHolder, true)) {
						this.recipKID = new Asn1OctetString();
						this.recipKID.decode(_buf, true, lenHolder.value);
					}
				} catch (Asn1Exception ae) {
					

					throw ae;

				}

				if (lcntxt.matchElemTag((short) 128, (short) 32, 4, lenHolder, true)) {
					int bytesDecoded_ = _buf.getByteCount();
					this.transactionID = new Asn1OctetString();
					this.transactionID.decode(_buf, true, lenHolder.value);
					int bytesDecoded = _buf.getByteCount() - bytesDecoded_;

					try {
						if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999)) {
							throw new Asn1InvalidLengthException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}
				}

				if (lcntxt.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {
					int bytesDecoded_ = _buf.getByteCount();
					this.senderNonce = new Asn1OctetString();
					this.senderNonce.decode(_buf, true, lenHolder.value);
					int bytesDecoded = _buf.getByteCount() - bytesDecoded_;

					try {
						if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999)) {
							throw new Asn1InvalidLengthException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}
				}

				if (lcntxt.matchElemTag((short) 128, (short) 32, 6, lenHolder, true)) {
					int bytesDecoded_ = _buf.getByteCount();
					this.recipNonce = new Asn1OctetString();
					this.recipNonce.decode(_buf, true, lenHolder.value);
					int bytesDecoded = _buf.getByteCount() - bytesDecoded_;

					try {
						if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999)) {
							throw new Asn1InvalidLengthException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}
				}

				if (lcntxt.matchElemTag((short) 128, (short) 32, 7, lenHolder, true)) {
					int bytesDecoded_ = _buf.getByteCount();
					this.freeText = new PKIFreeText();
					this.freeText.decode(_buf, true, lenHolder.value);
					int bytesDecoded = _buf.getByteCount() - bytesDecoded_;

					try {
						if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999)) {
							throw new Asn1InvalidLengthException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}
				}

				try {
					// Unlike the elements before it, this match passes false as its last argument.
					if (lcntxt.matchElemTag((short) 128, (short) 32, 8, lenHolder, false)) {
						this.generalInfo = new PKIHeader_generalInfo();
						this.generalInfo.decode(_buf, true, lenHolder.value);
					}
				} catch (Asn1Exception ae) {
					

					throw ae;

				}

				// Once all elements are read, any remaining element whose tag is one the header
				// knows must be a repeat or out of order, so it is rejected. An unrecognised tag
				// is left unread and decode returns normally.
				if (!lcntxt.expired()) {
					elemTag = _buf.peekTag();

					// a known element left over here is out of order or repeated
					try {
						if (elemTag.equals((short) 0, (short) 0, 2) ||
							elemTag.equals((short) 128, (short) 32, 0) ||
							elemTag.equals((short) 128, (short) 32, 1) ||
							elemTag.equals((short) 128, (short) 32, 2) ||
							elemTag.equals((short) 128, (short) 32, 3) ||
							elemTag.equals((short) 128, (short) 32, 4) ||
							elemTag.equals((short) 128, (short) 32, 5) ||
							elemTag.equals((short) 128, (short) 32, 6) ||
							elemTag.equals((short) 128, (short) 32, 7) ||
							elemTag.equals((short) 128, (short) 32, 8)) {
							throw new Asn1SeqOrderException();

						}
					} catch (Asn1Exception ae) {
						

						throw ae;

					}

				}
			} else {
				// Reached when the contents end right after sender, so recipient is missing.
				throw new Asn1MissingRequiredException(_buf, fieldLabels[17]);
			}
		} else {
			// Reached when the contents end right after pvno, so sender is missing.
			throw new Asn1MissingRequiredException(_buf, fieldLabels[18]);
		}

	}

	/**
	 * Returns the number of bytes written. Fields go in from last to first because the contents
	 * are written before the tags that precede them.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		boolean sc = PKIStatusInfo.skipChecks;
		int _totalBytes = 0;
		int _len;

		// generalInfo's bytes are added with no tag and length written here, unlike the explicit
		// elements below.
		if (this.generalInfo != null) {
			_len = (int) this.generalInfo.encode(_buf, true);
			_totalBytes += _len;
		}

		if (this.freeText != null) {
			_len = (int) this.freeText.encode(_buf, true);
			// Each explicit element counts its contents plus its own tag and length. For example,
			// if freeText encodes to 12 bytes, the [7] tag and a one-byte length add 2, so 14 is
			// added to the total.
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 7, _len);

		}

		if (this.recipNonce != null) {
			_len = (int) this.recipNonce.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 6, _len);

		}

		if (this.senderNonce != null) {
			_len = (int) this.senderNonce.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 5, _len);

		}

		if (this.transactionID != null) {
			_len = (int) this.transactionID.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 4, _len);

		}

		if (this.recipKID != null) {
			_len = (int) this.recipKID.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 3, _len);

		}

		if (this.senderKID != null) {
			_len = (int) this.senderKID.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 2, _len);

		}

		if (this.protectionAlg != null) {
			_len = (int) this.protectionAlg.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 1, _len);

		}

		if (this.messageTime != null) {
			_len = (int) this.messageTime.encode(_buf, true);
			_totalBytes += _len +
					(int) _buf.encodeTagAndLength((short) 128, (short) 32, 0, _len);

		}

		// The required fields are checked only after every optional field is written, so when one
		// is null the exception leaves partial output already in the buffer.
		if (this.recipient != null) {
			_len = (int) this.recipient.encode(_buf, true);
			_totalBytes += _len;
			if (sc) throw new Asn1MissingRequiredException(fieldLabels[2]);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[2]);
        }

		if (this.sender != null) {
			_len = (int) this.sender.encode(_buf, true);
			_totalBytes += _len;
			if (sc) throw new Asn1MissingRequiredException(fieldLabels[0]);
        } else {
			throw new Asn1MissingRequiredException(fieldLabels[0]);
        }

		if (this.pvno != null) {
			_len = this.pvno.encode(_buf, true);
			_totalBytes += _len;
			if (sc) throw new Asn1MissingRequiredException(fieldLabels[1]);

		} else {
            throw new Asn1MissingRequiredException(fieldLabels[1]);
        }

		if (_explicit) {
			// The SEQUENCE tag and length wrap everything written so far; the returned total
			// includes them only when _explicit is true.
			_totalBytes += (int) _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
		}

		return _totalBytes;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
            indent(_out, _level);
		    _out.println(_varName + fieldLabels[11]);

		    if (this.pvno != null) {
	        	this.pvno.print(_out, fieldLabels[15], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		    throw ame;
		}

		try {
		    if (this.sender != null) {
		        this.sender.print(_out, fieldLabels[7], _level + 1);
		    }
		} catch(Asn1MissingRequiredException ame){
		    throw ame;
		}

		try{
		    if (this.recipient != null) {
		        this.recipient.print(_out, fieldLabels[8], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		    throw ame;
		}

		try{
		    if (this.messageTime != null) {
		        this.messageTime.print(_out, fieldLabels[13], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		    throw ame;
		}

		try {
		    if (this.protectionAlg != null) {
		        this.protectionAlg.print(_out, fieldLabels[3], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		    throw ame;
		}

		try {
		    if (this.senderKID != null) {
		        this.senderKID.print(_out, fieldLabels[14], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		try{
		    if (this.recipKID != null) {
				this.recipKID.print(_out, fieldLabels[10], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		try{
		    if (this.transactionID != null) {
		        this.transactionID.print(_out, fieldLabels[12], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		try{
		    if (this.senderNonce != null) {
		        this.senderNonce.print(_out, fieldLabels[4], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		try{
		    if (this.recipNonce != null) {
		        this.recipNonce.print(_out, fieldLabels[6], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		try{
		    if (this.freeText != null) {
		        this.freeText.print(_out, fieldLabels[9], _level + 1);

		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		try{
		    if (this.generalInfo != null) {
		        this.generalInfo.print(_out, fieldLabels[5], _level + 1);
		    }
		} catch(Asn1MissingRequiredException ame){
		   throw ame;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Twenty-one labels shared by decode, encode and print, looked up by fixed index for exception
	 * messages and printed field names.
	 */
	private static final String[] fieldLabels;


	// labels are stored XOR-encoded and decoded once at class load
	static {
		String[] labels = new String[21];
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};

		// Each character is XORed with a mask chosen by its position modulo 5, and the five masks
		// repeat in a cycle. For example, position 7 gives 7 % 5 = 2 and mask 115, and position 10
		// restarts at mask 28.
		for (int index = 0; index < labels.length; index++) {
			char[] ac = encoded[index].toCharArray();
			int pos = 0;
			while (pos < ac.length) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 102;
						break;
					default:
						mask = 57;
						break;
				}
				ac[pos] = (char) (ac[pos] ^ mask);
				pos++;
			}
			// Interning makes each decoded label the canonical shared String instance for its
			// text.
			labels[index] = new String(ac).intern();
		}

		fieldLabels = labels;
		setKey(KeyConstants.KeyMaterial);
	}
}
