/*
 * Represents a BER SEQUENCE of a required object identifier followed by a required value of any
 * type, kept as an open type. decode reads the identifier, then takes the next element whatever
 * its tag, and reports which part is missing by which loop it breaks out of. encode writes the
 * value before the identifier and then the outer header, matching the reverse order used by the
 * other classes here. print shows both fields one level deeper than the header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentTypeQualifier extends Asn1Type {

	private static final long serialVersionUID = ((long) 0x00000037L);

	public Asn1ObjectIdentifier commitmentTypeIdentifier;

	/**
	 * Asn1OpenType holds one whole element of any tag, so its meaning depends on
	 * commitmentTypeIdentifier.
	 */
	public Asn1OpenType qualifier;

	private static final String [] fieldLabels;

	// Decodes the strings used in error messages and print output, then registers the runtime key.
	static {
		// labels[0] names the identifier in the decode error, labels[1] and labels[2] label the
		// fields in print, labels[3] follows the variable name on the header line, and labels[4]
		// and labels[5] name the qualifier and identifier in encode errors.
		String [] labels = new String [6];
		String encoded = "";
		int step = -1;
		decodeLoop: while(true) {
			char[] chars = encoded.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char mask;
				switch (pos % 5) {
				case 0: mask = 0x6f; break;
				case 1: mask = 0x65; break;
				case 2: mask = 0x2d; break;
				case 3: mask = 0x30; break;
				default: mask = 0x1a;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			String decoded = new String(chars).intern();
			// step -1 fills labels[0], then steps 0 to 4 fill labels[1] to labels[5], the last
			// leaving the loop, for six passes.
			switch (step) {
			case 0: labels[1] = decoded; encoded = ""; step = 1; continue decodeLoop;
			case 1: labels[2] = decoded; encoded = ""; step = 2; continue decodeLoop;
			case 2: labels[3] = decoded; encoded = ""; step = 3; continue decodeLoop;
			case 3: labels[4] = decoded; encoded = ""; step = 4; continue decodeLoop;
			case 4: labels[5] = decoded;
			break decodeLoop;
			default: labels[0] = decoded; encoded = ""; step = 0; continue decodeLoop;
			}
		}
		fieldLabels = labels;
		setKey(KeyConstants.KEY);
	}

	/**
	 * Both fields start null until decode or direct assignment sets them.
	 */
	public CommitmentTypeQualifier() {
		init();
	}

	public CommitmentTypeQualifier(
	Asn1ObjectIdentifier commitmentTypeIdentifier_,
	Asn1OpenType qualifier_) {
		commitmentTypeIdentifier = commitmentTypeIdentifier_;
		qualifier = qualifier_;
	}

	public CommitmentTypeQualifier(
	int[] commitmentTypeIdentifier_,
	Asn1OpenType qualifier_) {
		commitmentTypeIdentifier = new Asn1ObjectIdentifier(commitmentTypeIdentifier_);
		qualifier = qualifier_;
	}

	public void init() {
		commitmentTypeIdentifier = null;
		qualifier = null;
	}

	/**
	 * With explicit true the SEQUENCE header is read here; otherwise implicitLength is the content
	 * length. init drops any earlier values.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int len;
		try {
			if(explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
			else len = implicitLength;
			init();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
			IntHolder lenHolder = new IntHolder();
			// Breaking the outer loop reports a missing identifier with labels[0]; breaking the
			// inner loop reports a missing qualifier with no label.
			do {
				if(!context.matchElemTag((short) 0x0, (short) 0x0, (int) 0x6, lenHolder, false)) break;
				commitmentTypeIdentifier = new Asn1ObjectIdentifier();
				commitmentTypeIdentifier.decode(buffer, true, lenHolder.value);
				if (CMSVersion.stopFlag) break;
				do {
					try {
						// If the content ends right after the identifier, the required qualifier
						// is absent and this break leads to the unlabelled missing-field error.
						if(context.expired())break;
						qualifier = new Asn1OpenType();
						// The open type accepts the next element whatever its tag, reading its own
						// header because explicit is true.
						qualifier.decode(buffer, true, 0);
						if (CMSVersion.stopFlag) break;
					}
					catch (Asn1Exception _ex) { throw _ex; }
					// Leftover content starting with another identifier is an order error;
					// leftover content with any other tag is not checked here.
					if(!context.expired()) {
						Asn1Tag peekedTag = buffer.peekTag();
						if (peekedTag.equals((short) 0x0, (short) 0x0, (int) 0x6)) {
							throw new Asn1SeqOrderException();
						}
					}
					return;
				} while(false);
				throw new Asn1MissingRequiredException(buffer);
			} while(false);
			throw new Asn1MissingRequiredException(buffer, fieldLabels[0]);
		}
		catch (Asn1Exception _ex) { throw _ex; }
	}

	/**
	 * A null qualifier fails before anything is written, but a null identifier fails after the
	 * qualifier's bytes are already in the buffer.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int vlen = 0;

		try {
			if(qualifier == null) throw new Asn1MissingRequiredException(fieldLabels[4]);
			vlen += qualifier.encode(buffer, true);
			if (CMSVersion.stopFlag) throw new Asn1MissingRequiredException(fieldLabels[4]);
		}
		catch (Asn1Exception _ex) { throw _ex; }
		try {
			if(commitmentTypeIdentifier == null) throw new Asn1MissingRequiredException(fieldLabels[5]);
			vlen += commitmentTypeIdentifier.encode(buffer, true);
			if (CMSVersion.stopFlag) throw new Asn1MissingRequiredException(fieldLabels[5]);
		}
		catch (Asn1Exception _ex) { throw _ex; }
		// The header length covers both fields' bytes, and the total returned includes the header
		// itself.
		if (explicit) {
			vlen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, vlen);
		}
		return vlen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + fieldLabels[3]);
		if(commitmentTypeIdentifier != null)
		commitmentTypeIdentifier.print(_out, fieldLabels[1], _level+1);
		if(qualifier != null)
		qualifier.print(_out, fieldLabels[2], _level+1);
		indent(_out, _level);
		_out.println("");
	}

}
