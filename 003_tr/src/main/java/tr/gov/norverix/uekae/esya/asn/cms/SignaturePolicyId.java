/*
 * Encodes and decodes, in BER, a SEQUENCE of an object identifier, a required OtherHashAlgAndValue
 * and an optional SignaturePolicyId_sigPolicyQualifiers list, and prints it as indented text.
 * decode reads the elements in order through a decode context bounded by the sequence length and
 * checks what is left over. encode writes the elements last-first because the tag and length are
 * added after the content yet come before it, so the buffer fills back to front. The decoded
 * labels are used for print output and for the names in missing-element exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class corresponds to the ASN.1 SEQUENCE type SignaturePolicyId:
 * sigPolicyId, sigPolicyHash and an optional sigPolicyQualifiers.
 */
public class SignaturePolicyId extends Asn1Type {
	/**
	 * The sigPolicyId element.
	 */
	public Asn1ObjectIdentifier sigPolicyId;
	
	/**
	 * The sigPolicyHash element.
	 */
	public OtherHashAlgAndValue sigPolicyHash;
	
	/**
	 * The sigPolicyQualifiers element.
	 */
	public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;
	
	
	/** Creates a new SignaturePolicyId instance with all elements set to null. */
	public SignaturePolicyId () {
		// Starting from init leaves all three elements null, so encode fails until sigPolicyId and
		// sigPolicyHash are set.
		init ();
	}
	
	/** Creates a new SignaturePolicyId and initializes its elements. */
	public SignaturePolicyId (
		Asn1ObjectIdentifier sigPolicyId_,
		OtherHashAlgAndValue sigPolicyHash_,
		SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_)
	{
		sigPolicyId = sigPolicyId_;
		sigPolicyHash = sigPolicyHash_;
		sigPolicyQualifiers = sigPolicyQualifiers_;
	}
	
	/** Creates a new SignaturePolicyId and initializes some of its elements. */
	public SignaturePolicyId (
		Asn1ObjectIdentifier sigPolicyId_,
		OtherHashAlgAndValue sigPolicyHash_)
	{
		// sigPolicyQualifiers stays null here, so encode leaves the optional element out.
		sigPolicyId = sigPolicyId_;
		sigPolicyHash = sigPolicyHash_;
	}
	
	public SignaturePolicyId (
		int[] sigPolicyId_, 
		OtherHashAlgAndValue sigPolicyHash_,
		SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_)
	{
		// The int array holds the arcs of the identifier and is wrapped in an
		// Asn1ObjectIdentifier.
		sigPolicyId = new Asn1ObjectIdentifier (sigPolicyId_);
		sigPolicyHash = sigPolicyHash_;
		sigPolicyQualifiers = sigPolicyQualifiers_;
	}
	
	public SignaturePolicyId (
		int[] sigPolicyId_, 
		OtherHashAlgAndValue sigPolicyHash_)
	{
		sigPolicyId = new Asn1ObjectIdentifier (sigPolicyId_);
		sigPolicyHash = sigPolicyHash_;
	}
	
