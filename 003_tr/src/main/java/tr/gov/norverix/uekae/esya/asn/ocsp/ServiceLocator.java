/*
 * Holds the OCSP ServiceLocator structure, an issuer Name and an AuthorityInfoAccessSyntax
 * locator, and converts it to and from BER. Both fields are required and carry the same universal
 * SEQUENCE tag, so decode tells them apart only by position: the first is read as issuer and the
 * second as locator. encode writes them in reverse, locator then issuer, because contents precede
 * headers in the buffer, and it throws if either field is null. print lists the non-null fields
 * one level deeper under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ServiceLocator extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Name issuer;
	public AuthorityInfoAccessSyntax locator;

	public ServiceLocator ()
	{
		init ();
	}
	/**
	 * References are stored as given; null is accepted here, but encode rejects it later.
	 */
	public ServiceLocator (Name issuer, AuthorityInfoAccessSyntax locator)
	{
		this.issuer = issuer;
		this.locator = locator;
	}
	
	/**
	 * Cleared at the start of each decode so no field from an earlier message survives into the
	 * new one.
	 */
	public void init ()
	{
		issuer = null;
		locator = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buf, 
	 boolean explicit, int implicitLen)
	  throws Asn1Exception, IOException
	{
		int elemLen;
		// With explicit set, the outer SEQUENCE tag is matched here; otherwise implicitLen is
		// taken as the content length already known to the caller.
		if (explicit)
			try {
				elemLen = matchTag (buf, Asn1Tag.SEQUENCE);

			} catch (Asn1Exception e) {
				throw e;
			} 
		else
			elemLen = implicitLen;

		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, elemLen);
		IntHolder intHolder = new IntHolder ();
		try
		{
			// The Name is matched as a constructed SEQUENCE (tag 16), and its absence throws
			// because the issuer is required.
			if (context.matchElemTag (
				(short)0, 
				(short)32, 
				16, 
				intHolder, 
				false)) {
				issuer = new Name ();
				issuer.decode (buf, true, intHolder.value);
				if (_ocspValues.DecodeKeys != 0){
					throw new Asn1MissingRequiredException (buf, printLabels[1]);
				}
			} else {
				throw new Asn1MissingRequiredException (buf, printLabels[1]); 
			}
			// The locator uses the identical tag, so this match succeeds only on the second inner
			// SEQUENCE. A sequence with a single inner element fails here, and a third SEQUENCE
			// after it is rejected as out of order.
			if (context.matchElemTag (
				(short)0, 
				(short)32, 
				16, 
				intHolder, 
				false)) {
				locator = new AuthorityInfoAccessSyntax ();
				locator.decode (buf, true, intHolder.value);
				if (_ocspValues.DecodeKeys != 0){
					throw new Asn1MissingRequiredException (buf, printLabels[0]);
				}
			} else {
				throw new Asn1MissingRequiredException (buf, printLabels[0]); 
			}

			// Decode out of sequence
			if (!context.expired ())
				if (buf.peekTag().equals ((short)0, (short)32, 16))
					throw new Asn1SeqOrderException ();
		 } catch (Asn1Exception e) {
			throw e;
		} 
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit) 
	  throws Asn1Exception
	{
		// Encoding runs backward: the locator bytes are written before the issuer bytes, so the
		// finished output reads issuer first, matching decode.
		int elemLen = 0;
		if (locator != null) {
			elemLen += locator.encode (buf, true);
			if (_ocspValues.DecodeKeys != 0){
			throw new Asn1MissingRequiredException (printLabels[2]);
		}		} else {
			throw new Asn1MissingRequiredException 
				(printLabels[2]);
		}
		if (issuer != null) {
			elemLen += issuer.encode (buf, true);
			if (_ocspValues.DecodeKeys != 0){
			throw new Asn1MissingRequiredException (printLabels[3]);
            }
		} else {
			throw new Asn1MissingRequiredException 
				(printLabels[3]);
		}
		// The SEQUENCE header is added only for explicit encoding, and the return value counts it
		// only then.
		if (explicit)
			elemLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, elemLen);
		
		return elemLen;
	}

	@Override
	public void print (PrintStream out, String varName, int level)
	{
		indent (out, level);
		out.println (varName + printLabels[6]);
		// Null fields are skipped, so printing a partly filled object does not fail.
		if (issuer != null) {
			issuer.print (out, printLabels[5], level + 1);
		}
		if (locator != null) {
			locator.print (out, printLabels[4], level + 1);
		}
		indent (out, level);
		out.println ("");
	}

	private static final String[] printLabels;
	static {
		printLabels = new String[] {
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask ("")
		};
		setKey (RuntimeKey.value);
	}

	// Labels are stored XOR-masked with a repeating five-value key
	private static String unmask (String masked)
	{
		char[] chars = masked.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 104;
					break;
				default:
					mask = 75;
					break;
			}
			// Each char is XORed with the key value at position i mod 5; applying the same XOR
			// again restores the input.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning lets labels with equal text share one String instance.
		return new String (chars).intern ();
	}
}
