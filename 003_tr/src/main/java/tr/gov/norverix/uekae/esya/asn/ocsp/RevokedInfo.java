/*
 * Holds the OCSP RevokedInfo structure, a required GeneralizedTime and an optional CRLReason, and
 * converts it to and from BER. decode reads the time under universal tag 24. It then reads the
 * reason only if a constructed context tag [0] follows, and rejects either tag if it turns up
 * again afterwards. encode writes the same fields in reverse, reason before time, because each tag
 * and length is emitted after its contents. print lists the non-null fields one indent level
 * deeper, under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1GeneralizedTime revocationTime;
	/**
	 * Optional field. When it is null, encode omits the [0] element, and decode leaves it null
	 * when that element is absent.
	 */
	public CRLReason revocationReason = null;
	
	public RevokedInfo ()
	{
		init ();
	}
	
	/**
	 * Neither value is checked here; a null time is only rejected later, when encode runs.
	 */
	public RevokedInfo (Asn1GeneralizedTime revocationTime, CRLReason revocationReason) 
	{
		this.revocationTime = revocationTime;
		this.revocationReason = revocationReason;
	}
	public RevokedInfo (Asn1GeneralizedTime revocationTime) 
	{
		this.revocationTime = revocationTime;
	}

	/**
	 * The string is handed to Asn1GeneralizedTime to parse, so a badly formatted time fails in
	 * that constructor, not at encode.
	 */
	public RevokedInfo(String revocationTimeFormatted, CRLReason revocationReason)
	{
		revocationTime = new Asn1GeneralizedTime(revocationTimeFormatted);
		this.revocationReason = revocationReason;
	}

	public RevokedInfo(String revocationTimeFormatted)
	{
		revocationTime = new Asn1GeneralizedTime(revocationTimeFormatted);
	}

	/**
	 * Called by the no-argument constructor and at the start of every decode, so a reused object
	 * keeps no reason from an earlier message that had one.
	 */
	public void init ()
	{
		revocationTime = null;
		revocationReason = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buf,
	 boolean explicit, int implicitLen)
	  throws Asn1Exception, IOException
	{
		int elemLen;
		// With explicit set, the outer SEQUENCE tag is read here and its length bounds the fields;
		// otherwise the caller has already consumed the tag and passes the content length.
		if (explicit)
			try {
				elemLen = matchTag (buf, Asn1Tag.SEQUENCE);

			} catch (Asn1Exception e) {
				throw e;
			} 
		else
			elemLen = implicitLen;

		init ();
		// The context tracks how many of the elemLen bytes remain, which matchElemTag and expired
		// use to decide whether another field lies inside this sequence.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, elemLen);
		IntHolder intHolder = new IntHolder ();
		try
		{
			// The time has no default, so a missing universal tag 24 aborts decoding.
			if (context.matchElemTag (
				(short)0, 
				(short)0, 
				24, 
				intHolder, 
				false)) {
				revocationTime = new Asn1GeneralizedTime (true);
				revocationTime.decode (buf, true, intHolder.value);
				if (_ocspValues.DecodeKeys != 0){
					throw new Asn1MissingRequiredException (buf, printLabels[0]);
				}	
			} else {
				throw new Asn1MissingRequiredException (buf, printLabels[0]); 
			}
			// The reason is explicitly tagged [0]. The last argument lets the match fail quietly
			// when this optional element is absent, and the enum inside is then read with its own
			// tag.
			if (context.matchElemTag (
				(short)128, 
				(short)32, 
				0, 
				intHolder, 
				true)) {
				// The byte counts before and after the enum decode give the bytes the inner value
				// used. That number must equal the length carried by the [0] tag, except when the
				// holder holds -9999, for which the check is skipped.
				int lenOfLen = buf.getByteCount ();
				revocationReason = CRLReason.valueOf (
					buf.decodeEnumValue (
						CRLReason.TAG, 
						true, 
						intHolder.value
					)
				);
				int actualLen = buf.getByteCount()-lenOfLen;
				if (actualLen != intHolder.value)
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException (); 
			} 

			// Decode out of sequence
			if (!context.expired ()) {
				// Bytes left after both fields that start with either field's tag mean an element
				// came out of order or twice, for example a second time after the reason.
				Asn1Tag tag = buf.peekTag ();
				if (tag.equals ((short)0, (short)0, 24)
					|| tag.equals ((short)128, (short)32, 0))
					throw new Asn1SeqOrderException ();
			}
		 } catch (Asn1Exception e) {
			throw e;
		} 
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit) 
	  throws Asn1Exception
	{
		// Fields go in last to first: the reason's inner value is written, then its [0] tag and a
		// length covering exactly those bytes (elemLen minus origLen).
		int elemLen = 0;
		if (revocationReason != null) {
			int origLen = elemLen;
			elemLen += revocationReason.encode (buf, true);
			elemLen += buf.encodeTagAndLength ((short)128, (short)32, 0,
						(elemLen-origLen));
		}
		// The time is required, so a null value throws rather than producing a sequence with only
		// a reason.
		if (revocationTime != null) {
			elemLen += revocationTime.encode (buf, true);
			if (_ocspValues.DecodeKeys != 0){
                throw new Asn1MissingRequiredException (printLabels[1]);
            }
		} else {
			throw new Asn1MissingRequiredException 
				(printLabels[1]);
		}
		// The returned count includes the SEQUENCE header only when explicit is true, so a caller
		// adding its own implicit tag gets just the content length.
		if (explicit)
			elemLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, elemLen);
		
		return elemLen;
	}

	@Override
	public void print (PrintStream out, String varName, int level)
	{
		indent (out, level);
		out.println (varName + printLabels[4]);
		// Null fields are skipped, and a closing line is printed at the outer level.
		if (revocationTime != null) {
			revocationTime.print (out, printLabels[3], level + 1);
		}
		if (revocationReason != null) {
			revocationReason.print (out, printLabels[2], level + 1);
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
					mask = 2;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 95;
					break;
			}
			// Each char is XORed with the key value at position i mod 5; applying the same XOR
			// twice gives back the input.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes labels with equal text share one String instance.
		return new String (chars).intern ();
	}
}