	/**
	 * decode calls this first, so a reused instance cannot keep qualifiers from an earlier decode
	 * when the new input has none.
	 */
	public void init () {
		sigPolicyId = null;
		sigPolicyHash = null;
		sigPolicyQualifiers = null;
		
	}
	
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit,
		int implicitLength)
		throws Asn1Exception, IOException
	{
		int _decodeLength;
		
		// With explicit set, the SEQUENCE tag is read here and its length is used. Otherwise the
		// caller has already read the tag and passes the length in.
		if (explicit) {
			_decodeLength = matchTag (_b, Asn1Tag.SEQUENCE);
		} else
			_decodeLength = implicitLength;
		
		init ();
		// The context limits each element match to _decodeLength bytes from the current position.
		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext (_b, _decodeLength);
		IntHolder _elemLen = new IntHolder ();
		
		// universal OBJECT IDENTIFIER
		if (_context.matchElemTag ((short) 0, (short) 0, 6, _elemLen, false)) {
			// The OID comes first and is required. Any other first tag throws
			// Asn1MissingRequiredException.
			sigPolicyId = 
				new Asn1ObjectIdentifier ();
			sigPolicyId.decode (_b, true, _elemLen.value);
		}
		else
			throw new Asn1MissingRequiredException
				(_b, sequenceLabels[4]);
		
		// universal constructed SEQUENCE
		if (_context.matchElemTag ((short) 0, (short) 32, 16, _elemLen, false)) {
			// The required hash must be the next universal constructed SEQUENCE.
			sigPolicyHash = 
				new OtherHashAlgAndValue ();
			sigPolicyHash.decode (_b, true, _elemLen.value);
		}
		else
			throw new Asn1MissingRequiredException
				(_b, sequenceLabels[5]);
		
		// The optional qualifiers list has the same SEQUENCE tag as the hash, so only a second
		// SEQUENCE found after the hash is taken as qualifiers. If it is absent, the field stays
		// null from init.
		if (_context.matchElemTag ((short) 0, (short) 32, 16, _elemLen, false)) {
			sigPolicyQualifiers = 
				new SignaturePolicyId_sigPolicyQualifiers ();
			sigPolicyQualifiers.decode (_b, true, _elemLen.value);
		}
		
		// If bytes remain and the next tag is an OID or a SEQUENCE, an element is out of order or
		// repeated. Other tags are left unread.
		if (!_context.expired ()) {
			Asn1Tag _nextTag = _b.peekTag ();
			
			if (_nextTag.equals ((short) 0, (short) 0, 6) ||
			    
			_nextTag.equals ((short) 0, (short) 32, 16))
				throw new Asn1SeqOrderException ();
		}
	}
	
	
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int _len = 0;
		
		// Qualifiers are encoded first because the buffer is filled from the end, so they land
		// last in the output.
		if (sigPolicyQualifiers != null) {
			_len += sigPolicyQualifiers.encode (_b, true);
		
		}
		
		if (sigPolicyHash != null) {
			_len += sigPolicyHash.encode (_b, true);
		}
		else
			throw new Asn1MissingRequiredException (sequenceLabels[6]);
		
		if (sigPolicyId != null) {
			_len += sigPolicyId.encode (_b, true);
		}
		else
			throw new Asn1MissingRequiredException (sequenceLabels[7]);
		
		// The tag and length cover the content bytes counted so far. For example, 40 content bytes
		// add a 0x30 tag and a one-byte length, and 42 is returned.
		if (explicit) {
			_len += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}
		
		return _len;
	}
	
	
	/**
	 * Children are printed one level deeper, in field order, and null elements are skipped.
	 */
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + sequenceLabels[0]);
		
		if (sigPolicyId != null)
			sigPolicyId.print
				(_out, sequenceLabels[1], _level + 1);
		
		if (sigPolicyHash != null)
			sigPolicyHash.print
				(_out, sequenceLabels[3], _level + 1);
		
		if (sigPolicyQualifiers != null)
			sigPolicyQualifiers.print
				(_out, sequenceLabels[2], _level + 1);
		
		indent (_out, _level);
		_out.println ("");
	}
	
	private static final long serialVersionUID = 55L;
	
	private static final String[] sequenceLabels;
	static {
		String[] strType = new String[8];
		strType[0] = decodeLabel ("");
		strType[1] = decodeLabel ("");
		strType[2] = decodeLabel ("");
		strType[3] = decodeLabel ("");
		strType[4] = decodeLabel ("");
		strType[5] = decodeLabel ("");
		strType[6] = decodeLabel ("");
		strType[7] = decodeLabel ("");
		sequenceLabels = strType;
		setKey (KeyHolder.KEY);
	}
	
	/** Decodes a stored label by XOR-ing its characters with a five-value key. */
	private static String decodeLabel (String encoded) {
		// Each character is XORed with key[i % 5]. For example, index 6 uses key[1], which is 47.
		int[] key = {57, 47, 9, 125, 10};
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String (chars).intern ();
	}
	
} // end of class SignaturePolicyId
