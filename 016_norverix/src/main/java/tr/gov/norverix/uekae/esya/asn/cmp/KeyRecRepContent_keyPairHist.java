/*
 * Wraps a non-empty array of CertifiedKeyPair as a SEQUENCE OF inside an explicit [2] context tag,
 * the form KeyRecRepContent uses for keyPairHist. decode removes the [2] tag when explicit is
 * true, then the SEQUENCE header, and reads elements into a list until the announced length is
 * consumed. It then copies the list into elements. encode writes the elements in reverse index
 * order and then adds the SEQUENCE header and, if explicit is true, the [2] header; empty arrays
 * fail both ways.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class KeyRecRepContent_keyPairHist extends Asn1Type {

	static private final long serialVersionUID = 0x0037L;

	/**
	 * Texts for the size-constraint exceptions, unmasked once when the class loads.
	 */
	static final private String[] messages = decodeNames(
			"",
			"");

	/**
	 * Context-specific constructed tag number 2; this is what KeyRecRepContent looks for when
	 * deciding whether keyPairHist is present.
	 */
	public static final Asn1Tag TAG =
	new Asn1Tag((short)128, (short)32, (int)2);

	static {
		setKey(RuntimeLicense.key);
	}

	/**
	 * Stays null until it is set or filled by decode; getLength and encode read its length, so
	 * they need it set.
	 */
	public CertifiedKeyPair[] elements;

	public KeyRecRepContent_keyPairHist() {
		this.elements = null;
	}

	/**
	 * Allocates size null slots; each must hold a CertifiedKeyPair before encode, which calls
	 * encode on every entry.
	 */
	public KeyRecRepContent_keyPairHist(int size) {
		this.elements = new CertifiedKeyPair[size];
	}

	public KeyRecRepContent_keyPairHist(CertifiedKeyPair[] elements) {
		this.elements = elements;
	}

	public int getLength() {
		return elements.length;
	}

	public void decode(
			Asn1BerDecodeBuffer buffer,
			boolean explicit,
			int expTaglen)
			throws Asn1Exception, IOException {

		int seqTaglen;
		Asn1Exception except;
		Asn1BerDecodeContext context;
		LinkedList list;
		int numElements;
		if (explicit) {
			try {
				expTaglen = matchTag(buffer, TAG);
			} catch (Asn1Exception e) {
				except = e;
				throw except;

			}
		}
		// The inner SEQUENCE header is always required, even when the caller has already consumed
		// the [2] tag.
		seqTaglen = matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

		list = new LinkedList();
		context = new Asn1BerDecodeContext(buffer, seqTaglen);
		numElements = 0;
		// Loops until the bytes covered by the SEQUENCE length are used up, so the element count
		// comes from the data rather than from a stored count.
		while (!context.expired()) {
			CertifiedKeyPair obj = new CertifiedKeyPair();
			obj.decode(buffer, true, numElements);
			list.add(obj);
			if (PKIStatusInfo.skipChecks) {
				break;
			}
		}
		try {
			this.elements = new CertifiedKeyPair[list.size()];
			list.toArray(this.elements);

			// Zero decoded pairs fall below the minimum size of one.
			if (this.elements.length < 1) {
				except = new Asn1ConsVioException(messages[1], this.elements.length);
				throw except;

			}
		} catch (Asn1Exception e) {
			except = e;
			throw except;

		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {

		int encodeLength = 0;
		Asn1Exception except;
		int seqLength;

		try {
			// Validated before any bytes are written, so a failed encode adds nothing to the
			// buffer.
			if (this.elements.length < 1) {
				except = new Asn1ConsVioException(messages[0], this.elements.length);
				throw except;

			}
		} catch (Asn1Exception e) {
			except = e;
			throw except;

		}
		// Walking from the highest index means the first element is written last and so ends up
		// first in the output.
		for (int elmtIdx = this.elements.length-1; elmtIdx >= 0; --elmtIdx) {
			encodeLength += this.elements[elmtIdx].encode(buffer, true);
			if (PKIStatusInfo.skipChecks) {
				break;
			}
		}
		// For example, three pairs of 200 bytes give 600. The SEQUENCE header adds 4 bytes to make
		// 604, and the [2] header adds 4 more to make 608.
		seqLength = encodeLength;
		encodeLength += buffer.encodeTagAndLength(
				com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, seqLength);

		if (explicit) {
			encodeLength += buffer.encodeTagAndLength(TAG, encodeLength);
		}
		return encodeLength;
	}

	@Override
	public void print(
			java.io.PrintStream out,
			String varName,
			int level) {

		// Prints nothing when elements is null; otherwise each pair prints at the given level
		// under varName plus its index.
		if (this.elements != null) {
			for (int elmtIdx = 0; elmtIdx < this.elements.length; ++elmtIdx) {
				String elmtName = varName+""+elmtIdx+"";
				this.elements[elmtIdx].print(out, elmtName, level);
				if (PKIStatusInfo.skipChecks) {
					break;
				}
			}
		}
	}

	/**
	 * Removes the XOR mask from the embedded messages.
	 */
	private static String[] decodeNames(String... encoded) {
		String[] names = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ maskAt(pos));
			}
			names[index] = new String(chars).intern();
		}
		return names;
	}

	private static int maskAt(int pos) {
		switch (pos % 5) {
			case 0:
				return 40;
			case 1:
				return 104;
			case 2:
				return 59;
			case 3:
				return 39;
			default:
				return 34;
		}
	}
}
