/*
 * Holds a SEQUENCE OF CommitmentTypeQualifier as an array that must have at least one element.
 * decode reads elements until the enclosing length is used up, collecting them in a list before
 * copying them into the array. encode writes the elements from last to first so they come back in
 * array order, and both directions report a size-constraint error when the array is empty. print
 * hands each element its index as a name suffix.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CommitmentTypeIndication_commitmentTypeQualifier extends Asn1Type {

	private static final long serialVersionUID = ((long) 0x00000037L);

	/**
	 * Null after the no-arg constructor; getLength and encode read elements.length, so they throw
	 * NullPointerException until it is set.
	 */
	public CommitmentTypeQualifier [] elements;

	private static final String [] fieldLabels;

	// Decodes the strings used in error messages, then registers the runtime key.
	static {
		// labels[0] names the list in the decode size error and labels[1] in the encode size
		// error.
		String [] labels = new String [2];
		String encoded = "";
		int step = -1;
		decodeLoop: while(true) {
			char[] chars = encoded.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char mask;
				// Same per-position XOR cycle as the other classes, with a different set of five
				// masks.
				switch (pos % 5) {
				case 0: mask = 0xa; break;
				case 1: mask = 0x69; break;
				case 2: mask = 0x4b; break;
				case 3: mask = 0x3e; break;
				default: mask = 0x25;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			String decoded = new String(chars).intern();
			// step -1 fills labels[0], then step 0 fills labels[1] and leaves, so the loop runs
			// twice.
			switch (step) {
			case 0: labels[1] = decoded;
			break decodeLoop;
			default: labels[0] = decoded; encoded = ""; step = 0; continue decodeLoop;
			}
		}
		fieldLabels = labels;
		setKey(KeyConstants.KEY);
	}

	public CommitmentTypeIndication_commitmentTypeQualifier() {
		elements = null;
	}

	/**
	 * Creates numRecords null slots; each must be filled before encode, which calls encode on
	 * every slot.
	 */
	public CommitmentTypeIndication_commitmentTypeQualifier(int numRecords) {
		elements = new CommitmentTypeQualifier[numRecords];
	}

	public CommitmentTypeIndication_commitmentTypeQualifier(
	CommitmentTypeQualifier[] elements_) {
		elements = elements_;
	}

	/**
	 * Returns the number of elements, not a byte length.
	 */
	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int len;
		try {
			if(explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
			else len = implicitLength;
			// A list is used because the element count is known only once the context's length is
			// used up.
			LinkedList list = new LinkedList();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
			int i = 0;
			while (!context.expired()) {
				CommitmentTypeQualifier element = new CommitmentTypeQualifier();
				// Each element reads its own SEQUENCE header because explicit is true, so the
				// passed length i (always 0) is not used.
				element.decode(buffer, true, i);
				list.add(element);
				if (CMSVersion.stopFlag) break;
			}
			try {
				elements = new CommitmentTypeQualifier[list.size()];
				list.toArray(elements);
				// A SEQUENCE with no content yields a zero-length array, which is kept in elements
				// before the size exception is thrown.
				if (elements.length < 1) throw new Asn1ConsVioException(fieldLabels[0], elements.length);
			}
			catch (Asn1Exception _ex) { throw _ex; }
		}
		catch (Asn1Exception _ex) { throw _ex; }
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int vlen = 0;

		try {
			// The size check runs before anything is written, so an empty array leaves the buffer
			// untouched.
			if (elements.length < 1) throw new Asn1ConsVioException(fieldLabels[1], elements.length);
		} catch (Asn1Exception _ex) { throw _ex; }
		// With three elements this writes index 2, then 1, then 0, so decode reads them back as 0,
		// 1, 2.
		for (int i = elements.length - 1; i >= 0; i --) {
			vlen += elements[i].encode(buffer, true);
			if (CMSVersion.stopFlag) break;
		}
		if (explicit) {
			vlen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, vlen);
		}
		return vlen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i ++) {
				// A base name of "q" gives "q0", "q1" and so on; elements print at the caller's
				// level, not one deeper.
				String entryName = _varName + "" + i + "";
				elements[i].print(_out, entryName, _level);
				if (CMSVersion.stopFlag) break;
			}
		}
	}

}
