/*
 * Holds a SEQUENCE OF BiometricData entries as a plain array and converts it to and from BER.
 * decode gathers elements into a list until the enclosing length is used up, then copies the list
 * into elements. encode walks the array from the last element to the first before adding the
 * SEQUENCE header. With QCStatement.abortLoops set, decode, encode and print each handle at most
 * one element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class BiometricSyntax extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public BiometricData[] elements;

	public BiometricSyntax() {
		elements = null;
	}

	/**
	 * Allocates numRecords null slots, which must all be filled before encode or print.
	 */
	public BiometricSyntax(int numRecords) {
		elements = new BiometricData[numRecords];
	}

	public BiometricSyntax(BiometricData[] elements_) {
		elements = elements_;
	}

	/**
	 * Requires elements to be set; the no-argument constructor leaves it null.
	 */
	public int getLength() {
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		boolean abort = QCStatement.abortLoops;

		int matchedLength;
		try {
			matchedLength = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		} catch (Asn1Exception e) {
			throw e;
		}
		int length = matchedLength;
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = (new Asn1BerDecodeContext(
				buffer, length));
		// Each element is decoded with explicit true and reads its own SEQUENCE tag and length, so
		// this zero is never used as a length.
		int elemLength = 0;
		outer: do {
			// An empty SEQUENCE leaves the loop at once and yields a zero-length array.
			while (!context.expired()) {
				BiometricData data = new BiometricData();
				data.decode(buffer, true, elemLength);
				list.add(data);
				if (!abort)
					;
				else
					break outer;
			}
			break;
		} while (!abort);
		elements = new BiometricData[list.size()];
		list.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean abort = QCStatement.abortLoops;

		int length = 0;
		// Elements are visited from the last index down, matching BiometricData's reverse field
		// order.
		int i = this.elements.length;
		do {
			if (--i < 0)
				break;
			length += this.elements[i].encode(buffer, true);
			if (!abort)
				;
			else
				break;
		} while (!abort);
		if (explicit)
			length += (buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length));
		return length;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		boolean abort = QCStatement.abortLoops;

		if (elements != null) {
			int i = 0;
			do {
				if (i >= elements.length)
					break;
				// Each element is labelled with its index, e.g. name[0], and printed at the same
				// level as the list.
				String string = _varName + "[" + i + "]";
				elements[i].print(_out, string, _level);
				i++;
			} while (!abort);
		}
	}

	static {
		setKey(SecurityKeys.key);
	}
}
