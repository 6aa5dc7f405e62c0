package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class corresponds to the ASN.1 CHOICE type SignaturePolicy,
 * holding either a NULL (signaturePolicyImplied) or a SignaturePolicyId.
 */
public class SignaturePolicy extends Asn1Choice {
	
	/** Creates a new SignaturePolicy instance with no elements set. */
	public SignaturePolicy () {}
	
	/** Creates a new SignaturePolicy from the specified element value. */
	public SignaturePolicy (byte type, Asn1Type value) {
		setElement (type, value);
	}
	
	/** Returns a label describing the current element.  */
	public String getElemName () {
		switch (choiceID) {
		case _SIGNATUREPOLICYIMPLIED:
			return choiceLabels[3];
		case _SIGNATUREPOLICYID:
			return choiceLabels[2];
		}
		return choiceLabels[1];
	}
	
	/**
	 * choiceID value for signaturePolicyImplied.
	 */
	public static final byte _SIGNATUREPOLICYIMPLIED = 1;
	
	/**
	 * Sets the signaturePolicyImplied element.
	 */
	public void set_signaturePolicyImplied () {
		setElement (_SIGNATUREPOLICYIMPLIED, Asn1Null.NULL_VALUE);
	}
	
	/**
	 * choiceID value for signaturePolicyId.
	 */
	public static final byte _SIGNATUREPOLICYID = 2;
	
	/**
	 * Sets the signaturePolicyId element.  
	 * 
	 * @param value The value to set signaturePolicyId to.
	 */
	public void set_signaturePolicyId (SignaturePolicyId value) {
		setElement (_SIGNATUREPOLICYID, value);
	}
	
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int _len = 0;
		
		switch (choiceID) {
		case _SIGNATUREPOLICYIMPLIED:
			_len += ((Asn1Null)getElement ()).encode (_b, true);
			break;
		case _SIGNATUREPOLICYID:
			_len += ((SignaturePolicyId)getElement ()).encode (_b, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException ();
		}
		
		
		return _len;
	}
	
	
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit,
		int implicitLength)
		throws Asn1Exception, IOException
	{
		int _bytesDecoded = 0;
		int _decodeLength = 0;
		Asn1Tag _tmpTag = new Asn1Tag ();
		
		_b.mark (8);
		
		_decodeLength = _b.decodeTagAndLength (_tmpTag);
		_bytesDecoded = _b.getByteCount ();
		
		// universal NULL
		if (_tmpTag.equals ((short) 0, (short) 0, 5)) {
			_b.reset ();
			Asn1Null _v2 = new Asn1Null ();
			_v2.decode (_b, true, _decodeLength);
			setElement (_SIGNATUREPOLICYIMPLIED, _v2);
		}
		// universal constructed SEQUENCE
		else if (_tmpTag.equals ((short) 0, (short) 32, 16)) {
			_b.reset ();
			SignaturePolicyId _v5 = new SignaturePolicyId ();
			_v5.decode (_b, true, _decodeLength);
			setElement (_SIGNATUREPOLICYID, _v5);
		}
		else
			throw new Asn1InvalidChoiceOptionException (_b, _tmpTag);
		
		
		_bytesDecoded = _b.getByteCount () - _bytesDecoded;
		
		if (_decodeLength != -9999 && _decodeLength != _bytesDecoded)
			throw new Asn1InvalidLengthException ();
	}
	
	
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + choiceLabels[0]);
		
		if (element != null)
			element.print (_out, getElemName (), _level + 1);
		
		indent (_out, _level);
		_out.println ("");
	}
	
	private static final long serialVersionUID = 55L;
	
	private static final String[] choiceLabels;
	static {
		String[] strType = new String[4];
		strType[0] = decodeLabel ("");
		strType[1] = decodeLabel ("");
		strType[2] = decodeLabel ("");
		strType[3] = decodeLabel ("");
		choiceLabels = strType;
		setKey (KeyHolder.KEY);
	}
	
	/** Decodes a stored label by XOR-ing its characters with a five-value key. */
	private static String decodeLabel (String encoded) {
		int[] key = {65, 70, 6, 90, 59};
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String (chars).intern ();
	}
}
