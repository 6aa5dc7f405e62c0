/*
 * Pairs a NonSelfDescCVC with a header octet string under an outer application constructed tag 34,
 * and converts the pair to and from BER. decode expects the nested certificate (application
 * constructed tag 33) first and the header (application tag 13) second. encode writes the two in
 * reverse call order, so the output keeps the same sequence. The public static strictMode flag is
 * read here and by NonSelfDescCVC, so setting it affects both classes for every instance.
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

public class NonSelfDescCVCwithHeader extends Asn1Type {

	/**
	 * Shared by every instance of both classes; each encode or decode copies it into a local once.
	 */
	public static boolean strictMode;
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 34);
	private static final String[] labels;
	private static final long serialVersionUID = 55L;	
	/**
	 * Required; it carries its own tag 33 in both encode and decode.
	 */
	public NonSelfDescCVC cvc;
	/**
	 * Required element under application primitive tag 13.
	 */
	public Asn1OctetString header;
	
	// Decodes the XOR-masked label strings
	static {
		// Seven slots, filled by the same scheme as NonSelfDescCVC but with a different key cycle:
		// step -1 fills slot 0, and case 5 fills slot 6 and ends the loop.
		String strings[] = new String[7];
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
							switch (pos % 5) {
							default:
								key = 57;
								break;

							case 0:
								key = 55;
								break;

							case 1:
								key = 119;
								break;

							case 2:
								key = 91;
								break;

							case 3:
								key = 54;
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

	public NonSelfDescCVCwithHeader() {
		init();
	}

	/**
	 * Stores the references without calling init; null fields only fail at encode.
	 */
	public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_,
			Asn1OctetString header_) {
		cvc = cvc_;
		header = header_;
	}

	public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_,
			byte header_[]) {
		cvc = cvc_;
		header = new Asn1OctetString(header_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		boolean strict = strictMode;
		int length = implicitLength;
		if (explicit)
			try {
				// With explicit true, tag 34 is consumed and its content length bounds the
				// context.
				length = matchTag(buffer, TAG);
			} catch (Asn1Exception e) {
					throw e;
			}
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, length);
		IntHolder holder = new IntHolder();
		cvcFound: {
			// The certificate must come first; if tag 33 is absent, control jumps to the throw
			// naming labels[3].
			if (!context.matchElemTag((short) 64, (short) 32,
					33, holder, false))
				break cvcFound;
			cvc = new NonSelfDescCVC();
			// Called with explicit true, so the nested decode matches tag 33 itself before reading
			// its elements.
			cvc.decode(buffer, true, holder.value);
			if (strict)
				break cvcFound;
			headerFound: if (context.matchElemTag((short) 64, (short) 0,
					13, holder, true)) {
				int start = buffer.getByteCount();
				header = new Asn1OctetString();
				header.decode(buffer, false, holder.value);
				int consumed = buffer.getByteCount() - start;
				headerLength: {
					// The bytes read must match the declared header length, unless -9999 marks an
					// indefinite length.
					if (consumed == holder.value)
						break headerLength;
					if (holder.value == -9999)
						break headerLength;
					try {
						throw new Asn1InvalidLengthException();
					} catch (Asn1Exception e) {
						throw e;
					}
				}
				if (strict)
					break headerFound;
				// A further certificate or header tag after the header means a repeated or
				// out-of-order element.
				if (!context.expired()) {
					Asn1Tag tag = buffer.peekTag();
					if (tag.equals((short) 64, (short) 32, 33)
							|| tag.equals((short) 64, (short) 0, 13)) {
						try {
							throw new Asn1SeqOrderException();
						} catch (Asn1Exception e) {
							throw e;
						}
					}
				}
				try {
					// An explicit indefinite-length encoding must end with an end-of-contents
					// marker, which is consumed here.
					if (explicit && length == -9999)
						matchTag(buffer, Asn1Tag.EOC);
				} catch (Asn1Exception e) {
					throw e;
				}
				return;
			}
			// Reached when tag 13 does not follow the certificate.
			throw new Asn1MissingRequiredException(buffer,
					labels[4]);
		}
		throw new Asn1MissingRequiredException(buffer,
				labels[3]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		// The header is written before cvc because the buffer fills backward, which puts the
		// certificate ahead of the header in the output.
		boolean strict = strictMode;
		int length = 0;
		headerEncoded: {
			if (header != null) {
				int elemLength = header.encode(buffer, false);
				length += elemLength
						+ buffer.encodeTagAndLength(
								(short) 64, (short) 0, 13, elemLength);
				if (!strict)
					break headerEncoded;
			}
			throw new Asn1MissingRequiredException(labels[5]);
		}
		cvcEncoded: {
			if (cvc != null) {
				// The nested encode is explicit, so its returned count already includes tag 33 and
				// its length bytes.
				length += cvc.encode(buffer, true);
				if (!strict)
					break cvcEncoded;
			}
			throw new Asn1MissingRequiredException(labels[6]);
		}
		if (explicit)
			length += buffer.encodeTagAndLength(TAG, length);
		return length;
	}

	public void init() {
		cvc = null;
		header = null;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println((new StringBuilder()).append(_varName)
				.append(labels[0]).toString());
		if (cvc != null)
			cvc.print(_out, labels[2], _level + 1);
		if (header != null)
			header.print(_out, labels[1], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

}
