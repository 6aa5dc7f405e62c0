/*
 * Holds the SIZE (1..MAX) list of SigPolicyQualifierInfo values as an array and encodes or decodes
 * it as a BER SEQUENCE OF. decode collects elements into a list until the context's length runs
 * out, then copies the list into the array. Both decode and encode reject a list with fewer than
 * one element.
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

/**
 * This class corresponds to the ASN.1 type
 * SEQUENCE (SIZE (1..MAX)) OF SigPolicyQualifierInfo.
 */
public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {
	/**
	 * The elements variable is an array of SigPolicyQualifierInfo.
	 * 
	 */
	public SigPolicyQualifierInfo[] elements;
	
	/** Creates a new SignaturePolicyId_sigPolicyQualifiers instance. */
	public SignaturePolicyId_sigPolicyQualifiers () {
		elements = null;
	}
	
	/** Creates a new SignaturePolicyId_sigPolicyQualifiers instance. */
	public SignaturePolicyId_sigPolicyQualifiers (int size_) {
		// The slots start null and must all be filled before encode, which calls encode on each
		// slot.
		elements = new SigPolicyQualifierInfo[size_];
	}
	
	/** Creates a new SignaturePolicyId_sigPolicyQualifiers with the elements list initialized to the specified array. */
	public SignaturePolicyId_sigPolicyQualifiers (SigPolicyQualifierInfo[] elem) {
		elements = elem;
	}
	
	/**
	 * If the no-argument constructor was used and elements is still null, this throws
	 * NullPointerException.
	 */
	public int getLength () {
		return elements.length;
	}
	
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit,
		int implicitLength)
		throws Asn1Exception, IOException
	{
		int _decodeLength;
		
		if (explicit) {
			_decodeLength = matchTag (_b, Asn1Tag.SEQUENCE);
		} else
			_decodeLength = implicitLength;
		
		java.util.List _elemList = new LinkedList ();
		SigPolicyQualifierInfo _elem;
		
		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext (_b, _decodeLength);
		
		// Each element carries its own tag, so it is decoded explicitly and 0 is passed as the
		// unused implicit length.
		while (!_context.expired ()) {
			_elem = new SigPolicyQualifierInfo ();
			_elem.decode (_b, true, 0);
			_elemList.add (_elem);
		}
		
		elements = new SigPolicyQualifierInfo[_elemList.size ()];
		_elemList.toArray (elements);
		
		// An empty SEQUENCE (length 0) yields zero elements and fails here with the element count.
		if (elements.length < 1)
			throw new Asn1ConsVioException
				(sequenceOfLabels[0], elements.length);
	}
	
	
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int _len = 0;
		
		// Only the lower bound is checked, and no upper limit is enforced.
		if (elements.length < 1)
			throw new Asn1ConsVioException
				(sequenceOfLabels[1], elements.length);
		// Encoding goes from the last index down so the first element comes out first. Three
		// elements are written in the order 2, 1, 0.
		for (int i = elements.length - 1; i >= 0; --i) {
			_len += elements[i].encode (_b, true);
		}
		if (explicit) {
			_len += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}
		
		return _len;
	}
	
	
	public void print (PrintStream _out, String _varName, int _level)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// Each element is printed at the caller's level, under a name built from _varName
				// and its index.
				String var = _varName + "" + i  + "";
				elements[i].print (_out, var, _level);
			}
		}
	}
	
	private static final long serialVersionUID = 55L;
	
	private static final String[] sequenceOfLabels;
	static {
		String[] strType = new String[2];
		strType[0] = decodeLabel ("");
		strType[1] = decodeLabel ("");
		sequenceOfLabels = strType;
		setKey (KeyHolder.KEY);
	}
	
	/** Decodes a stored label by XOR-ing its characters with a five-value key. */
	private static String decodeLabel (String encoded) {
		// Each character is XORed with key[i % 5]. For example, index 7 uses key[2], which is 75.
		int[] key = {87, 54, 75, 53, 5};
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String (chars).intern ();
	}
	
} // end of class SignaturePolicyId_sigPolicyQualifiers
