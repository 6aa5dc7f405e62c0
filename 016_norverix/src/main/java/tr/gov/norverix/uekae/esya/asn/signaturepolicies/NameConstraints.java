/*
 * Holds two optional subtree lists and converts them to and from a BER SEQUENCE. Each list that is
 * present is wrapped in its own context-specific constructed tag, 0 for permitted and 1 for
 * excluded. decode resets both fields, reads the tagged elements in that fixed order, and rejects
 * a repeated or out-of-order tag left over at the end. encode handles excluded before permitted,
 * the reverse of the decode order, and adds the SEQUENCE header last around the summed length.
 * print shows only the lists that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NameConstraints extends Asn1Type {


	private static final long serialVersionUID = 55L;

public GeneralSubtrees permittedSubtrees;
public GeneralSubtrees excludedSubtrees;

public NameConstraints ()
{
	init ();
}

/**
 * Stores both references as given; either may be null, which leaves that element out of the
 * encoding.
 */
public NameConstraints
	(GeneralSubtrees  permittedSubtrees_, GeneralSubtrees  excludedSubtrees_)
{
	permittedSubtrees = permittedSubtrees_;
	excludedSubtrees = excludedSubtrees_;
}

public void init ()
{
	permittedSubtrees = null;
	excludedSubtrees = null;
}

public void decode (Asn1BerDecodeBuffer buffer, boolean explicit_, int implicitLen_)
    throws Asn1Exception, IOException
{
	// With explicit_ the SEQUENCE tag is read here and its length is used; otherwise the caller
	// has already consumed the tag and supplies implicitLen_.
	int length = explicit_
			? matchTag (buffer, Asn1Tag.SEQUENCE)
			: implicitLen_;

	// Clearing first means a field absent from the input ends up null even when this object is
	// reused after an earlier decode.
	init ();
	Asn1BerDecodeContext context =
		new Asn1BerDecodeContext (buffer, length);

	IntHolder lenHolder = new IntHolder ();
	// context-specific (128), constructed (32) tags; -9999 marks an indefinite length
	if (context.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
		// The byte count before the element is compared after decoding to confirm the nested list
		// used exactly the declared length; for example, 12 declared but 10 consumed throws,
		// unless the length is indefinite.
		int defPos = buffer.getByteCount ();
		permittedSubtrees = new GeneralSubtrees ();
		permittedSubtrees.decode (buffer, true, lenHolder.value);
		int decodedBytes =
			buffer.getByteCount () - defPos;
		if (decodedBytes != lenHolder.value &&
		    lenHolder.value != -9999)
			throw new Asn1InvalidLengthException ();
	}

	if (context.matchElemTag ((short) 128, (short) 32, 1, lenHolder, true)) {
		int defPos = buffer.getByteCount ();
		excludedSubtrees = new GeneralSubtrees ();
		excludedSubtrees.decode (buffer, true, lenHolder.value);
		int decodedBytes =
			buffer.getByteCount () - defPos;
		if (decodedBytes != lenHolder.value &&
		    lenHolder.value != -9999)
			throw new Asn1InvalidLengthException ();
	}

	// If bytes remain and the next tag is 0 or 1 again, that element arrived a second time or
	// after its successor, which is reported as an order error; other leftover tags are not
	// checked here.
	if (!context.expired ()) {
		Asn1Tag tag = buffer.peekTag ();
		if (tag.equals ((short) 128, (short) 32, 0) ||
		    tag.equals ((short) 128, (short) 32, 1))
			throw new Asn1SeqOrderException ();
	}
}

public int encode (Asn1BerEncodeBuffer buffer, boolean explicit_) throws Asn1Exception
{
	int len = 0;
	if (excludedSubtrees != null) {
		int encodedLen = excludedSubtrees.encode (buffer, true);
		// Adds the element's content length plus its tag-and-length header; for example, 20
		// content bytes with a 2-byte header adds 22.
		len += encodedLen + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, encodedLen);
	}

	if (permittedSubtrees != null) {
		int encodedLen = permittedSubtrees.encode (buffer, true);
		len += encodedLen + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, encodedLen);
	}

	// Only an explicit encoding gets the outer SEQUENCE header, wrapped around the sum of both
	// elements.
	if (explicit_)
		len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
	return len;
}

public void print (PrintStream _out, String varName, int level)
{
	indent (_out, level);
	_out.println (varName + labels[0]);
	// Null fields are skipped, so an absent list prints nothing beneath the header line.
	if (permittedSubtrees != null) {
		permittedSubtrees.print (_out, labels[2], level + 1);
	}
	if (excludedSubtrees != null) {
		excludedSubtrees.print (_out, labels[1], level + 1);
	}

	indent (_out, level);
	_out.println ("");
}

	static private final String[] labels;

	static {
		labels = new String[] {
			unmask (""),
			unmask (""),
			unmask (""),
		};
		setKey (LicenseKey.KEY);
	}

	// reverses the character masking applied to the label strings
	private static String unmask (String masked)
	{
		char[] chars = masked.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 6; break;
			case 1: mask = 8; break;
			case 2: mask = 44; break;
			case 3: mask = 74; break;
			default: mask = 101; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}
};
