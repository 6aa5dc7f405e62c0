/*
 * Holds a card-verifiable certificate body made of three octet strings and converts it to and from
 * BER. decode reads, in this order, a signature under application tag 55, an optional public-key
 * remainder under tag 56 and a CAR under tag 2, all inside an outer application constructed tag
 * 33. encode writes the same elements, and print dumps whichever fields are set. Both directions
 * read the static strictMode flag of NonSelfDescCVCwithHeader. Error and print text comes from the
 * static labels array, which is filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NonSelfDescCVC extends Asn1Type {

	/**
	 * Application class (64), constructed form (32), number 33; decode matches it only when
	 * explicit is true, and encode only writes it around the content when explicit is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);
	/**
	 * Names used in messages: slots 0, 1, 6 and 7 go into missing-element exceptions, and slots 2
	 * to 5 are used by print.
	 */
	private static final String[] labels;
	private static final long serialVersionUID = 55L;
	/**
	 * Required element under application primitive tag 2; decode throws when it is absent, and
	 * encode throws when it is null.
	 */
	public Asn1OctetString car;
	/**
	 * Optional element under application tag 56; decode leaves it null when the tag is absent, and
	 * encode skips it when null.
	 */
	public Asn1OctetString puKRemainder;
	/**
	 * Required element under application tag 55, and the first element decode expects.
	 */
	public Asn1OctetString signature;
	
	// Decodes the XOR-masked label strings
	static {
		// The loop fills these eight slots in order: step starts at -1, so the default branch
		// fills slot 0, and each later case fills the next slot until case 6 fills slot 7 and
		// leaves the loop.
		String strings[] = new String[8];
		int slot = 0;
		String encoded = "";
		{
			int step = -1;
			String target[] = strings;
			label0: do {
				char chars[] = encoded.toCharArray();
				int state = chars.length;
				int pos = 0;
				int length = state;
				char buf[] = chars;
				if (state <= 1)
					state = 0;
				else
					state = 1;
				do {
					if (state != 0) {
						state = length;
						if (pos >= length)
							break;
					} else {
						char work[] = buf;
						int index = state = pos;
						do {
							char c = work[index];
							int key;
							// The key is chosen by character position mod 5, so the mask repeats
							// every five characters.
							switch (pos % 5) {
							default:
								key = 82;
								break;

							case 0:
								key = 14;
								break;

							case 1:
								key = 36;
								break;

							case 2:
								key = 77;
								break;

							case 3:
								key = 2;
								break;
							}
							work[state] = (char) (c ^ key);
							state = length;
							pos++;
							index = length;
						} while (state == 0);
						state = length;
					}
					if (state <= pos) {
						String decoded = (new String(buf)).intern();
						switch (step) {
						default:
							target[slot] = decoded;
							target = strings;
							step = 0;
							slot = 1;
							encoded = "";
							break;

						case 0:
							target[slot] = decoded;
							step = 1;
							slot = 2;
							target = strings;
							encoded = "";
							break;

						case 1:
							target[slot] = decoded;
							step = 2;
							slot = 3;
							target = strings;
							encoded = "";
							break;

						case 2:
							target[slot] = decoded;
							step = 3;
							slot = 4;
							target = strings;
							encoded = "";
							break;

						case 3:
							target[slot] = decoded;
							step = 4;
							slot = 5;
							target = strings;
							encoded = "";
							break;

						case 4:
							target[slot] = decoded;
							step = 5;
							slot = 6;
							target = strings;
							encoded = "";
							break;

						case 5:
							target[slot] = decoded;
							step = 6;
							slot = 7;
							target = strings;
							encoded = "";
							break;

						case 6:
							target[slot] = decoded;
							break label0;
						}
					} else {
						state = 0;
					}
				} while (true);
			} while (true);
		}
		labels = strings;
		setKey(CvcKeys.KeyHolder);
	}
	/**
	 * All fields start null, ready for decode to fill them.
	 */
	public NonSelfDescCVC() {
		init();
	}

	/**
	 * Stores the references as given; a null required field only surfaces as an exception at
	 * encode time.
	 */
	public NonSelfDescCVC(Asn1OctetString signature_,
			Asn1OctetString puKRemainder_, Asn1OctetString car_) {
		signature = signature_;
		puKRemainder = puKRemainder_;
		car = car_;
	}

	/**
	 * puKRemainder stays null, so encode omits that element.
	 */
	public NonSelfDescCVC(Asn1OctetString signature_,
			Asn1OctetString car_) {
		signature = signature_;
		car = car_;
	}

	public NonSelfDescCVC(byte signature_[], byte puKRemainder_[], byte car_[]) {
		signature = new Asn1OctetString(signature_);
		puKRemainder = new Asn1OctetString(puKRemainder_);
		car = new Asn1OctetString(car_);
	}

	public NonSelfDescCVC(byte signature_[], byte car_[]) {
		signature = new Asn1OctetString(signature_);
		car = new Asn1OctetString(car_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// Read once, so the whole decode sees a single value even if the flag changes meanwhile.
		boolean strict = NonSelfDescCVCwithHeader.strictMode;
		int length = implicitLength;
		// With explicit true, matchTag consumes tag 33 and returns its content length; otherwise
		// the caller's implicitLength bounds the content.
		if (explicit)
			try {
				length = matchTag(buffer, TAG);
			} catch (Asn1Exception e) {
				throw e;
			}
		// Clears earlier values, so a reused object keeps nothing from a previous decode.
		init();
		// The context limits element matching to length bytes, which is what lets expired() report
		// when the content is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, length);
		IntHolder holder = new IntHolder();
		signatureFound: {
			// Without tag 55 first, control skips the whole block to the final throw naming
			// labels[1].
			if (!context.matchElemTag((short) 64, (short) 0,
					55, holder, true))
				break signatureFound;
			int start = buffer.getByteCount();
			signature = new Asn1OctetString();
			signature.decode(buffer, false, holder.value);
			// The bytes read must equal the declared length; for example, a declared 64 with 64
			// read passes. A value of -9999 means indefinite length, which has no count to
			// compare.
			int consumed = buffer.getByteCount() - start;
			signatureLength: {
				if (consumed == holder.value)
					break signatureLength;
				if (holder.value == -9999)
					break signatureLength;
				try {
					throw new Asn1InvalidLengthException();
				} catch (Asn1Exception e) {
					throw e;
				}
			}
			if (strict)
				break signatureFound;
			// If tag 56 is absent, puKRemainder stays null and decoding moves on to the CAR.
			if (context.matchElemTag((short) 64, (short) 0, 56,
					holder, true)) {
				int remainderStart = buffer.getByteCount();
				puKRemainder = new Asn1OctetString();
				puKRemainder.decode(buffer, false,
						holder.value);
				int remainderConsumed = buffer.getByteCount() - remainderStart;
				remainderLength: {
					if (remainderConsumed == holder.value)
						break remainderLength;
					if (holder.value == -9999)
						break remainderLength;
					try {
						throw new Asn1InvalidLengthException();
					} catch (Asn1Exception e) {
						throw e;
					}
				}
			}
			carFound: if (context.matchElemTag((short) 64, (short) 0, 2,
					holder, true)) {
				int carStart = buffer.getByteCount();
				car = new Asn1OctetString();
				car.decode(buffer, false, holder.value);
				int carConsumed = buffer.getByteCount() - carStart;
				carLength: {
					if (carConsumed == holder.value)
						break carLength;
					if (holder.value == -9999)
						break carLength;
					try {
						throw new Asn1InvalidLengthException();
					} catch (Asn1Exception e) {
						throw e;
					}
				}
				if (strict)
					break carFound;
				// If content remains and the next tag is one of the three element tags, the field
				// is repeated or out of order, so decode fails instead of ignoring it.
				if (!context.expired()) {
					Asn1Tag tag = buffer.peekTag();
					if (tag.equals((short) 64, (short) 0, 55)
							|| tag.equals((short) 64, (short) 0, 56)
							|| tag.equals((short) 64, (short) 0, 2)) {
						try {
							throw new Asn1SeqOrderException();
						} catch (Asn1Exception e) {
							throw e;
						}
					}
				}
				try {
					// An explicit indefinite-length encoding ends with an end-of-contents marker,
					// which must be consumed here.
					if (explicit && length == -9999)
						matchTag(buffer, Asn1Tag.EOC);
				} catch (Asn1Exception e) {
					throw e;
				}
				return;
			}
			// Reached when tag 2 does not follow the signature and optional remainder.
			throw new Asn1MissingRequiredException(buffer,
					labels[0]);
		}
		throw new Asn1MissingRequiredException(buffer,
				labels[1]);
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		// Fields are written CAR first and signature last, the reverse of decode's read order, so
		// the backward-filling encode buffer yields signature, remainder, CAR.
		boolean strict = NonSelfDescCVCwithHeader.strictMode;
		int length = 0;
		carEncoded: {
			if (car != null) {
				int elemLength = car.encode(buffer, false);
				length += elemLength
						+ buffer.encodeTagAndLength((short) 64,
								(short) 0, 2, elemLength);
				if (!strict)
					break carEncoded;
			}
			throw new Asn1MissingRequiredException(labels[6]);
		}
		if (puKRemainder != null) {
			int elemLength = puKRemainder.encode(buffer, false);
			length += elemLength
					+ buffer.encodeTagAndLength((short) 64,
							(short) 0, 56, elemLength);
		}
		signatureEncoded: {
			if (signature != null) {
				int elemLength = signature.encode(buffer, false);
				// Each element adds its content plus its tag and length bytes; for example, a
				// 64-byte signature under tag 55 costs 64 + 2 tag bytes + 1 length byte = 67.
				length += elemLength
						+ buffer.encodeTagAndLength(
								(short) 64, (short) 0, 55, elemLength);
				if (!strict)
					break signatureEncoded;
			}
			throw new Asn1MissingRequiredException(labels[7]);
		}
		// The outer tag wraps the summed content length, and its own bytes are added to the
		// returned total.
		if (explicit)
			length += buffer.encodeTagAndLength(TAG, length);
		return length;
	}

	public void init() {
		signature = null;
		puKRemainder = null;
		car = null;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println((new StringBuilder()).append(_varName)
				.append(labels[4]).toString());
		if (signature != null)
			signature.print(_out, labels[2], _level + 1);
		if (puKRemainder != null)
			puKRemainder.print(_out, labels[3], _level + 1);
		if (car != null)
			car.print(_out, labels[5], _level + 1);
		indent(_out, _level);
		_out.println("");
	}
}
