/*
 * Parses, builds and re-encodes the OtherHashAlgAndValue SEQUENCE that C_OtherHash uses for its
 * non-SHA-1 branch. The algorithm identifier and the digest octets are public fields, and
 * C_OtherHash reads them directly.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * OtherHashAlgAndValue ::= SEQUENCE {
 *      hashAlgorithm       AlgorithmIdentifier,
 *      hashValue           OtherHashValue
 * }
 * 
 * OtherHashValue ::= OCTET STRING
 *
 * @see C_OtherHash
 */
public class C_OtherHashAlgAndValue extends C_DEREncodable
{
	public C_AlgorithmIdentifier hashAlgorithm;
	public T_OCTETSTRING hashValue;

	public C_OtherHashAlgAndValue(C_DERObject derObject) throws Exception
	{
		// Tag 16 = SEQUENCE
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		// Children are read in schema order: the first is parsed as the AlgorithmIdentifier, and
		// the cast on the second needs an OCTET STRING value.
		hashAlgorithm = new C_AlgorithmIdentifier(it.next());
		hashValue = (T_OCTETSTRING)it.next().getValue();
	}

	public C_OtherHashAlgAndValue(C_AlgorithmIdentifier hashAlgorithm, T_OCTETSTRING hashValue)
	{
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = hashValue;
	}

	public byte[] encodeDER() throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(hashAlgorithm.encodeDER());
		baos.write(hashValue.encodeDER());
		// Fields are written in the same order the parsing constructor reads them, so a decoded
		// value encodes back into the same layout.
		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML)
	{
		Element thisXML = createThisXML(parentXML);
		hashAlgorithm.toXML(thisXML);
		C_Util.createChild(thisXML,"HashValue").setTextContent(hashValue.toString());
	}
}
