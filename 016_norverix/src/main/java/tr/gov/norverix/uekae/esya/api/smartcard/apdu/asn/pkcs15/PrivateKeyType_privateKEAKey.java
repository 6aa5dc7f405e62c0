/*
 * Reads and writes a BER-encoded ASN.1 structure under context tag [3] that holds four key
 * attribute components: common object attributes, common key attributes, optional private-key
 * attributes wrapped in [0], and KEA key attributes wrapped in [1]. decode clears the fields with
 * init and then fills them in component order from a decode buffer. encode goes the other way,
 * writing the components last to first and writing each one's content before its tag and length.
 * print dumps the populated fields as indented text.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeyType_privateKEAKey
	extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Class 128 is context-specific and form 32 is constructed, so this is the constructed tag [3]
	 * wrapping the whole structure.
	 */
	public static final Asn1Tag TAG = new Asn1Tag(
		(short) 128, (short) 32, 3);

	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	public CommonPrivateKeyAttributes subClassAttributes;
	public PrivateKEAKeyAttributes typeAttributes;

	public PrivateKeyType_privateKEAKey() {
		init();
	}

	/**
	 * subClassAttributes stays null here, so encode leaves out the optional [0] element.
	 */
	public PrivateKeyType_privateKEAKey( CommonObjectAttributes commonObjectAttributes_,
			CommonKeyAttributes classAttributes_, PrivateKEAKeyAttributes typeAttributes_) {
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	public PrivateKeyType_privateKEAKey( CommonObjectAttributes commonObjectAttributes_,
			CommonKeyAttributes classAttributes_, CommonPrivateKeyAttributes subClassAttributes_,
			PrivateKEAKeyAttributes typeAttributes_) {
		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * decode calls this before reading, so a reused instance keeps no components from an earlier
	 * decode.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	public void decode( Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLength)
		throws Asn1Exception, IOException {
		// When this runtime flag is set, decoding stops and the current element is reported as missing
		boolean allocated = ReferencedValue.b;
		// When explicit is set, matchTag consumes the outer [3] header and its returned length
		// replaces expectedLength; the value -9999 stands for indefinite-length form and is
		// checked again at the end.
		if (explicit) {
			try {
				expectedLength = matchTag(
					buffer, TAG);
			}catch (Asn1Exception e){
				throw  e;
			}
		}

		init();
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(
			buffer, expectedLength);
		IntHolder lenHolder = new IntHolder();
		try {
			// Universal class 0, constructed, tag number 16 is a SEQUENCE; if the first element is
			// not one, decoding fails with a missing-required error.
			if (decodeContext.matchElemTag(
				(short) 0, (short) 32, 16, lenHolder, false)) {
				commonObjectAttributes = new CommonObjectAttributes();

				commonObjectAttributes.decode( buffer, true, lenHolder.value);

			} else {
				throw new Asn1MissingRequiredException( buffer, names[6]);
			}
			if (!allocated) {
				if (decodeContext.matchElemTag(
					(short) 0, (short) 32, 16, lenHolder, false)) {
					classAttributes = new CommonKeyAttributes();

					classAttributes.decode( buffer, true, lenHolder.value);

				} else {
					throw new Asn1MissingRequiredException( buffer, names[5]);
				}
				if (!allocated) {
					int implLen;
					// The [0] wrapper is optional, so no match simply leaves subClassAttributes
					// null and decoding moves on to [1].
					if (decodeContext.matchElemTag(
						(short) 128, (short) 32, 0, lenHolder, true)) {
						implLen = buffer.getByteCount();
						subClassAttributes = new CommonPrivateKeyAttributes();

						subClassAttributes.decode( buffer, true, lenHolder.value);

						// The byte-count difference is how many bytes the inner decode consumed;
						// for example, a wrapper length of 20 with only 18 bytes read raises an
						// invalid-length error.
						implLen = buffer.getByteCount() - implLen;
						if ((implLen != lenHolder.value) && (lenHolder.value != -9999))
							throw new Asn1InvalidLengthException();
						// An indefinite-length wrapper must be closed by an end-of-contents marker
						// after its content.
						if (lenHolder.value == -9999) {
							matchTag( buffer, Asn1Tag.EOC);
						}
					}
					if (decodeContext.matchElemTag(
						(short) 128, (short) 32, 1, lenHolder, true)) {
						implLen = buffer.getByteCount();
						typeAttributes = new PrivateKEAKeyAttributes();

						typeAttributes.decode( buffer, true, lenHolder.value);

						implLen = buffer.getByteCount() - implLen;
						if ((implLen != lenHolder.value) && (lenHolder.value != -9999))
							throw new Asn1InvalidLengthException();
						if (lenHolder.value == -9999) {
							matchTag( buffer, Asn1Tag.EOC);
						}
					} else {
						throw new Asn1MissingRequiredException( buffer, names[7]);
					}
					if (!allocated) {
						// If bytes remain in this structure and the next tag is one of the
						// component tags, the input holds a duplicate or out-of-order component.
						if (!decodeContext.expired()) {
							Asn1Tag tag = buffer.peekTag();
							if (tag.equals(
								(short) 0, (short) 32, 16) || tag.equals(
								(short) 128, (short) 32, 0) || tag.equals(
								(short) 128, (short) 32, 1))
								throw new Asn1SeqOrderException();
						}
						if (explicit) {
							// An outer header in indefinite form needs its own end-of-contents
							// marker.
							if (expectedLength == -9999)
								matchTag( buffer, Asn1Tag.EOC);
						}
						return;
					}
					throw new Asn1MissingRequiredException( buffer, names[7]);
				}
				throw new Asn1MissingRequiredException( buffer, names[5]);
			}
			throw new Asn1MissingRequiredException( buffer, names[6]);
		}catch (Asn1Exception e){
			throw  e;
		}
	}

	public int encode( Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		// When this runtime flag is set, encoding stops and the current element is reported as missing
		boolean allocated = ReferencedValue.b;
		int totalLen = 0;
		try {
			// typeAttributes is required; when it is null, control reaches the final
			// missing-required throw.
			if (typeAttributes != null) {
				int _totLen;
				_totLen = 0;
				_totLen += typeAttributes.encode( buffer, true);
				// Adds the [1] constructed header around content that is already written; with 12
				// content bytes, totalLen grows by 12 plus the header bytes.
				totalLen += buffer.encodeTagAndLength(
					(short) 128, (short) 32, 1, _totLen);
				totalLen += _totLen;
				if (!allocated) {
					if (subClassAttributes != null) {
						_totLen = 0;
						_totLen += subClassAttributes.encode( buffer, true);

						totalLen += buffer.encodeTagAndLength(
							(short) 128, (short) 32, 0, _totLen);
						totalLen += _totLen;
					}
					if (classAttributes != null) {
						// Unlike the optional [0] and required [1] components, this component is
						// written with its own tag and gets no wrapper.
						totalLen += classAttributes.encode( buffer, true);

					} else {
						throw new Asn1MissingRequiredException( names[8]);
					}
					if (!allocated) {
						if (commonObjectAttributes != null) {
							totalLen += commonObjectAttributes.encode( buffer, true);

						} else {
							throw new Asn1MissingRequiredException( names[9]);
						}
						if (!allocated) {
							if (explicit) {
								// The outer [3] header covers the byte total of all components.
								totalLen += buffer.encodeTagAndLength( TAG, totalLen);

							}
							// The return value counts every byte written, headers included.
							return totalLen;
						}
						throw new Asn1MissingRequiredException( names[9]);
					}
					throw new Asn1MissingRequiredException( names[8]);
				}
			}
		}catch (Asn1Exception e){
			throw  e;
		}
		throw new Asn1MissingRequiredException( names[10]);
	}

	public void print( PrintStream out, String varName, int level) {
		try {
			indent( out, level);
			// Each non-null component is printed one level deeper, in declaration order; null ones
			// are skipped.
			out.println( varName + names[4]);
			if (commonObjectAttributes != null) {
				commonObjectAttributes.print( out, names[3], level + 1);
			}
		}catch (Asn1MissingRequiredException e){
			throw  e;
		}
		try {
			if (classAttributes != null) {
				classAttributes.print( out, names[1], level + 1);
			}
		}catch (Asn1MissingRequiredException e){
			throw  e;
		}
		try {
			if (subClassAttributes != null) {
				subClassAttributes.print( out, names[0], level + 1);
			}
		}catch (Asn1MissingRequiredException e){
			throw  e;
		}
		try {
			if (typeAttributes != null) {
				typeAttributes.print( out, names[2], level + 1);
			}
		}catch (Asn1MissingRequiredException e){
			throw  e;
		}
		// The closing line goes at the caller's level to match the header line.
		indent( out, level);

		out.println( "");
	}

	private static final String names[];

	static {
		// The static initializer runs each entry through unmask to build names, which supplies the
		// labels for error messages and print output.
		String[] masked = new String[] {
			"", "", "", "", "", "", "", "", "", "", ""
		};
		names = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			names[i] = unmask( masked[i]);
		}
		setKey( a.a);
	};

	// Reverses the XOR masking applied to the string constants
	private static String unmask( String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles with period five over the character index; for example, index 7
			// gives 7 % 5 = 2 and so uses 87.
			switch (i % 5) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 46;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the pooled instance, so equal names share one String object.
		return new String( chars).intern();
	}
}
