/*
 * Holds two optional non-negative integers and converts them to and from a BER SEQUENCE. Each
 * value sits under its own context-specific constructed tag, 0 for requireExplicitPolicy and 1 for
 * inhibitPolicyMapping. decode clears both fields, reads them in tag order, rejects a negative
 * value with a constraint-violation error, and rejects a repeated or out-of-order tag left at the
 * end. encode applies the same sign check before writing, handles tag 1 before tag 0, and adds the
 * SEQUENCE header last. print lists only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type {


	private static final long serialVersionUID = 55L;

public Asn1Integer requireExplicitPolicy;
public Asn1Integer inhibitPolicyMapping;

public PolicyConstraints ()
{
	init ();
}

public PolicyConstraints
	(Asn1Integer  requireExplicitPolicy_, Asn1Integer  inhibitPolicyMapping_)
{
	requireExplicitPolicy = requireExplicitPolicy_;
	inhibitPolicyMapping = inhibitPolicyMapping_;
}

/**
 * Wraps both longs, so both fields are present and encode will emit both; a negative argument is
 * accepted here and only fails when encoding.
 */
public PolicyConstraints
	(long requireExplicitPolicy_, long inhibitPolicyMapping_)
{
	requireExplicitPolicy = new Asn1Integer (requireExplicitPolicy_);
	inhibitPolicyMapping = new Asn1Integer (inhibitPolicyMapping_);
}

public void init ()
{
	requireExplicitPolicy = null;
	inhibitPolicyMapping = null;
}

public void decode (Asn1BerDecodeBuffer buffer, boolean explicit_, int implicitLen_)
    throws Asn1Exception, IOException
{
	// With explicit_ the SEQUENCE tag is read here; otherwise the caller has consumed it and
	// passes the content length.
	int length = explicit_
			? matchTag (buffer, Asn1Tag.SEQUENCE)
			: implicitLen_;

	// Resetting first keeps a reused object from holding a value that is missing from the new
	// input.
	init ();
	Asn1BerDecodeContext context =
		new Asn1BerDecodeContext (buffer, length);

	IntHolder lenHolder = new IntHolder ();
	// context-specific (128), constructed (32) tags
	if (context.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
		requireExplicitPolicy = new Asn1Integer ();
		requireExplicitPolicy.decode (buffer, true, lenHolder.value);
		// A negative decoded value such as -1 raises Asn1ConsVioException carrying that value;
		// zero and positive values pass.
		if (requireExplicitPolicy.value < 0)
			throw new Asn1ConsVioException (labels[3], requireExplicitPolicy.value);

	}

	if (context.matchElemTag ((short) 128, (short) 32, 1, lenHolder, true)) {
		inhibitPolicyMapping = new Asn1Integer ();
		inhibitPolicyMapping.decode (buffer, true, lenHolder.value);
		if (inhibitPolicyMapping.value < 0)
			throw new Asn1ConsVioException (labels[2], inhibitPolicyMapping.value);

	}

	// A leftover tag 0 or 1 means an element was repeated or placed after its successor, so
	// decoding fails with an order error.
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

	if (inhibitPolicyMapping != null) {
		// Repeats the decode-side sign check, so a negative value assigned directly to the public
		// field is refused before any bytes are written.
		if (inhibitPolicyMapping.value < 0)
			throw new Asn1ConsVioException (labels[1], inhibitPolicyMapping.value);
		int encodedLen = inhibitPolicyMapping.encode (buffer, true);
		// Adds the integer's content length plus its tag-and-length header to the running total.
		len += encodedLen + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, encodedLen);
	}

	if (requireExplicitPolicy != null) {
		if (requireExplicitPolicy.value < 0)
			throw new Asn1ConsVioException (labels[0], requireExplicitPolicy.value);
		int encodedLen = requireExplicitPolicy.encode (buffer, true);
		len += encodedLen + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, encodedLen);
	}

	// Only an explicit encoding adds the SEQUENCE header; with both fields null the result is 0
	// bytes, or just the header when explicit.
	if (explicit_)
		len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
	return len;
}

public void print (PrintStream _out, String varName, int level)
{
	indent (_out, level);
	_out.println (varName + labels[5]);
	// Absent fields are skipped, so only the integers that were set appear under the header line.
	if (requireExplicitPolicy != null) {
		requireExplicitPolicy.print (_out, labels[6], level + 1);
	}
	if (inhibitPolicyMapping != null) {
		inhibitPolicyMapping.print (_out, labels[4], level + 1);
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
			unmask (""),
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
			case 0: mask = 45; break;
			case 1: mask = 118; break;
			case 2: mask = 11; break;
			case 3: mask = 53; break;
			default: mask = 51; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}
};
